/*
 * Converts typed key bytes into JCA key objects from one BouncyCastle provider instance, and
 * normalises SM2 public keys to encoded points. convertKey dispatches on the suffix of the key
 * type: "_Private" goes through PKCS#8, "_Public" goes through X.509, and anything else becomes a
 * raw SecretKeySpec. The algorithm is RSA when the type starts with "RSA" and EC otherwise.
 * KeyFactory failures are wrapped in PkiException with code 11001099.
 */
package cn.org.bjca.gaia.assemb.util;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.gaia.assemb.param.BjcaKey;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jce.spec.ECNamedCurveParameterSpec;
import org.bouncycastle.jce.spec.ECPublicKeySpec;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.spec.SecretKeySpec;

/** Turns BjcaKey bytes into JCA keys of BouncyCastle's provider (RSA private keys come out as BCRSAPrivateCrtKey). */
public class KeyPairUtil {

    /**
     * This instance is passed directly to each KeyFactory.getInstance call, so lookups go to it
     * rather than by provider name.
     */
    private static final Provider BC = new BouncyCastleProvider();

    /** Encoded point of an SM2 public key given as x||y, an encoded point, or a SubjectPublicKeyInfo. */
    public static byte[] getDerPublickey(byte[] pubKey) {
        // 64 bytes are taken as raw x||y; prefixing 0x04 gives the uncompressed form, so 64 bytes
        // go in and 65 come out.
        if (pubKey.length == 64) {
            return ByteArrayUtil.mergeBytes(new byte[]{0x04}, pubKey);
        }
        // 65 bytes (uncompressed) or 33 bytes (compressed) are already points and are returned as
        // given.
        if (pubKey.length == 65 || pubKey.length == 33) {
            return pubKey;
        }
        // Any other length is parsed as DER SubjectPublicKeyInfo, whose bit string content is the
        // point; bytes that fail to parse throw an unchecked exception.
        return SubjectPublicKeyInfo.getInstance(pubKey).getPublicKeyData().getBytes();
    }

    public static Key convertKey(BjcaKey key) throws PkiException {
        String type = key.getKeyType();
        if (type.endsWith("_Private")) {
            return convertPrivateKey(key);
        }
        if (type.endsWith("_Public")) {
            return convertPublicKey(key);
        }
        // Secret keys such as "SM4" use the type string itself as the algorithm name.
        return new SecretKeySpec(key.getKey(), type);
    }

    public static PublicKey convertPublicKey(BjcaKey key) throws PkiException {
        try {
            return KeyFactory.getInstance(algorithm(key), BC).generatePublic(new X509EncodedKeySpec(key.getKey()));
        } catch (Exception e) {
            throw new PkiException("11001099", "公钥转换失败", e);
        }
    }

    public static PrivateKey convertPrivateKey(BjcaKey key) throws PkiException {
        try {
            return KeyFactory.getInstance(algorithm(key), BC).generatePrivate(new PKCS8EncodedKeySpec(key.getKey()));
        } catch (Exception e) {
            throw new PkiException("11001099", "私钥转换失败", e);
        }
    }

    public static PublicKey getPublickeyFromXY(BigInteger x, BigInteger y) {
        ECNamedCurveParameterSpec spec = ECNamedCurveTable.getParameterSpec("sm2p256v1");
        try {
            return KeyFactory.getInstance("EC", BC).generatePublic(
                    new ECPublicKeySpec(spec.getCurve().createPoint(x, y), spec));
        } catch (Exception e) {
            // Failures here become unchecked, unlike the PkiException the other converters throw.
            throw new IllegalArgumentException(e);
        }
    }

    private static String algorithm(BjcaKey key) {
        // Only an "RSA" prefix selects RSA; SM2 and every other type map to EC.
        return key.getKeyType().startsWith("RSA") ? "RSA" : "EC";
    }
}
