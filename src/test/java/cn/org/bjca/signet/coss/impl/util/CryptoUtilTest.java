package cn.org.bjca.signet.coss.impl.util;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

import java.math.BigInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class CryptoUtilTest {

    /** Client half plus the server half (as the server would end it) give a valid SM2 signature under P. */
    @Test
    public void coSignCompletesToSm2Signature() {
        X9ECParameters p = ECNamedCurveTable.getByName("sm2p256v1");
        BigInteger n = p.getN();
        byte[] r0 = CryptoUtil.randomBytes(32);
        byte[] key = CryptoUtil.deriveKey("dev".getBytes(), r0, "123456".getBytes(), "2");
        assertArrayEquals(key, CryptoUtil.deriveKey("dev".getBytes(), r0, "123456".getBytes(), "2"));

        BigInteger d2 = new BigInteger(1, CryptoUtil.randomBytes(31));
        ECPoint pub = p.getCurve().decodePoint(CryptoUtil.encryptSecret(key))
                .multiply(d2.modInverse(n)).subtract(p.getG()).normalize();
        BigInteger k2 = new BigInteger(1, CryptoUtil.randomBytes(31));
        byte[] e = CryptoUtil.randomBytes(32);

        byte[][] part = CryptoUtil.coSign(p.getG().multiply(k2).getEncoded(false), key, e);
        BigInteger r = new BigInteger(1, part[0]);
        BigInteger s = d2.multiply(k2).multiply(new BigInteger(1, part[1]))
                .add(d2.multiply(new BigInteger(1, part[2]))).subtract(r).mod(n);

        ECPoint x1 = p.getG().multiply(s).add(pub.multiply(r.add(s).mod(n))).normalize();
        assertEquals(r, new BigInteger(1, e).add(x1.getAffineXCoord().toBigInteger()).mod(n));
    }

    @Test
    public void qrData() {
        assertEquals("{\"type\":\"ACTIVEUSER\"}", CryptoUtil.decodeQrData("eyJ0eXBlIjoiQUNUSVZFVVNFUiJ9"));
        assertNull(CryptoUtil.decodeQrData("not base64!"));
    }
}
