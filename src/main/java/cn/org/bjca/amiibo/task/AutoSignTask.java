/*
 * Requests a server-side signature over this device's data and reports the result to the handler.
 * The hash algorithm is chosen from the certificate passed in the bundle, and the hash is posted
 * with the certificate serial and a verify id read from configuration. On status "200" the
 * signature, optionally wrapped as PKCS#7, and the server's certificate are stored in SessionState
 * and message 2110 is sent. Four listed statuses send 2036 instead, and anything else becomes an
 * error.
 */
package cn.org.bjca.amiibo.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.amiibo.api.SignetToolApi;
import cn.org.bjca.amiibo.constants.Constants;
import cn.org.bjca.amiibo.enums.SignResultType;
import cn.org.bjca.amiibo.session.SessionState;
import cn.org.bjca.amiibo.util.CertUtil;
import cn.org.bjca.amiibo.util.CryptoUtil;
import cn.org.bjca.amiibo.util.DeviceUtil;
import cn.org.bjca.amiibo.util.JsonUtil;
import cn.org.bjca.amiibo.util.MessageUtil;
import cn.org.bjca.amiibo.util.SdkException;
import cn.org.bjca.amiibo.util.SdkHelper;
import cn.org.bjca.amiibo.util.StringUtil;
import cn.org.bjca.amiibo.util.ConfigUtil;
import cn.org.bjca.amiibo.util.HttpUtil2;
import cn.org.bjca.amiibo.protocols.AutoSignRequest;
import cn.org.bjca.amiibo.protocols.AutoSignResponse;

public class AutoSignTask implements Runnable {

    private Context context;
    private Handler handler;
    private Bundle bundle;

    private String signSource = "";
    private String certPem = "";
    private String keySuffix = "";
    private String certSerial = "";

    /**
     * The certificate, serial, result type and attach flag are all read from the bundle. The
     * signed source is the device data string taken when the task is built.
     */
    public AutoSignTask(Context context, Handler handler, String keySuffix, Bundle bundle) {

        this.context = context;
        this.handler = handler;
        this.bundle = bundle;
        this.keySuffix = keySuffix;

        this.signSource = DeviceUtil.getDeviceData(context);
        this.certPem = bundle.getString("BUNDLE_KEY_AUTOSIGN_CERT");
        this.certSerial = bundle.getString("BUNDLE_KEY_AUTOSIGN_CERTSN");

        SdkHelper.showLoading(context);
    }

    @Override
    public void run() {
        // prepare() lets code on this worker thread use a Looper. The looper is quit before loop()
        // so that loop() returns and the thread ends after the result is sent.
        Looper.prepare();
        try {
            AutoSignRequest asr = new AutoSignRequest();
            String algo = "";
            byte[] hash;
            // The certificate is analyzed up to twice. Error code "0x12200000" selects
            // SHA256withRSA. Otherwise an "algo" value without "RSA" selects SM3withSM2 with an
            // SM3 hash, and one containing "RSA" selects SHA256withRSA.
            if (SignetToolApi.analyzeCert(certPem).getErrCode().equals("0x12200000")) {
                algo = "SHA256withRSA";
                hash = CryptoUtil.sha256(signSource.getBytes());
            } else if (!SignetToolApi.analyzeCert(certPem).getInfoMap().get("algo").contains("RSA")) {
                algo = "SM3withSM2";
                hash = CertUtil.sm3(signSource.getBytes());
            } else {
                algo = "SHA256withRSA";
                hash = CryptoUtil.sha256(signSource.getBytes());
            }
            asr.setAlgo(algo);
            asr.setCertSn(certSerial);
            asr.setType("HASH");
            asr.setData(StringUtil.encode(hash));
            // The verify id key is Constants.VERIFY_ID_KEY, "_" and keySuffix, so each suffix
            // reads its own configured id.
            asr.setVerifyId(ConfigUtil.getValue(context, Constants.VERIFY_ID_KEY + "_" + keySuffix));

            AutoSignResponse asresp = HttpUtil2.post(context, "/AuthSignService/clientsign/v2/sign/autoSign", JsonUtil.toJson(asr), AutoSignResponse.class);

            if (asresp.getStatus().equals("200")) {
                String signData = asresp.getData().getSignature();
                // PKCS#7 wrapping happens only when the bundle's type equals SignResultType.P7's
                // name. Otherwise the server's signature string is stored as returned.
                if (SignResultType.P7.toString().equals(bundle.getString("BUNDLE_KEY_AUTOSIGN_TYPE"))) {
                    boolean isAttached = bundle.getBoolean("BUNDLE_KEY_AUTOSIGN_ATTACH");

                    // The P7 is built from the decoded signature, the server's certificate and the
                    // original device data, attached or detached. A null result is reported as
                    // "0x12200000".
                    byte[] p7Result = CryptoUtil.buildP7(algo, StringUtil.decode(signData), asresp.getData().getCert(), signSource.getBytes(), isAttached);
                    if (p7Result != null) {
                        signData = StringUtil.encode(p7Result);
                    } else {
                        throw new SdkException("0x12200000", "异常:签名失败");
                    }
                }
                // reset() runs before the results are stored, so it cannot remove them.
                SessionState.reset();
                SessionState.SESSION_PARAMS.put("SIGN_DATA", signData);
                SessionState.SESSION_PARAMS.put("USER_CERT", asresp.getData().getCert());
                MessageUtil.sendMessage(2110, null, handler);
            } else if (asresp.getStatus().equals("87907002")
                    || asresp.getStatus().equals("87908045")
                    || asresp.getStatus().equals("88500001")
                    || asresp.getStatus().equals("87904001")) {

                MessageUtil.sendMessage(2036, null, handler);
            } else {
                throw new SdkException(asresp.getMessage());
            }

        } catch (Exception e) {
            // SdkExceptions thrown above are passed on as they are, so their error code is kept.
            MessageUtil.sendError(e instanceof SdkException ? (SdkException) e : new SdkException(e.getMessage()), handler);
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
