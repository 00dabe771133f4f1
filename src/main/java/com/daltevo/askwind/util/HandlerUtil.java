/*
 * Provides one handler on the main looper and one on a background HandlerThread started when the
 * class loads; tasks posted to the working handler run one at a time on that thread.
 */
package com.daltevo.askwind.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerUtil {

    private static final Handler sUIHander = new Handler(Looper.getMainLooper());
    private static final HandlerThread mWorkingHandler = new HandlerThread("HandlerUtil");
    private static Handler sWokingHandler = null;

    static {
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        mWorkingHandler.start();
        sWokingHandler = new Handler(mWorkingHandler.getLooper());
    }

    public static Handler getUIHandler() {
        return sUIHander;
    }

    public static Handler getWorkingHanler() {
        return sWokingHandler;
    }
}
