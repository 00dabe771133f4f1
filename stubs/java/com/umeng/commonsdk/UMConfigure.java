// Stand-in for UMConfigure of the Umeng analytics SDK, not on Maven Central. Nothing is sent to Umeng
// here, so init has nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
