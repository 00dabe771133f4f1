// Stand-in for JCommonService of the JPush (Jiguang) push SDK, not on Maven Central: the service the
// SDK has the app declare; with no push connection here it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
