package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;

/** Reads the file PrefUtil writes (APP_POLICY is written there by the registration). */
public class SharedPrefsUtil {

    public static String getString(Context context, String key, String def) {
        return PrefUtil.getString(context, key, def);
    }
}
