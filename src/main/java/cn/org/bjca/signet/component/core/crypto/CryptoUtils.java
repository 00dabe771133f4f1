package cn.org.bjca.signet.component.core.crypto;

import cn.org.bjca.signet.component.core.exception.SignetException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {

    /** alg: a JCA digest name in any case, e.g. "sha1", "SHA256". */
    public static byte[] digest(String alg, byte[] data) throws SignetException {
        try {
            return MessageDigest.getInstance(alg.toUpperCase()).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new SignetException("0x12200000", e.getMessage());
        }
    }
}
