/*
 * Extends the JPush receiver with no overrides, keeping its default callbacks.
 */
package com.daltevo.askwind.jiguang;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
}
