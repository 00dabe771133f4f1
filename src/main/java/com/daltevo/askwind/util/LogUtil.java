/*
 * Wraps Android Log with three level-named methods that all write at error level and replace a
 * null message with an empty string.
 */
package com.daltevo.askwind.util;

import android.util.Log;

public class LogUtil {
    public final static void debug(String tag, String msg) {
            Log.e(tag, (msg == null)?"":msg) ;
    }

    public final static void info(String tag, String msg) {
            Log.e(tag,(msg == null)?"":msg);
    }

    public final static void warn(String tag, String msg) {
            Log.e(tag, (msg == null)?"":msg);
    }
}
