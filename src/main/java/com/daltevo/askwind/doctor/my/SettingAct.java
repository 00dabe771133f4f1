/*
 * Shows a settings screen whose layout, normal or elder, is chosen from the stored "elder" flag.
 * It also runs a server version check that shows or hides a new-version badge. One click handler
 * dispatches on view id to open sub-screens, log out, clear cached data, show the version dialogs,
 * toggle the elder flag or switch role. RenZDia is a confirm-dialog builder whose setters record
 * which parts were requested; its show lays them out. TongZhiDia switches the model held by
 * UserModelManager between "user" and "doctor". Both builders need builder() called before any
 * setter or show, because that is where their views and Dialog are created.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.db.MySqliteHelper;
import com.daltevo.askwind.doctor.AtyContainer;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.bean.GetTelephoneBean;
import com.daltevo.askwind.doctor.dialog.DialogVersionNoUpdate;
import com.daltevo.askwind.doctor.dialog.DialogVersionUpdate;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.LoginActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

/**
 * The activity is its own click listener, so onClick receives every row registered in onCreate and
 * tells them apart by view id.
 */
public class SettingAct extends BaseActivity implements OnClickListener {
    /**
     * Both version dialogs are built once in onCreate and reused on each version-row tap; title,
     * message and buttons are set again before each show.
     */
    private DialogVersionUpdate dialogVersionUpdate;
    private DialogVersionNoUpdate dialogVersionNoUpdate;
    /**
     * Steps run in order: pick the layout, build both version dialogs, register listeners, label
     * the mode toggle, then start an async version check. Every findViewById must follow
     * setContentView or it finds nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The elder flag is the string "1" when the large-text layout is on; any other value,
        // including the empty string written when toggling off, selects the normal layout. equals
        // is called on the returned value, so a null result would throw here.
        if (ShareUtils.getValue(SettingAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_setting_elder);
        } else {
            setContentView(R.layout.act_setting);
        }
        dialogVersionUpdate=new DialogVersionUpdate(this).builder();
        dialogVersionNoUpdate=new DialogVersionNoUpdate(this).builder();
        // Both layouts must contain each id registered below, since every lookup is dereferenced
        // directly.
        findViewById(R.id.linzhuxiao).setOnClickListener(this);
        findViewById(R.id.ivback).setOnClickListener(this);
        findViewById(R.id.linkefu).setOnClickListener(this);
        findViewById(R.id.linyijian).setOnClickListener(this);
        findViewById(R.id.linaboutus).setOnClickListener(this);
        findViewById(R.id.linversion).setOnClickListener(this);
        findViewById(R.id.linnoversion).setOnClickListener(this);
        findViewById(R.id.linxieyi).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.huancun).setOnClickListener(this);
        findViewById(R.id.linqiehuan).setOnClickListener(this);
        findViewById(R.id.linqiehuanzhangbeiban).setOnClickListener(this);
        findViewById(R.id.linxieyiyinsi).setOnClickListener(this);
        imgnewstips=findViewById(R.id.imgnewstips);
        tvname=findViewById(R.id.tvname);
        // The label names the mode the toggle will switch to, the opposite of the current flag.
        if (ShareUtils.getValue(SettingAct.this, "elder").equals("1")) {
            tvname.setText("切换普通版");
        }else{
            tvname.setText("切换关怀版");
        }
        // The callback runs after onCreate has returned and only changes the badge visibility.
        HttpUtil.postNewAsync("/bank/getVersion", new BaseParameter(), new HttpCallback<CommonResponse<GetTelephoneBean>>() {
            @Override
            public void onSuccess(CommonResponse<GetTelephoneBean> response) {
                // Only code 200 counts as success; any other code shows the server message as a
                // toast.
                if (response.getCode() == 200) {
                    String version=response.getData().getVersion();
                    // The server version is split on underscore and only the first segment is
                    // compared. For example "3.4.2_x" gives s[0] = "3.4.2", so the badge is
                    // hidden, while "3.5.0_x" shows it. A value without an underscore leaves the
                    // whole string in s[0].
                    String[] s=version.split("_");
                    if(s[0].equals("3.4.2")){
                        imgnewstips.setVisibility(View.GONE);
                    }else{
                        imgnewstips.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            // Supplies the type used to parse the JSON body with fastjson; the anonymous subclass
            // keeps the nested generic arguments that erasure would otherwise drop.
            @Override
            public TypeReference<CommonResponse<GetTelephoneBean>> createTypeReference() {
                return new TypeReference<CommonResponse<GetTelephoneBean>>() {
                };
            }
            @Override
            public void onFailure() {
                // MyLoadingFail is called only when the device reports no network; a failure while
                // the network is up has no visible effect.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
        });
        // In the "user" model the customer-service row is hidden; this runs synchronously, before
        // the version callback can arrive.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            findViewById(R.id.linkefu).setVisibility(View.GONE);
        }
    }

    /**
     * Badge shown when the server's first version segment differs from the compared one.
     */
    private ImageView imgnewstips;
    /**
     * Label of the elder-mode toggle row, set in onCreate.
     */
    private TextView tvname;
    /**
     * Dispatches on the clicked view's id. Ids not listed here, and the linnoversion row, do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivback:
                finish();
                break;
            case R.id.linzhuxiao:
                startActivity(new Intent(SettingAct.this, SettingXiaohuAct.class));

                break;
            case R.id.linkefu:
                startActivity(new Intent(SettingAct.this, KefuAct.class));
                break;
            case R.id.linyijian:
                startActivity(new Intent(SettingAct.this, YijianAct.class));
                break;
            case R.id.linaboutus:
                startActivity(new Intent(SettingAct.this, AboutUsAct.class));
                break;
            // Logout order: delete the local person data from the chat database, end the session
            // through UserManager, call exitApp, then start the login screen. The login screen is
            // started after exitApp runs.
            case R.id.btn_logout:
                // Opens the database named "chat" at schema version 1, the same one the
                // cache-clearing action uses.
                MySqliteHelper mysql = new MySqliteHelper(getApplication(), "chat", null, 1);
                mysql.deletePersonDataSql();
                UserManager.getIntance().onLogout();
                exitApp();
                Intent intent = new Intent(SettingAct.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.huancun:
                // Confirm dialog for clearing cached data. builder() must come first because the
                // setters write into views it inflates, and show(false) keeps the cancel button
                // visible.
                new RenZDia(SettingAct.this).builder()
                        .setTitle("")
                        .setMsg("是否清除缓存！")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            // On confirm, deletes the same person data as logout and writes an
                            // empty string to each listed stored key. The elder flag and the login
                            // session are left untouched.
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void onClick(View v) {
                                MySqliteHelper mysql = new MySqliteHelper(getApplication(), "chat", null, 1);
                                mysql.deletePersonDataSql();
                                ShareUtils.putValue(SettingAct.this, "data_hide", "");
                                ShareUtils.putValue(SettingAct.this, "visitDay", "");
                                ShareUtils.putValue(SettingAct.this, "bianbing", "");
                                ShareUtils.putValue(SettingAct.this, "bingzhengtag", "");
                                ShareUtils.putValue(SettingAct.this, "bingzhenglist", "");
                                ShareUtils.putValue(SettingAct.this, "bianzheng", "");

                                ShareUtils.putValue(SettingAct.this, "wenzhendanlist", "");
                                ShareUtils.putValue(SettingAct.this, "wenzhendantag", "");
                                ShareUtils.putValue(SettingAct.this, "qianmingmima", "");

                                showToast("清除成功！");
                            }
                        }).show(false);
                break;
            case R.id.linversion:
                // The version is fetched again on each tap instead of reusing the onCreate result,
                // so the dialog reflects the server at the moment of the tap.
                HttpUtil.postNewAsync("/bank/getVersion", new BaseParameter(), new HttpCallback<CommonResponse<GetTelephoneBean>>() {
                    @Override
                    public void onSuccess(final CommonResponse<GetTelephoneBean> response) {
                        if (response.getCode() == 200) {
                            String version=response.getData().getVersion();
                            String[] s=version.split("_");
                            // Same first-segment comparison as in onCreate: a match shows the
                            // no-update dialog, anything else shows the update dialog.
                            if(s[0].equals("3.4.2")){
                                dialogVersionNoUpdate.setTitle("温馨提醒")
                                        .setMsg("发现新版本，是否更新")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("更新", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).show();
                            }else{
                                dialogVersionUpdate.setTitle("温馨提醒")
                                        .setMsg("发现新版本，是否更新")
                                        .setNegativeButton("取消",null)
                                        .setPositiveButton("更新", new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The part after "_" is the download address
                                                Intent intent = new Intent(
                                                        "android.intent.action.VIEW",
                                                        Uri.parse(response.getData().getVersion().split("_")[1]));
                                                // ACTION_VIEW hands the URI to whichever installed
                                                // app resolves it; this activity does not handle the
                                                // download itself.
                                                startActivity(intent);
                                            }
                                        }).show();
                            }

                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference<CommonResponse<GetTelephoneBean>> createTypeReference() {
                        return new TypeReference<CommonResponse<GetTelephoneBean>>() {
                        };
                    }
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }
                });
                break;
            // Registered in onCreate, but a click on it falls through with no action.
            case R.id.linnoversion:
                break;
            // Both agreement rows open fixed pages in the in-app browser; they differ only in the
            // id query value.
            case R.id.linxieyiyinsi:
                BrowserActivity.browse(SettingAct.this, "http://m.doctorapp.example/detail/case?id=4476");
                break;
            case R.id.linxieyi:
                BrowserActivity.browse(SettingAct.this, "http://m.doctorapp.example/detail/case?id=4829");
                break;
            case R.id.linqiehuan:
                // Opens the role-switch dialog; its button changes the selected model and restarts
                // the main screen.
                TongZhiDia tongzhiAlertView = new TongZhiDia(this);
                tongzhiAlertView.builder().show();
                break;
            case R.id.linqiehuanzhangbeiban:
                // Flips the flag between "1" and empty before exitApp and the MainActivity start.
                // Screens that choose their layout from the flag in onCreate, as this one does,
                // then pick up the new value.
                if (ShareUtils.getValue(SettingAct.this, "elder").equals("1")) {
                    ShareUtils.putValue(SettingAct.this, "elder", "");
                } else {
                    ShareUtils.putValue(SettingAct.this, "elder", "1");
                }
                exitApp();
                startActivity(new Intent(SettingAct.this, MainActivity.class));
                break;
        }
    }

    //提示
    class RenZDia {
        /**
         * Confirm-dialog builder: setters fill texts, set flags and attach listeners, and
         * setLayout makes only the requested parts visible at show time.
         */
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;
        private View line;
        private Context context;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;

        /**
         * Flags recording which parts were requested; setLayout reads them when show is called.
         */
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        /**
         * Keeps the default display so builder can size the dialog to a fraction of the screen
         * width.
         */
        public RenZDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates dia_suiwu, looks up its views, hides the message and both buttons through
         * setGone, and wraps the view in a styled Dialog. Must run before setMsg, the button
         * setters or setCancelable, since they dereference fields assigned here.
         */
        public RenZDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_suiwu, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);

            line = view.findViewById(R.id.line);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);
            // lLayout_bg is already assigned at this point, so setGone hides the views as well as
            // clearing the flags.
            setGone();
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // After the content is set, the background is sized to 85% of the display width with
            // wrapped height, e.g. a 1080 px display gives (int)(1080 * 0.85) = 918 px.
            dialog.setContentView(view);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * The null check skips the view changes when called before builder, but the flags are
         * reset either way.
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

        public RenZDia setTitle(String title) {
            showTitle = true;
            if (TextUtils.isEmpty(title)) {

            } else {

            }
            return this;
        }

        /**
         * A null or empty message sets empty text. The view stays hidden until setLayout sees
         * showMsg and makes it visible.
         */
        public RenZDia setMsg(String msg) {
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");

            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        /**
         * Needs builder first, since dialog is created there.
         */
        public RenZDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        /**
         * Convenience overload that passes -1 as the color.
         */
        public RenZDia setPositiveButton(String text, final OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }

        public RenZDia setPositiveButton(String text, int color, final OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }

            // The wrapper runs the caller's action first and then dismisses. A null listener
            // therefore gives a button that only closes the dialog.
            btn_pos.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        public RenZDia setNegativeButton(String text, final OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        /**
         * Mirrors the positive-button setter for the negative button, with the same
         * run-then-dismiss wrapper.
         */
        public RenZDia setNegativeButton(String text, int color, final OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }

            btn_neg.setOnClickListener(new OnClickListener() {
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
         * Turns the requested flags into visibility just before showing. It has no effect on
         * buttons set after show.
         */
        private void setLayout() {
            if (!showTitle && !showMsg) {
            }
            if (showTitle) {
            }
            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // With no buttons requested, a default positive button with empty text and the
            // selector background is shown. Its only action is to dismiss, so the dialog can still
            // be closed.
            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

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
         * setLayout runs first so hideNegative can override it. Passing true hides the negative
         * button and its divider even when a negative button was set.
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
         * Returns false before builder has created the dialog.
         */
        public boolean isShowing() {
            if (dialog != null) {
                return dialog.isShowing() ? true : false;
            }
            return false;
        }
        /**
         * Does nothing before builder has created the dialog.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    //切换身份
    class TongZhiDia {
        /**
         * Role-switch dialog. Its layout follows the elder flag, and its main button moves
         * UserModelManager to the role opposite the current one.
         */
        LayoutInflater mInflater;
        private TextView txt_title;
        private TextView btn_next;
        private Context context;
        private Dialog dialog;
        private Display display;
        private TextView btn_go;
        private LinearLayout lLayout_bg;
        private String tagbiaoqian = "";

        public TongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the elder or normal layout, labels and wires btn_next for the opposite role,
         * wires btn_go to close, then creates and sizes the Dialog the same way RenZDia does.
         */
        public TongZhiDia builder() {
            // 获取Dialog布局
            View view;
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                view = LayoutInflater.from(context).inflate(R.layout.dia_qiehuan_elder,
                        null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.dia_qiehuan,
                        null);
            }

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

            txt_title = (TextView) view.findViewById(R.id.txt_title);
            btn_next = (TextView) view.findViewById(R.id.btn_next);
            // Any model other than "user" is treated as doctor, so the else branch offers the
            // switch to "user".
            if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
                txt_title.setText("当前身份是“患者”");
                btn_next.setText("切换“医生”身份");
                // The listener reads dialog only when clicked, which is after builder has assigned
                // it further down.
                btn_next.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new model is selected before all tracked activities are finished and
                        // MainActivity is started, so it is in place for the new screen. This
                        // activity is finished last.
                        UserModelManager.INSTANCE.selectModel("doctor");
                        dialog.dismiss();
                        AtyContainer.getInstance().finishAllActivity();
                        startActivity(new Intent(SettingAct.this, MainActivity.class));
                        finish();
                    }
                });
            } else {
                txt_title.setText("当前身份是“医生”");
                btn_next.setText("切换“患者”身份");
                btn_next.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserModelManager.INSTANCE.selectModel("user");
                        dialog.dismiss();
                        AtyContainer.getInstance().finishAllActivity();
                        startActivity(new Intent(SettingAct.this, MainActivity.class));
                        finish();
                    }
                });

            }
            // btn_go only closes the dialog and leaves the model unchanged.
            btn_go = (TextView) view.findViewById(R.id.btn_go);
            btn_go.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Both an outside tap and the back key close the dialog without switching.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * Requires builder first, since dialog is null until then.
         */
        public void show() {
            dialog.show();
        }
    }

}
