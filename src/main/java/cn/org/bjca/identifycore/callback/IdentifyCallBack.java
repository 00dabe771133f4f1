/*
 * Drives one identity check. jump records the caller's name, ID number, validity dates,
 * transaction id and token, picks the card side and auth mode for the chosen model, and starts OCR
 * through invokeInfo. A successful OCR overwrites those fields with the recognised ones, then
 * either runs a liveness check or goes straight to allDataBack. allDataBack checks a stored sign
 * against a bundled certificate on a background thread, downloading a new sign if that check
 * fails, then envelope-encrypts the JSON of sdkData. Outcomes reach the subclass through
 * onIdentifyCallBack, either directly or via mHandler.
 */
package cn.org.bjca.identifycore.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.org.bjca.identifycore.activity.IDCardInformationActivity;
import cn.org.bjca.identifycore.a.OcrLauncher;
import cn.org.bjca.identifycore.b.AuthModeTable;
import cn.org.bjca.identifycore.b.CertResources;
import cn.org.bjca.identifycore.c.CertDownloader;
import cn.org.bjca.identifycore.c.CertReader;
import cn.org.bjca.identifycore.c.CryptoUtil;
import cn.org.bjca.identifycore.c.JsonUtil;
import cn.org.bjca.identifycore.c.PrefsStore;
import cn.org.bjca.identifycore.enums.CtidIDCardSide;
import cn.org.bjca.identifycore.enums.CtidModelEnum;
import cn.org.bjca.identifycore.params.BJCAAuthModelImpl;
import cn.org.bjca.identifycore.params.CtidReturnParams;
import cn.org.bjca.identifycore.params.LiveCheckParams;
import cn.org.bjca.identifycore.params.OCRParams;
import cn.org.bjca.identifycore.params.SdkData;
import cn.org.bjca.mobile.android.cframework.api.BJCAMobileACFApi;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/**
 * 核心调用
 */
public abstract class IdentifyCallBack {

    /**
     * 返回的类，返回码、message、value等
     */
    private CtidReturnParams ctidReturnParams = new CtidReturnParams();
    /**
     * Auth mode string looked up from AuthModeTable for the selected model; jump also copies it
     * into sdkData.
     */
    private String authMode;
    /**
     * The constructor's context, not the one passed to jump; used for the certificate read,
     * preferences, the download, the liveness API and toasts.
     */
    private Context context;
    /**
     * Created anew by each jump with a non-null context and shared by the OCR callback, the
     * liveness step and encryptThread, which serialises it; null until then.
     */
    private SdkData sdkData;

    /**
     * Card side the OCR screen scans; jump sets it before invokeInfo passes it to OcrLauncher.
     */
    private CtidIDCardSide ctidIDCardSide;

    public IdentifyCallBack(Context context) {
        this.context = context;

    }

    /**
     * 选择不同的大模式，参数不同
     *
     * @param context
     * @param ctidModelEnum
     * @param mBJCAAuthModelImpl
     * @param identifyCallBack
     */
    public final void jump(Context context, CtidModelEnum ctidModelEnum, BJCAAuthModelImpl mBJCAAuthModelImpl, IdentifyCallBack identifyCallBack) {
        // With a null context nothing is set up and no callback is made.
        if (context != null) {
            sdkData = new SdkData(context);
            sdkData.setName(mBJCAAuthModelImpl.getName());
            sdkData.setIdNumber(mBJCAAuthModelImpl.getIdNumber());
            sdkData.setValidEnd(mBJCAAuthModelImpl.getValidEnd());
            sdkData.setValidFrom(mBJCAAuthModelImpl.getValidFrom());
            sdkData.setTransId(mBJCAAuthModelImpl.getTransId());
            sdkData.setToken(mBJCAAuthModelImpl.getToken());

            // 0X40 and 0X10 skip liveness while 0X42 and 0X12 add it; 0X40 and 0X42 scan only the
            // info side, 0X10 and 0X12 both sides. Other models fall to default and produce no
            // callback.
            switch (ctidModelEnum) {
                case MODEL_0X40:
                    //扫描信息面
                    ctidIDCardSide = CtidIDCardSide.INFO_SIDE;

                    authMode = AuthModeTable.authModes.get(CtidModelEnum.MODEL_0X40);
                    sdkData.setAuthMode(authMode);
                    invokeInfo(false, sdkData, mBJCAAuthModelImpl.isShowPersonInfo(), ctidModelEnum);
                    break;
                case MODEL_0X42:
                    //扫描信息面
                    ctidIDCardSide = CtidIDCardSide.INFO_SIDE;
                    authMode = AuthModeTable.authModes.get(CtidModelEnum.MODEL_0X42);
                    sdkData.setAuthMode(authMode);
                    invokeInfo(true, sdkData, mBJCAAuthModelImpl.isShowPersonInfo(), ctidModelEnum);
                    break;
                case MODEL_0X10:
                    //扫描人像面+国徽面
                    ctidIDCardSide = CtidIDCardSide.BOTH_SIDE;

                    authMode = AuthModeTable.authModes.get(CtidModelEnum.MODEL_0X10);
                    sdkData.setAuthMode(authMode);
                    invokeInfo(false, sdkData, mBJCAAuthModelImpl.isShowPersonInfo(), ctidModelEnum);
                    break;
                case MODEL_0X12:
                    //扫描人像面+国徽面
                    ctidIDCardSide = CtidIDCardSide.BOTH_SIDE;

                    authMode = AuthModeTable.authModes.get(CtidModelEnum.MODEL_0X12);
                    sdkData.setAuthMode(authMode);
                    invokeInfo(true, sdkData, mBJCAAuthModelImpl.isShowPersonInfo(), ctidModelEnum);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the thread whose
     * Looper was current when this object was created; this is how results from the background
     * thread reach onIdentifyCallBack. what 1 carries the encoded envelope as success, 2 a failed
     * certificate download, 3 a failed certificate check.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = msg.obj.toString();
                    ctidReturnParams.setStatus("0x0000");
                    ctidReturnParams.setMessage("成功");
                    ctidReturnParams.setValue(data);
                    onIdentifyCallBack(ctidReturnParams);
                    break;
                case 2:
                    ctidReturnParams.setStatus("0x0019");
                    ctidReturnParams.setMessage("证书下载失败");
                    onIdentifyCallBack(ctidReturnParams);
                    break;
                case 3:
                    ctidReturnParams.setStatus("0x0020");
                    ctidReturnParams.setMessage("证书核验失败");
                    onIdentifyCallBack(ctidReturnParams);
                    break;
            }
        }
    };

    /**
     * 加密采集到的数据并回调
     */
    protected void allDataBack() {
        // onPreExecute runs on the caller's thread before the background work starts. Each call
        // runs the work of encryptThread on a new Thread, so the same instance can be reused.
        onPreExecute();
        new Thread(encryptThread).start();
    }

    /**
     * Holds the encryption work; allDataBack runs its run method on a new Thread each time.
     */
    Thread encryptThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Lowercased here, after jump and the OCR step are done with sdkData, so the JSON
            // below carries the lowercase mode.
            sdkData.setAuthMode(sdkData.getAuthMode().toLowerCase());
            final String inputText = new Gson().toJson(sdkData);
            final byte[] certData = CertReader.readCert(context, CertResources.CERT_NAME);
            final String sign = PrefsStore.getString(context, PrefsStore.KEY_SIGN);
            // A stored sign that passes is used directly; otherwise a fresh sign is downloaded and
            // checked against the same certificate before encrypting.
            boolean signResult = CryptoUtil.verify(certData, sign);
            if (!signResult) {
                CertDownloader.download(context, new CertDownloadCallback() {
                    @Override
                    public void onDownloaded(String sign) {
                        // The downloader signals failure with an empty string, which maps to what
                        // 2; a downloaded sign that still fails verification maps to what 3.
                        if ("".equals(sign)) {
                            //证书下载失败
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessageDelayed(msg, 200);
                        } else {
                            if (CryptoUtil.verify(certData, sign)) {
                                //证书验签通过,加密
                                wrapData(sign, inputText);
                            } else {
                                //证书验签失败
                                Message msg = new Message();
                                msg.what = 3;
                                mHandler.sendMessageDelayed(msg, 200);
                            }
                        }
                    }
                });
            } else {
                //证书验签通过,加密
                wrapData(sign, inputText);
            }
        }
    });

    /**
     * Encrypts the UTF-8 bytes of the JSON with the verified sign, turns the envelope into a
     * string with CryptoUtil.encodeToString and posts it to mHandler as what 1 after 200 ms.
     */
    private void wrapData(String sign, String inputText) {
        //数字信封加密
        byte[] enveBytes = new byte[0];
        try {
            // UTF-8 is always available on Java platforms, so the catch is not expected to run.
            enveBytes = CryptoUtil.encrypt(sign, inputText.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String envelope = CryptoUtil.encodeToString(enveBytes);
        Message msg = new Message();
        msg.obj = envelope;
        msg.what = 1;
        mHandler.sendMessageDelayed(msg, 200);

        // Replaces the stored sign with "none" after use, so the next call does not reuse this
        // sign from preferences; its first check runs against that literal.
        PrefsStore.putString(context, PrefsStore.KEY_SIGN, "none");
    }

    /**
     * 活体检测
     */
    private void invokeLiveness(String apiToken) {
        //初始化环境
        BJCAMobileACFApi.apiInit(context);
        // apiInit runs before apiLiveCheck to set up the framework. The result handler closes the
        // ID card screen first, then parses the JSON reply: errCode "0" goes on to encryption, and
        // other codes are passed to onIdentifyCallBack with their message.
        try {
            //开始活体检测
            BJCAMobileACFApi.apiLiveCheck(context, apiToken, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    IDCardInformationActivity.activity.finish();
                    String data = msg.obj.toString();
                    LiveCheckParams mLiveCheckParams = JsonUtil.fromJson(data, LiveCheckParams.class);
                    if ("0".equals(mLiveCheckParams.getErrCode())) {
                        allDataBack();
                    } else {
                        ctidReturnParams.setMessage(mLiveCheckParams.getErrMsg());
                        ctidReturnParams.setStatus(mLiveCheckParams.getErrCode());
                        onIdentifyCallBack(ctidReturnParams);
                    }
                }
            });
        } catch (Exception e) {
            // A throw while starting the check is reported with status 0x0018 and the exception
            // text, and the ID card screen is closed.
            ctidReturnParams.setMessage(e.getMessage());
            ctidReturnParams.setStatus("0x0018");
            onIdentifyCallBack(ctidReturnParams);
            IDCardInformationActivity.activity.finish();
        }
    }

    /**
     * OCR识别证件信息，按需进行活体检测
     */
    private void invokeInfo(final boolean bOpenLivenessCheck, final SdkData sdkData, boolean isShowPersonInfo, CtidModelEnum bMode) {
        // Prefills the OCR parameters with the caller's values held in sdkData, plus the model.
        OCRParams mOCRParams = new OCRParams();
        mOCRParams.setUserName(sdkData.getName());
        mOCRParams.setUserIDCardNumber(sdkData.getIdNumber());
        mOCRParams.setStartDate(sdkData.getValidFrom());
        mOCRParams.setEndDate(sdkData.getValidEnd());
        mOCRParams.setCtidModelEnum(bMode);
        // OcrLauncher opens the scanning screen for the card side chosen in jump; onOcrResult runs
        // when that screen reports back.
        OcrLauncher.launch(ctidIDCardSide, mOCRParams, isShowPersonInfo, new OCRResultCallback(context) {
            @Override
            public void onOcrResult(OCRParams ocrParams) {
                String returnStatus = ocrParams.getErrCode();
                if ("0x0000".equals(returnStatus)) {
                    //识别成功
                    IdentifyCallBack.this.sdkData.setName(ocrParams.getUserName());
                    IdentifyCallBack.this.sdkData.setIdNumber(ocrParams.getUserIDCardNumber());
                    IdentifyCallBack.this.sdkData.setValidFrom(ocrParams.getStartDate());
                    IdentifyCallBack.this.sdkData.setValidEnd(ocrParams.getEndDate());
                    // If the name or ID number is null, nothing further runs: no callback is made
                    // and the screen stays open.
                    if (ocrParams.getUserName() != null && ocrParams.getUserIDCardNumber() != null) {
                        if (bOpenLivenessCheck) {
                            // The token from the caller's model is used as the liveness API token.
                            invokeLiveness(sdkData.getToken());
                        } else {
                            IDCardInformationActivity.activity.finish();
                            allDataBack();
                        }
                    }
                } else {
                    //直接返回错误码的情况
                    Toast.makeText(IdentifyCallBack.this.context, ocrParams.getErrMsg(), Toast.LENGTH_SHORT).show();
                    // A non-success OCR code is shown as a toast and returned unchanged with its
                    // message.
                    ctidReturnParams.setStatus(returnStatus);
                    ctidReturnParams.setMessage(ocrParams.getErrMsg());
                    onIdentifyCallBack(ctidReturnParams);
                    IDCardInformationActivity.activity.finish();
                }
            }
        });

    }

    /**
     * Called on the thread that calls allDataBack, before the background encryption starts.
     */
    public abstract void onPreExecute();

    /**
     * Receives each reported result. ctidReturnParams is one shared instance, so each result
     * overwrites status and message, and value is set only on success.
     */
    public abstract void onIdentifyCallBack(CtidReturnParams ctidReturnParams);
}
