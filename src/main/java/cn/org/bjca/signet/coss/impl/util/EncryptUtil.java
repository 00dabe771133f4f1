/*
 * AES-CBC helpers for stored column text. encrypt and decrypt share one key built from the package
 * name and the device id.
 */
package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.util.ByteArrayUtil;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts stored columns: AES-128/CBC, key from this app and device id, text = Base64(iv || ciphertext). */
public class EncryptUtil {

    public static String encrypt(Context context, String text) throws Exception {
        // A fresh random IV on each call makes the same text encrypt differently each time.
        byte[] iv = CryptoUtil.randomBytes(16);
        byte[] enc = cipher(context, Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes("UTF-8"));
        return Base64.encodeToString(ByteArrayUtil.mergeBytes(iv, enc), Base64.NO_WRAP);
    }

    public static String decrypt(Context context, String text) throws Exception {
        byte[] all = Base64.decode(text, Base64.NO_WRAP);
        // The first 16 decoded bytes are the IV and the remainder is the ciphertext, matching the
        // layout encrypt produces.
        byte[] dec = cipher(context, Cipher.DECRYPT_MODE, Arrays.copyOf(all, 16)).doFinal(all, 16, all.length - 16);
        return new String(dec, "UTF-8");
    }

    private static Cipher cipher(Context context, int mode, byte[] iv) throws Exception {
        // The key is the first 16 bytes of SHA-256(packageName + device id). The device id lives
        // in preferences, so if those are cleared, a new id is made and earlier values no longer
        // decrypt.
        byte[] key = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + DeviceUtil.getImei(context)).getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
