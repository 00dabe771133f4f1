/*
 * Registers this device with an activation code, then obtains collaboratively generated
 * certificates and stores them for the user and app. A registration call (regWithAuthCode or
 * regWithUserInfo) posts the parsed code and keeps the returned RegWithAuthCodeData and
 * certificate policies in fields. It then either continues to genKey with the constructor's PIN or
 * shows the active view, so that genKey can be called later with a PIN. genKey makes a random
 * factor for each COORDINATION policy and posts encrypted derived secrets; on success
 * reqCertWithKeys co-signs the returned entries and posts them to request certificates, and
 * finishCertRequest stores everything and ends the activity with a result. genKey and
 * reqCertWithKeys read regData and certPolicies, so a registration call must succeed first.
 */
package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.bean.CossQRContent;
import cn.org.bjca.signet.coss.impl.bean.CossQrIdContent;
import cn.org.bjca.signet.coss.impl.bean.protocol.CertPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossAppPolicy;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGenKeyRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossGenKeyResponse;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRegWithUserInfoRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.CossRegwithAuthCodeRequest;
import cn.org.bjca.signet.coss.impl.bean.protocol.GenKeyData;
import cn.org.bjca.signet.coss.impl.bean.protocol.GenKeyParams;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeData;
import cn.org.bjca.signet.coss.impl.bean.protocol.RegWithAuthCodeResponse;
import cn.org.bjca.signet.coss.impl.callback.RequestCallback;
import cn.org.bjca.signet.coss.impl.exception.CossException;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDatabase;
import cn.org.bjca.signet.coss.impl.util.CertStateUtil;
import cn.org.bjca.signet.coss.impl.util.CryptoUtil;
import cn.org.bjca.signet.coss.impl.util.DeviceUtil;
import cn.org.bjca.signet.coss.impl.util.HttpUtil2;
import cn.org.bjca.signet.coss.impl.util.JsonUtil;
import cn.org.bjca.signet.coss.impl.util.PrefUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 证书注册流程编排：激活码注册 → 获取证书策略 → 生成密钥 → 申请证书 → 持久化
 *
 * <ul>
 *   <li>{@code regWithAuthCode()} — 用激活码注册，成功后根据 {@code hasPin} 决定是否自动触发 {@code genKey()}</li>
 *   <li>{@code regWithUserInfo()} — 带用户身份信息注册，流程同上</li>
 *   <li>{@code genKey(pin)} — 为协同生成的证书策略生成本地随机因子，调用 /mobile/v1/genkey</li>
 *   <li>{@code reqCertWithKeys()} — 用随机因子计算客户端签名，调用 /mobile/v1/reqcert</li>
 *   <li>{@code finishCertRequest()} — 将证书与随机因子持久化到 {@link UserInfoDatabase}</li>
 *   <li>{@code parseAuthCode()} — 解析激活码/二维码，优先按 JSON 箱体解包，否则直接解码，无法解析时原样返回</li>
 * </ul>
 */
public class CertRegFlow {

    /**
     * Host activity that shows and hides loading, shows the active view and receives the final
     * result or error of this flow.
     */
    private SignetCossApiActivity activity;
    private final String appId;
    /**
     * Device identifier, the first key-derivation input in both genKey and reqCertWithKeys; it
     * stays null if DeviceUtil.getImei throws in the constructor.
     */
    private String imei;
    /**
     * Raw activation code or QR content as given; parseAuthCode turns it into the code sent by
     * either registration call.
     */
    private String authCodeInput;
    /**
     * PIN from the constructor, overwritten by genKey's argument; reqCertWithKeys reads this
     * field, so it must still equal the PIN genKey used.
     */
    private String pin;
    /**
     * Set once in the constructor from a non-empty PIN. It decides whether a successful
     * registration goes straight on to genKey or shows the active view.
     */
    private boolean hasPin = false;

    /**
     * Registration response data; supplies the access token for genkey and reqcert and the user
     * id, mobile and name stored by finishCertRequest. It is null until a registration call gets
     * status 200.
     */
    private RegWithAuthCodeData regData;
    /**
     * Policies parsed from regData's policy JSON; genKey picks the COORDINATION entries from them,
     * and finishCertRequest matches returned entries to them by id to choose storage keys.
     */
    private List<CertPolicy> certPolicies;

    /**
     * Loading is shown at once and stays up until a callback hides it or the activity finishes. If
     * reading the device id throws, the activity is finished with an error, but the object is
     * still built with imei null.
     */
    public CertRegFlow(SignetCossApiActivity act, String activeCode, String pin) {
        act.showLoading();
        this.activity = act;
        this.authCodeInput = activeCode;
        this.pin = pin;
        this.appId = CossApiCore.getInstance().getAppId();

        if (!TextUtils.isEmpty(pin)) {
            hasPin = true;
        }

        try {
            imei = DeviceUtil.getImei(act);
        } catch (PkiException e) {
            e.printStackTrace();
            activity.finishWithError("0x12200000", e.getMessage());
        }
    }

    /**
     * Second server round. keyData.getData() holds the JSON list of GenKeyParams returned by
     * genkey, each with an id, signParam and hash. For each entry, the random factor stored under
     * the same id in tssMap re-derives the secret key, and coSign's three parts become clientSign.
     * The whole list, with clientSign filled in, is posted to /mobile/v1/reqcert; any exception in
     * the loop finishes the activity before a request is sent.
     */
    private void reqCertWithKeys(final HashMap<String, byte[]> tssMap, GenKeyData keyData) {

        List<GenKeyParams> paramsList = new Gson()
                .fromJson(keyData.getData(), new TypeToken<List<GenKeyParams>>(){}.getType());

        try {
            for (GenKeyParams gp : paramsList) {
                byte[] r = tssMap.get(gp.getId());

                // The inputs must match genKey exactly: imei, the same random factor, the stored
                // pin and version "2". Otherwise the derived key differs from the one
                // already sent.
                byte[] secretKey = CryptoUtil.deriveKey(imei.getBytes(), r, pin.getBytes(), "2");

                // signParam and hash arrive as base64 without line breaks, so they are decoded
                // with NO_WRAP; the derived secret key is the middle argument.
                byte[][] sig = CryptoUtil.coSign(
                        Base64.decode(gp.getSignParam(), Base64.NO_WRAP),
                        secretKey,
                        Base64.decode(gp.getHash(), Base64.NO_WRAP));

                // The three parts are joined in order with ';', so parts encoding to X, Y and Z
                // give "X;Y;Z".
                gp.setClientSign(
                        Base64.encodeToString(sig[0], Base64.NO_WRAP) + ";" +
                                Base64.encodeToString(sig[1], Base64.NO_WRAP) + ";" +
                                Base64.encodeToString(sig[2], Base64.NO_WRAP));
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.finishWithError("0x12200000", e.getMessage());
            return;
        }

        // CossGenKeyRequest is reused for reqcert: the signed list goes in as one JSON string,
        // with the token from the registration response.
        CossGenKeyRequest request = new CossGenKeyRequest();
        request.setData(JsonUtil.toJson(paramsList));
        request.setAccessToken(regData.getAccessToken());

        HttpUtil2.post(activity, "/mobile/v1/reqcert", request, CossGenKeyResponse.class, new RequestCallback<CossGenKeyResponse>() {
            @Override
            public void onResponse(CossGenKeyResponse t) {

                int status = t.getStatus();
                if (status == 200) {
                    // The reqcert payload is again a JSON list of GenKeyParams, read by
                    // finishCertRequest for each entry's certificate and status.
                    List<GenKeyParams> list = JsonUtil.fromJsonList(t.getData().getData(), GenKeyParams.class);

                    // An empty list ends the flow with an error, so no user row is written without
                    // certificate entries.
                    if (list.size() <= 0) {
                        activity.finishWithError("0x12200000", "服务端返回数据异常");
                        return;
                    }

                    try {
                        // The key id comes from the genkey response, not the reqcert one; tssMap
                        // is passed on so the random factors can be persisted.
                        finishCertRequest(list, keyData.getKeyId(), tssMap);
                    } catch (CossException e) {
                        e.printStackTrace();
                        activity.finishWithError("0x12200000", e.getMessage());
                    }
                } else {
                    // Any status other than 200 becomes the error code as text; for example,
                    // status 500 is reported as "500".
                    activity.finishWithError(String.valueOf(status), t.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        });
    }

    /**
     * Persists the registered user. It creates the row keyed by msspId and appId, then writes
     * phone, name, key id and algorithm version. For each returned entry whose id matches a
     * policy, it writes the certificate and the base64 random factor under keys chosen from that
     * policy's algorithm and sign type. Returned entries with no matching policy are skipped.
     */
    private void finishCertRequest(List<GenKeyParams> data, String keyId, HashMap<String, byte[]> tssMap)
            throws CossException {

        String userId = regData.getMsspId();

        UserInfoDatabase storage = UserInfoDatabase.getInstance(activity);
        storage.insertUserInfo(userId, appId);
        storage.updateUserInfo(userId, appId, "_USER_PHONE", regData.getMobile());
        storage.updateUserInfo(userId, appId, "_USER_NAME", regData.getName());
        storage.updateUserInfo(userId, appId, "_KEY_ID", keyId);
        // This must be the same version string passed to deriveKey in genKey and reqCertWithKeys,
        // because SignFlow reads it back as the derivation version.
        storage.updateUserInfo(userId, appId, "_ALGO_VERSION", "2");

        // Becomes true if any matched entry lacks a certificate or is WAITING; it switches the
        // result to the pending state.
        boolean waitState = false;
        for (GenKeyParams gp : data) {
            for (CertPolicy cert : certPolicies) {
                if (cert.getId().equals(gp.getId())) {
                    // Anything not SM2 (ignoring case) is stored under RSA keys, and any sign type
                    // other than SIGN under AUTH keys. For example, algorithm "sm2" with sign type
                    // "Auth" gives _SM2_AUTH_RANDOM and _SM2_AUTH_CERT.
                    boolean isSm2 = "SM2".equalsIgnoreCase(cert.getAlgoPolicy());
                    boolean isSign = "SIGN".equalsIgnoreCase(cert.getSignType());

                    String rKey;
                    String certKey;

                    if (isSm2) {
                        rKey = isSign ? "_SM2_SIGN_RANDOM" : "_SM2_AUTH_RANDOM";
                        certKey = isSign ? "_SM2_SIGN_CERT" : "_SM2_AUTH_CERT";
                    } else {
                        rKey = isSign ? "_RSA_SIGN_RANDOM" : "_RSA_AUTH_RANDOM";
                        certKey = isSign ? "_RSA_SIGN_CERT" : "_RSA_AUTH_CERT";
                    }

                    String cert1 = gp.getCert();
                    String state = gp.getCertStatus();
                    // A certificate is stored only when it is present and its status is not
                    // WAITING; otherwise the certificate key is written empty and the flow is
                    // marked waiting.
                    if (!TextUtils.isEmpty(cert1) && !"WAITING".equals(state)) {
                        storage.updateUserInfo(userId, appId, certKey, cert1);
                    } else {
                        storage.updateUserInfo(userId, appId, certKey, "");
                        waitState = true;
                    }

                    // The random factor is stored even while the certificate is pending, because
                    // SignFlow re-derives the signing key from this stored value.
                    String base64 = Base64.encodeToString(tssMap.get(cert.getId()), Base64.NO_WRAP);
                    storage.updateUserInfo(userId, appId, rKey, base64);
                }
            }
        }

        // Both markers for this user are removed first, so an earlier pending registration does
        // not carry over; isWaiting_ is set again below only when waitState is true.
        PrefUtil.remove(activity, "isWaiting_" + userId);
        PrefUtil.remove(activity, "certStateList_" + userId);

        CossReqCertResult result = new CossReqCertResult();

        String errCode = "0x00000000";
        String errMsg = "成功";

        // A pending certificate is still reported through finishWithObject rather than
        // finishWithError, with the same code placed in both certState and errCode.
        if (waitState) {
            PrefUtil.put(activity, "isWaiting_" + userId, true);
            CertStateUtil.saveCertState(activity, userId, "89003038");
            result.setCertState("89003038");
            errCode = "89003038";
            errMsg = "证书尚未生成,请等待证书导入";
        }

        result.setErrCode(errCode);
        result.setErrMsg(errMsg);
        result.setMsspID(userId);
        result.setName(regData.getName());

        activity.finishWithObject(result);
    }

    /**
     * Returns the activation code to send, or null when the input is a QR payload of the wrong
     * kind. If the input parses as CossQRContent, a non-empty getO() value is decoded and must be
     * ACTIVEUSER content, whose data is returned; an empty getO() yields null. Otherwise the input
     * itself is decoded: content of another type yields null, and input that does not decode into
     * CossQrIdContent is returned unchanged.
     */
    private String parseAuthCode(String vcode) {
        CossQRContent wp = JsonUtil.fromJson(vcode, CossQRContent.class);
        if (wp != null) {
            String qrData = wp.getO();
            if (!TextUtils.isEmpty(qrData)) {
                String decoded = CryptoUtil.decodeQrData(qrData);
                CossQrIdContent qrIdContent = JsonUtil.fromJson(decoded, CossQrIdContent.class);
                if (qrIdContent == null || !"ACTIVEUSER".equals(qrIdContent.getType())) {
                    return null;
                }
                return qrIdContent.getData();
            }
            return null;
        }
        String decoded = CryptoUtil.decodeQrData(vcode);
        CossQrIdContent qrIdContent = JsonUtil.fromJson(decoded, CossQrIdContent.class);
        // Input that does not decode into QR content is taken as a plain activation code and sent
        // as given.
        if (qrIdContent == null) return vcode;
        if (!"ACTIVEUSER".equals(qrIdContent.getType())) {
            return null;
        }
        return qrIdContent.getData();
    }

    /**
     * Starts the plain registration path and relies on the constructor having shown loading. A
     * code that parses to null or empty ends the flow before any request is made.
     */
    public void regWithAuthCode() {

        CossRegwithAuthCodeRequest request = new CossRegwithAuthCodeRequest();

        String authCode = parseAuthCode(authCodeInput);

        if (TextUtils.isEmpty(authCode)) {
            activity.finishWithError("0x12200001", "参数异常：激活码格式错误");
            return;
        }

        request.setAuthCode(authCode);
        request.setAppId(appId);
        request.setImei(imei);
        // This path reports app version "2.1.0" and sets an empty mobile id; regWithUserInfo sends
        // "1.0" and sets no mobile id.
        request.setAppVersion("2.1.0");
        request.setOsVersion(DeviceUtil.getOsVersion());
        request.setDeviceName(DeviceUtil.getDeviceName());
        request.setMobileID("");

        HttpUtil2.post(activity, "/mobile/v1/regwithauthcode", request, RegWithAuthCodeResponse.class, new RequestCallback<RegWithAuthCodeResponse>() {
            @Override
            public void onResponse(RegWithAuthCodeResponse t) {
                // With a PIN given, loading stays visible on into genKey. Without it, the active view
                // takes over.
                if (!hasPin) {
                    activity.hideLoading();
                }

                int status = t.getStatus();
                if (status == 200) {
                    // regData and certPolicies have to be set before genKey runs, since genKey
                    // reads the policies and the access token.
                    regData = t.getData();

                    String policy = regData.getPolicy();
                    CossAppPolicy appPolicy = JsonUtil.fromJson(policy, CossAppPolicy.class);
                    certPolicies = appPolicy.getCertPolicys();

                    // The raw policy JSON is also kept in preferences under APP_POLICY.
                    PrefUtil.put(activity, "APP_POLICY", policy);

                    // The PIN is the third key-derivation input. Without it, genKey takes the PIN
                    // as a parameter so it can be called afterward.
                    if (hasPin) {
                        genKey(pin);
                    } else {
                        activity.showActiveView();
                    }
                } else {
                    activity.finishWithError(String.valueOf(status), t.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        });
    }

    /**
     * Public so the active-view path can call it later with a user-entered PIN; it overwrites the
     * pin field that reqCertWithKeys reads. For each COORDINATION policy it draws a 32-byte random
     * factor and keeps it in tssMap under the policy id. It then derives a secret from imei, the
     * factor, the PIN and version "2", encrypts it and sends it as base64 clientSecret. tssMap
     * exists only in this call chain until finishCertRequest stores the factors.
     */
    public void genKey(String pin) {

        this.pin = pin;

        activity.showLoading();

        HashMap<String, byte[]> tssMap = new HashMap<>();

        CossGenKeyRequest request = new CossGenKeyRequest();

        List<GenKeyParams> data = new ArrayList<>();

        try {
            for (CertPolicy certPolicy : certPolicies) {
                // The match ignores case, so "coordination" also qualifies; getCertGenType must
                // not return null here. Policies of other generation types get no entry.
                if (certPolicy.getCertGenType().equalsIgnoreCase("COORDINATION")) {
                    GenKeyParams params = new GenKeyParams();
                    params.setId(certPolicy.getId());

                    // A fresh factor is drawn on every call, so reqCertWithKeys must receive this
                    // same map, or the keys it re-derives will differ.
                    byte[] r = CryptoUtil.randomBytes(32);
                    tssMap.put(certPolicy.getId(), r);

                    byte[] secretKey = CryptoUtil.deriveKey(imei.getBytes(), r, pin.getBytes(), "2");

                    byte[] encry = CryptoUtil.encryptSecret(secretKey);

                    params.setClientSecret(Base64.encodeToString(encry, Base64.NO_WRAP));

                    data.add(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.finishWithError("0x12200000", e.getMessage());
            return;
        }

        // If no policy is COORDINATION, an empty JSON list is still posted.
        request.setData(JsonUtil.toJson(data));
        request.setAccessToken(regData.getAccessToken());

        HttpUtil2.post(activity, "/mobile/v1/genkey", request, CossGenKeyResponse.class, new RequestCallback<CossGenKeyResponse>() {
            @Override
            public void onResponse(CossGenKeyResponse t) {

                int status = t.getStatus();
                if (status == 200) {
                    reqCertWithKeys(tssMap, t.getData());
                    return;
                }

                activity.finishWithError(String.valueOf(status), t.getMessage());
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        });
    }

    /**
     * Same as regWithAuthCode but sends identity data to a different endpoint. Loading is shown
     * here and hidden only when no PIN was given.
     */
    public void regWithUserInfo(String name, String certNo, String certType) {
        activity.showLoading();

        // As in regWithAuthCode, a code that parses to null or empty ends the flow before the
        // request; the name and identity fields are passed through without checks.
        CossRegWithUserInfoRequest request = new CossRegWithUserInfoRequest();

        String authCode = parseAuthCode(authCodeInput);

        if (TextUtils.isEmpty(authCode)) {
            activity.finishWithError("0x12200001", "参数异常：激活码格式错误");
            return;
        }

        request.setAuthCode(authCode);
        request.setAppId(appId);
        request.setDeviceName(DeviceUtil.getDeviceName());
        request.setImei(imei);
        request.setOsVersion(DeviceUtil.getOsVersion());
        request.setUserName(name);
        request.setIdNumber(certNo);
        request.setIdType(certType);
        request.setAppVersion("1.0");

        HttpUtil2.post(activity, "/mobile/v1/regWithAuthCodeWithIdenVerify", request, RegWithAuthCodeResponse.class, new RequestCallback<RegWithAuthCodeResponse>() {
            @Override
            public void onResponse(RegWithAuthCodeResponse t) {

                int status = t.getStatus();
                if (status == 200) {
                    // These fields must be set here before genKey, for the same reason as in
                    // regWithAuthCode.
                    regData = t.getData();

                    String policy = regData.getPolicy();
                    CossAppPolicy appPolicy = JsonUtil.fromJson(policy, CossAppPolicy.class);
                    certPolicies = appPolicy.getCertPolicys();

                    PrefUtil.put(activity, "APP_POLICY", policy);

                    if (hasPin) {
                        genKey(pin);
                    } else {
                        activity.hideLoading();
                        activity.showActiveView();
                    }
                } else {
                    activity.finishWithError(String.valueOf(status), t.getMessage());
                }
            }

            @Override
            public void onError(String errCode, String errMsg) {
                activity.finishWithError(errCode, errMsg);
            }
        });
    }
}
