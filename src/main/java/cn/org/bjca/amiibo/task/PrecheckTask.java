/*
 * Runs the precheck that decides how a user request continues. It sends the app id and device
 * info, plus either an encoded active code or the user's identity data, depending on REQ_CODE in
 * SessionState. Depending on the precheck result, the task starts MsspTask or UserLimitTask on a
 * new thread with the same context, handler and bundle, or sends message 2025. A server error
 * either becomes an SdkException or is stored in SessionState and reported with message 2111. The
 * Looper handling matches AutoSignTask.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.bean.ActiveCodeBean;
import cn.org.bjca.amiibo.bean.UserInfoBean;
import cn.org.bjca.amiibo.session.SessionState;
import cn.org.bjca.amiibo.core.listener.ActiveCodeListener;
import cn.org.bjca.amiibo.core.listener.AutoSignListener;
import cn.org.bjca.amiibo.core.listener.PrecheckListener;
import cn.org.bjca.amiibo.core.listener.ProcessListener;
import cn.org.bjca.amiibo.core.listener.ResultListener;
import cn.org.bjca.amiibo.core.listener.SignDataListener;
import cn.org.bjca.amiibo.core.listener.StatusListener;
import cn.org.bjca.amiibo.core.listener.UserInfoListener;
import cn.org.bjca.amiibo.util.ConfigUtil;
import cn.org.bjca.amiibo.util.HttpUtil2;
import cn.org.bjca.amiibo.util.JsonUtil;
import cn.org.bjca.amiibo.util.MessageUtil;
import cn.org.bjca.amiibo.util.SdkException;
import cn.org.bjca.amiibo.util.SdkHelper;
import cn.org.bjca.amiibo.util.StringUtil;
import cn.org.bjca.amiibo.protocols.PrecheckRequest;
import cn.org.bjca.amiibo.protocols.PrecheckResponse;

public class PrecheckTask implements PrecheckListener, AutoSignListener, ActiveCodeListener, UserInfoListener, SignDataListener, ProcessListener, ResultListener, StatusListener, Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;

    public PrecheckTask(Context context, Handler handler, Bundle bundle) {

        this.context = context;
        this.handler = handler;
        this.bundle = bundle;

        // The loading indicator is shown here and is not hidden anywhere in this class.
        SdkHelper.showLoading(context);
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            PrecheckRequest precheckRequest = new PrecheckRequest();
            precheckRequest.setAppId(ConfigUtil.getValue(context, "APP_ID"));
            precheckRequest.setDeviceInfo(MessageUtil.getDeviceInfo(context));

            // A missing REQ_CODE becomes the text "null", and the resulting NumberFormatException
            // is reported through the generic catch. Codes other than those below send only the
            // app id and device info.
            int reqCode = Integer.parseInt(String.valueOf(SessionState.SESSION_PARAMS.get("REQ_CODE")));
            if (reqCode == 1003 || reqCode == 1005) {
                ActiveCodeBean activeCodeBean = JsonUtil.fromJson(bundle.getString("BUNDLE_KEY_ACTIVE_CODE"), ActiveCodeBean.class);
                // An operType of ActiveEnterprise or ActiveEnterpriseOperator, in any case, gives
                // ENTERPRISE; a null bean or any other type gives PERSONAL.
                if (activeCodeBean != null && (activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterprise") || activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterpriseOperator"))) {
                    precheckRequest.setUserType("ENTERPRISE");
                } else {
                    precheckRequest.setUserType("PERSONAL");
                }

                // The auth code is the bean serialized back to JSON, taken as UTF-8 bytes and
                // encoded with StringUtil. A null bean sends "".
                precheckRequest.setAuthCode(activeCodeBean != null ? StringUtil.encode(JsonUtil.toJson(activeCodeBean).getBytes("utf-8")) : "");
            } else if (reqCode == 1012) {
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setName(bundle.getString("BUNDLE_KEY_USER_NAME"));
                userInfoBean.setIdCard(bundle.getString("BUNDLE_KEY_USER_CARDNUMBER"));
                userInfoBean.setIdCardType(bundle.getString("BUNDLE_KEY_CARD_TYPE"));
                userInfoBean.setIdCardPositivePicture(bundle.getString("BUNDLE_KEY_IDCARD_POSPIC_FIELD"));
                userInfoBean.setIdCardNegtivePicture(bundle.getString("BUNDLE_KEY_IDCARD_NEGPIC_FIELD"));

                precheckRequest.setUserType("PERSONAL");
                precheckRequest.setUserInfo(userInfoBean);
            } else if (reqCode == 1081 || reqCode == 2201) {
                // Codes 1081 and 2201 use the same mapping as 1003 and 1005.
                ActiveCodeBean activeCodeBean = JsonUtil.fromJson(bundle.getString("BUNDLE_KEY_ACTIVE_CODE"), ActiveCodeBean.class);
                if (activeCodeBean != null && (activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterprise") || activeCodeBean.getOperType().equalsIgnoreCase("ActiveEnterpriseOperator"))) {
                    precheckRequest.setUserType("ENTERPRISE");
                } else {
                    precheckRequest.setUserType("PERSONAL");
                }

                precheckRequest.setAuthCode(activeCodeBean != null ? StringUtil.encode(JsonUtil.toJson(activeCodeBean).getBytes("utf-8")) : "");
            }

            PrecheckResponse pres = HttpUtil2.post(context, "m2/precheck", JsonUtil.toJson(precheckRequest), PrecheckResponse.class);

            if (pres.getErrCode().equalsIgnoreCase("0")) {
                // Any result other than AUTHCODE_RIGHT and NO_USER, including an unlisted one,
                // starts UserLimitTask.
                if (pres.getResult().equalsIgnoreCase("AUTHCODE_RIGHT")) {// 帐号认证码通过
                    Thread msspThread = new Thread(new MsspTask(context, handler, bundle));
                    msspThread.start();
                } else if (pres.getResult().equalsIgnoreCase("NO_USER")) {// 不存在的用户
                    MessageUtil.sendMessage(2025, null, handler);
                } else {
                    Thread limitThread = new Thread(new UserLimitTask(context, handler, bundle));
                    limitThread.start();
                }
            } else {
                // Code 0x80001009 keeps the server's code and message. Code 0x80000000 is replaced
                // by the fixed code 0x12200000 with a parameter hint.
                if (pres.getErrCode().equalsIgnoreCase("0x80001009")) {
                    throw new SdkException(pres.getErrCode(), pres.getErrMsg());
                } else if (pres.getErrCode().equalsIgnoreCase("0x80000000")) {
                    throw new SdkException("0x12200000", "异常:服务异常,请检查激活码或用户信息等参数是否正确");
                }

                // Every other server error is not thrown. It is stored as code 0x81100002 with the
                // server's message and reported as message 2111.
                SessionState.SESSION_PARAMS.put("ERR_CODE", "0x81100002");
                SessionState.SESSION_PARAMS.put("ERR_MSG", pres.getErrMsg());
                MessageUtil.sendMessage(2111, null, handler);
            }
        } catch (SdkException e) {
            MessageUtil.sendError(e, handler);
        } catch (Exception e) {
            MessageUtil.sendError(new SdkException(e.getMessage()), handler);
        }
        Looper.myLooper().quitSafely();
        Looper.loop();

    }


}
