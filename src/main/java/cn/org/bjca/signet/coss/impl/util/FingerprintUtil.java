package cn.org.bjca.signet.coss.impl.util;

import android.app.Activity;

import cn.org.bjca.signet.coss.impl.callback.FingerprintCallback;

public class FingerprintUtil {

    /**
     * Nothing in this SDK build enrols a fingerprint key for the PIN (no flow writes _FINGER_IV or
     * _FINGER_ENC_RESULT), so a stored value cannot be unlocked here and the PIN is asked instead.
     */
    public static void authenticate(Activity activity, String userId, FingerprintCallback callback) {
        callback.onFallback();
    }
}
