/*
 * Logs an exception at error level under the tag BJCA_ACF.
 */
package cn.org.bjca.mobile.android.cframework.c;

import android.util.Log;

public class ErrorLogger {

    public static void log(Exception e) {
        Log.e("BJCA_ACF", String.valueOf(e.getMessage()), e);
    }
}
