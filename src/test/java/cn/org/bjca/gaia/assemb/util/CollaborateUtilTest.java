/*
 * Checks the RSA signing helpers of CollaborateUtil, which wrap a digest in a DigestInfo and then
 * pad it into a signing block, plus the PKCS#11-style unpadding. It also checks the elliptic-curve
 * helpers, which turn an encoded point into an ECPublicKey.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.security.interfaces.ECPublicKey;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The helpers that need no GaiaProvider (the maths provider the caller hands in). */
public class CollaborateUtilTest {

    private final CollaborateUtil util = new CollaborateUtil(null);

    @Test
    public void rsaSignEncoding() throws Exception {
        byte[] info = util.packDigestInfo("SHA256withRSA", new byte[32]);
        // The first 19 bytes are the fixed header placed before the digest. 19 header bytes plus
        // the 32-byte digest make the 51-byte DigestInfo that is checked later.
        assertEquals("3031300d060960864801650304020105000420", Hex.toHexString(info, 0, 19));
        // A 1024-bit length gives 1024/8 − 1 = 127 bytes. The block begins with the byte 1 and
        // ends with the whole DigestInfo.
        byte[] em = util.pkcs1EncodingForSign(info, 1024);
        assertEquals(127, em.length);
        assertEquals(1, em[0]);
        assertArrayEquals(info, Arrays.copyOfRange(em, em.length - 51, em.length));
        // Everything up to and including the first 0 after the leading 2 is dropped, so only {7,
        // 8} is left.
        assertArrayEquals(new byte[]{7, 8}, CollaborateUtil.unPKCS11Padding(
                new byte[]{2, 9, 9, 9, 9, 9, 9, 9, 9, 0, 7, 8}));
        try {
            util.packDigestInfo("SM3withSM2", new byte[32]);
            fail();
        } catch (PkiException e) {
            assertEquals("11001099", e.getErrCode());
        }
    }

    @Test
    public void pointToPublicKey() {
        ECPoint g = ECNamedCurveTable.getByName("sm2p256v1").getG();
        // The generator G is encoded uncompressed and parsed back to a point, which is then
        // wrapped as a public key. The test compares affine X to show that no coordinate was lost.
        ECPublicKey key = (ECPublicKey) util.point2PublicKey(util.pack2Point(g.getEncoded(false)));
        assertEquals(g.getAffineXCoord().toBigInteger(), key.getW().getAffineX());
    }
}
