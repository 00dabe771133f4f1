package cn.org.bjca.signet.coss.impl.util;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Client side of the two-party SM2 key (sm2p256v1). The client share d1 is derived from device id,
 * a stored random factor and the PIN, and never leaves the device; the server holds d2, and the
 * user's public key is P = (d1*d2)^-1*G - G, so that (1+d)^-1 = d1*d2 for its private key d.
 */
public class CryptoUtil {

    private static final X9ECParameters SM2 = ECNamedCurveTable.getByName("sm2p256v1");
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomBytes(int len) {
        byte[] b = new byte[len];
        RANDOM.nextBytes(b);
        return b;
    }

    /** d1 = SM3(imei || r || pin || version) mod (n-1) + 1, as 32 bytes. */
    public static byte[] deriveKey(byte[] imei, byte[] r, byte[] pin, String version) {
        SM3Digest sm3 = new SM3Digest();
        byte[] ver = version.getBytes(StandardCharsets.UTF_8);
        for (byte[] part : new byte[][]{imei, r, pin, ver}) {
            sm3.update(part, 0, part.length);
        }
        byte[] h = new byte[32];
        sm3.doFinal(h, 0);
        BigInteger d1 = new BigInteger(1, h).mod(SM2.getN().subtract(BigInteger.ONE)).add(BigInteger.ONE);
        return BigIntegers.asUnsignedByteArray(32, d1);
    }

    /** What the server gets of the client share at genkey: P1 = d1^-1*G (uncompressed point). */
    public static byte[] encryptSecret(byte[] key) {
        BigInteger d1 = new BigInteger(1, key);
        return SM2.getG().multiply(d1.modInverse(SM2.getN())).normalize().getEncoded(false);
    }

    /**
     * Client half of a signature. signParam is the server's nonce point Q2 = k2*G, hash the value e
     * to sign. With random a, b: K = a*Q2 + b*G, r = (e + x(K)) mod n, s2 = d1*a, s3 = d1*(r + b).
     * The server ends it with s = (d2*k2*s2 + d2*s3 - r) mod n, a plain SM2 signature (r, s) under P.
     *
     * @return {r, s2, s3}, 32 bytes each
     */
    public static byte[][] coSign(byte[] signParam, byte[] key, byte[] hash) {
        BigInteger n = SM2.getN();
        BigInteger d1 = new BigInteger(1, key);
        BigInteger e = new BigInteger(1, hash);
        ECPoint q2 = SM2.getCurve().decodePoint(signParam);
        BigInteger a, b, r;
        do {
            a = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), RANDOM);
            b = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), RANDOM);
            ECPoint k = q2.multiply(a).add(SM2.getG().multiply(b)).normalize();
            r = e.add(k.getAffineXCoord().toBigInteger()).mod(n);
        } while (r.signum() == 0);
        BigInteger s2 = d1.multiply(a).mod(n);
        BigInteger s3 = d1.multiply(r.add(b)).mod(n);
        return new byte[][]{BigIntegers.asUnsignedByteArray(32, r),
                BigIntegers.asUnsignedByteArray(32, s2), BigIntegers.asUnsignedByteArray(32, s3)};
    }

    /** QR payloads are Base64 of UTF-8 text; null when the input is not that. */
    public static String decodeQrData(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
