/*
 * Withdrawal screen: it loads the doctor's balance and a rate, lets the user type an amount, asks
 * the server for the after-tax amount whenever an accepted amount is entered, and submits the
 * withdrawal to a chosen bank card. onCreate starts the balance request and, through getInfo, the
 * bank list request. The text watcher starts a tax request for each accepted amount, and onClick
 * starts the submit request. The fields id and getMoney1 and the after-tax text view are the
 * shared state: id comes from the first listed card or from the card picker result, getMoney1 from
 * the balance response, and the after-tax text from the tax response. Submit reads all three and
 * refuses to send until each is filled.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.bean.BankBean;
import com.daltevo.askwind.doctor.dialog.DialogTixian;
import com.daltevo.askwind.doctor.parameter.BankListParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class TixianAct extends BaseActivity implements View.OnClickListener {
    private TextView tvgeshui;
    private TextView tvyhk, tvyuer, tishi;
    private LinearLayout bank;
    private ImageView bankimg;
    private TextView bankname;
    /**
     * Balance string exactly as the server sent it; empty until the balance response arrives, then
     * used both as the cap for typed amounts and as the text the tvall button fills in.
     */
    private String getMoney1 = "";
    /**
     * Server id of the selected bank card; the empty string means no card yet, which the submit
     * handler checks before anything else.
     */
    private String id = "";
    private TextView ettixianjinedaozhang;//到账金额
    /**
     * Rate string from the balance response; the tax percentage shown to the user is (1 - rate) *
     * 100.
     */
    private String interestRate = "";

    private EditText ettixianjine;//提现金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ShareUtils value "elder" equal to "1" picks the alternate layout; both layouts must
        // hold every view id looked up below, since the findViewById results are used without null
        // checks.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_tixian_elder);
        } else {
            setContentView(R.layout.act_tixian);
        }
        tvgeshui = findViewById(R.id.tvgeshui);
        findViewById(R.id.tvall).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        findViewById(R.id.linselbank).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        tvyhk = findViewById(R.id.tvyhk);
        tvyuer = findViewById(R.id.tvyuer);
        tishi = findViewById(R.id.tishi);
        bank = findViewById(R.id.bank);
        bankimg = findViewById(R.id.bankimg);
        bankname = findViewById(R.id.bankname);
        ettixianjinedaozhang = findViewById(R.id.ettixianjinedaozhang);
        ettixianjine = findViewById(R.id.ettixianjine);

        // The loading indicator is hidden in both callbacks of this request only, so it does not
        // wait for getInfo, which runs without one.
        showLoadingDelay();
        HttpUtil.postNewAsync("order/getServiceMoneyByOrder", new BaseParameter("doctor_id", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<BankBean>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<BankBean> response) {
                hideLoadingDelay();
                if (response.getCode() == 200) {
                    // A missing or non-numeric rate throws inside this try and is dropped, leaving
                    // the layout's own text in tvgeshui; the balance below is still set.
                    try {
                        interestRate = response.getData().getInterestRate();
                        BigDecimal b1 = new BigDecimal(1);
                        BigDecimal b2 = new BigDecimal(interestRate);
                        BigDecimal b3 = new BigDecimal(100);
                        // Example: rate "0.97" gives (1 - 0.97) * 100 = 3.00, and
                        // stripTrailingZeros with toPlainString prints it as "3".
                        BigDecimal sub = b1.subtract(b2).multiply(b3);
                        tvgeshui.setText("1. 您在提现时，为您代扣个税" + sub.stripTrailingZeros().toPlainString() + "%，其余部分由平台承担。\n特别提示：每次提现需要1-3个工作日到账，如遇节假日或特殊情况顺延，感谢您的理解。");
                    } catch (Exception e) {
                    }

                    getMoney1 = response.getData().getSumServiceMoney();
                    tvyuer.setText("账户余额 : " + getMoney1);
                    // The watcher is attached only here, after a successful balance response, so
                    // until then typing neither caps the amount nor requests the after-tax value.
                    ettixianjine.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                            // The filter is replaced on every change whose whole text is one or
                            // more digits plus one final character of any kind. Example: after
                            // "12." the limit becomes 5, so "12.34" is the longest text, with two
                            // places after the point.
                            if (Pattern.compile("^\\d+.$").matcher(s).matches()) {
                                ettixianjine.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length() + 2)});//限制小数位
                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The old after-tax value is cleared on every edit, so submit sees an
                            // empty field, and refuses, until the tax response for the current
                            // text arrives.
                            ettixianjinedaozhang.setText("");
                            if (editable == null || editable.length() == 0) {
                                return;
                            }
                            String amount = ettixianjine.getText().toString();
                            // Any text starting with 0 is wiped, so amounts below 1 such as 0.5
                            // cannot be typed; setText("") re-enters this watcher and returns at
                            // the length check above.
                            if (!TextUtils.isEmpty(amount) && amount.startsWith("0")) {
                                ettixianjine.setText("");
                                return;
                            }
                            // Text that does not parse as a number, such as a lone ".", is wiped.
                            try {
                                Double.valueOf(editable.toString());
                            } catch (Exception e) {
                                ettixianjine.setText("");
                                return;
                            }
                            if (editable.toString() == null || editable.toString().equals("")) {
                                return;
                            }
                            // Above 20000 the text is wiped and TishiDia shows the daily limit
                            // notice; submit checks the same bound again with its own dialog.
                            if (Double.valueOf(editable.toString()) > 20000) {
                                ettixianjine.setText("");
                                new TishiDia(TixianAct.this).builder().show();
                                return;
                            }
                            // Amounts above the balance are replaced by the balance, and setText
                            // re-enters this watcher, which runs the checks and the tax request
                            // again for the new text. Example: with balance "150", typing "1500"
                            // leaves "150" in the field.
                            if (Double.valueOf(editable.toString()) > Double.valueOf(getMoney1)) {
                                ettixianjine.setText(getMoney1);
                            }
                            if (Double.valueOf(editable.toString()) > 0) {
                                // The request uses the field's current text, which can differ from
                                // what was typed after the cap above, and keeps it in requestMoney
                                // for the staleness check in the callback.
                                final String requestMoney = ettixianjine.getText().toString();
                                HttpUtil.postNewAsync("/bank/getTaxMoneyNew", new TixianParameter(UserManager.getIntance().getUserInfo().getId(), requestMoney), new HttpCallback<CommonResponse<UserInfo>>() {
                                    @Override
                                    public void onFailure() {
                                        if (!NetworkUtil.isNetAvailable()) {
                                            showToast(R.string.network_error);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(CommonResponse<UserInfo> response) {
                                        // A response can come back after the user has typed more;
                                        // one whose amount no longer matches the field is dropped,
                                        // so only a response for the amount now shown sets the
                                        // after-tax value.
                                        if (!requestMoney.equals(ettixianjine.getText().toString())) {
                                            return;
                                        }
                                        if (response.getCode() == 200) {
                                            // The after-tax value lands in ettixianjinedaozhang
                                            // and is later sent as tax_money on submit.
                                            ettixianjinedaozhang.setText(response.getData().getTaxMoney());
                                        } else {
                                            showToast(response.getMsg());
                                        }
                                    }

                                    @Override
                                    public TypeReference createTypeReference() {
                                        return new TypeReference<CommonResponse<UserInfo>>() {
                                        };
                                    }
                                });
                            }
                        }
                    });

                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<BankBean>>() {
                };
            }
        });
        // getInfo runs right after the balance request is queued, without waiting for it, so the
        // two responses can arrive in either order.
        getInfo();
    }

    /**
     * Loads the card list and, if it holds any card, preselects the first one: stores its id,
     * hides the no-card views and shows the card row. An empty list leaves id empty and the
     * no-card views visible.
     */
    private void getInfo() {
        HttpUtil.getNewAsync("/bank/list", new BankListParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<BankBean>>() {
            @Override
            public void onSuccess(CommonPageResponse<BankBean> response) {
                // Any exception here, such as a bank code that is not an integer or a card number
                // shorter than four characters, is caught and dropped; id and the visibility
                // changes made before the switch keep their new state.
                try {
                    if (response.getCode() == 200) {
                        if (response.getData() == null || response.getData().size() == 0) {

                        } else {
                            id = response.getData().get(0).getId();
                            tvyhk.setVisibility(View.GONE);
                            tishi.setVisibility(View.GONE);
                            bank.setVisibility(View.VISIBLE);
                            // Bank codes 0 to 6 each map to a label followed by the last four card
                            // digits in brackets, and to a card_NN drawable; any other code leaves
                            // the label and icon as the layout has them. Example: code 3 with a
                            // card ending 6789 gives the fourth label followed by "(6789)".
                            switch (Integer.parseInt(response.getData().get(0).getBank())) {
                                case 0:
                                    bankname.setText("建设银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_00);
                                    break;
                                case 1:
                                    bankname.setText("招商银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_11);
                                    break;
                                case 2:
                                    bankname.setText("农业银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_22);
                                    break;
                                case 3:
                                    bankname.setText("工商银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_33);
                                    break;
                                case 4:
                                    bankname.setText("交通银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_44);
                                    break;
                                case 5:
                                    bankname.setText("中国银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_55);
                                    break;
                                case 6:
                                    bankname.setText("民生银行(" + response.getData().get(0).getBankCard().substring(response.getData().get(0).getBankCard().length() - 4, response.getData().get(0).getBankCard().length()) + ")");
                                    bankimg.setImageResource(R.drawable.card_66);
                                    break;

                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public TypeReference<CommonPageResponse<BankBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<BankBean>>() {
                };
            }

            // A failed card list request is ignored; the user can still pick a card through
            // linselbank.
            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvall:
                // Filling in the balance goes through the watcher, which caps the amount and
                // requests the after-tax value just as for typed text.
                ettixianjine.setText(getMoney1);
                break;
            case R.id.back:
                finish();
                break;

            case R.id.btn_right:

                startActivity(new Intent(TixianAct.this, TixianJiluAct.class));

                break;
            case R.id.linselbank:
                // Request code 1 is matched in onActivityResult together with result code 3.
                startActivityForResult(new Intent(TixianAct.this, BankCardListAct.class), 1);
                break;
            case R.id.btnSubmit:
                // Checks run in this order and stop at the first failure: a card is chosen, the
                // amount is present and positive, the amount is at most 20000, and an after-tax
                // value is present and positive.
                if (id.equals("")) {
                    showToast("请选择银行卡");
                    return;
                }
                if (ettixianjine.getText().toString().trim().equals("")) {
                    showToast("请输入导出金额");
                    return;
                }

                if (Double.valueOf(ettixianjine.getText().toString().trim()) <= 0) {
                    showToast("请输入导出金额");

                    return;
                }
                if (Double.valueOf(ettixianjine.getText().toString().trim()) > 20000) {
                    new DialogTixian(TixianAct.this).builder().show();

                    return;
                }
                // The after-tax field is empty until the tax response for the current amount
                // arrives, or stays empty when that response has a non-200 code, so the user is
                // asked to wait.
                if (ettixianjinedaozhang.getText().toString().trim().equals("")) {
                    showToast("请稍后");
                    return;
                }
                if (Double.valueOf(ettixianjinedaozhang.getText().toString().trim()) <= 0) {
                    showToast("请稍后");
                    return;
                }

                showLoadingDelay();
                // Amount and after-tax value are sent as the trimmed strings shown on screen, not
                // as reparsed numbers.
                HttpUtil.postNewAsync("bank/cashWithdrawal", new SearchParameter(UserManager.getIntance().getUserInfo().getId(), id, ettixianjine.getText().toString().trim(), ettixianjinedaozhang.getText().toString().trim()), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        hideLoadingDelay();
                        // On success the next screen gets the bank label and the amount with a
                        // currency suffix, and this screen finishes so going back does not return
                        // to the submitted form.
                        if (response.getCode() == 200) {
                            Intent intent = new Intent(TixianAct.this, TixianSuccessAct.class);
                            intent.putExtra("zhanghu", bankname.getText().toString().trim());
                            intent.putExtra("jine", ettixianjine.getText().toString().trim() + "元");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 3 from the card picker counts; any other result keeps the current
        // selection. The picker's data must carry "id", "bank" and "bankCard" extras, as all three
        // are read without null checks.
        if (requestCode == 1 && resultCode == 3) {
            id = data.getStringExtra("id");
            tvyhk.setVisibility(View.GONE);
            tishi.setVisibility(View.GONE);
            bank.setVisibility(View.VISIBLE);
            // Same bank-code-to-label mapping as in getInfo, here fed from the picker's extras
            // instead of the first listed card.
            switch (Integer.parseInt(data.getStringExtra("bank"))) {
                case 0:
                    bankname.setText("建设银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_00);
                    break;
                case 1:
                    bankname.setText("招商银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_11);
                    break;
                case 2:
                    bankname.setText("农业银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_22);
                    break;
                case 3:
                    bankname.setText("工商银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_33);
                    break;
                case 4:
                    bankname.setText("交通银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_44);
                    break;
                case 5:
                    bankname.setText("中国银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_55);
                    break;
                case 6:
                    bankname.setText("民生银行(" + data.getStringExtra("bankCard").substring(data.getStringExtra("bankCard").length() - 4, data.getStringExtra("bankCard").length()) + ")");
                    bankimg.setImageResource(R.drawable.card_66);
                    break;

            }
        }
    }

    /**
     * Modal notice for an amount above 20000, built from dia_tixian_new with a fixed title;
     * builder() must run before show(), because builder() creates the dialog that show() displays.
     */
    class TishiDia {
        private TixianAct context;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;
        private CustomButton btn_next;
        private TextView title;


        public TishiDia(TixianAct context) {
            this.context = context;
            // The display is kept only to size the dialog background in builder.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TishiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.dia_tixian_new, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            title = (TextView) view.findViewById(R.id.title);
            title.setText("日提现额度不能超过20000元");

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            btn_next = (CustomButton) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Neither back nor a touch outside closes the dialog; only btn_next dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

            // Returning this lets callers chain builder().show().
            return this;
        }

        public void show() {
            dialog.show();
        }
    }

    /**
     * Request body for bank/cashWithdrawal; fillParameter adds the four values under snake_case
     * keys after whatever the base class puts in.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;
        private String bank_id;
        private String money;
        private String tax_money;

        public SearchParameter(String doctor_id, String bank_id, String money, String tax_money) {
            this.doctor_id = doctor_id;
            this.bank_id = bank_id;
            this.money = money;
            this.tax_money = tax_money;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
            put("bank_id", bank_id);
            put("money", money);
            put("tax_money", tax_money);
        }
    }

    /**
     * Request body for the tax lookup; it sends the id under the key doctorId, unlike the
     * doctor_id key used by SearchParameter and the balance request.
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
            put("doctorId", doctor_id);
            put("money", money);
        }
    }
}
