/*
 * Activates the current user and installs their certificates, running on a worker thread. It
 * parses the user JSON, picks a PIN (from the JSON or the configured fallback), builds certificate
 * parameters for every COORDINATION policy and posts them to m2/useractive. It then builds P10
 * requests from the activation result, posts them to m2/reqcert, and stores each returned
 * certificate in SecureStore under the current msspId. Finally it puts USER_CERT and USER_PIN into
 * SessionState and sends message 2116. Any failure reaches the handler as an SdkException.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.activity.SignetActivity;
import cn.org.bjca.amiibo.bean.AppPolicy;
import cn.org.bjca.amiibo.bean.CertPolicy;
import cn.org.bjca.amiibo.bean.ParamActiveUser;
import cn.org.bjca.amiibo.storage.SecureStore;
import cn.org.bjca.amiibo.session.SessionState;
import cn.org.bjca.amiibo.enums.TipDialogType;
import cn.org.bjca.amiibo.core.listener.CertRequestListener;
import cn.org.bjca.amiibo.core.listener.ProcessListener;
import cn.org.bjca.amiibo.util.CertUtil;
import cn.org.bjca.amiibo.util.ConfigUtil;
import cn.org.bjca.amiibo.util.CryptoUtil;
import cn.org.bjca.amiibo.util.HttpUtil2;
import cn.org.bjca.amiibo.util.JsonUtil;
import cn.org.bjca.amiibo.util.MessageUtil;
import cn.org.bjca.amiibo.util.SdkException;
import cn.org.bjca.amiibo.util.SdkHelper;
import cn.org.bjca.amiibo.util.StringUtil;
import cn.org.bjca.amiibo.protocols.ActiveUserRequest;
import cn.org.bjca.amiibo.protocols.ActiveUserResponse;
import cn.org.bjca.amiibo.protocols.UserReqCertRequest;
import cn.org.bjca.amiibo.protocols.UserReqCertResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveUserTask implements CertRequestListener, ProcessListener, Runnable {

    private Context context;
    private Handler handler;
    private String userJson;

    /**
     * The private no-argument constructor leaves only the three-argument constructor for callers.
     */
    private ActiveUserTask() {

    }

    public ActiveUserTask(Context context, Handler handler, String userJson) {

        this.context = context;
        this.handler = handler;
        this.userJson = userJson;

        // The loading indicator is shown on the constructing thread, before run() starts on its
        // worker.
        SdkHelper.showLoading(context);

    }

    @Override
    public void run() {

        try {

            final ParamActiveUser pau = JsonUtil.fromJson(userJson, ParamActiveUser.class);
            String pin = pau.getPinOne();
            if (StringUtil.isEmpty(pin)) {//如果业务方未传pin码，则使用配置中的pin码
                pin = ConfigUtil.getValue(context, "PIN_GEN_CERT");
            }

            final String otp = pau.getOtp();
            String msspId = ConfigUtil.getValue(context, "CURRENT_MSSP_ID");
            String accessToken = SecureStore.getInstance(context).get(msspId, "_TOKEN");
            String encPin = "";
            // If no PIN was passed and none is configured, encPin is sent as an empty string and
            // no encryption is attempted.
            if (!StringUtil.isEmpty(pin)) {
                encPin = CryptoUtil.encryptPin(pin);
            }

            ActiveUserRequest aur = new ActiveUserRequest();
            aur.setAccessToken(accessToken);
            aur.setEncPin4Back(encPin);

            //生成P10数据
            List<CertPolicy> certPolicys = JsonUtil.fromJson(ConfigUtil.getValue(context, "APP_POLICY" + ConfigUtil.getValue(context, "APP_ID")), AppPolicy.class).getCertPolicys();
            HashMap<String, String> certParam = new HashMap<String, String>();
            // Only COORDINATION policies are used, here and in the P10 and storage loops below, so
            // all three steps cover the same policies; other generation types are skipped.
            for (CertPolicy cp : certPolicys) {
                if (cp.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    CertUtil.buildCertParams(context, otp, pin, msspId, certParam, cp);
                }
            }
            aur.setCertParams(certParam);

            //用户激活请求
            final ActiveUserResponse activeUserResponse = HttpUtil2.post(context, "m2/useractive", JsonUtil.toJson(aur), ActiveUserResponse.class);
            if (activeUserResponse.getErrCode().equalsIgnoreCase("0x80001012")) {//该错误码只弹出提示框
                // The cast to SignetActivity means context must be that activity on this path. The
                // method returns without sending any message or error to the handler.
                SdkHelper.hideLoading();
                ((SignetActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkHelper.showTipDialog(context, activeUserResponse.getErrMsg(), handler, TipDialogType.TYPE_TIP);
                    }
                });

                return;
            } else {
                // Every code other than "0" and the one above is thrown with the server's code and
                // message, then reported by the catch block.
                if (!activeUserResponse.getErrCode().equalsIgnoreCase("0")) {
                    throw new SdkException(activeUserResponse.getErrCode(), activeUserResponse.getErrMsg());
                }
            }

            //导入证书
            HashMap<String, String> p10Map = new HashMap<String, String>();
            for (CertPolicy cp : certPolicys) {
                if (cp.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    // Each call adds this policy's P10 data to p10Map, built from the activation
                    // result and the same PIN.
                    CertUtil.buildP10(context, msspId, pin, activeUserResponse.getUserActiveResult(), cp, p10Map);
                }
            }
            UserReqCertRequest urcr = new UserReqCertRequest();
            urcr.setVersion("2.0");
            urcr.setAccessToken(SecureStore.getInstance(context).get(msspId, "_TOKEN"));
            urcr.setP10Map(p10Map);
            final UserReqCertResponse urcresp = HttpUtil2.post(context, "m2/reqcert", JsonUtil.toJson(urcr), UserReqCertResponse.class);
            // On failure only the server message is kept; the catch block forwards it.
            if (urcresp.getErrCode().equalsIgnoreCase("0")) {

                // caFlag limits user-name extraction to the first COORDINATION policy, and only
                // when msspId starts with "ENA_".
                int caFlag = 0;
                Map<String, String> certMap = urcresp.getCerts();
                for (CertPolicy cp : certPolicys) {
                    String certType = "";
                    if (cp.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                        // The suffix comes from algorithm and sign type. RSA with SIGN gives
                        // "_RSA_SIGN_CERT"; any non-RSA algorithm with a type other than SIGN, for
                        // example SM2 with AUTH, gives "_SM2_AUTH_CERT".
                        if (cp.getAlgoPolicy().equalsIgnoreCase("RSA")) {
                            if (cp.getSignType().equalsIgnoreCase("SIGN")) {
                                certType = "_RSA_SIGN_CERT";
                            } else {
                                certType = "_RSA_AUTH_CERT";
                            }
                        } else {
                            if (cp.getSignType().equalsIgnoreCase("SIGN")) {
                                certType = "_SM2_SIGN_CERT";
                            } else {
                                certType = "_SM2_AUTH_CERT";
                            }
                        }

                        if (msspId.startsWith("ENA_") && caFlag == 0) {
                            caFlag = 1;

                            Map<String, String> dataMap = new HashMap<String, String>();
                            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                            InputStream is = new ByteArrayInputStream(StringUtil.decode(certMap.get(cp.getId())));
                            X509Certificate x509Certificate = (X509Certificate) certificateFactory.generateCertificate(is);
                            String subject = x509Certificate.getSubjectDN().getName();

                            // The subject is split on "," and each part on "="; "CN=abc,OU" maps
                            // CN to "abc" and OU to "". Only the CN value is saved as the user
                            // name.
                            String[] strs = subject.split(",");
                            for (int i = 0; i < strs.length; i++) {
                                String[] array = strs[i].split("=");
                                if (array.length == 1) {
                                    dataMap.put(array[0], "");
                                } else {
                                    dataMap.put(array[0], array[1]);
                                }
                            }

                            SecureStore.getInstance(context).put(msspId, "_USER_NAME", dataMap.get("CN"));
                        }

                        SecureStore.getInstance(context).put(msspId, certType, certMap.get(cp.getId()));

                        // The stored fingerprint result and IV are cleared for this msspId each
                        // time a certificate is stored.
                        SecureStore.getInstance(context).put(msspId, "_FINGER_ENC_RESULT", "");
                        SecureStore.getInstance(context).put(msspId, "_FINGER_IV", "");

                        // USER_CERT is overwritten for each policy, so the certificate of the last
                        // COORDINATION policy is the one left.
                        SessionState.SESSION_PARAMS.put("USER_CERT", SecureStore.getInstance(context).get(msspId, certType));
                    }
                }

                // This is the effective PIN, including the configured fallback.
                SessionState.SESSION_PARAMS.put("USER_PIN", pin);
                SecureStore.getInstance(context).put(msspId, "_PRIVACY_READ_STATUS", "true");

                MessageUtil.sendMessage(2116, null, handler);
            } else {
                throw new SdkException(urcresp.getErrMsg());
            }
        } catch (Exception e) {
            if (e instanceof SdkException) {
                // Other exceptions are wrapped with only their message.
                MessageUtil.sendError((SdkException) e, handler);
            } else {
                MessageUtil.sendError(new SdkException(e.getMessage()), handler);
            }
        }
    }
}
