/*
 * Runs a phone-number and SMS-code login screen. Two text watchers set the shared flags boolphone
 * and boolcode and recolour the login button from them. The send-code button checks the phone
 * number, asks the server for an SMS and then starts a 60-second countdown driven by messages to
 * mHandler. When the phone, code and agreement checks pass, the login button posts to
 * user/loginOrRegister with a user type taken from the selected model. On a 200 reply it stores
 * the user through UserManager, opens MainActivity and closes this screen.
 */
package com.daltevo.askwind.doctor.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.parameter.LoginCodeParameter;
import com.daltevo.askwind.doctor.parameter.LoginPwdParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.model.SendCodeParameter;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

public class LoginDAct extends BaseActivity implements View.OnClickListener {

    /**
     * Phone and code inputs; whether each is empty is mirrored into boolphone and boolcode by its
     * watcher.
     */
    CustomEditText etphone;
    CustomEditText etcode;
    TextView btn_login;
    /**
     * True once the agreement checkbox is ticked; ivxieyi, linxieyi and tvgouxieyi all flip it,
     * and the code-login request is only sent while it is true.
     */
    boolean isxieyi=false;
    ImageView ivxieyi;
    LinearLayout linxieyi;
    TextView tvxieyi;
    TextView tvyinsi;
    TextView tvgouxieyi;
    TextView mBtnSendCode;//发送验证码
    /**
     * What value of the countdown tick message; also used to cancel pending ticks before a new
     * countdown starts.
     */
    private static final int MSG_WHAT_UPDATE_TIME_COUNT = 1000;
    /**
     * Seconds left in the resend countdown; set back to 60 when it reaches zero or when a new code
     * is sent.
     */
    private int mCount = 60;
    /**
     * Set only by the two text watchers; the login button is drawn active (white on blue) only
     * while both are true.
     */
    boolean boolphone=false;
    boolean boolcode=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_logincode);
        mBtnSendCode = findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);




        etphone=(CustomEditText)findViewById(R.id.etphone);
        etphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears its flag and greys the button whatever the other field
                // holds; only the colours change, and the click listener stays attached.
                if(s==null|| s.length()==0){
                    boolphone=false;
                    btn_login.setTextColor(Color.parseColor("#999999"));
                    btn_login.setBackgroundColor(Color.parseColor("#F7F7F7"));
                }else{
                    boolphone=true;
                    // Both fields must be non-empty, e.g. a typed phone with an empty code field
                    // still leaves the button grey.
                    if(boolphone&&boolcode){
                        btn_login.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_login.setBackgroundColor(Color.parseColor("#1F93BE"));
                    }else{
                        btn_login.setTextColor(Color.parseColor("#999999"));
                        btn_login.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    }
                }
            }
        });

        etcode=(CustomEditText)findViewById(R.id.etcode);
        etcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher, with boolcode as this field's flag.
                if(s==null|| s.length()==0){
                    boolcode=false;
                    btn_login.setTextColor(Color.parseColor("#999999"));
                    btn_login.setBackgroundColor(Color.parseColor("#F7F7F7"));
                }else{
                    boolcode=true;
                    if(boolphone&&boolcode){
                        btn_login.setTextColor(Color.parseColor("#FFFFFF"));
                        btn_login.setBackgroundColor(Color.parseColor("#1F93BE"));
                    }else{
                        btn_login.setTextColor(Color.parseColor("#999999"));
                        btn_login.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    }
                }
            }
        });
        btn_login=(TextView) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);


        tvxieyi=(TextView)findViewById(R.id.tvxieyi);
        tvxieyi.setOnClickListener(this);
        tvyinsi=(TextView)findViewById(R.id.tvyinsi);
        tvyinsi.setOnClickListener(this);


        ivxieyi=(ImageView)findViewById(R.id.ivxieyi);
        ivxieyi.setOnClickListener(this);
        linxieyi=(LinearLayout)findViewById(R.id.linxieyi);
        linxieyi.setOnClickListener(this);
        tvgouxieyi=(TextView)findViewById(R.id.tvgouxieyi);
        tvgouxieyi.setOnClickListener(this);




    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the three checkbox views share one case further down.
        switch(v.getId()){
            case R.id.btn_login:
                showLoadingDelay();
                LoginPwdParameter loginpwdParameter = new LoginPwdParameter(etphone.getText().toString().trim(), "123456");
                HttpUtil.postNewAsync("user/login", loginpwdParameter, new HttpCallback<CommonResponse<UserInfo>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<UserInfo> data) {
                        hideLoadingDelay();
                        if (data.getCode() == 200) {
                            UserManager.getIntance().onLogined(data.getData());//login success then save user info
                            Intent intent = new Intent(LoginDAct.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(data.getMsg());
                        }

                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<UserInfo>>() {
                        };
                    }
                });
                // The trimmed phone must be exactly 11 characters, e.g. a 10-digit entry shows a
                // toast and no code-login request is sent.
                if(etphone.getText().toString().trim().length()!=11){
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etcode.getText().toString().trim())){
                    showToast("请输入验证码");
                    return;
                }
                // The code login is blocked until the agreement box has been ticked at least an
                // odd number of times.
                if(!isxieyi){
                    showToast("请同意并遵守《隐私政策》《用户服务协议》");
                    return;
                }
                String model= UserModelManager.INSTANCE.getSelectedModel();
                // usertype is "1" only when the selected model is exactly "doctor", otherwise "0".
                String usertype=model.equals("doctor")?"1":"0";

                showLoadingDelay();
                LoginCodeParameter loginpParameter=new LoginCodeParameter(etphone.getText().toString().trim(),etcode.getText().toString().trim(),usertype);
                // On a 200 reply the user is saved before MainActivity starts, and finish() keeps
                // Back from returning to the login form; any other code shows the server message.
                HttpUtil.postNewAsync("user/loginOrRegister", loginpParameter, new HttpCallback<CommonResponse<UserInfo>>() {
                    @Override
                    public void onFailure() {
                        // The loading indicator is always hidden, but the failure view only
                        // appears when the network is unavailable; other failures stay silent.
                        hideLoadingDelay();
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<UserInfo> data) {
                        hideLoadingDelay();
                        if (data.getCode() == 200){
                            UserManager.getIntance().onLogined(data.getData());//login success then save user info
                            Intent intent = new Intent(LoginDAct.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            showToast(data.getMsg());
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<UserInfo>>() {};
                    }
                });

                break;
            // Each tap flips the flag and swaps the checkbox icon to match it.
            case R.id.linxieyi:
            case R.id.tvgouxieyi:
            case R.id.ivxieyi:
                if(isxieyi){
                    isxieyi=false;
                    ivxieyi.setImageResource(R.drawable.gou_no);
                }else{
                    isxieyi=true;
                    ivxieyi.setImageResource(R.drawable.gou_yes);
                }
                break;
            case R.id.tvxieyi:
                // Opens the service agreement page in the in-app browser.
                BrowserActivity.browse(LoginDAct.this, "http://m.app.example/detail/case?id=4829");
                break;
            case R.id.tvyinsi:
                // Opens the privacy policy page in the in-app browser.
                BrowserActivity.browse(LoginDAct.this, "http://m.app.example/detail/case?id=4476");
                break;
            case R.id.btn_send_code:
                doAliSec();
                break;
        }

    }

    /**
     * Countdown shown on the send-code button. Each tick decrements mCount; while it is above zero
     * the button shows e.g. "59s", loses its click listener so no resend is possible, and queues
     * the next tick 1000 ms later. At zero it shows the resend text, gets the listener back and
     * resets mCount. Starting from 60, the first tick shows 59s and the 60th tick, about 59 s
     * later, reaches zero.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME_COUNT:
                    --mCount;
                    if (0 == mCount) {
                        mBtnSendCode.setText("重发");
                        mBtnSendCode.setOnClickListener(LoginDAct.this);
                        mCount = 60;
                    } else {
                        String temp = String.format("%ds", mCount);
                        mBtnSendCode.setText(temp);
                        mBtnSendCode.setOnClickListener(null);
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME_COUNT, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Rejects an empty phone or one that is not 11 characters with the same toast, so sendCode
     * only ever gets an 11-character trimmed number.
     */
    private void doAliSec() {
        String phone = etphone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.please_input_phone_number);
            return;
        }
        if (phone.length() != 11) {
            showToast(R.string.please_input_phone_number);
            return;
        }
        sendCode(phone);
    }

    //发送验证码
    private void sendCode(String phone) {
        SendCodeParameter loginpParameter = new SendCodeParameter(phone);
        HttpUtil.getNewAsync("user/sendsms", loginpParameter, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> data) {
                if (data.getCode() == 200) {
                    showToast("验证码已发送，请注意查收");
                    // Clearing queued ticks and resetting the count first keeps two tick chains
                    // from running together and counting down twice per second.
                    mHandler.removeMessages(MSG_WHAT_UPDATE_TIME_COUNT);
                    mCount = 60;
                    mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_COUNT);
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops queued ticks so the handler does not update the button after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
