/*
 * Thin wrapper over one private SharedPreferences file that stores string values.
 */
package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's own preferences file. */
public class PrefUtil {

    /**
     * Every helper reopens the same file, "bjca_coss", so all of them see the same data.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bjca_coss", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background. Reads in the same process see the new value
        // immediately.
        prefs(context).edit().putString(key, value).apply();
    }

    /** Kept as the text "true"/"false", so getString reads it back. */
    public static void put(Context context, String key, boolean value) {
        put(context, key, String.valueOf(value));
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
