/*
 * Checks HashUtil on known digests: plain SM3 and SHA-256 of "abc", and SM3 with the signer's Z
 * value built from a public key and user ID. It also checks that unusable policies fail at
 * construction, before any data is hashed.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;
import cn.org.bjca.gaia.assemb.param.SM3Param;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class HashUtilTest {

    private static String hex(HashUtil h, String s) {
        return Hex.toHexString(h.hash(s.getBytes()));
    }

    @Test
    public void sm3OfAbc() throws Exception {
        // This is the standard SM3 test vector for "abc".
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                hex(new HashUtil(new AlgPolicy("SM3")), "abc"));
    }

    @Test
    public void sha256OfAbc() throws Exception {
        // This is the standard SHA-256 test vector for "abc".
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                hex(new HashUtil(new AlgPolicy("SHA256")), "abc"));
    }

    /** GM/T 0003.5 example on sm2p256v1: e = SM3(Z_A || "message digest"), ID 1234567812345678. */
    @Test
    public void sm3WithZValue() throws Exception {
        byte[] pub = Hex.decode("09F9DF311E5421A150DD7D161E4BC5C672179FAD1833FC076BB08FF356F35020"
                + "CCEA490CE26775A52DC6EA718CC1AA600AED05FBF35E084A6632F6072DA9AD13");
        // The key is the 64 raw bytes of X followed by Y, with no format prefix. HashUtil hashes
        // the Z value first, so the result differs from plain SM3 of the message.
        HashUtil h = new HashUtil(new AlgPolicy("SM3", new SM3Param(pub, "1234567812345678".getBytes())));
        String expected = "f0b43e94ba45accaace692ed534382eb17e6ab5a19ce7b31f4486fdfc0d28640";
        assertEquals(expected, hex(h, "message digest"));
        // The one-shot hash above must leave no input behind. Feeding "message " then "digest"
        // must give the same value as hashing the whole string at once, with Z still put in front.
        h.update("message ".getBytes());
        h.update("digest".getBytes());
        assertEquals(expected, Hex.toHexString(h.doFinal()));
    }

    @Test
    public void unsupportedAlgorithmAndBadKey() {
        try {
            // An algorithm the policy does not support is refused by the constructor.
            new HashUtil(new AlgPolicy("MD5"));
            fail();
        } catch (PkiException e) {
            assertEquals("11001006", e.getErrCode());
        }
        try {
            // A bad SM3Param key is refused with the same code as an unsupported algorithm.
            new HashUtil(new AlgPolicy("SM3", new SM3Param(new byte[64], "1".getBytes())));
            fail();
        } catch (PkiException e) {
            assertEquals("11001006", e.getErrCode());
        }
    }
}
