package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;

import cn.org.bjca.signet.coss.impl.storage.UserInfoDatabase;

public class SdkInitializer {

    /** The store singleton keeps the first Context it gets: give it the application's, not an activity. */
    public static void init(Context context) {
        UserInfoDatabase.getInstance(context.getApplicationContext());
    }
}
