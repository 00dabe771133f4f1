/*
 * Extends the JPush common service with no overrides of its own.
 */
package com.daltevo.askwind.jiguang;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
