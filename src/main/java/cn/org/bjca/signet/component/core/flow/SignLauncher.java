/*
 * Bridges SignetCoreApiActivity to SignFlow and turns a finished signing job into the result
 * object the activity returns. The constructor shows loading at once. start runs SignFlow with the
 * job id as its group id and sends errors to activity.returnError. On success, resultType selects
 * the result bean to fill with the certificate, PIN, signed items and job id.
 */
package cn.org.bjca.signet.component.core.flow;

import cn.org.bjca.signet.component.core.activity.SignetCoreApiActivity;
import cn.org.bjca.signet.component.core.bean.params.SignDataInfos;
import cn.org.bjca.signet.component.core.bean.results.LoginResult;
import cn.org.bjca.signet.component.core.bean.results.QrGeneralResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataPinResult;
import cn.org.bjca.signet.component.core.bean.results.SignDataResult;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.listener.SignCallback;

import java.util.List;

public class SignLauncher{

    private final SignetCoreApiActivity activity;
    /**
     * The request code that picks the result class: 1201 and 1203 give SignDataResult, 1204 and
     * 1205 give LoginResult, 1206 gives SignDataPinResult, and 1207 gives QrGeneralResult.
     */
    private final int resultType;
    private final String userId;
    /**
     * This is passed to SignFlow as its signDataGroupId and copied into every result bean.
     */
    private final String signDataJobId;
    private String pin;

    public SignLauncher(SignetCoreApiActivity activity, int resultType, String userId, String signDataJobId, String pin){
        activity.showLoading();
        this.activity = activity;
        this.resultType = resultType;
        this.userId = userId;
        this.signDataJobId = signDataJobId;
        this.pin = pin;
    }

    public void start(){
        SignFlow flow = new SignFlow(activity, userId, signDataJobId, pin, new SignCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                activity.returnError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(List<SignDataInfos> result, String cert, String pin) {
                SignetBaseResult baseResult = null;

                switch (resultType){
                    case 1201:
                    case 1203:
                        SignDataResult signDataResult = new SignDataResult();
                        signDataResult.setCert(cert);
                        signDataResult.setPin(pin);
                        signDataResult.setSignDataInfos(result);
                        signDataResult.setSignDataJobId(signDataJobId);
                        baseResult = signDataResult;
                        break;
                    case 1204:
                    case 1205:
                        LoginResult loginResult = new LoginResult();
                        loginResult.setPin(pin);
                        loginResult.setCert(cert);
                        loginResult.setSignDataInfos(result);
                        loginResult.setSignDataJobId(signDataJobId);
                        baseResult = loginResult;
                        break;
                    case 1206:
                        SignDataPinResult signDataPinResult = new SignDataPinResult();
                        signDataPinResult.setPin(pin);
                        signDataPinResult.setCert(cert);
                        signDataPinResult.setSignDataInfos(result);
                        signDataPinResult.setSignDataJobId(signDataJobId);
                        baseResult = signDataPinResult;
                        break;
                    case 1207:
                        // For 1207, the signing data is wrapped as a SignDataResult inside the QR
                        // result rather than set directly.
                        QrGeneralResult qrGeneralResult = new QrGeneralResult();
                        SignDataResult signDataResult1 = new SignDataResult();
                        signDataResult1.setCert(cert);
                        signDataResult1.setSignDataInfos(result);
                        signDataResult1.setPin(pin);
                        signDataResult1.setSignDataJobId(signDataJobId);
                        qrGeneralResult.setSignResult(signDataResult1);
                        baseResult = qrGeneralResult;
                        break;
                }
                // A resultType outside the listed codes leaves baseResult null, so neither
                // returnResult nor returnError is called.
                if(baseResult == null)
                    return;
                activity.returnResult(baseResult);
            }
        });
        flow.start();
    }


}
