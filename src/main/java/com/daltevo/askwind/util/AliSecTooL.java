/*
 * Runs the security SDK's one-time initialization against the application context, behind a
 * class-level lock so that concurrent callers initialize it once.
 */
package com.daltevo.askwind.util;

import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.daltevo.askwind.app.MyAppliation;

public class AliSecTooL {

    private static final String TAG = "AliSecTool";
    private static  boolean sInited;

    public static void init(){
        if (!sInited){
            synchronized (AliSecTooL.class){
                if (!sInited){
                    try {
                        LogUtil.info(TAG,"createRecord: start");
                        int initFlag = SecurityInit.Initialize(MyAppliation.getApplication());
                        // sInited is set only after Initialize returns without a JAQException, so
                        // a failed attempt is logged and a later init call tries again.
                        sInited = true;
                        LogUtil.info(TAG,"createRecord: initFlag = " + initFlag);
                    } catch (JAQException e) {
                        LogUtil.warn(TAG,"createRecord: failed: " + Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
