/*
 * Runs one asynchronous login round trip per execute call. The call reads the stored key id and
 * the pending flag, posts to the server through HttpUtil2, and saves the token. It then reports
 * exactly one outcome through SignInitCallback: onInit, onCertCode or onError.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossDataResponse;
import cn.org.bjca.signet.coss.impl.callback.RequestCallback;
import cn.org.bjca.signet.coss.impl.callback.SignInitCallback;
import cn.org.bjca.signet.coss.impl.exception.CossException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDatabase;
import cn.org.bjca.signet.coss.impl.util.HttpUtil2;
import cn.org.bjca.signet.coss.impl.util.PrefUtil;

import java.util.HashMap;

/**
 * Logs a registered user in before an operation: posts {msspId, keyId, appId} to
 * /mobile/v1/login, keeps the returned accessToken as _TOKEN, and tells whether the registration
 * left certificates waiting (isWaiting_<user>). Status 89003038 (certificate not issued yet) is
 * passed on as a certificate code.
 */
public class SignInitTask {

    private final SignetCossApiActivity activity;
    private final String userId;
    private final SignInitCallback callback;

    public SignInitTask(SignetCossApiActivity activity, String userId, SignInitCallback callback) {
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
    }

    public void execute() {
        final String appId = CossApiCore.getInstance().getAppId();
        final UserInfoDatabase db = UserInfoDatabase.getInstance(activity);
        // An empty or missing _KEY_ID means no registration is stored for this user and app, so
        // nothing is posted.
        String keyId = db.getUserField(userId, appId, "_KEY_ID");
        if (TextUtils.isEmpty(keyId)) {
            callback.onError("0x12200001", "参数异常：用户未注册");
            return;
        }
        // The flag is read before the request goes out. PrefUtil keeps booleans as the text "true"
        // or "false", so any other value counts as not pending.
        final boolean pending = "true".equals(PrefUtil.getString(activity, "isWaiting_" + userId, "false"));
        HashMap<String, String> req = new HashMap<>();
        req.put("msspId", userId);
        req.put("keyId", keyId);
        req.put("appId", appId);
        // HttpUtil2 delivers both callbacks on the main thread, so the callback may touch the UI
        // directly.
        HttpUtil2.post(activity, "/mobile/v1/login", req, CossDataResponse.class, new RequestCallback<CossDataResponse>() {
            @Override
            public void onResponse(CossDataResponse t) {
                if (t.getStatus() == 200 && t.getData() != null) {
                    // String.valueOf turns a missing accessToken into the text "null", and that
                    // text is then stored and passed on.
                    String token = String.valueOf(t.getData().get("accessToken"));
                    try {
                        // The token is saved before onInit, so work started from onInit can read
                        // _TOKEN. If saving fails, only onError runs.
                        db.updateUserInfo(userId, appId, "_TOKEN", token);
                    } catch (CossException e) {
                        callback.onError("0x12200000", e.getMessage());
                        return;
                    }
                    callback.onInit(pending, token);
                } else if (t.getStatus() == 89003038) {
                    callback.onCertCode("89003038", t.getMessage());
                } else {
                    // Any other server status, for example 500, is reported as its decimal text,
                    // "500".
                    callback.onError(String.valueOf(t.getStatus()), t.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // Transport and parse failures from HttpUtil2 (0x14000001 or 0x12200000) are
                // passed on unchanged.
                callback.onError(errCode, errMsg);
            }
        });
    }
}
