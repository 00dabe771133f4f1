/*
 * Runs every SDK operation in one Activity, chosen by the integer reqCode extra in the launch
 * Intent. onCreate reads the extras and, for QR requests, may first ask for the camera permission.
 * checkNetworkAndStart then shows a loader, initialises the SDK and checks the network. After
 * that, checkPrivacyPolicy may ask for consent, and dispatchRequest starts a flow or shows an
 * input screen. Flows and the QR and seal components loaded by reflection call back into the
 * public show and finish methods, and each finish method hides the loader, finishes the Activity
 * and passes a result to the static CossApiCore.resultCallBack.
 */
package cn.org.bjca.signet.coss.impl.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.org.bjca.signet.coss.R;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.NetworkCallback;
import cn.org.bjca.signet.coss.impl.util.CertStateUtil;
import cn.org.bjca.signet.coss.impl.util.DialogUtil;
import cn.org.bjca.signet.coss.impl.util.HttpUtil2;
import cn.org.bjca.signet.coss.impl.util.PrefUtil;
import cn.org.bjca.signet.coss.impl.util.SdkInitializer;
import cn.org.bjca.signet.coss.impl.widget.LoadingDialog;
import cn.org.bjca.signet.coss.impl.flow.ApplyTask;
import cn.org.bjca.signet.coss.impl.flow.CertRegFlow;
import cn.org.bjca.signet.coss.impl.flow.CertTask;
import cn.org.bjca.signet.coss.impl.flow.ChangeTask;
import cn.org.bjca.signet.coss.impl.flow.ListTask;
import cn.org.bjca.signet.coss.impl.flow.ModifyPinTask;
import cn.org.bjca.signet.coss.impl.flow.ProcessTask;
import cn.org.bjca.signet.coss.impl.flow.QueryTask;
import cn.org.bjca.signet.coss.impl.flow.ReportTask;
import cn.org.bjca.signet.coss.impl.flow.SealTask;
import cn.org.bjca.signet.coss.impl.flow.SetupTask;
import cn.org.bjca.signet.coss.impl.flow.SignFlow;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Final Activity whose fields hold the launch parameters, plus the flow objects that later
 * callbacks on this Activity must reach again.
 */
public final class SignetCossApiActivity extends Activity {

    /**
     * Read from the reqCode extra in onCreate, then read again by the permission, privacy and
     * component handlers to decide what runs next.
     */
    public int requestCode;
    /**
     * Values from the Intent extras, each defaulting to an empty string when absent; showModifyPin
     * can overwrite pin with what the user types.
     */
    private String pin, authCode, msspId, signJobId;
    private LoadingDialog loadingDialog;
    /**
     * Kept as a field because showActiveView later calls genKey on this same registration flow; it
     * is set by request 1, by a scanned code for request 3, or by showCheckInfo.
     */
    private CertRegFlow certTask;
    /**
     * Stored only for request 7, so a successful seal component result can resume it; requests 4
     * and 5 use a local SignFlow that startSealApi never touches.
     */
    private SignFlow signTask;
    /**
     * Stored for request 13 so the seal component's result can be passed to startWithImage.
     */
    private SealTask sealTask;

    /**
     * Maps the request code to a flow or an input screen. Codes that wait for the user (QR scan 3,
     * 6 and 19; identity form 2) hide the loader first, while codes that start a flow leave it
     * showing. Codes not listed here start nothing.
     */
    private void dispatchRequest(int reqCode) {
        switch (reqCode) {
            case 1:
                certTask = new CertRegFlow(this, authCode, pin);
                certTask.regWithAuthCode();
                break;

            case 3:
            case 6:
            case 19:
                hideLoading();
                startQrApi();
                break;

            case 2:
                hideLoading();
                showCheckInfo();
                break;

            case 7:
                signTask = new SignFlow(this, msspId, signJobId, pin);
                signTask.start();
                break;

            case 4:
            case 5:
                SignFlow flow = new SignFlow(this, msspId, signJobId, pin);
                flow.start();
                break;

            case 11:
                ListTask listTask = new ListTask(this, msspId);
                listTask.start();
                break;

            case 13:
                sealTask = new SealTask(this, msspId);
                sealTask.start();
                break;

            // This local variable shadows the certTask field, so the registration flow stored in
            // the field stays unchanged.
            case 8:
            case 9:
                CertTask certTask = new CertTask(this, msspId, pin);
                certTask.start();
                break;

            case 10:
                ApplyTask applyTask = new ApplyTask(this, msspId, pin);
                applyTask.start();
                break;


            case 14:
                SetupTask setupTask = new SetupTask(this, msspId);
                setupTask.start();
                break;

            case 15:
                ReportTask reportTask = new ReportTask(this, msspId);
                reportTask.start();
                break;

            case 16:
                ProcessTask processTask = new ProcessTask(this, msspId, pin);
                processTask.start();
                break;

            case 17:
                QueryTask queryTask = new QueryTask(this, msspId);
                queryTask.start();
                break;

            case 18:
                ChangeTask changeTask = new ChangeTask(this, msspId, pin);
                changeTask.start();
                break;

            // May collect missing PIN values on screen before ModifyPinTask starts.
            case 20:
                showModifyPin();
                break;
        }
    }


    /**
     * Only QR requests 3, 6 and 19 can need a runtime permission, and only while CAMERA is not
     * granted; every other case returns an empty list, so onCreate goes straight to
     * checkNetworkAndStart.
     */
    private List<String> getNeededPermissions() {
        List<String> mPermissionList = new ArrayList<>();
        boolean shouldCheckCamera = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED);
        switch (requestCode) {
            case 3:
            case 6:
            case 19:
                if (shouldCheckCamera) {
                    mPermissionList.add(Manifest.permission.CAMERA);
                }
                break;
            default:
                break;
        }

        return mPermissionList;

    }

    /**
     * The loader is shown before SdkInitializer.init and the asynchronous network check, so it
     * covers the wait; no network ends the Activity with 0x14000001, otherwise the privacy step
     * follows.
     */
    private void checkNetworkAndStart() {
        showLoading();
        SdkInitializer.init(this);
        HttpUtil2.checkNetwork(this, new NetworkCallback() {
            @Override
            public void onResult(boolean netIsAvaliable) {
                if (netIsAvaliable) {
                    checkPrivacyPolicy();
                } else {
                    finishWithError("0x14000001", "网络不可用，请检查网络设置");
                }
            }
        });
    }

    /**
     * privacy_mode defaults to "0". With "0", requests 1, 2 and 3 first show a consent dialog:
     * agree dispatches the request, and decline ends with 0x14100002. Any other stored value, or
     * any other request code, dispatches at once.
     */
    private void checkPrivacyPolicy() {
        String flag = PrefUtil.getString(this, "privacy_mode", "0");
        if ( "0".equals(flag)) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    hideLoading();
                    DialogUtil.showConfirmDialog(this, "政策与协议",
                            "感谢您使用协同签名服务。以下政策将帮助您了解协同签名收集、使用、保存、共享您的个人信息的情况，以及您所享有的相关权利。\n",
                            "同意", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dispatchRequest(requestCode);
                                }
                            }, "不同意", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finishWithError("0x14100002", "用户不接受隐私协议，功能无法正常执行");
                                }
                            });
                    break;
                default:
                    dispatchRequest(requestCode);
            }
        } else {
            dispatchRequest(requestCode);
        }
    }

    /**
     * When both the pin field and the newPin extra are non-empty, ModifyPinTask starts at once.
     * Otherwise the modify layout shows only the missing fields. For example, a pin with no newPin
     * hides ll_old, so the user types the new PIN twice and the old one comes from the extra.
     */
    private void showModifyPin() {
        Bundle bundle = getIntent().getExtras();
        String newPin = bundle.getString("newPin");
        boolean hasPin = !TextUtils.isEmpty(this.pin);
        boolean hasNew = !TextUtils.isEmpty(newPin);
        if (!hasPin || !hasNew) {
            hideLoading();
            setContentView(R.layout.bjca_coss_modifypin);

            if(hasPin) findViewById(R.id.ll_old).setVisibility(View.GONE);
            if(hasNew) findViewById(R.id.ll_new).setVisibility(View.GONE);

            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finishWithError("0x11000001", "用户取消操作");
                }
            });

            final EditText oldPinEt, newPinEt, newPinEt2;
            oldPinEt = (EditText) findViewById(R.id.et_old_pin);
            newPinEt = (EditText) findViewById(R.id.et_new_pin);
            newPinEt2 = (EditText) findViewById(R.id.et_new_pin2);
            findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // newPin2 starts as the extra and takes the typed value only when the extra
                    // was empty. Each failed check shows a message and returns, so the screen
                    // stays open for another try.
                    String newPin2 = newPin;
                    if(!hasPin){
                        // The typed old PIN overwrites the pin field, so it is what the task below
                        // receives.
                        pin = oldPinEt.getText().toString().trim();
                        if(!CertStateUtil.isValidPin(pin)){
                            DialogUtil.showMessage(SignetCossApiActivity.this, "请输入6-12位数字/字母证书密码", null);
                            return;
                        }
                    }
                    if(!hasNew){
                        newPin2 = newPinEt.getText().toString().trim();
                        String newPin3 = newPinEt2.getText().toString().trim();
                        if(!CertStateUtil.isValidPin(newPin2) || !CertStateUtil.isValidPin(newPin3)){
                            DialogUtil.showMessage(SignetCossApiActivity.this, "请输入6-12位数字/字母证书密码", null);
                            return;
                        }
                        if(!newPin2.equals(newPin3)){
                            DialogUtil.showMessage(SignetCossApiActivity.this, "新证书密码输入不一致", null);
                            return;
                        }
                    }

                    ModifyPinTask modifyPinTask = new ModifyPinTask(SignetCossApiActivity.this, msspId, pin, newPin2);
                    modifyPinTask.start();
                }
            });
        } else {
            ModifyPinTask modifyPinTask = new ModifyPinTask(this, msspId, pin, newPin);
            modifyPinTask.start();
        }
    }

    /**
     * Loads the QR component by reflection and passes it a Handler bound to the calling thread's
     * Looper. Message what 1 carries the scanned text: request 3 registers with it as the auth
     * code, and 6 or 19 sign with it as the sign job id. Message what -1 ends with the code in
     * obj, using the cancel text only for 0x11000001; other what values are ignored.
     */
    private void startQrApi() {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        String result = String.valueOf(msg.obj);
                        if (requestCode == 3) {
                            certTask = new CertRegFlow(SignetCossApiActivity.this, result, pin);
                            certTask.regWithAuthCode();
                        } else if (requestCode == 6 || requestCode == 19) {
                            SignFlow signFlow = new SignFlow(SignetCossApiActivity.this, msspId, result, pin);
                            signFlow.start();
                        }
                    } else if (msg.what == -1) {
                        String result = String.valueOf(msg.obj);
                        String errMsg = result.equalsIgnoreCase("0x11000001") ? "用户取消操作" : "摄像头权限未开启";
                        finishWithError(result, errMsg);
                    }
                }
            };

            // The QR component is optional and is loaded by reflection.
            Class<?> api = Class.forName("cn.org.bjca.signet.component.qr.activity.SignetQrApi");
            // newInstance needs an accessible no-argument constructor; setAccessible below lets a
            // non-public useQrFuncInvoke be called.
            Object object = api.newInstance();
            Method method = api.getDeclaredMethod("useQrFuncInvoke", Context.class, Handler.class);
            method.setAccessible(true);
            method.invoke(object, this, handler);
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            finishWithError("0x12200000", cause.getMessage());
        }
    }

    /**
     * Collects the new certificate PIN twice and passes it to genKey on the certTask field, so a
     * registration path must have set certTask before this screen is shown. Invalid or mismatched
     * entries only show a message and keep the screen open.
     */
    public void showActiveView() {
        setContentView(R.layout.bjca_coss_active);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithError("0x11000001", "用户取消操作");
            }
        });

        final EditText pswdEt, pswdEt2;
        pswdEt = (EditText) findViewById(R.id.et_pswd);
        pswdEt2 = (EditText) findViewById(R.id.et_pswd2);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pswd1 = pswdEt.getText().toString().trim();
                String pswd2 = pswdEt2.getText().toString().trim();

                if (!CertStateUtil.isValidPin(pswd1) || !CertStateUtil.isValidPin(pswd2)) {
                    DialogUtil.showMessage(SignetCossApiActivity.this, "请输入6-12位数字/字母证书密码", null);
                } else {
                    if (!pswd1.equals(pswd2)) {
                        DialogUtil.showMessage(SignetCossApiActivity.this, "证书密码输入不一致", null);
                    } else {
                        certTask.genKey(pswd2);
                    }
                }

            }
        });
    }

    /**
     * Finishes before the callback runs; the static resultCallBack must be set, or this call
     * throws a NullPointerException.
     */
    public void finishWithResult(CossResultBase result) {
        hideLoading();
        this.finish();
        CossApiCore.resultCallBack.onResult(result);
    }

    /**
     * Same ending as finishWithResult, but it accepts any object as the result.
     */
    public void finishWithObject(Object resultBase) {
        hideLoading();
        this.finish();
        CossApiCore.resultCallBack.onResult(resultBase);
    }

    /**
     * Loads the seal component by reflection with the caller's parameter string. On what 1 the
     * result resumes the stored signTask for request 7 or starts sealTask with it for request 13,
     * and other request codes do nothing. Any other what ends the Activity: -2 as a user cancel,
     * and anything else as 0x12200000 with the returned text.
     */
    public void startSealApi(String parms) {
        try {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // obj is read before what is checked, so a null obj becomes the string "null"
                    // in the error message.
                    String result = String.valueOf(msg.obj);
                    if (msg.what == 1) {
                        if (requestCode == 7) {
                            signTask.resume(result);
                        } else if (requestCode == 13) {
                            sealTask.startWithImage(result);
                        }
                    } else {
                        String errCode = msg.what == -2 ? "0x11000001" : "0x12200000";
                        String errMsg = msg.what == -2 ? "用户取消操作" : result;
                        finishWithError(errCode, errMsg);
                    }
                }
            };

            // The seal component is optional and is loaded by reflection.
            Class<?> clazz = Class.forName("cn.org.bjca.signet.component.seal.activity.SignetSealApi");
            Object object = clazz.newInstance();
            Method method = clazz.getDeclaredMethod("useSealFuncInvoke", Context.class, String.class, Handler.class);
            method.setAccessible(true);
            method.invoke(object, this, parms, handler);
        } catch (Exception e) {
            // The unwrapped cause is used for the message, as in startQrApi.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            finishWithError("0x12200000", cause.getMessage());
        }
    }

    /**
     * Builds a result holding only the error code and message, then ends the same way as
     * finishWithResult.
     */
    public void finishWithError(String errCode, String errMsg) {
        hideLoading();
        CossResultBase resultBase = new CossResultBase();
        resultBase.setErrCode(errCode);
        resultBase.setErrMsg(errMsg);
        this.finish();
        CossApiCore.resultCallBack.onResult(resultBase);
    }

    /**
     * Same as finishWithError, except certificate errors also set the cert state to 0x82400001.
     */
    public void finishWithErrorAndState(String errCode, String errMsg, boolean isCert) {
        CossResultBase resultBase = new CossResultBase();
        resultBase.setErrCode(errCode);
        resultBase.setErrMsg(errMsg);
        if (isCert) resultBase.setCertState("0x82400001");

        hideLoading();
        this.finish();
        CossApiCore.resultCallBack.onResult(resultBase);
    }

    /**
     * Collects a name and an ID number, then registers with the user info and the literal type
     * "SF" on a new flow stored in certTask. The pattern needs 18 characters: a 6-digit prefix not
     * starting with 0, a 4-digit year not starting with 0, month 01 to 12, day 00 to 31, three
     * digits, and a final digit, X or x. A month of 13 fails.
     */
    public void showCheckInfo() {
        setContentView(R.layout.bjca_coss_checkinfo);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithError("0x11000001", "用户取消操作");
            }
        });

        final EditText nameEt = (EditText) findViewById(R.id.et_name);
        final EditText idEt = (EditText) findViewById(R.id.et_idno);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = nameEt.getText().toString().trim();
                String idNo = idEt.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    DialogUtil.showMessage(SignetCossApiActivity.this, "姓名不能为空，请输入姓名", null);
                } else if (TextUtils.isEmpty(idNo)) {
                    DialogUtil.showMessage(SignetCossApiActivity.this, "证件号不能为空，请输入证件号", null);
                } else if (!idNo.matches("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([012]\\d)|3[0-1])\\d{3}(\\d|X|x)$")) {
                    DialogUtil.showMessage(SignetCossApiActivity.this, "请输入正确的身份证号", null);
                } else {
                    certTask = new CertRegFlow(SignetCossApiActivity.this, authCode, pin);
                    certTask.regWithUserInfo(name, idNo, "SF");
                }
            }
        });
    }

    /**
     * Copies the error code into the cert state too, so callers can read it from either field.
     */
    public void finishWithCertCode(String errCode, String errMsg) {
        hideLoading();
        CossResultBase resultBase = new CossResultBase();
        resultBase.setErrCode(errCode);
        resultBase.setErrMsg(errMsg);
        resultBase.setCertState(errCode);
        this.finish();
        CossApiCore.resultCallBack.onResult(resultBase);
    }

    /**
     * One dialog per Activity: it is created on the first call and later shown again only if it
     * was dismissed.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            loadingDialog = DialogUtil.showLoadingDialog(this);
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every finish path and
     * onDestroy can call it.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * getExtras is dereferenced directly, so the Intent must carry extras. On API 23 and above, a
     * missing camera permission postpones the start until onRequestPermissionsResult; request code
     * 0x1111 links the two.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // A missing reqCode reads as 0, which no case handles, so nothing is dispatched and the
        // loader stays up.
        requestCode = bundle.getInt("reqCode");
        pin = bundle.getString("pin", "");
        authCode = bundle.getString("authCode", "");
        msspId = bundle.getString("msspId", "");
        signJobId = bundle.getString("signJobId", "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = getNeededPermissions();
            int size = permissions.size();
            if (size > 0) {
                String[] permissionArr = permissions.toArray(new String[0]);
                ActivityCompat.requestPermissions(this, permissionArr, 0x1111);
                return;
            }
        }

        checkNetworkAndStart();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    /**
     * The back key ends with the cancel code rather than a plain close, so the caller still gets a
     * result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishWithError("0x11000001", "用户取消操作");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The requestCode parameter shadows the field and holds the permission request code. The loop
     * stops at the first denied permission. Only a denied CAMERA ends the Activity, with
     * 0x14200008; any other denial leaves it open without starting. When all permissions are
     * granted, the normal start runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x1111) {
            boolean allPermissionGranted = true;
            for (int i = 0; i < permissions.length; ++i) {
                String string = permissions[i];
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionGranted = false;
                    if (Manifest.permission.CAMERA.equals(string)) {
                        finishWithError("0x14200008", "摄像头权限未开启");
                    }
                    break;
                }
            }

            if (allPermissionGranted) {
                checkNetworkAndStart();
            }
        }
    }
}
