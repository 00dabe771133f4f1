/*
 * Building a subclass shows the loading view, and start then runs SignInitTask. Its callback ends
 * the activity with a certificate code, or ends it with an error, or stores the access token and
 * sends the request. Every path ends in one of the activity's finish methods. certPending travels
 * from the init step into both the success and the error results. body is mutable state shared by
 * the constructor, the init callback and send.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.bean.CossTaskResult;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossDataResponse;
import cn.org.bjca.signet.coss.impl.callback.RequestCallback;
import cn.org.bjca.signet.coss.impl.callback.SignInitCallback;
import cn.org.bjca.signet.coss.impl.util.HttpUtil2;

import java.util.HashMap;
import java.util.Locale;

/**
 * The one-request operations of the activity (codes 8-18 and 20), known here only by their class
 * names: log the user in (SignInitTask), post {msspId, accessToken, ...body} to
 * /mobile/v1/<class name without "Task", lower case>, and return the server's data as a
 * CossTaskResult. PINs are never sent.
 */
abstract class CossTask {

    final SignetCossApiActivity activity;
    final String msspId;
    /**
     * Request body for the post; msspId is put in at construction and accessToken on init, and
     * anything a subclass adds travels with them.
     */
    final HashMap<String, Object> body = new HashMap<>();

    CossTask(SignetCossApiActivity activity, String msspId) {
        // Loading is shown as soon as a task is built, even before start is called.
        activity.showLoading();
        this.activity = activity;
        this.msspId = msspId;
        body.put("msspId", msspId);
    }

    public void start() {
        new SignInitTask(activity, msspId, new SignInitCallback() {
            @Override
            public void onCertCode(String certCode, String certState) {
                activity.finishWithCertCode(certCode, certState);
            }

            @Override
            public void onInit(boolean certPending, String accessToken) {
                body.put("accessToken", accessToken);
                // The token must be in body before send reads it. certPending is passed on so that
                // the final result can report a pending certificate.
                send(certPending);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        }).execute();
    }

    private void send(final boolean certPending) {
        // ApplyTask gives "Apply" and then "apply". replace drops every occurrence of "Task", not
        // only the suffix. Locale.ROOT keeps the lowercasing independent of the device locale.
        String op = getClass().getSimpleName().replace("Task", "").toLowerCase(Locale.ROOT);
        HttpUtil2.post(activity, "/mobile/v1/" + op, body, CossDataResponse.class, new RequestCallback<CossDataResponse>() {
            @Override
            public void onResponse(CossDataResponse t) {
                // The envelope's own status decides the outcome; any value other than 200 becomes
                // the error code as a string, e.g. 401 gives "401", with the server message as the
                // error text.
                if (t.getStatus() != 200) {
                    activity.finishWithErrorAndState(String.valueOf(t.getStatus()), t.getMessage(), certPending);
                    return;
                }
                CossTaskResult result = new CossTaskResult();
                result.setErrCode("0x00000000");
                result.setErrMsg("成功");
                // A successful call still reports a pending certificate through certState.
                if (certPending) {
                    result.setCertState("0x82400001");
                }
                // The server's data map is handed over as it came.
                result.setData(t.getData());
                activity.finishWithObject(result);
            }

            @Override
            public void onError(String errCode, String errMsg) {
                // Errors reported by HttpUtil2 carry the pending state as well.
                activity.finishWithErrorAndState(errCode, errMsg, certPending);
            }
        });
    }
}
