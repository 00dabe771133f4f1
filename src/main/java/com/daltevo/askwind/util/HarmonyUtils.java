/*
 * Reads HarmonyOS facts through reflection, so the calls can run on any device. Each method
 * catches every Throwable: isHarmonyOs then returns false, and the property reads return an empty
 * string.
 */
package com.daltevo.askwind.util;

import java.lang.reflect.Method;

/** HarmonyOS detection and version, read by reflection from the system. */
public class HarmonyUtils {

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equals(osBrand);
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        return getProp("hw_sc.build.platform.version");
    }

    public static String getHarmonyDisplayVersion() {
        return getProp("ro.build.display.id");
    }

    private static String getProp(String key) {
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class, String.class);
            // The second argument is the default, so a key that is not set also yields the empty
            // string.
            return (String) get.invoke(sp, key, "");
        } catch (Throwable e) {
            return "";
        }
    }
}
