/*
 * Runs a form that binds a bank savings card to the current user. A stored "elder" preference
 * chooses the layout. A chooser dialog writes the bank name into tvfakahang. The send-code button
 * checks the card and phone, requests a code from order/getMessage and starts a 60-second
 * countdown through mHandler. The save button checks name, ID, bank, card and phone, maps the bank
 * name to an id and bank_code, and posts everything with the user id to /bank/create.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.BankBean;
import com.daltevo.askwind.doctor.dialog.BiaoSingleElectionCardDialog;
import com.daltevo.askwind.doctor.parameter.BankAddParameter;
import com.daltevo.askwind.doctor.parameter.MessageParameter;
import com.daltevo.askwind.doctor.utils.BankUtils;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;

public class BankCardAddAct extends BaseActivity implements View.OnClickListener {
    private EditText etCode;//验证码
    private EditText etName;//姓名
    private EditText etId;//身份证号
    private EditText etYinhangka;//储蓄卡卡号
    private EditText etPhone;//储蓄卡绑定手机
    private TextView tvfakahang;

    /**
     * Choices for the bank dialog; each entry's leading digit equals the id the save branch
     * assigns to that bank's name.
     */
    private ArrayList<String> unitPropertyData = new ArrayList<String>(); //开户银行

    private TextView mBtnSendCode;//发送验证码
    private static final int MSG_WHAT_UPDATE_TIME_COUNT = 1000;
    private int mCount = 60;
    /**
     * Set only in the save branch and kept between clicks, so a bank name that matches none of the
     * branches reuses the previous value ("" at first).
     */
    private String bank_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the value "1" selects the elder layout; "0" and every other value use the standard
        // one.
        if (ShareUtils.getValue(BankCardAddAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_bankcardadd_elder);
        } else if (ShareUtils.getValue(BankCardAddAct.this, "elder").equals("0")) {
            setContentView(R.layout.act_bankcardadd);
        } else {
            setContentView(R.layout.act_bankcardadd);
        }

        unitPropertyData.add("0建设银行");
        unitPropertyData.add("1招商银行");
        unitPropertyData.add("2农业银行");
        unitPropertyData.add("3工商银行");
        unitPropertyData.add("4交通银行");
        unitPropertyData.add("5中国银行");
        unitPropertyData.add("6民生银行");

        etCode = (EditText) findViewById(R.id.etCode);
        mBtnSendCode = findViewById(R.id.btn_send_code);
        mBtnSendCode.setOnClickListener(this);

        // zuofan closes the form and linselkaihu opens the bank chooser.
        findViewById(R.id.zuofan).setOnClickListener(this);
        findViewById(R.id.linselkaihu).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);

        tvfakahang = (TextView) findViewById(R.id.tvfakahang);//开户行
        etName = (EditText) findViewById(R.id.etName);//姓名
        etId = (EditText) findViewById(R.id.etId);//身份证
        etYinhangka = (EditText) findViewById(R.id.etYinhangka);//储蓄卡卡号
        etPhone = (EditText) findViewById(R.id.etPhone);//绑定手机号
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zuofan:
                finish();
                break;
            case R.id.btn_send_code:
                // A code is only requested after the card number and phone pass BankUtils checks,
                // e.g. an empty card number shows a toast and sends nothing.
                if(!BankUtils.checkBankCard(etYinhangka.getText().toString().trim())){
                    showToast("请输入储蓄卡号");
                    return;
                }
                if(!BankUtils.isTelPhoneNumber(etPhone.getText().toString().trim())){
                    showToast("请输入手机号");
                    return;
                }
                doAliSec();
                break;
            case R.id.linselkaihu:
                // The dialog gets tvfakahang, and the text shown there is what the save branch
                // reads and maps.
                new BiaoSingleElectionCardDialog(v.getContext(), unitPropertyData, tvfakahang, "请选择开户银行").show();
                break;
            case R.id.btn_login:
                // Checks run in order name, ID, bank, card, phone, and the first failure shows its
                // toast and stops; the verification code is not checked here and may be sent
                // empty.
                if(!BankUtils.isLegalName(etName.getText().toString().trim())){
                    showToast("请输入姓名");
                    return;
                }
                if(!BankUtils.isLegalId(etId.getText().toString().trim())){
                    showToast("请输入身份证号");
                    return;
                }
                if(tvfakahang.getText().toString().trim().equals("")){
                    showToast("请选择开户银行");
                    return;
                }
                if(!BankUtils.checkBankCard(etYinhangka.getText().toString().trim())){
                    showToast("请输入储蓄卡号");
                    return;
                }
                if(!BankUtils.isTelPhoneNumber(etPhone.getText().toString().trim())){
                    showToast("请输入手机号");
                    return;
                }
                // Maps the displayed bank name to an id and bank_code; for a name outside the
                // seven branches id stays "" while bank_code keeps its last value.
                String id = "";
                if (tvfakahang.getText().toString().equals("建设银行")) {
                    id = "0";
                    bank_code = "0105";
                } else if (tvfakahang.getText().toString().equals("招商银行")) {
                    id = "1";
                    bank_code = "0308";
                } else if (tvfakahang.getText().toString().equals("农业银行")) {
                    id = "2";
                    bank_code = "0103";
                } else if (tvfakahang.getText().toString().equals("工商银行")) {
                    id = "3";
                    bank_code = "0102";
                } else if (tvfakahang.getText().toString().equals("交通银行")) {
                    id = "4";
                    bank_code = "0301";
                } else if (tvfakahang.getText().toString().equals("中国银行")) {
                    id = "5";
                    bank_code = "0104";
                } else if (tvfakahang.getText().toString().equals("民生银行")) {
                    id = "6";
                    bank_code = "0305";
                }
                // The request carries the current user's id from UserManager along with the form
                // fields.
                HttpUtil.postNewAsync("/bank/create", new BankAddParameter(UserManager.getIntance().getUserInfo().getId(), etName.getText().toString().trim(), etYinhangka.getText().toString().trim(), etId.getText().toString().trim(), id, etPhone.getText().toString().trim(), bank_code,etCode.getText().toString().trim()), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        // Failures show the failure view only when the network is unavailable;
                        // otherwise nothing is shown.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<String> data) {
                        // Success needs both a 200 code and a data value of "0"; a 200 with any
                        // other data shows that data as the message, and other codes show the
                        // server message.
                        if (data.getCode() == 200) {
                            if(data.getData().equals("0")) {
                                showToast("保存成功");
                                finish();
                            }else {
                                showToast(data.getData());
                            }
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
                break;

        }


    }

    /**
     * Same countdown as the login screen: decrement, show e.g. "59s", detach the listener and tick
     * again in 1000 ms; at zero show the resend text, reattach and reset to 60.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_UPDATE_TIME_COUNT:
                    --mCount;
                    if (0 == mCount) {
                        mBtnSendCode.setText("重发");
                        mBtnSendCode.setOnClickListener(BankCardAddAct.this);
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

    @Override
    protected void onDestroy() {
        // Drops queued ticks so the countdown does not touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends the user id, card number and phone; only the reply code is read, not the BankBean
     * body. Unlike the login screen it does not reset mCount, relying on the handler's reset at
     * zero.
     */
    private void doAliSec() {
        HttpUtil.postNewAsync("order/getMessage", new MessageParameter(UserManager.getIntance().getUserInfo().getId(),etYinhangka.getText().toString().trim(),etPhone.getText().toString().trim()), new HttpCallback<CommonResponse<BankBean>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<BankBean> data) {
                if (data.getCode() == 200) {
                    showToast("验证码已发送，请注意查收");
                    // Cancels queued ticks before the new countdown so only one tick chain
                    // decrements mCount.
                    mHandler.removeMessages(MSG_WHAT_UPDATE_TIME_COUNT);
                    mHandler.sendEmptyMessage(MSG_WHAT_UPDATE_TIME_COUNT);
                } else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<BankBean>>() {
                };
            }
        });
    }


}
