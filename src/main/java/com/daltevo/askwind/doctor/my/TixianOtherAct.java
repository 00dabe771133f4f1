/*
 * Withdrawal form for the signed-in doctor. onCreate chooses a layout, requests the balance and
 * rate, then calls getInfo to request the doctor's bank cards. The two replies arrive
 * independently: the first fills money, tax_money and the tax notice, and the second fills id and
 * the card label from the first card. The card picker, opened for a result, can replace id and the
 * label through onActivityResult. Submit needs a non-empty id and a positive arrival amount. It
 * posts the withdrawal with the stored money and tax_money and, on success, opens the success
 * screen with the card label and amount.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.bean.BankBean;
import com.daltevo.askwind.doctor.parameter.BankListParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.math.BigDecimal;

/**
 * 导出提现
 */
public class TixianOtherAct extends BaseActivity implements View.OnClickListener {
    private LinearLayout bank;
    private TextView tvgeshui, tvyhk, tvyuer, tishi, bankname, ettixianjinedaozhang, ettixianjine;
    private ImageView bankimg;
    private String getMoney="";
    /**
     * Id of the chosen bank card. It stays empty until getInfo or the picker sets it, and submit
     * refuses to send while it is empty.
     */
    private String id="";
    /**
     * Balance and arrival amount as strings received from the server. Submit sends these stored
     * values, not the text shown in the views.
     */
    private String money="";
    private String tax_money="";
    private CustomButton btnSubmit;
    /**
     * Rate string from the server. The tax percentage shown is one minus this value, times 100.
     */
    private String interestRate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_tixianother_elder);
        }else {
            setContentView(R.layout.act_tixianother);
        }
        tvgeshui=(TextView)findViewById(R.id.tvgeshui);
        findViewById(R.id.ivBarBack).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.linselbank).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        tvyhk = (TextView) findViewById(R.id.tvyhk);
        tvyuer = (TextView) findViewById(R.id.tvyuer);
        tishi = (TextView) findViewById(R.id.tishi);
        bank = (LinearLayout) findViewById(R.id.bank);
        bankimg = (ImageView) findViewById(R.id.bankimg);
        bankname = (TextView) findViewById(R.id.bankname);
        ettixianjinedaozhang = (TextView) findViewById(R.id.ettixianjinedaozhang);
        ettixianjine = (TextView) findViewById(R.id.ettixianjine);
        // The indicator is hidden in both callbacks of this first request; the bank-list call
        // below does not touch it.
        showLoadingDelay();
        HttpUtil.postNewAsync("order/getPrescriptionMoneyByOrder", new BaseParameter("doctor_id",
                        UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<BankBean>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<BankBean> response) {
                        hideLoadingDelay();
                        if (response.getCode() == 200) {
                            // Worked example: a rate of "0.94" gives 1 - 0.94 = 0.06, times 100 is
                            // 6.00, and stripTrailingZeros with toPlainString prints "6", so the
                            // notice names 6%. BigDecimal keeps the decimal arithmetic exact. If
                            // the rate cannot be parsed, the exception is swallowed and the notice
                            // keeps its layout text, while the balance lines below still run.
                            try {
                                interestRate=response.getData().getInterestRate();//商户利息
                                BigDecimal decimal=new BigDecimal(1).subtract(new BigDecimal(interestRate));
                                decimal=decimal.multiply(new BigDecimal(100));
                                tvgeshui.setText("1. 您在提现时，为您代扣个税"+decimal.stripTrailingZeros().toPlainString()+"%，其余部分由平台承担。\n特别提示：每次提现需要1-3个工作日到账，如遇节假日或特殊情况顺延，感谢您的理解。");

                            }catch (Exception e){

                            }
                            // The same balance string fills both the balance line and the amount
                            // field and is stored as money; the arrival amount is shown separately
                            // and stored as tax_money.
                            tvyuer.setText("账户余额 : " + response.getData().getSumPrescription());
                            ettixianjine.setText(response.getData().getSumPrescription());
                            ettixianjinedaozhang.setText(response.getData().getAccountMoney());
                            money=response.getData().getSumPrescription();
                            tax_money=response.getData().getAccountMoney();
                        } else {
                            // On any other code the server message is shown, and money and
                            // tax_money keep their empty initial values.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<BankBean>>() {
                        };
                    }
                });
        // Started right after the first request without waiting for it. The two replies write
        // different fields and views, so their order of arrival does not matter.
        getInfo();
    }

    /**
     * Fetches the doctor's cards and preselects the first one, so a doctor with a saved card can
     * submit without opening the picker. A null or empty list leaves the hint views showing and id
     * empty. Any exception while reading the reply is caught and ignored, leaving whatever was
     * already set.
     */
    private void getInfo() {
        HttpUtil.getNewAsync("/bank/list", new BankListParameter(
                        UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonPageResponse<BankBean>>() {
                    @Override
                    public void onSuccess(CommonPageResponse<BankBean> response) {
                        try {
                            if (response.getCode() == 200) {
                                if (response.getData() != null&&response.getData().size()!=0) {
                                    // The id is stored before the views change, so submit can
                                    // proceed even if building the label below throws.
                                    id=response.getData().get(0).getId();
                                    tvyhk.setVisibility(View.GONE);
                                    tishi.setVisibility(View.GONE);
                                    bank.setVisibility(View.VISIBLE);
                                    // The numeric bank code chooses the label text and the card
                                    // image; codes 0 to 6 each have a case, and any other code
                                    // leaves the label and image as they were. The label ends with
                                    // the last four digits of the card: a 16-character number
                                    // ending in 1234 gives substring(12, 16), which is "1234".
                                    switch (Integer.parseInt(response.getData().get(0).getBank())) {
                                        case 0:
                                            bankname.setText("建设银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_00);
                                            break;
                                        case 1:
                                            bankname.setText("招商银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_11);
                                            break;
                                        case 2:
                                            bankname.setText("农业银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_22);
                                            break;
                                        case 3:
                                            bankname.setText("工商银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_33);
                                            break;
                                        case 4:
                                            bankname.setText("交通银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_44);
                                            break;
                                        case 5:
                                            bankname.setText("中国银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_55);
                                            break;
                                        case 6:
                                            bankname.setText("民生银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4,
                                                    response.getData().get(0).getBankCard().length()) + ")");
                                            bankimg.setImageResource(R.drawable.card_66);
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    // A failed card request changes nothing, so id stays empty and submit asks the
                    // user to choose a card.
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public TypeReference<CommonPageResponse<BankBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<BankBean>>() {
                        };
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBarBack://返回按钮的点击事
                finish();
                break;
            case R.id.btn_right://提现记录的点击事件
                startActivity(new Intent(this, TixianJiluAct.class));
                break;
            case R.id.linselbank://选择银行卡
                // Request code 1 is the value onActivityResult checks before accepting the chosen
                // card.
                startActivityForResult(new Intent(this, BankCardListAct.class), 1);
                break;
            case R.id.btnSubmit://提交
                // id is empty until a card is preselected by getInfo or picked in the card list.
                if (id.equals("")){
                    showToast("请选择银行卡");
                    return;
                }
                // Checks the arrival amount that onCreate filled from the server, not the balance.
                // Values such as "0" or "0.00" parse to 0 and are refused.
                if (Double.valueOf(ettixianjinedaozhang.getText().toString().trim())<=0){
                    showToast("导出金额大于0");
                    return;
                }
                // Hidden again in both callbacks of the withdrawal post.
                showLoadingDelay();
                // Posts the card id with the money and tax_money stored from the first reply.
                HttpUtil.postNewAsync("link/newCashWithdrawal", new SearchParameter(
                                UserManager.getIntance().getUserInfo().getId(),id,money,tax_money),
                        new HttpCallback<CommonResponse<String>>() {
                            @Override
                            public void onFailure() {
                                hideLoadingDelay();
                                if (!NetworkUtil.isNetAvailable()) {
                                    MyLoadingFail();
                                }
                            }

                            @Override
                            public void onSuccess(CommonResponse<String> response) {
                                hideLoadingDelay();
                                if (response.getCode() == 200) {
                                    // Passes the card label and the arrival amount with the
                                    // currency suffix appended, so "95.00" becomes "95.00元".
                                    // finish() follows so that Back from the success screen does
                                    // not return to this form.
                                    Intent intent=new Intent(TixianOtherAct.this,TixianSuccessAct.class);
                                    intent.putExtra("zhanghu",bankname.getText().toString().trim());
                                    intent.putExtra("jine",ettixianjinedaozhang.getText().toString().trim()+"元");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showToast(response.getMsg());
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
     * Body for the withdrawal post: adds doctor_id, bank_id, money and tax_money to the base
     * fields.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;
        private String bank_id;
        private String money;
        private String tax_money;

        public SearchParameter(String doctor_id, String bank_id,String money,String tax_money) {
            this.doctor_id = doctor_id;
            this.bank_id = bank_id;
            this.money = money;
            this.tax_money = tax_money;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id",doctor_id);
            put("bank_id",bank_id);
            put("money",money);
            put("tax_money",tax_money);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 3 is accepted. A cancelled pick returns a different
        // result code and keeps the current card. The extras "id", "bank" and "bankCard" are all
        // read here.
        if (requestCode == 1 && resultCode == 3) {
            id=data.getStringExtra("id");
                tvyhk.setVisibility(View.GONE);
                tishi.setVisibility(View.GONE);
                bank.setVisibility(View.VISIBLE);
                // Same code-to-label mapping as in getInfo, so a new bank needs a case in both
                // switches.
                switch (Integer.parseInt(data.getStringExtra("bank"))) {
                    case 0:
                        bankname.setText("建设银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");

                        bankimg.setImageResource(R.drawable.card_00);
                        break;
                    case 1:
                        bankname.setText("招商银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");
                        bankimg.setImageResource(R.drawable.card_11);
                        break;
                    case 2:
                        bankname.setText("农业银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");
                        bankimg.setImageResource(R.drawable.card_22);
                        break;
                    case 3:
                        bankname.setText("工商银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");
                        bankimg.setImageResource(R.drawable.card_33);
                        break;
                    case 4:
                        bankname.setText("交通银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");
                        bankimg.setImageResource(R.drawable.card_44);
                        break;
                    case 5:
                        bankname.setText("中国银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");
                        bankimg.setImageResource(R.drawable.card_55);
                        break;
                    case 6:
                        bankname.setText("民生银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4,
                                data.getStringExtra("bankCard").length()) + ")");
                        bankimg.setImageResource(R.drawable.card_66);
                        break;
                }
        }
    }

    /**
     * Modal notice about the daily withdrawal limit. builder() must run before show(), because
     * builder creates the dialog. The dialog ignores Back and outside taps, so only its button
     * closes it.
     */
    class TishiDia {
        private TixianOtherAct context;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;
        private TextView title;
        private CustomButton btn_next;

        public TishiDia(TixianOtherAct context) {
            this.context = context;
            // The default display is kept so that builder can size the dialog from the screen
            // width.
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TishiDia builder() {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_tixian_new, null);
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            title = (TextView) view.findViewById(R.id.title);
            title.setText("日提现额度不能超过20000元");
            btn_next = (CustomButton) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Sets the content width to 85% of the screen width, truncated to an int: 1080 px
            // gives 918 px. Height wraps the content.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public void show() {
            dialog.show();
        }
    }

    /**
     * Two-field request body that adds doctor_id and money to the base fields.
     */
    class TixianParameter extends BaseParameter {
        private String doctor_id;
        private String money;

        public TixianParameter(String doctor_id, String money) {
            this.doctor_id = doctor_id;
            this.money = money;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id",doctor_id);
            put("money",money);
        }
    }

}
