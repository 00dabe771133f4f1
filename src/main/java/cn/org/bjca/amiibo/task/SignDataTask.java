/*
 * Finishes a signing job with the user's PIN. It reads the pending job (sign data items, algorithm
 * policy, sign type, data type and group id) from TEMP_PARAMS. For REQ_CODE 1036 or 1050 that is
 * the add-sign-data result; for any other code it is the sign-init result. It signs the items
 * locally with CertUtil.signData and posts them to m2/signdatafinish. On success it publishes
 * USER_CERT, SIGN_DATA_JOB_ID and SIGN_DATA in SessionState and sends 2034 for codes 1082 to 1085,
 * or 2020 otherwise.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Handler;

import cn.org.bjca.amiibo.bean.SignDataInfos;
import cn.org.bjca.amiibo.session.SessionState;
import cn.org.bjca.amiibo.storage.SecureStore;
import cn.org.bjca.amiibo.core.listener.CertRequestListener;
import cn.org.bjca.amiibo.core.listener.ProcessListener;
import cn.org.bjca.amiibo.core.listener.SignDataListener;
import cn.org.bjca.amiibo.util.CertUtil;
import cn.org.bjca.amiibo.util.ConfigUtil;
import cn.org.bjca.amiibo.util.HttpUtil2;
import cn.org.bjca.amiibo.util.JsonUtil;
import cn.org.bjca.amiibo.util.MessageUtil;
import cn.org.bjca.amiibo.util.SdkException;
import cn.org.bjca.amiibo.util.SdkHelper;
import cn.org.bjca.amiibo.protocols.AddSignDataJobResponse;
import cn.org.bjca.amiibo.protocols.UserSignInitDataFinishRequest;
import cn.org.bjca.amiibo.protocols.UserSignInitDataFinishResponse;
import cn.org.bjca.amiibo.protocols.UserSignInitResponse;

import java.util.List;

public class SignDataTask implements CertRequestListener, SignDataListener, ProcessListener, Runnable {

    private Context context;

    private String signPin;
    private Handler handler;

    private SignDataTask() {

    }

    /**
     * signPin is used only as the PIN for CertUtil.signData. Loading is shown on the constructing
     * thread.
     */
    public SignDataTask(final Context context, String signPin, final Handler handler) {

        this.context = context;

        this.signPin = signPin;
        this.handler = handler;

        SdkHelper.showLoading(context);

    }


    @Override
    public void run() {

        try {
            String msspId = ConfigUtil.getValue(context, "CURRENT_MSSP_ID");
            String accessToken = SecureStore.getInstance(context).get(msspId, "_TOKEN");

            // A missing REQ_CODE or any other runtime exception is reported to the handler as an
            // SdkException below.
            int reqCode = Integer.parseInt(String.valueOf(SessionState.SESSION_PARAMS.get("REQ_CODE")));

            List<SignDataInfos> signDataInfos = null;
            String algoPolicy = "";
            String signType = "";
            String dataType = "";
            String signDataGroupId = "";

            if (reqCode == 1036 || reqCode == 1050) {
                // The job must already be in TEMP_PARAMS under this key; the catch blocks report
                // any failure to read it.
                AddSignDataJobResponse addSignDataJobResponse = JsonUtil.fromJson(SessionState.TEMP_PARAMS.get("TEMP_ADD_SIGN_RESULT"), AddSignDataJobResponse.class);
                signDataInfos = addSignDataJobResponse.getSignDataInfos();
                algoPolicy = addSignDataJobResponse.getAlgoPolicy();
                signType = addSignDataJobResponse.getSignType();
                dataType = addSignDataJobResponse.getDataType();
                signDataGroupId = addSignDataJobResponse.getSignDataGroupId();
            } else {
                UserSignInitResponse userSignInitResponse = JsonUtil.fromJson(SessionState.TEMP_PARAMS.get("TEMP_SIGNINIT_RESULT"), UserSignInitResponse.class);
                signDataInfos = userSignInitResponse.getSignDataInfos();
                algoPolicy = userSignInitResponse.getAlgoPolicy();
                signType = userSignInitResponse.getSignType();
                dataType = userSignInitResponse.getDataType();
                signDataGroupId = userSignInitResponse.getSignDataGroupId();
            }

            //生成签名pkcs1/7或原文pkcs1/7
            List<SignDataInfos> finishSignDataInfos = CertUtil.signData(context, signDataInfos, algoPolicy, signType, dataType, msspId, signPin);
            //调用sdk后台签名结束接口 m2/signdatafinish
            UserSignInitDataFinishRequest usidfr = new UserSignInitDataFinishRequest();
            usidfr.setVersion("2.0");
            usidfr.setAccessToken(accessToken);
            usidfr.setSignDataGroupId(signDataGroupId);
            usidfr.setSignDataInfos(finishSignDataInfos);

            UserSignInitDataFinishResponse userSignInitDataFinishResponse = HttpUtil2.post(context, "m2/signdatafinish", usidfr, UserSignInitDataFinishResponse.class);
            if (userSignInitDataFinishResponse.getErrCode().equalsIgnoreCase("0")) {
                String certType = "";
                // An algorithm policy containing "RSA" selects the RSA certificate, and one
                // containing "SM2" the SM2 one. Sign type AUTH selects the auth certificate;
                // anything else selects the sign certificate. If neither algorithm matches,
                // certType stays empty.
                if (algoPolicy.contains("RSA")) {
                    certType = signType.equalsIgnoreCase("AUTH") ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                } else if (algoPolicy.contains("SM2")) {
                    certType = signType.equalsIgnoreCase("AUTH") ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
                }
                SessionState.SESSION_PARAMS.put("USER_CERT", SecureStore.getInstance(context).get(msspId, certType));
            } else {
                // On failure only the server's message is kept, and the first catch block forwards
                // it.
                throw new SdkException(userSignInitDataFinishResponse.getErrMsg());
            }

            // The job id comes from the finish response, not from the group id that was sent.
            SessionState.SESSION_PARAMS.put("SIGN_DATA_JOB_ID", userSignInitDataFinishResponse.getSignDataGroupId());
            // Only the first signature is published. An empty result list throws here and is
            // reported to the handler.
            SessionState.SESSION_PARAMS.put("SIGN_DATA", finishSignDataInfos.get(0).getSignature());

            if (reqCode == 1082 || reqCode == 1083 || reqCode == 1084 || reqCode == 1085) {
                MessageUtil.sendMessage(2034, null, handler);
            } else {
                MessageUtil.sendMessage(2020, null, handler);
            }
        } catch (SdkException e) {
            MessageUtil.sendError(e, handler);
        } catch (RuntimeException e) {
            // Other runtime exceptions are wrapped using toString(), so the exception class name
            // is part of the message.
            MessageUtil.sendError(new SdkException(e.toString()), handler);
        }
    }
}
