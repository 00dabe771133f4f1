// Stand-in for JPushMessageReceiver of the JPush (Jiguang) push SDK, not on Maven Central: the receiver
// of push events; no push server sends any here, so it handles nothing.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
