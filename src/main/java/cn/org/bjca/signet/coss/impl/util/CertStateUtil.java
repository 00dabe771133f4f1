/*
 * Static helpers that check the PIN format and save a certificate state string per user.
 */
package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;

public class CertStateUtil {

    /** 6 to 12 digits or letters. */
    public static boolean isValidPin(String pin) {
        // For example, "abc123" passes, while "abc12" (five characters) and "abc-123" fail.
        return pin != null && pin.matches("[0-9A-Za-z]{6,12}");
    }

    public static void saveCertState(Context context, String userId, String state) {
        PrefUtil.put(context, "certStateList_" + userId, state);
    }
}
