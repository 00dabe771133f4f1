/*
 * Checks the block paddings of PaddingUtil by round-tripping them: ISO 7816 and PKCS#5 with fixed
 * block sizes, PKCS#7 with a given block size, and PKCS#1 v1.5, where the data is hashed and
 * wrapped in a DigestInfo for both signing and encryption. It also checks the error codes for
 * malformed or unusable input.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.AlgPolicy;

import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.junit.Test;

import java.security.MessageDigest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class PaddingUtilTest {

    /**
     * At 20 bytes the data is not a multiple of 8 or 16, so every padding must add a partial
     * block.
     */
    private static final byte[] DATA = "20 bytes of message!".getBytes();

    @Test
    public void iso7816RoundTrip() {
        // The 0x80 marker goes right after the data at index 20, and zeros fill up to 32, the next
        // multiple of 16.
        byte[] padded = PaddingUtil.encodeISO7816Padding(DATA);
        assertEquals(32, padded.length);
        assertEquals((byte) 0x80, padded[20]);
        assertArrayEquals(DATA, PaddingUtil.decodeISO7816Padding(padded));
        // Input that already fills a block still gets a whole new block: 16 bytes become 32.
        assertEquals(32, PaddingUtil.encodeISO7816Padding(new byte[16]).length);
    }

    @Test
    public void pkcs5And7RoundTrip() throws Exception {
        byte[] p5 = PaddingUtil.encodePkcs5Padding(DATA);
        // PKCS#5 pads to a multiple of 8: 20 becomes 24, and every pad byte holds the count, 24 −
        // 20 = 4.
        assertEquals(24, p5.length);
        assertEquals(4, p5[23]);
        assertArrayEquals(DATA, PaddingUtil.decodePkcs5Padding(p5));
        // With a 16-byte block and 16 bytes of input, a full 16-byte block of padding is added.
        byte[] p7 = PaddingUtil.encodePkcs7Padding(new byte[16], 16);
        assertEquals(32, p7.length);
        assertArrayEquals(new byte[16], PaddingUtil.decodePkcs7Padding(p7));
    }

    @Test
    public void pkcs1RoundTrip() throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(DATA);
        for (boolean sign : new boolean[]{true, false}) {
            // 2048 bits gives a 256-byte block. Byte 1 holds type 1 when signing and type 2
            // otherwise. Both blocks decode to a SHA-256 DigestInfo of DATA.
            byte[] em = PaddingUtil.encodePkcs1Padding(DATA, sign, 2048, new AlgPolicy("SHA256"));
            assertEquals(256, em.length);
            assertEquals(sign ? 1 : 2, em[1]);
            DigestInfo info = PaddingUtil.decodePkcs1Padding(em);
            assertEquals(NISTObjectIdentifiers.id_sha256, info.getAlgorithmId().getAlgorithm());
            assertArrayEquals(hash, info.getDigest());
        }
    }

    @Test
    public void errorCodes() {
        try {
            // A final pad byte of 0 is not a valid pad length.
            PaddingUtil.decodePkcs7Padding(new byte[]{1, 2, 3, 4, 5, 6, 7, 0});
            fail();
        } catch (PkiException e) {
            assertEquals("11007014", e.getErrCode());
        }
        try {
            // A type byte of 3 matches neither type the encoder writes.
            PaddingUtil.decodePkcs1Padding(new byte[]{0, 3, 1, 0, 1});
            fail();
        } catch (PkiException e) {
            assertEquals("11007013", e.getErrCode());
        }
        try {
            // 100 bits is 12 bytes, fewer than the 51 bytes a SHA-256 DigestInfo needs.
            PaddingUtil.encodePkcs1Padding(DATA, true, 100, new AlgPolicy("SHA256"));
            fail();
        } catch (PkiException e) {
            assertEquals("11007017", e.getErrCode());
        }
        try {
            // SM9 is refused as a digest for PKCS#1 padding.
            PaddingUtil.encodePkcs1Padding(DATA, true, 256, new AlgPolicy("SM9"));
            fail();
        } catch (PkiException e) {
            assertEquals("11007016", e.getErrCode());
        }
    }
}
