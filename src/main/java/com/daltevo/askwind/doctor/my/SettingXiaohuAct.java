/*
 * Lets a signed-in user close their account by confirming the phone number with an SMS code.
 * onCreate picks one of two layouts from the stored "elder" flag and wires focus and text watchers
 * on the phone and code fields. It also prefills the phone field from a GET keyed by the current
 * user's id. The send-code button goes through doAliSec and sendCode, and a successful send starts
 * a 60-second countdown driven by mHandler messages. The confirm button posts the phone and code;
 * on a 200 response it clears local chat data, logs out of the app and the Hyphenate chat client,
 * then opens the success screen.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hyphenate.chat.EMClient;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomEditText;
import com.daltevo.askwind.db.MySqliteHelper;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.model.SendCodeParameter;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

//注销账号
public class SettingXiaohuAct extends BaseActivity implements View.OnClickListener {
    /**
     * Confirm button that sends the cancellation request; the watchers below change only its
     * background, so it stays clickable and onClick does its own validation.
     */
    TextView btn_login;
    CustomEditText etcode;
    TextView etphone;
    /**
     * Message code for a countdown tick; it is the only case mHandler handles.
     */
    private static final int MSG_WHAT_UPDATE_TIME_COUNT = 1000;
    View view_etphone,view_etcode;
    /**
     * Record whether the phone and code fields are non-empty; both watchers read the pair, so the
     * button gets the active drawable only when both are true, e.g. a filled phone with a cleared
     * code leaves it on the inactive one.
     */
    boolean boolphone=false,boolcode=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "elder" value of exactly "1" selects the alternate layout; every findViewById
        // below runs against whichever layout was set, so both must declare the same ids.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_settingxiaohu_elder);
        } else {
            setContentView(R.layout.act_settingxiaohu);
        }
        view_etphone=(View)findViewById(R.id.view_etphone);
        view_etcode=(View)findViewById(R.id.view_etcode);
        // Back and give-up both just finish the screen without sending any request.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvGiveUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_login=(TextView)findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        etphone=(TextView)findViewById(R.id.etphone);
        // Colors the underline view beneath the field, one color while focused and another
        // otherwise; the code field does the same with its own underline.
        etphone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    view_etphone.setBackgroundColor(Color.parseColor("#208FE3"));
                else
                    view_etphone.setBackgroundColor(Color.parseColor("#666666"));
            }
        });
        etphone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field always resets the button to the inactive background, whatever
                // the code field holds.
                if (s == null || s.length() == 0) {
                    boolphone = false;
                    btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
                } else {
                    boolphone = true;
                    if(boolphone&&boolcode)
                        btn_login.setBackgroundResource(R.drawable.login_btn_bg_p);
                    else
                        btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
                }
            }
        });
        etcode=(CustomEditText)findViewById(R.id.etcode);
        etcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    view_etcode.setBackgroundColor(Color.parseColor("#208FE3"));
                else
                    view_etcode.setBackgroundColor(Color.parseColor("#666666"));
            }
        });
        etcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    boolcode = false;
                    btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
                } else {
                    boolcode = true;
                    if(boolphone&&boolcode)
                        btn_login.setBackgroundResource(R.drawable.login_btn_bg_p);
                    else
                        btn_login.setBackgroundResource(R.drawable.login_btn_bg_nn);
                }
            }
        });
        mBtnSendCode = (TextView) findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);
        // The loading indicator shown here is hidden in both callbacks, so a failed prefill still
        // leaves the form usable.
        showLoadingDelay();
        // Looks up the current user by id and, on code 200, writes the returned mobile into the
        // phone field; setText fires the text watcher, so boolphone becomes true without the user
        // typing.
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
            }

            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                hideLoadingDelay();
                if(response.getCode()==200){
                    etphone.setText(""+response.getData().getMobile());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {
                };
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Requires exactly 11 characters after trimming outer whitespace; e.g. a 10-digit
                // number, or one with an inner space, is rejected here before the code is checked.
                if(etphone.getText().toString().trim().length() != 11){
                    showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
                    return;
                }
                if (TextUtils.isEmpty(etcode.getText().toString().trim())) {
                    showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801");
                    return;
                }
                showLoadingDelay();
                // The true flag makes fastjson keep insertion order, so the body serialises with
                // mobile before verifyCode.
                JSONObject body = new JSONObject(true);
                body.put("mobile", etphone.getText().toString().trim());
                body.put("verifyCode", etcode.getText().toString().trim());
                HttpUtil.postNewAsyncToBody("Usermodular/Cancellation", body.toJSONString(), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                        // A failure while the network is still up shows nothing; only an
                        // unavailable network brings up the load-failure view.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        hideLoadingDelay();
                        if (response.getCode() == 200) {
                            // On success, local state is torn down in this order: chat database
                            // rows, the user session, the app-wide exit, then the chat client
                            // logout, before the success screen is started and this one finished.
                            MySqliteHelper database = new MySqliteHelper(getApplication(), "chat", null, 1);
                            database.deletePersonDataSql();
                            UserManager.getIntance().onLogout();
                            exitApp();
                            EMClient.getInstance().logout(true);
                            Intent intent=new Intent(SettingXiaohuAct.this,SettingXiaohuSuccessAct.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // A non-200 reply only shows the server message and leaves both fields
                            // as they are, so the user can correct the code and retry.
                            SettingXiaohuAct.this.showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }
                });
                break;
            case R.id.btn_send_code:
                // The countdown detaches this button's listener, so this case runs only while no
                // countdown is active.
                doAliSec();
                break;
            default:
                break;
        }
    }
    /*********************************************获取验证码****************************************************/
    TextView mBtnSendCode;
    /**
     * Each tick runs on the main thread. It decrements mCount, shows it as seconds, detaches the
     * send button's listener and re-posts itself one second later. When mCount reaches 0, it
     * restores the button text and listener and resets mCount to 60. Starting at 60, the first
     * tick shows 59s, and the button is clickable again on the 60th tick, 59 seconds later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME_COUNT: {
                    mCount--;
                    if (mCount == 0) {
                        mBtnSendCode.setText("\u91cd\u53d1");
                        mBtnSendCode.setOnClickListener(SettingXiaohuAct.this);
                        mCount=60;
                    } else {
                        String content = String.format("%ds", mCount);
                        mBtnSendCode.setText(content);
                        mBtnSendCode.setOnClickListener(null);
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME_COUNT, 1000);
                    }
                }
                break;
            }
        }
    };
    /**
     * Seconds left in the countdown; reset to 60 both when a tick reaches zero and when a new code
     * is sent.
     */
    private int mCount = 60;
    //获取短信验证码
    private void doAliSec() {
        String phone = etphone.getText().toString().trim();

        // Only a trimmed, 11-character number reaches sendCode; anything else shows the same
        // phone-number prompt.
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

    private void sendCode(String phone) {
        HttpUtil.getNewAsync("user/sendsms", new SendCodeParameter(phone), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                // Failures with the network available show nothing and start no countdown, so the
                // button stays clickable.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    showToast("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536");
                    // Clearing pending ticks first keeps a single countdown; otherwise a second
                    // successful send would leave two tick chains, each decrementing mCount.
                    mHandler.removeMessages(MSG_WHAT_UPDATE_TIME_COUNT);
                    mCount = 60;
                    mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_COUNT);
                } else {
                    SettingXiaohuAct.this.showToast(response.getMsg());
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
        // Drops every pending tick so the handler neither updates these views nor holds this
        // activity after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //手机号和验证码请求参数
    class LoginCodeParameter extends BaseParameter {
        private String mobile;
        private String verifyCode;

        public LoginCodeParameter(String mobile, String verifyCode) {
            this.mobile = mobile;
            this.verifyCode = verifyCode;
        }

        /**
         * Adds mobile and verifyCode after whatever BaseParameter.fillParameter puts in first.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("mobile", mobile);
            put("verifyCode", verifyCode);
        }
    }

    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        /**
         * Sends the id under the key doctor_id after the base fields; onCreate builds this from
         * the current user's id.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }
}
