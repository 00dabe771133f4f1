/*
 * Shows a doctor's profile and earnings screen. onCreate picks a layout from the stored elder
 * flag, binds the views, restores the saved show/hide-income choice and requests the consultation
 * fee; onResume reloads the profile and income summary each time the screen comes back. Income
 * views are filled from the server but replaced with asterisks while isxianshi is false, and the
 * toggle saves that choice under TAG. Most entries first check the cached user's status string:
 * they show a dialog for "0", "1" or "3" and go on only for any other value. Nested classes supply
 * a bottom dialog, a chainable confirmation dialog and request parameter objects.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.browser.BrowserActivitySign;
import com.daltevo.askwind.doctor.bean.ConsultingFeeBean;
import com.daltevo.askwind.doctor.bean.MyBean;
import com.daltevo.askwind.doctor.bean.SWBean;
import com.daltevo.askwind.doctor.dialog.DialogRenzheng;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengfail;
import com.daltevo.askwind.doctor.dialog.DialogRenzhenging;
import com.daltevo.askwind.doctor.dialog.DialogZixunfei;
import com.daltevo.askwind.doctor.dialog.DialogZixunfeiAllType;
import com.daltevo.askwind.doctor.home.RenzhengEditAct;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.PuchabiaoActivity;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

/**
 * Handles clicks for the views registered in onCreate through a single switch on the view id. The
 * bank-card and the two withdrawal rows get their own anonymous listeners after each successful
 * profile load, because those need values from that response.
 */
public class OnlineAct extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag and also as the preference key that stores whether income is shown, so
     * renaming it resets every user's saved choice.
     */
    private static final String TAG = "OnlineAct";
    private EaseImageView imageView;
    private TextView tvname, tvtitle, tvmoney1, tvmoney11, tvmoney2, tvmoney22, tvmoney3, tvmoney33, tvmoney4;
    private TextView tvsetGone;
    private ImageView ivsetGone;
    /**
     * Last unmasked income strings from the profile response, kept so the toggle can restore them
     * without another request. They start as "0.00" until the first load succeeds; getMoney1 is
     * also passed to the withdrawal screens.
     */
    private String getMoney1 = "0.00", getMoney11 = "0.00", getMoney2 = "0.00", getMoney3 = "0.00", getMoney33 = "0.00";
    /**
     * Set from the profile response. Only the value 1 opens the visit-time and
     * information-platform entries; the default 0 means both show the no-permission toast until a
     * load returns 1.
     */
    private int research = 0;
    private DialogRenzheng dialogRenzheng;
    /**
     * Signature state from the last profile response. It starts empty, so the withdrawal branches
     * match none of "0", "1" or "2" and do nothing until data arrives.
     */
    private String signature_status = "";
    private DialogZixunfei dialogZixunfei;
    private DialogZixunfeiAllType dialogZixunfeitype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialogs are built before setContentView, so they depend only on the activity context
        // and not on the layout.
        dialogRenzheng = new DialogRenzheng(this).builder();
        dialogZixunfei = new DialogZixunfei(this).builder();
        dialogZixunfeitype = new DialogZixunfeiAllType(this).builder();

        // The elder layout must declare every id that is looked up below, because the same
        // findViewById calls run for both layouts.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_online_elder);
        } else {
            setContentView(R.layout.act_online);

        }
        // Views registered here all go through onClick below. The bank-card and withdrawal rows
        // are left out, because their listeners need the profile bean and are attached in getData.
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.linpuchabiao).setOnClickListener(this);
        findViewById(R.id.linxinxipingtai).setOnClickListener(this);
        findViewById(R.id.tvrenzhengxinxi).setOnClickListener(this);
        findViewById(R.id.tvzhangdan).setOnClickListener(this);
        findViewById(R.id.ivzhangdan).setOnClickListener(this);
        findViewById(R.id.tvtixian).setOnClickListener(this);
        findViewById(R.id.linsetting).setOnClickListener(this);
        findViewById(R.id.linzixunfei).setOnClickListener(this);
        findViewById(R.id.linchuzhentime).setOnClickListener(this);

        findViewById(R.id.linyaoqingma).setOnClickListener(this);
        findViewById(R.id.linrenzhenginfo).setOnClickListener(this);
        findViewById(R.id.linchufangmuban).setOnClickListener(this);
        ivsetGone = (ImageView) findViewById(R.id.ivsetGone);
        ivsetGone.setOnClickListener(this);
        tvsetGone = (TextView) findViewById(R.id.tvsetGone);
        tvsetGone.setOnClickListener(this);
        imageView = (EaseImageView) findViewById(R.id.ivHeader);
        // Shape type 1 is passed to the EaseUI image view for the avatar; other values give a
        // different outline.
        imageView.setShapeType(1);
        tvname = (TextView) findViewById(R.id.tvname);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        tvmoney1 = (TextView) findViewById(R.id.tvmoney1);
        tvmoney11 = (TextView) findViewById(R.id.tvmoney11);
        tvmoney2 = (TextView) findViewById(R.id.tvmoney2);
        tvmoney22 = (TextView) findViewById(R.id.tvmoney22);
        tvmoney3 = (TextView) findViewById(R.id.tvmoney3);
        tvmoney33 = (TextView) findViewById(R.id.tvmoney33);
        tvmoney4 = (TextView) findViewById(R.id.tvmoney4);
        // Reads the saved choice, defaulting to hidden (false) on first launch. This overwrites
        // the field's initial value of true before any view is filled.
        isxianshi = ShareUtils.getBoolean(this, TAG, false);

        // Masks the labels straight away so nothing is shown before data loads. The getData
        // success path applies the same masking again after it writes the real amounts.
        if (!isxianshi) {
            ivsetGone.setImageResource(R.drawable.my_yinchang);
            tvmoney1.setText("****");
            tvmoney11.setText("****");
            tvmoney2.setText("收入: ****");
            tvmoney22.setText("到账: ****");
            tvmoney3.setText("收入: ****");
            tvmoney33.setText("到账: ****");
            tvsetGone.setText("显示收入");
        } else {
            ivsetGone.setImageResource(R.drawable.my_xianshi);
            tvsetGone.setText("隐藏收入");
        }
        // The fee request runs once per creation, while getData runs on every resume. Both write
        // tvmoney4, so the text ends up with whichever response arrives last.
        getTuwen();

    }

    /**
     * Reloading in onResume refreshes the amounts, status-dependent data and row listeners after
     * returning from withdrawal, bank-card or authentication screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();

    }

    /**
     * Fills the consultation fee from the cached user object rather than from a request, with the
     * same "元" suffix used by getData and getTuwen.
     */
    public void showzixunfei() {
        tvmoney4.setText(UserManager.getIntance().getUserInfo().getMoney() + "元");
    }

    /**
     * Loads the doctor's profile and income summary. On code 200 it updates the header, the counts
     * and the money fields, applies the current mask state and rebinds three row listeners. Any
     * other code shows the server message.
     */
    private void getData() {
        // The loading indicator is hidden in both onFailure and onSuccess, so every outcome of the
        // request closes it.
        showLoadingDelay();
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<MyBean>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                // On failure a toast appears only when the device has no network; other failures
                // stay silent apart from hiding the loader.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<MyBean> response) {
                hideLoadingDelay();
                if (response.getCode() == 200) {
                    MyBean bean = response.getData();
                    // research and signature_status are stored in fields so that onClick and the
                    // listeners below read the state from the latest successful load.
                    research = bean.getResearch();
                    signature_status = bean.getSignature_status();
                    // The avatar is loaded only when an image is returned; otherwise the previous
                    // image stays. Glide falls back to the default male icon if the load fails.
                    // Glide is bound to the application context, so the request is not tied to
                    // this activity's lifecycle.
                    if (response.getData().getImg1() != null) {
                        Glide.with(MyAppliation.getApplication()).load(bean.getImg1()).error(R.drawable.icon_user_info_edit_male).into(imageView);
                    }
                    // The title is appended after a space only when one is present. For example, a
                    // name and a title produce "name title", while a null title shows the name
                    // alone.
                    if (bean.getTitle_name() != null) {
                        tvname.setText(bean.getName() + " " + bean.getTitle_name());
                    } else {
                        tvname.setText(bean.getName());
                    }
                    tvtitle.setText("问诊患者：" + bean.getUser_count() + "     " + "完成咨询：" + bean.getOrder_count());
                    // The raw strings are cached before the views are written, so that unmasking
                    // later restores exactly these values. Note that tvmoney22 shows the same
                    // registration service amount as tvmoney2.
                    getMoney1 = bean.getAll();
                    getMoney11 = bean.getAftertaxAll();
                    getMoney2 = bean.getRegistersumServiceMoney();
                    getMoney3 = bean.getOthersumCashwithdrawal();
                    getMoney33 = bean.getAftertaxMoney();
                    tvmoney1.setText(bean.getAll());
                    tvmoney11.setText(bean.getAftertaxAll());
                    tvmoney2.setText("收入: " + bean.getRegistersumServiceMoney());
                    tvmoney22.setText("到账: " + bean.getRegistersumServiceMoney());
                    tvmoney3.setText("收入: " + bean.getOthersumCashwithdrawal());
                    tvmoney33.setText("到账: " + bean.getAftertaxMoney());
                    tvmoney4.setText(bean.getConsultation_fee() + "元");

                    // The real amounts were just written, so when income is hidden they must be
                    // overwritten at once with asterisks. Without this step a reload would reveal
                    // the figures despite the saved choice.
                    if (!isxianshi) {
                        ivsetGone.setImageResource(R.drawable.my_yinchang);
                        tvmoney1.setText("****");
                        tvmoney11.setText("****");
                        tvmoney2.setText("收入: ****");
                        tvmoney22.setText("到账: ****");
                        tvmoney3.setText("收入: ****");
                        tvmoney33.setText("到账: ****");
                        tvsetGone.setText("显示收入");
                    } else {
                        ivsetGone.setImageResource(R.drawable.my_xianshi);
                        tvsetGone.setText("隐藏收入");
                    }

                    // This row sends a user with any status other than "0", "1" or "3" to the bank
                    // card list. It is rebound on every successful load, replacing the earlier
                    // listener.
                    findViewById(R.id.linbankcard).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Status "0" reuses the shared dialogRenzheng, and its positive action
                            // does nothing beyond what the dialog itself does. Status "1" and "3"
                            // each build a fresh dialog on every tap.
                            if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {

                                dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                    }
                                }).show();
                            } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {
                                new DialogRenzhenging(OnlineAct.this).builder().show();
                            } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {
                                new DialogRenzhengfail(OnlineAct.this).builder().show();
                            } else {
                                startActivity(new Intent(OnlineAct.this, BankCardListAct.class));
                            }
                        }
                    });
                    // The withdrawal row for the registration service: after the status gate it
                    // needs isBankCard equal to "2", and then it branches on signature_status.
                    findViewById(R.id.linguahaofuwu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {

                                dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

                            } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {

                                new DialogRenzhenging(OnlineAct.this).builder().show();

                            } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {

                                new DialogRenzhengfail(OnlineAct.this).builder().show();

                            } else {
                                // bean is the response captured when this listener was bound.
                                // Because each load rebinds the listener, a tap always uses the
                                // bank-card state and agreement link of the latest successful
                                // load.
                                if (bean.getIsBankCard().equals("2")) {
                                    // Signature "0" opens the agreement PDF from the response, "2"
                                    // shows the in-review notice, and "1" opens withdrawal with
                                    // getMoney1. Any other value leaves the tap without effect.
                                    if (signature_status.equals("0")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("myurl", bean.getAgreementUrl());
                                        intent.setClass(OnlineAct.this, PdfAct.class);
                                        startActivity(intent);
                                    } else if (signature_status.equals("2")) {
                                        // show(true) hides the negative button and its divider, so
                                        // only the confirm button is visible even though a cancel
                                        // label is set.
                                        new RenZDia(OnlineAct.this).builder().setTitle("").setMsg("签名审核进行中，\n预计10分钟内完成。").setNegativeButton("取消", null).setPositiveButton("确认", new View.OnClickListener() {
                                            @RequiresApi(api = Build.VERSION_CODES.O)
                                            @Override
                                            public void onClick(View v) {


                                            }
                                        }).show(true);
                                    } else if (signature_status.equals("1")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("getMoney1", getMoney1);
                                        intent.setClass(OnlineAct.this, TixianAct.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    // Without a bank card (isBankCard other than "2"), a
                                    // tax-authentication prompt is shown. Its visible confirm
                                    // button opens the bank card list and then closes the dialog,
                                    // because RenZDia runs the listener before dismiss.
                                    new RenZDia(OnlineAct.this).builder().setTitle("税务认证").setMsg("请您先添加银行卡并签订相关协议，完成以上步骤后，即可享受便捷提现服务。").setNegativeButton("取消", null).setPositiveButton("去认证", new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.O)
                                        @Override
                                        public void onClick(View v) {

                                            startActivity(new Intent(OnlineAct.this, BankCardListAct.class));
                                        }
                                    }).show(true);
                                }
                            }
                        }
                    });
                    // Same gate and branching as the registration row above, except that signature
                    // "1" opens TixianOtherAct instead of TixianAct.
                    findViewById(R.id.linqitafuwu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {

                                dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

                            } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {

                                new DialogRenzhenging(OnlineAct.this).builder().show();

                            } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {

                                new DialogRenzhengfail(OnlineAct.this).builder().show();

                            } else {
                                if (bean.getIsBankCard().equals("2")) {
                                    if (signature_status.equals("0")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("myurl", bean.getAgreementUrl());
                                        intent.setClass(OnlineAct.this, PdfAct.class);
                                        startActivity(intent);
                                    } else if (signature_status.equals("2")) {
                                        new RenZDia(OnlineAct.this).builder().setTitle("").setMsg("签名审核进行中，\n预计10分钟内完成。").setNegativeButton("取消", null).setPositiveButton("确认", new View.OnClickListener() {
                                            @RequiresApi(api = Build.VERSION_CODES.O)
                                            @Override
                                            public void onClick(View v) {


                                            }
                                        }).show(true);
                                    } else if (signature_status.equals("1")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("getMoney1", getMoney1);
                                        intent.setClass(OnlineAct.this, TixianOtherAct.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    new RenZDia(OnlineAct.this).builder().setTitle("税务认证").setMsg("请您先添加银行卡并签订相关协议，完成以上步骤后，即可享受便捷提现服务。").setNegativeButton("取消", null).setPositiveButton("去认证", new View.OnClickListener() {
                                        @RequiresApi(api = Build.VERSION_CODES.O)
                                        @Override
                                        public void onClick(View v) {

                                            startActivity(new Intent(OnlineAct.this, BankCardListAct.class));
                                        }
                                    }).show(true);


                                }
                            }

                        }
                    });

                } else {
                    // A non-200 code leaves the old amounts and row listeners in place and only
                    // shows the server message.
                    showToast(response.getMsg());
                }
            }

            @Override
            public TypeReference<CommonResponse<MyBean>> createTypeReference() {
                return new TypeReference<CommonResponse<MyBean>>() {
                };
            }
        });
    }

    /**
     * Posts the doctor id for bank authentication. Inner code 0 means tokenJson holds a link,
     * which is opened with ACTION_VIEW; any other code shows tokenJson as a toast. A transport
     * failure calls MyLoadingFail only when the network is unavailable.
     */
    private void getUrl() {

        HttpUtil.postNewAsync("bank/authentication", new BaseParameter("doctor_id", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<SWBean>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<SWBean> response) {
                if (response.getCode() == 200) {

                    // The outer code 200 covers only the transport. The inner SWBean code decides
                    // between opening the link and showing the message. An outer code other than
                    // 200 does nothing.
                    if (response.getData().getCode() == 0) {
                        try {
                            // Any exception thrown while parsing or launching, such as no app
                            // being able to view the link, is caught and ignored, so the screen
                            // stays as it is.
                            Uri uri = Uri.parse(response.getData().getTokenJson());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    } else {
                        showToast(response.getData().getTokenJson());
                    }

                }
            }

            // Only delegates to the base callback, so the base class's finishing behaviour still
            // runs.
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonResponse<SWBean>> createTypeReference() {
                return new TypeReference<CommonResponse<SWBean>>() {
                };
            }
        });
    }

    /**
     * Whether income amounts are visible. onCreate replaces this initial value with the saved
     * preference, and the toggle keeps the field and the preference in step.
     */
    boolean isxianshi = true;

    /**
     * Any id without a case falls through to default and is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // The icon and the text for bills use the same status gate, but they open different
            // screens: ZhangDanAct from the icon and ZhangDanActNew from the text.
            case R.id.ivzhangdan:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {
                    new DialogRenzhenging(this).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {
                    new DialogRenzhengfail(this).builder().show();
                } else {
                    startActivity(new Intent(this, ZhangDanAct.class));
                }


                break;
            case R.id.tvzhangdan:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {
                    new DialogRenzhenging(this).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {
                    new DialogRenzhengfail(this).builder().show();
                } else {
                    startActivity(new Intent(this, ZhangDanActNew.class));
                }
                break;
            // Opens withdrawal with the cached getMoney1. Unlike the withdrawal rows bound in
            // getData, this path does not check bank-card or signature state.
            case R.id.tvtixian:
                // The analytics event is recorded before the status gate, so it counts every tap,
                // including taps that end in a dialog.
                MobclickAgent.onEvent(this, "chlick_Interrogation_Function_Withdrawal");
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {
                    new DialogRenzhenging(this).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {
                    new DialogRenzhengfail(this).builder().show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("getMoney1", getMoney1);
                    intent.setClass(this, TixianAct.class);
                    startActivity(intent);
                }
                break;
            // Both the icon and the label flip the same state, so either one can be tapped to
            // toggle.
            case R.id.tvsetGone:
            case R.id.ivsetGone:

                // Hiding writes asterisks and stores false. Showing restores the cached strings
                // from the last load and stores true. Before any load the restored values are the
                // "0.00" defaults.
                if (isxianshi) {
                    ivsetGone.setImageResource(R.drawable.my_yinchang);
                    tvmoney1.setText("****");
                    tvmoney11.setText("****");
                    tvmoney2.setText("收入: ****");
                    tvmoney22.setText("到账: ****");
                    tvmoney3.setText("收入: ****");
                    tvmoney33.setText("到账: ****");
                    tvsetGone.setText("显示收入");
                    isxianshi = false;
                    ShareUtils.putBoolean(this, TAG, false);
                } else {
                    ivsetGone.setImageResource(R.drawable.my_xianshi);
                    tvmoney1.setText(getMoney1);
                    tvmoney11.setText(getMoney11);
                    tvmoney2.setText("收入: " + getMoney2);
                    // Like getData, this shows getMoney2 for both income and arrival on the
                    // registration line; getMoney33 is used only for the other-service arrival
                    // line.
                    tvmoney22.setText("到账: " + getMoney2);
                    tvmoney3.setText("收入: " + getMoney3);
                    tvmoney33.setText("到账: " + getMoney33);
                    tvsetGone.setText("隐藏收入");
                    isxianshi = true;
                    ShareUtils.putBoolean(this, TAG, true);
                }
                break;
            // These entries open their screens directly, with no status check.
            case R.id.linsetting:
                startActivity(new Intent(this, SettingAct.class));
                break;
            case R.id.linxianshang:
                startActivity(new Intent(this, OnlineAct.class));
                break;

            case R.id.linpuchabiao:
                startActivity(new Intent(this, PuchabiaoActivity.class));
                break;

            case R.id.linyaoqingma:
                MobclickAgent.onEvent(this, "chlick_Interrogation_Function_QRCode");
                startActivity(new Intent(this, YaoqingmaAct.class));
                break;

            case R.id.tvrenzhengxinxi:
            case R.id.linrenzhenginfo:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新").setNegativeButton("取消", null).setPositiveButton("更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();

                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")) {
                    new DialogRenzhenging(this).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")) {
                    new DialogRenzhengfail(this).builder().show();
                } else {
                    startActivity(new Intent(this, RenzhengEditAct.class));
                }
                break;
            case R.id.linchufangmuban:
                MobclickAgent.onEvent(this, "chlick_Interrogation_Function_Template");
                startActivity(new Intent(this, ChufangMubanActivity.class));
                break;
            case R.id.linchuzhentime:
                // Needs research equal to 1 from the last profile load; otherwise a no-permission
                // toast is shown.
                if (research == 1) {

                    startActivity(new Intent(this, ChuzhenTimeAct.class));
                } else {
                    showToast("暂无权限");
                }
                break;
            case R.id.linguanzhu:
                // Opens the follow page in the in-app browser, with the current doctor id appended
                // as the query value.
                BrowserActivity.browseFromResearch(view.getContext(), "http://m.clinic.example/myfollow?id=" + UserManager.getIntance().getUserInfo().getId());
                break;
            case R.id.linxinxipingtai:
                // Same research gate as the visit-time entry, opening the case platform in the
                // in-app browser.
                if (research == 1) {
                    BrowserActivity.browseFromResearch(view.getContext(), "http://m.clinic.example/case/");
                } else {
                    showToast("暂无权限");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Filled by getTuwen: the image-consultation flag and the fee as returned by the server. money
     * is also written to tvmoney4.
     */
    private String imageConsultation = "1";
    private String money = "0";

    /**
     * Public entry point that simply re-runs the consultation fee request.
     */
    public void getInfo() {
        getTuwen();
    }

    /**
     * Fetches the image-consultation state and fee for the doctor. This request uses the parameter
     * key doctorId, while getData uses doctor_id. On code 200 the fee label is set to the money
     * string plus "元"; other codes change nothing.
     */
    public void getTuwen() {
        HttpUtil.getNewAsync("/doctorController/imageStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<ConsultingFeeBean>>() {
            @Override
            public void onFailure() {
                // A toast appears only when there is no network; other failures leave the previous
                // fee text.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<ConsultingFeeBean> response) {


                if (response.getCode() == 200) {
                    imageConsultation = response.getData().getImageConsultation();

                    money = response.getData().getMoney();
                    tvmoney4.setText(money + "元");
                }
            }

            @Override
            public TypeReference<CommonResponse<ConsultingFeeBean>> createTypeReference() {
                return new TypeReference<CommonResponse<ConsultingFeeBean>>() {
                };
            }
        });

    }

    /**
     * A bottom-anchored dialog with cancel and ok buttons. Cancel only closes it; ok closes it and
     * then opens the agreement page in the sign browser.
     */
    class SelTimeDia extends Dialog {

        private Context context;

        public SelTimeDia(Context context) {
            super(context);
            this.context = context;
            configView(context);
        }

        /**
         * The title feature must be requested before setContentView, because window features
         * cannot be changed once content is set.
         */
        private void configView(Context context) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_yaofang_singleelection_xieyi);

            Window window = getWindow();
            window.setBackgroundDrawableResource(R.drawable.alert_btn_top);
            // Clearing the decor padding lets the background drawable reach the window edges, so
            // the dialog spans the full width.
            window.getDecorView().setPadding(0, 0, 0, 0);

            setCancelable(true);
            setCanceledOnTouchOutside(true);

            // Asks for full width, content height and bottom gravity, so the dialog sits as a
            // sheet at the bottom of the screen.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                }
            });

            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();


                    // The browser is started with OnlineAct.this rather than the dialog's context,
                    // so the new screen is launched from the activity.
                    BrowserActivitySign.browse(OnlineAct.this, "https://portal.example/quick/question.html#/agreeMent");

                }
            });


        }
    }

    /**
     * A chainable confirmation dialog. Call builder() first, because the setters use views that
     * builder() inflates. Then call setMsg and the button setters, and finally show(), which
     * applies visibility from the recorded flags.
     */
    class RenZDia {

        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView txt_msg;
        private Button btn_neg, btn_pos;
        private View line;
        private Display display;

        /**
         * Flags set by the setters and read by setLayout. They record which parts were configured,
         * because views stay hidden until show() runs.
         */
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;


        /**
         * Keeps the default display so builder can size the dialog relative to the screen width.
         */
        public RenZDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the dialog layout, hides every optional part through setGone, and wraps the
         * view in a dialog with the alert style.
         */
        public RenZDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.dia_suiwu, null);

            // 获取自定义Dialog布局中的控件

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            line = (View) view.findViewById(R.id.line);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);
            // setGone runs after the views are found, because its null check on lLayout_bg skips
            // hiding when the layout is not yet bound.
            setGone();
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // The background is sized to 85% of the display width, truncated to int; for example,
            // a width of 1080 gives 918 pixels. The height follows the content.
            dialog.setContentView(view);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Returns this so the call sites can chain setTitle, setMsg and the button setters.
            return this;
        }

        /**
         * Resets the dialog so that only what later setters enable is shown. It clears all four
         * flags, and hides the views only after builder has bound them.
         */
        public RenZDia setGone() {
            if (lLayout_bg != null) {
                txt_msg.setVisibility(View.GONE);
                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
            }
            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;
            return this;
        }

        /**
         * 设置标题（布局中无标题控件，仅记录状态）
         *
         * @param title
         * @return
         */
        public RenZDia setTitle(String title) {
            // Only the flag changes; the title text is not stored or shown.
            showTitle = true;
            if (TextUtils.isEmpty(title)) {
            } else {
            }
            return this;
        }

        /**
         * 设置主体
         *
         * @param msg
         * @return
         */
        public RenZDia setMsg(String msg) {
            // Empty or null text becomes an empty message, and the message view becomes visible
            // only when show() runs.
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        /**
         * 设置是否可取消
         *
         * @param cancel
         * @return
         */
        public RenZDia setCancelable(boolean cancel) {
            // Requires builder() to have run first, because dialog is created there.
            dialog.setCancelable(cancel);
            return this;
        }

        /**
         * 确定按钮及事件
         *
         * @param text
         * @param listener
         * @return
         */
        public RenZDia setPositiveButton(String text,
                                         final View.OnClickListener listener) {
            // Passes -1 as the color, which the three-argument version does not read.
            return setPositiveButton(text, -1, listener);
        }

        /**
         * 确定按钮及事件（color 未使用）
         *
         * @param text
         * @param color
         * @param listener
         * @return
         */
        public RenZDia setPositiveButton(String text,
                                         final int color, final View.OnClickListener listener) {
            // The text is set whatever its value; passing "" simply gives an empty label.
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // Each tap runs the caller's listener first and then dismisses, so the listener can
            // start an activity while the dialog is still visible. A null listener just closes the
            // dialog.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * 取消按钮及事件
         *
         * @param text
         * @param listener
         * @return
         */
        public RenZDia setNegativeButton(String text,
                                         final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        /**
         * 取消按钮及事件（color 未使用）
         *
         * @param text
         * @param color
         * @param listener
         * @return
         */
        public RenZDia setNegativeButton(String text,
                                         final int color, final View.OnClickListener listener) {
            // Mirrors the positive setter: it records the flag, sets the label and makes a tap run
            // the listener and then dismiss.
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        // 设置对话框布局
        private void setLayout() {

            // The title branches change nothing; only the message and the buttons depend on the
            // flags.
            if (!showTitle && !showMsg) {
            }

            if (showTitle) {
            }

            // The message view stays hidden unless setMsg was called.
            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // If no button was configured, a blank positive button that only dismisses is shown,
            // so the dialog can still be closed by a tap.
            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            // The three remaining cases show exactly the buttons that were configured.
            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_neg.setVisibility(View.VISIBLE);
            }

            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Applies the layout and then shows the dialog. Passing true hides the negative button and
         * its divider after setLayout made them visible; every caller in this class passes true.
         */
        public void show(boolean hideNegative) {
            setLayout();
            if (hideNegative) {
                btn_neg.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            dialog.show();
        }

        /**
         * Returns false when builder() has not created the dialog yet, and otherwise reports the
         * dialog's own state.
         */
        public boolean isShowing() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * Safe to call before builder(), because a null dialog is skipped. Both button wrappers
         * call it after their listener.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Request parameters for the profile call in getData. fillParameter adds doctor_id after the
     * base parameters.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        /**
         * The id is only stored here; it is sent when the base class calls fillParameter.
         */
        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        /**
         * super.fillParameter runs first, so the base parameters are added before doctor_id.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }

    /**
     * Same shape as SearchParameter, but it sends the id under the camel-case key doctorId for
     * endpoints that expect that name.
     */
    public class MySearchParameter extends BaseParameter {
        private String doctor_id;

        public MySearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        /**
         * Again the base parameters are added first, then the id under doctorId.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", doctor_id);
        }
    }


}
