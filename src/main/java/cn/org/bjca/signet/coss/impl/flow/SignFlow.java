/*
 * Runs a collaborative signature with a registered user's stored key material. start runs
 * SignInitTask, which reports a certificate code, an error, or a pending flag and access token;
 * request code 7 then hands over to the seal API, and other codes go to initSign. initSign
 * resolves the job id and posts signinit, and the returned CossSignInitData goes to ensurePin.
 * ensurePin takes the PIN from the field, a PIN dialog or fingerprint before calling signData.
 * signData re-derives the key, co-signs, posts signfinish and finishes with a CossSignPinResult;
 * the pending flag set by start is passed into notifyResult errors and into the success result.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.bean.CossSignPinResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.CossQRContent;
import cn.org.bjca.signet.coss.impl.bean.CossQrIdContent;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignFinishResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignInitData;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignInitRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossSignInitResponse;
import cn.org.bjca.signet.coss.impl.callback.FingerprintCallback;
import cn.org.bjca.signet.coss.impl.callback.RequestCallback;
import cn.org.bjca.signet.coss.impl.callback.SignInitCallback;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDatabase;
import cn.org.bjca.signet.coss.impl.util.CryptoUtil;
import cn.org.bjca.signet.coss.impl.util.DeviceUtil;
import cn.org.bjca.signet.coss.impl.util.FingerprintUtil;
import cn.org.bjca.signet.coss.impl.util.HttpUtil2;
import cn.org.bjca.signet.coss.impl.util.JsonUtil;
import cn.org.bjca.signet.coss.impl.util.PinInputUtil;
import cn.org.bjca.signet.coss.impl.util.SignUtil;

/**
 * 签名流程编排：初始化签名上下文 → 签名初始化 → PIN 校验 → 执行签名 → 提交签名结果 → 回调业务方
 *
 * <ul>
 *   <li>{@code start()} — 通过 SignInitTask 获取证书状态与 AccessToken，成功后触发 initSign（请求码为 7 时改为调用 startSealApi）</li>
 *   <li>{@code resume(data)} — 带图片数据重新调用 initSign</li>
 *   <li>{@code initSign()} — 调用 /mobile/v1/signinit 获取签名参数，然后进入 ensurePin</li>
 *   <li>{@code ensurePin(signData)} — 已有 PIN 直接进签名；否则弹出 PIN 输入或指纹验证</li>
 *   <li>{@code signData(signData)} — 本地执行协同签名，提交 /mobile/v1/signfinish，成功后回调业务方</li>
 * </ul>
 */
public class SignFlow {

    private SignetCossApiActivity activity;

    /** 签名作业 ID（SD_xxx）或扫码内容（需解析），用于 signinit/signfinish */
    private String signJobId;

    /** 证书所属用户 ID，用于读取证书和随机因子 */
    private String userId;

    /** 用户输入的 PIN；为空时弹出 PIN 输入或指纹验证 */
    private String pin;

    /** 由 SignInitTask 回调得到的 AccessToken，请求 signinit 时带上 */
    private String accessToken;

    /**
     * Set in start's onInit. When true, the success result gets certState 0x82400001, and
     * notifyResult passes it to finishWithErrorAndState.
     */
    private boolean certPending = false;

    /**
     * Together with userId, this forms the key for every certStorage lookup in this class.
     */
    private String appId;

    /** 设备标识，用于密钥派生 */
    private String imei;

    /**
     * Per-user fields such as certificate, random factor, algorithm version, token and fingerprint
     * marker; this class only reads them.
     */
    private UserInfoDatabase certStorage;

    /**
     * Loading is shown at once. If reading the device id throws, the activity is finished with an
     * error, but the object is still built with imei null.
     */
    public SignFlow(SignetCossApiActivity activity, String userId, String signId, String pin) {
        activity.showLoading();
        this.activity = activity;
        this.userId = userId;
        this.signJobId = signId;
        this.pin = pin;
        this.appId = CossApiCore.getInstance().getAppId();
        this.certStorage = UserInfoDatabase.getInstance(activity);
        try {
            imei = DeviceUtil.getImei(activity);
        } catch (PkiException e) {
            e.printStackTrace();
            activity.finishWithError("0x12200000", e.getMessage());
        }
    }

    /**
     * A non-empty pin skips all prompts. Otherwise loading is hidden, and a stored _FINGER_IV
     * chooses fingerprint over the PIN dialog; fingerprint fallback opens the same dialog. Each
     * success path writes the obtained PIN to the field before signData, because signData and
     * finishSuccess read the field. Cancelling reports 0x11000001.
     */
    @SuppressLint("NewApi")
    private void ensurePin(final CossSignInitData signData) {
        if (TextUtils.isEmpty(pin)) {
            activity.hideLoading();
            String fingerIv = certStorage.getUserField(userId, appId, "_FINGER_IV");
            if (TextUtils.isEmpty(fingerIv)) {
                PinInputUtil.show(activity, new PinInputUtil.PinInputCallback() {
                    @Override
                    public void onCancel() {
                        notifyResult("0x11000001", "用户取消操作");
                    }
                    @Override
                    public void onPinEntered(String p) {
                        pin = p;
                        signData(signData);
                    }
                });
            } else {
                FingerprintUtil.authenticate(activity, userId, new FingerprintCallback() {
                    @Override
                    public void onCancel() {
                        notifyResult("0x11000001", "用户取消操作");
                    }
                    @Override
                    public void onSuccess(String p) {
                        pin = p;
                        signData(signData);
                    }
                    @Override
                    public void onFallback() {
                        PinInputUtil.show(activity, new PinInputUtil.PinInputCallback() {
                            @Override
                            public void onCancel() {
                                notifyResult("0x11000001", "用户取消操作");
                            }
                            @Override
                            public void onPinEntered(String p) {
                                pin = p;
                                signData(signData);
                            }
                        });
                    }
                    @Override
                    public void onError(String msg) {
                        notifyResult("0x12200000", msg);
                    }
                });
            }
        } else {
            signData(signData);
        }
    }

    /**
     * Sends flow errors through finishWithErrorAndState, so the pending flag from start goes with
     * them.
     */
    private void notifyResult(String errCode, String errMsg) {
        activity.finishWithErrorAndState(errCode, errMsg, certPending);
    }

    /**
     * Picks the certificate and random-factor keys from the algorithm and sign type, re-derives
     * the secret as at registration, co-signs, and posts the three joined parts to signfinish. Any
     * sign type other than AUTH, ignoring case, uses the SIGN keys.
     */
    private void signData(final CossSignInitData signData) {
        activity.showLoading();

        String type;
        String rKey;
        // Upper-casing and trimming let the contains checks accept values such as " sm2 ", which
        // maps to _SM2_SIGN_CERT and _SM2_SIGN_RANDOM for sign type SIGN. RSA is tested first, so
        // a value containing both names uses RSA keys.
        String algoType = signData.getAlgoPolicy().toUpperCase().trim();
        String signType = signData.getSignType();
        boolean isAuth = "AUTH".equalsIgnoreCase(signType);

        if (algoType.contains("RSA")) {
            type = isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
            rKey = isAuth ? "_RSA_AUTH_RANDOM" : "_RSA_SIGN_RANDOM";
        } else if (algoType.contains("SM2")) {
            type = isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";
            rKey = isAuth ? "_SM2_AUTH_RANDOM" : "_SM2_SIGN_RANDOM";
        } else {
            type = "";
            rKey = "";
        }

        // Kept final because the signfinish callback returns this certificate in the result.
        final String certValue = certStorage.getUserField(userId, appId, type);
        // The random factor was stored as base64 with NO_WRAP at registration, so it is decoded
        // the same way.
        byte[] r = Base64.decode(certStorage.getUserField(userId, appId, rKey), Base64.NO_WRAP);
        byte[] data = Base64.decode(signData.getData(), Base64.NO_WRAP);
        byte[] param = Base64.decode(signData.getSignParame(), Base64.NO_WRAP);

        String clientSign;
        try {
            // Registrations by CertRegFlow store "2" here; reading the stored value keeps the
            // derived key equal to the one used when the certificate was requested.
            String algoVersion = certStorage.getUserField(userId, appId, "_ALGO_VERSION");
            // The third derivation input is the PIN, as at registration.
            // The version is the one stored at registration.
            byte[] secretKey = CryptoUtil.deriveKey(imei.getBytes(), r, pin.getBytes(), algoVersion);

            // For data type CLEAR_DATA, ignoring case, the data is hashed with the certificate
            // through SignUtil before co-signing; any other type goes to coSign unchanged.
            byte[] realData = "CLEAR_DATA".equalsIgnoreCase(signData.getDataType())
                    ? SignUtil.hashWithCert(certValue, data) : data;

            byte[][] sign = CryptoUtil.coSign(param, secretKey, realData);

            clientSign = Base64.encodeToString(sign[0], Base64.NO_WRAP) + ";"
                    + Base64.encodeToString(sign[1], Base64.NO_WRAP) + ";"
                    + Base64.encodeToString(sign[2], Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult("0x12200000", e.getMessage());
            return;
        }

        CossSignFinishRequest request = new CossSignFinishRequest();
        // signfinish uses the stored _TOKEN, not the accessToken from SignInitTask that initSign
        // sends.
        String token = certStorage.getUserField(userId, appId, "_TOKEN");
        request.setAccessToken(token);
        request.setClientSignature(clientSign);
        request.setSignJobId(signJobId);

        HttpUtil2.post(activity, "/mobile/v1/signfinish", request, CossSignFinishResponse.class,
                new RequestCallback<CossSignFinishResponse>() {
            @Override
            public void onResponse(CossSignFinishResponse t) {
                int status = t.getStatus();
                if (status == 200) {
                    String signature = t.getData().getSignature();
                    finishSuccess(signature, certValue);
                    return;
                }
                notifyResult(String.valueOf(status), t.getMessage());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                notifyResult(errCode, errMsg);
            }
        });
    }

    /**
     * Resolves signJobId in place, so signfinish and the result use the resolved id, and an empty
     * result ends the flow. Image data is attached only when non-empty, so start's call with ""
     * sends none.
     */
    private void initSign(String data) {
        CossSignInitRequest request = new CossSignInitRequest();
        signJobId = resolveSignJobId(signJobId);
        if (TextUtils.isEmpty(signJobId)) {
            notifyResult("0x12200001", "参数异常：签名任务ID格式错误");
            return;
        }
        request.setSignJobId(signJobId);
        request.setAccessToken(accessToken);
        if (!TextUtils.isEmpty(data)) {
            request.setImage(data);
        }

        HttpUtil2.post(activity, "/mobile/v1/signinit", request, CossSignInitResponse.class,
                new RequestCallback<CossSignInitResponse>() {
            @Override
            public void onResponse(CossSignInitResponse t) {
                int status = t.getStatus();
                if (status == 200) {
                    ensurePin(t.getData());
                } else {
                    notifyResult(String.valueOf(status), t.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                notifyResult(errCode, errMsg);
            }
        });
    }

    /**
     * Only request codes 5, 7 and 19 get the PIN back in the result. Here the code is read from
     * the intent extras, while start checks activity.requestCode.
     */
    private void finishSuccess(String signature, String cert) {
        CossSignPinResult result = new CossSignPinResult();
        result.setErrCode("0x00000000");
        result.setErrMsg("成功");

        if (certPending) {
            result.setCertState("0x82400001");
        }

        result.setCert(cert);
        result.setSignature(signature);
        result.setSignId(signJobId);

        int reqCode = activity.getIntent().getExtras().getInt("reqCode");
        if (reqCode == 5 || reqCode == 7 || reqCode == 19) {
            result.setPin(pin);
        }

        activity.finishWithObject(result);
    }

    /**
     * An id starting with SD_ is used as is. Otherwise, if the input parses as CossQRContent, its
     * getO() value is decoded; if not, the input itself is decoded. Decoded content that parses as
     * CossQrIdContent yields its data, other decoded text becomes the id directly, and a null
     * decode yields an empty id that initSign rejects. Unlike parseAuthCode in CertRegFlow, the
     * content type is not checked.
     */
    private String resolveSignJobId(String input) {
        String id = input;
        if (!id.startsWith("SD_")) {
            CossQRContent q = JsonUtil.fromJson(id, CossQRContent.class);
            String decoded = q != null ? CryptoUtil.decodeQrData(q.getO()) : CryptoUtil.decodeQrData(id);
            if (decoded != null) {
                CossQrIdContent idContent = JsonUtil.fromJson(decoded, CossQrIdContent.class);
                id = idContent != null ? idContent.getData() : decoded;
            } else {
                id = "";
            }
        }
        return id;
    }

    /**
     * Entry point. A certificate code from SignInitTask ends the activity with that code and
     * state. onInit stores the pending flag and token first, because initSign and the result
     * builders read them. Request code 7 hides loading and opens the seal API instead of signing
     * here.
     */
    public void start() {
        new SignInitTask(activity, userId, new SignInitCallback() {
            @Override
            public void onCertCode(String certCode, String certState) {
                activity.finishWithCertCode(certCode, certState);
            }

            @Override
            public void onInit(boolean certPending, String accessToken) {
                SignFlow.this.certPending = certPending;
                SignFlow.this.accessToken = accessToken;

                if (activity.requestCode == 7) {
                    activity.hideLoading();
                    activity.startSealApi("");
                } else {
                    initSign("");
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        }).execute();
    }

    /**
     * Re-enters at initSign with data sent as the image. Loading is shown again because start or
     * ensurePin may have hidden it.
     */
    public void resume(String data) {
        activity.showLoading();
        initSign(data);
    }
}
