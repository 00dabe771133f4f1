// Stand-in for JPushInterface of the JPush (Jiguang) push SDK, not on Maven Central. No push server is
// reached here, so the device never gets a registration id: getRegistrationID gives "" as before a
// registration succeeds.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
