/*
 * Lets a user reset a forgotten password: the phone field drives a request for an SMS code, and
 * the phone, code and new password are then posted together. onCreate binds the views and routes
 * taps to onClick, which dispatches to doAliSec for the code request, to local validation followed
 * by updatepwd for the reset, or to finish. A successful code request starts a countdown on
 * mHandler that disables the send-code view until the count runs out. A successful reset opens
 * ForgetPasswordSuccessDAct and closes this screen, while server errors are shown as toasts of the
 * response message.
 */
package com.daltevo.askwind.doctor.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.doctor.parameter.UpdatePwdParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.model.SendCodeParameter;
import com.daltevo.askwind.util.NetworkUtil;

import java.net.HttpURLConnection;

/**
 * 修改密码
 */
public class ForgetPasswordDAct extends BaseActivity implements View.OnClickListener {

    /**
     * Input views bound in onCreate and read as trimmed strings only when a request is made.
     */
    CustomEditText etphone;
    CustomEditText etcode;
    CustomEditText etpwd;
    CustomButton btnSure;

    /**
     * 获取验证码
     */
    TextView mBtnSendCode;
    /**
     * 重发验证码的倒计时秒数
     */
    private int mCount = 60;
    /**
     * This is the message code for the self-reposting countdown tick, and is separate from the
     * 1000 ms delay used when reposting.
     */
    private static final int MSG_WHAT_UPDATE_TIME_COUNT = 1000;

    /**
     * Each tick decrements mCount, so the first tick after a code is sent moves 60 to 59 and shows
     * "59s".
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME_COUNT:
                    mCount--;
                    // At zero the countdown stops reposting, restores the click listener and
                    // resets the count for the next request, so the view stays unclickable for
                    // about 59 seconds.
                    if(mCount == 0) {
                        mBtnSendCode.setText("重发");
                        mBtnSendCode.setOnClickListener(ForgetPasswordDAct.this);
                        mCount = 60;
                    }else {
                        String text = String.format("%ds", mCount);
                        mBtnSendCode.setText(text);
                        // Clearing the listener blocks further code requests while the count runs.
                        mBtnSendCode.setOnClickListener(null);
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME_COUNT, 1000);
                    }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_forgetpassword);

        findViewById(R.id.iv_back).setOnClickListener(this);
        mBtnSendCode = (TextView) findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);

        btnSure = (CustomButton) findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);

        etphone = (CustomEditText) findViewById(R.id.etphone);
        etcode = (CustomEditText) findViewById(R.id.etcode);
        etpwd = (CustomEditText) findViewById(R.id.etpwd);

    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so none update views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                doAliSec();
                break;
            case R.id.btnSure:
                //忘记密码

                if (etphone.getText().toString().trim().length() != 11) {
                    showToast("请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(etcode.getText().toString().trim())) {
                    showToast("请输入验证码");
                    return;
                }

                // This is only a local minimum, and the server response decides whether the reset
                // succeeds.
                if (etpwd.getText().toString().trim().length() < 6) {
                    showToast("请输入密码长度不小于6位");
                    return;
                }

                updatepwd();

                break;

            case R.id.iv_back:
                this.finish();
                break;
        }

    }

    private void updatepwd() {
        // The loading indicator is hidden again in both the failure and the success callback.
        showLoadingDelay();
       HttpUtil.postNewAsync("user/checkforgetpassword",
                new UpdatePwdParameter(etphone.getText().toString().trim(),etcode.getText().toString().trim(),etpwd.getText().toString().trim())
               , new HttpCallback<com.daltevo.askwind.http.CommonResponse<String>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                // Feedback appears only when the network is unavailable, and other failures just
                // hide the loading indicator.
                if(!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                hideLoadingDelay();
                // The code carried in the response body is compared against 200, not the transport
                // status.
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    Intent intent = new Intent(ForgetPasswordDAct.this,ForgetPasswordSuccessDAct.class);
                    ForgetPasswordDAct.this.startActivity(intent);
                    // Finishing removes the form from the back stack, so going back does not
                    // return to it.
                    ForgetPasswordDAct.this.finish();
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>(){};
            }
        });


    }

    private void doAliSec() {

        String phoneNumber = etphone.getText().toString().trim();
        // Empty and wrong-length numbers both get the same prompt.
        if(TextUtils.isEmpty(phoneNumber)) {
            this.showToast(R.string.please_input_phone_number);
            return;
        }

        if(phoneNumber.length() != 11){
            this.showToast(R.string.please_input_phone_number);
            return;
        }

        sendCode(phoneNumber);
    }

    private void sendCode(String phoneNumber) {
        HttpUtil.getNewAsync("user/sendsmsforgetpassword",new SendCodeParameter(phoneNumber),  new HttpCallback<com.daltevo.askwind.http.CommonResponse<String>>() {
            @Override
            public void onFailure() {
                if(!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    showToast("验证码已发送，请注意查收");
                    // Cancelling any queued tick before restarting keeps two countdown chains from
                    // running at once, which would make the count fall twice per second.
                    mHandler.removeMessages(MSG_WHAT_UPDATE_TIME_COUNT);
                    mCount = 60;
                    // The first tick is sent with no delay, so the label changes at once.
                    mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_COUNT);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>(){};
            }
        });
    }
}
