/*
 * Reads and writes strings in the app-private shared preferences file named bjca_signet.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.content.SharedPreferences;

/** The signet component's preferences. */
public class SettingsStore {

    private static SharedPreferences prefs(Context context) {
        // The same file name is used on every call, so all methods see the same store;
        // MODE_PRIVATE limits access to this app.
        return context.getSharedPreferences("bjca_signet", Context.MODE_PRIVATE);
    }

    /** null when unset. */
    public static String get(Context context, String key) {
        // Use this when unset must be told apart from an empty value.
        return prefs(context).getString(key, null);
    }

    /** "" when unset. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but later reads in this process see the new value
        // at once.
        prefs(context).edit().putString(key, value).apply();
    }
}
