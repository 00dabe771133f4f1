/*
 * Runs one server-backed signing job for a user, with each step started from the success callback
 * of the step before it. start logs in through LoginFlow to get an access token, then requests the
 * key state, then fetches the signing list, then gets a PIN and signs locally with SignUtils, then
 * posts the finish request and merges the server's results. The PIN comes from the caller, from a
 * stored random PIN under a no-PIN coordination policy, from a PIN dialog, or from fingerprint
 * unlock. The accessToken and pin fields are written by earlier callbacks and read by later
 * requests. Errors and user cancels along the way are passed to callback.onError, and completion
 * goes to callback.onSuccess.
 */
package cn.org.bjca.signet.component.core.flow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.AppPolicy;
import cn.org.bjca.signet.component.core.bean.params.CertPolicy;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateRequest;
import cn.org.bjca.signet.component.core.bean.protocols.GetKeyStateResponse;
import cn.org.bjca.signet.component.core.bean.protocols.SignFinishRequest;
import cn.org.bjca.signet.component.core.bean.protocols.SignFinishResponse;
import cn.org.bjca.signet.component.core.bean.protocols.SignInitResponse;
import cn.org.bjca.signet.component.core.bean.protocols.UserSignInitRequest;
import cn.org.bjca.signet.component.core.crypto.FingerprintHelper;
import cn.org.bjca.signet.component.core.crypto.HttpUtils;
import cn.org.bjca.signet.component.core.crypto.JsonUtils;
import cn.org.bjca.signet.component.core.crypto.PinInputHelper;
import cn.org.bjca.signet.component.core.crypto.SettingsStore;
import cn.org.bjca.signet.component.core.crypto.SignUtils;
import cn.org.bjca.signet.component.core.crypto.TimeUtils;
import cn.org.bjca.signet.component.core.dialog.ConfirmDialog;
import cn.org.bjca.signet.component.core.exception.SignetException;
import cn.org.bjca.signet.component.core.listener.FingerprintCallback;
import cn.org.bjca.signet.component.core.listener.LoginCallback;
import cn.org.bjca.signet.component.core.listener.ResponseCallback;
import cn.org.bjca.signet.component.core.listener.SignCallback;
import cn.org.bjca.signet.component.core.storage.CertStore;

import java.util.List;

/**
 * API接口签名业务流程
 */
public class SignFlow {

    /**
     * handleSignInit and doSign cast this to SignetCoreApiActivity to show and hide loading, so
     * the caller must pass that activity type.
     */
    private Context context;

    private final String userId;

    private final CertStore storage;

    /**
     * This group id is sent only with the signinit request. doSign uses the group id returned in
     * the init response instead.
     */
    private final String signDataGroupId;

    /**
     * This starts as the caller's PIN and may be replaced by a typed PIN, a fingerprint-unlocked
     * PIN or the stored random PIN before doSign reads it.
     */
    private String pin;

    private SignCallback callback;

    /**
     * This stays null until the login callback in start sets it, and the three server requests all
     * send it.
     */
    private String accessToken;

    public SignFlow(Context activity, String userId, String signDataGroupId, String pin, SignCallback callback) {
        this.context = activity;
        this.userId = userId;
        this.signDataGroupId = signDataGroupId;
        this.pin = pin;
        this.callback = callback;
        // The CertStore supplies the per-user values read here: the fingerprint IV, the random PIN
        // and the certificates.
        storage = CertStore.getInstance(context);
    }

    /**
     * This reports the same cancel code, 0x11000001, as the other cancel paths in handleSignInit.
     */
    private void onCancel(View c){
        callback.onError("0x11000001", "用户取消操作");
    }


    @SuppressLint("NewApi")
    private void handleSignInit(final SignInitResponse signInitResponse){
        String algoPolicy = signInitResponse.getAlgoPolicy();
        String signType = signInitResponse.getSignType();
        final boolean isNoPin = checkCoordinationPolicy(algoPolicy, signType);
        if(!TextUtils.isEmpty(pin)) {   //入参传入pin
            if(isNoPin){    //NO PIN策略下无法使用
                callback.onError("0x12200001", "无Pin策略下请勿传Pin调用签名，以免造成集成误解");
                return;
            }
            doSign(signInitResponse, isNoPin);
        } else {    //入参未传入pin
            ((SignetCoreApiActivity)context).hideLoading();
            if(isNoPin){    //NO PIN策略
                // Under NO_PIN the user only confirms the server memo, and confirming signs with
                // the stored random PIN.
                new ConfirmDialog(context, "", "请确认为本人操作\n" + signInitResponse.getMemo(), "取消", "确定",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancel(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRandomPinConfirmed(signInitResponse, isNoPin, v);
                    }
                }).show();
            } else if(TextUtils.isEmpty(storage.getValue(userId, "_FINGER_IV"))){ //未设置指纹密码的接口签名
                PinInputHelper.show(context, new PinInputHelper.PinCallback() {
                    @Override
                    public void onCancel() {
                        callback.onError("0x11000001", "用户取消操作");
                    }

                    @Override
                    public void onPinEntered(String pin) {
                        SignFlow.this.pin = pin;
                        doSign(signInitResponse, isNoPin);
                    }
                });
            } else {
                FingerprintHelper.authenticate(context, userId, new FingerprintCallback() {
                    @Override
                    public void onCancel() {
                        callback.onError("0x11000001", "用户取消操作");
                    }

                    @Override
                    public void onSuccess(String pin) {
                        SignFlow.this.pin = pin;
                        doSign(signInitResponse, isNoPin);
                    }

                    @Override
                    public void onFallbackToPin() {
                        PinInputHelper.show(SignFlow.this.context, new PinInputHelper.PinCallback() {
                            @Override
                            public void onCancel() {
                                callback.onError("0x11000001", "用户取消操作");
                            }

                            @Override
                            public void onPinEntered(String pin) {
                                SignFlow.this.pin = pin;
                                doSign(signInitResponse, isNoPin);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError("0x12200000", errorMessage);
                    }
                });
            }
        }
    }


    /**
     * The same signDataInfos list is signed locally, sent in the finish request, filled with the
     * server's per-item results, and then returned to the callback.
     */
    private void doSign(final SignInitResponse signInitResponse, final boolean isNoPin){
        ((SignetCoreApiActivity)context).showLoading();
        final String algoPolicy = signInitResponse.getAlgoPolicy();
        final String signType = signInitResponse.getSignType();
        String dataType = signInitResponse.getDataType();
        // This local variable hides the field of the same name, so the finish request carries the
        // group id from the init response.
        final String signDataGroupId = signInitResponse.getSignDataGroupId();
        final List<SignDataInfos> signDataInfos = signInitResponse.getSignDataInfos();

        try{
            // If local signing throws SignetException, the error is reported and the finish
            // request is never sent.
            SignUtils.signDataList(context, signDataInfos, algoPolicy, signType, dataType, userId, pin);
        }catch (SignetException e){
            e.printStackTrace();
            callback.onError("0x12200000", e.getMessage());
            return;
        }

        SignFinishRequest signFinishRequest = new SignFinishRequest();
        signFinishRequest.setAccessToken(accessToken);
        signFinishRequest.setSignDataGroupId(signDataGroupId);
        signFinishRequest.setSignDataInfos(signDataInfos);

        Context context = SignFlow.this.context;
        ResponseCallback<SignFinishResponse> signFinishListener = new ResponseCallback<SignFinishResponse>() {
            @Override
            public void onSuccess(SignFinishResponse signFinishResponse) {
                String errCode = signFinishResponse.getErrCode();
                if("0".equalsIgnoreCase(errCode)){
                    String certType = "";
                    // RSA is tested before SM2, so a policy string containing both picks an RSA
                    // key. For example, algoPolicy "SM2" with signType "auth" gives
                    // "_SM2_AUTH_CERT".
                    boolean isAuth = "AUTH".equalsIgnoreCase(signType);
                    if(algoPolicy.contains("RSA"))
                        certType = isAuth ? "_RSA_AUTH_CERT" : "_RSA_SIGN_CERT";
                    else if(algoPolicy.contains("SM2"))
                        certType = isAuth ? "_SM2_AUTH_CERT" : "_SM2_SIGN_CERT";

                    String cert = storage.getValue(userId, certType);
                    List<SignDataInfos> result = signFinishResponse.getSignDataInfos();
                    // 将服务端返回的签名结果按任务ID合并到本地签名列表
                    for(int i = 0; i < signDataInfos.size() ; i++){
                        SignDataInfos req = signDataInfos.get(i);
                        for(int j = 0; j < result.size(); j++){
                            SignDataInfos res = result.get(j);
                            if(req.getSignDataJobID().equalsIgnoreCase(res.getSignDataJobID())){
                                req.setSignature(res.getSignature());
                                req.setErrCode(res.getErrCode());
                                req.setBusinessId(res.getBusinessId());
                                if(TextUtils.isEmpty(req.getSignParame())){
                                    req.setSignParame(res.getSignParame());
                                }
                            }
                        }
                    }
                    // Under NO_PIN the PIN held here is the stored random PIN, so null is returned
                    // to the caller in its place.
                    String sendPin = isNoPin ? null : pin;
                    callback.onSuccess(signDataInfos, cert, sendPin);
                } else {
                    callback.onError(errCode, signFinishResponse.getErrMsg());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        };
        HttpUtils.request(context, "m2/signdatafinish", signFinishRequest, SignFinishResponse.class, signFinishListener);

    }

    private void onRandomPinConfirmed(final SignInitResponse signInitResponse, final boolean isNoPin, final View r) {
        // The stored random PIN stands in for a user PIN under the no-PIN policy.
        pin = storage.getValue(userId, "_RANDOM_PIN");
        doSign(signInitResponse, isNoPin);
    }

    /**
     * 判断当前服务器下发签名策略是否为NO_PIN
     */
    private boolean checkCoordinationPolicy(String algoPolicy, String signType){
        // This returns true only when a COORDINATION cert policy in the stored APP_POLICY JSON has
        // an algoPolicy contained in the server's algoPolicy, the same signType ignoring case, and
        // usePINPolicy NO_PIN. For example, server "SM2" with policy algo "SM2", type "SIGN" and
        // NO_PIN gives true.
        String appPolicyJson = SettingsStore.getString(context, "APP_POLICY");
        AppPolicy appPolicy = JsonUtils.fromJson(appPolicyJson, AppPolicy.class);
        List<CertPolicy> certPolicys = appPolicy.getCertPolicys();
        for(CertPolicy certPolicy : certPolicys){
            String genType = certPolicy.getCertGenType();
            String uCertType = certPolicy.getSignType();
            String uAgolPolicy = certPolicy.getAlgoPolicy();
            String usePINPolicy = certPolicy.getUsePINPolicy();
            if("COORDINATION".equalsIgnoreCase(genType)){
                if(algoPolicy.contains(uAgolPolicy) && signType.equalsIgnoreCase(uCertType)
                        && "NO_PIN".equalsIgnoreCase(usePINPolicy)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询密钥状态
     */
    private void requestKeyState(){
        Context context = SignFlow.this.context;
        GetKeyStateRequest getKeyStateRequest = new GetKeyStateRequest();
        getKeyStateRequest.setAccessToken(accessToken);
        ResponseCallback<GetKeyStateResponse> getKeyStateListener = new ResponseCallback<GetKeyStateResponse>() {
            @Override
            public void onSuccess(GetKeyStateResponse getKeyStateResponse) {
                String errCode = getKeyStateResponse.getErrCode();
                if("0".equals(errCode)){
                    String state = getKeyStateResponse.getState();
                    // A PIN_LOCKED key stops the flow with the formatted lock time. Any other
                    // state continues to requestSignInit.
                    if("PIN_LOCKED".equalsIgnoreCase(state)){
                        callback.onError("0x12200000", "密钥已冻结,请 " + TimeUtils.formatLockTime(getKeyStateResponse.getLockTime()) + "后重试");
                    } else {
                        requestSignInit();
                    }
                } else {
                    callback.onError(errCode, getKeyStateResponse.getErrMsg());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        };
        HttpUtils.request(context, "m2/getuserkeystate", getKeyStateRequest, GetKeyStateResponse.class, getKeyStateListener);
    }

    /**
     * 拉取签名列表
     */
    private void requestSignInit(){

        Context context = this.context;
        UserSignInitRequest userSignInitRequest = new UserSignInitRequest();
        userSignInitRequest.setAccessToken(accessToken);
        userSignInitRequest.setSignDataGroupId(signDataGroupId);
        ResponseCallback<SignInitResponse> signInitListener = new ResponseCallback<SignInitResponse>() {
            @Override
            public void onSuccess(SignInitResponse signInitResponse) {
                String errCode = signInitResponse.getErrCode();
                // Only errCode "0" moves on to choosing a PIN. Any other code is passed to the
                // callback with the server's message.
                if("0".equalsIgnoreCase(errCode)){
                    handleSignInit(signInitResponse);
                } else {
                    callback.onError(errCode, signInitResponse.getErrMsg());
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        };
        HttpUtils.request(context, "m2/signinit", userSignInitRequest, SignInitResponse.class, signInitListener);
    }



    /**
     * This is the entry point. Nothing is requested from the server until login supplies the
     * access token.
     */
    public void start(){
        LoginFlow loginFlow = new LoginFlow(context, userId, new LoginCallback(){
            @Override
            public void onSuccess(String accessToken) {
                SignFlow.this.accessToken = accessToken;
                SignFlow.this.requestKeyState();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }
        });
        loginFlow.start();
    }
}
