/*
 * Base64-encodes bytes on one line; NO_WRAP leaves out line breaks.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.util.Base64;

public class EncodingUtils2 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
