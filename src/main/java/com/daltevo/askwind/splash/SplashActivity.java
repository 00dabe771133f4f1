/*
 * Runs the launch screen. Until the user agrees in the consent dialog, every launch shows that
 * dialog first; after agreeing, it fetches an advertising list. An empty, failed or unsuccessful
 * fetch goes straight to the permission check. A list with items shows the first item's image for
 * a one-second countdown, and taps on the image or the go view end the countdown early. Each path
 * ends in the permission check, which either posts startMainRunnable after SHOW_TIME_MS or
 * requests permissions. The two inner dialog classes pass control back and forth until the user
 * agrees, which runs init, or quits.
 */
package com.daltevo.askwind.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseNoumengActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.MainActivity;
import com.daltevo.askwind.doctor.bean.AdvertisingBean;
import com.daltevo.askwind.doctor.login.GuideActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.login.LoginActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.FontUtils;
import com.daltevo.askwind.util.HandlerUtil;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.ShareUtils;

public class SplashActivity extends BaseNoumengActivity {

    /**
     * Preference key read by isFirst. Its default of true makes a fresh install count as a first
     * launch, and isFirst writes false the first time it reads true.
     */
    private static final String SHARE_IS_FIRST = "isFirst";
    /**
     * Preference key for the consent dialog. It stays at its default of true until btn_go in
     * TongZhiDia writes false, so onCreate shows the dialog on every launch until the user agrees.
     */
    private static final String SHARE_IS_FIRST_XY = "isFirstXY";
    private TextView go;
    private final String TAG = "SplashActivity";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, which
     * ignores results that carry any other code.
     */
    private final int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * Delay in milliseconds before startMainRunnable runs, used by every path that posts it.
     */
    private final int SHOW_TIME_MS = 100;
    /**
     * Permissions checked by isAllPermissionGranted, and the same array is passed to
     * requestPermissions. As declared it has no entries, so the check loop finds nothing to
     * reject.
     */
    private final String[] permissions = {
    };
    private ImageView iv;

    /**
     * Assigned only when an ad image is shown. The click handlers set it to null after cancelling
     * it, so the later null checks and onDestroy skip a timer that is already stopped.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are set before super.onCreate and before any
        // content view, because requestWindowFeature must run before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // init, with its font setup and network request, runs only after consent. On the first
        // path btn_go calls init; otherwise it runs at once.
        if (ShareUtils.getBoolean(SplashActivity.this, SHARE_IS_FIRST_XY, true)) {
            TongZhiDia tongZhiDia = new TongZhiDia(SplashActivity.this);
            tongZhiDia.builder().show();

        } else {
            init();
        }
    }

    /**
     * Initialises fonts, then posts the advertising request. Each of the callback's four outcomes
     * leads to the same permission check: failure, an unsuccessful response, an empty list, or the
     * end of the ad countdown.
     */
    private void init() {

        FontUtils.init();
        //获取广告
        HttpUtil.postNewAsync("new/api/advertising/list", new BaseParameter(), new HttpCallback<CommonPageResponse<AdvertisingBean>>() {
            @Override
            public void onFailure() {

                // Failure on the network request shows no ad and goes straight to the permission
                // check, the same as an empty list.
                if (isAllPermissionGranted()) {
                    LogUtil.debug(TAG, "all permission is granted");
                    HandlerUtil.getUIHandler().postDelayed(startMainRunnable, SHOW_TIME_MS);

                } else {
                    LogUtil.debug(TAG, "not all permission is granted, request permission");
                    ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                }
            }

            @Override
            public void onSuccess(final CommonPageResponse<AdvertisingBean> response) {

                // There are three outcomes. A successful response with no data moves on at once.
                // One with data shows the ad. An unsuccessful response, in the else branch below,
                // moves on at once.
                if (response.isSuccess()) {
                    // A null list and a zero-size list are treated the same, so get(0) below is
                    // reached only with at least one item.
                    if (response.getData() == null || response.getData().size() == 0) {

                        if (isAllPermissionGranted()) {
                            LogUtil.debug(TAG, "all permission is granted");
                            HandlerUtil.getUIHandler().postDelayed(startMainRunnable, SHOW_TIME_MS);

                        } else {
                            LogUtil.debug(TAG, "not all permission is granted, request permission");
                            ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                        }
                    } else {
                        // The content view is set only on this path. Only the first item of the
                        // list is used, both for the image and for the click target.
                        setContentView(R.layout.act_splsh);
                        iv = (ImageView) findViewById(R.id.iv);
                        // Glide is given the application context, so the load is tied to the
                        // application's lifecycle rather than this activity's.
                        Glide.with(MyAppliation.getApplication()).load(response.getData().get(0).getImageUrl()).into(iv);
                        // time is 1000 ms and the tick interval is also 1000 ms, so onTick has at
                        // most one call and onFinish comes after about one second.
                        time = 1000;
                        mCountDownTimer = new CountDownTimer(time, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends untouched, it runs the same permission
                                // check as the other paths.
                                if (isAllPermissionGranted()) {
                                    HandlerUtil.getUIHandler().postDelayed(startMainRunnable, SHOW_TIME_MS);

                                } else {
                                    ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                                }
                            }
                        };
                        mCountDownTimer.start();//启动计时器
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//跳转至网页
                                // The timer is cancelled before the browser opens, so onFinish
                                // cannot post startMainRunnable while the page is on top. After
                                // the user returns, only the go view moves the splash on.
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                    mCountDownTimer = null;
                                }
                                // It opens the jump URL of the same first item whose image is
                                // shown.
                                BrowserActivity.browse(SplashActivity.this, response.getData().get(0).getImageJumpUrl());
                            }
                        });
                        go = (TextView) findViewById(R.id.go);
                        go.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The timer is cancelled first so that onFinish cannot post
                                // startMainRunnable a second time after this tap posts it.
                                if (mCountDownTimer != null) {
                                    mCountDownTimer.cancel();
                                    mCountDownTimer = null;
                                }

                                if (isAllPermissionGranted()) {
                                    HandlerUtil.getUIHandler().postDelayed(startMainRunnable, SHOW_TIME_MS);
                                } else {
                                    ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                                }
                            }
                        });
                    }
                } else {
                    // A response that is not successful is handled like a failure: no ad, straight
                    // to the permission check.
                    if (isAllPermissionGranted()) {
                        LogUtil.debug(TAG, "all permission is granted");
                        HandlerUtil.getUIHandler().postDelayed(startMainRunnable, SHOW_TIME_MS);

                    } else {
                        LogUtil.debug(TAG, "not all permission is granted, request permission");
                        ActivityCompat.requestPermissions(SplashActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                    }
                }
            }

            @Override
            public TypeReference<CommonPageResponse<AdvertisingBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<AdvertisingBean>>() {
                };
            }
        });
    }

    /**
     * Below API 23 permissions are granted at install, so it returns true. From API 23 each entry
     * is checked against the application context, and the first one not granted returns false.
     */
    private boolean isAllPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(MyAppliation.getApplication(), permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.debug(TAG, "onRequestPermissionsResult: requestCode = " + requestCode);

        // Only this activity's request code is handled. An empty grantResults array leaves
        // isAllGranted true, so the runnable is posted.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            boolean isAllGranted = true;

            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            LogUtil.debug(TAG, "onRequestPermissionsResult: isAllGranted = " + isAllGranted);

            if (isAllGranted) {
                HandlerUtil.getUIHandler().postDelayed(startMainRunnable, SHOW_TIME_MS);
            } else {
                // Any single denial shows the settings prompt instead of moving on.
                openAppDetails();
            }
        }
    }

    /**
     * Shows a prompt that cannot be cancelled, so the user must pick a button. Either button
     * finishes the splash: one after opening this app's system details page, the other at once.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_permissions_request_title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(getString(R.string.app_permissions_request_description, getString(R.string.app_name)));
        builder.setPositiveButton(R.string.app_permissions_request_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.debug(TAG, "goto app settings");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package URI selects this app's entry in the system application details
                // screen.
                intent.setData(Uri.parse("package:" + SplashActivity.this.getPackageName()));
                // The settings screen opens in its own task, keeps no history entry, and stays out
                // of recents. The splash finishes right after starting it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.app_permissions_request_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.debug(TAG, "quit app");
                SplashActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Set to 1000 just before the countdown is built. It is read only as that timer's length.
     */
    int time = 0;

    /**
     * This call has a side effect: it returns true once, stores false, and then returns false. For
     * example, a first launch gets true, and every later call, in this run or a later one, gets
     * false.
     */
    private boolean isFirst() {
        if (ShareUtils.getBoolean(SplashActivity.this, SHARE_IS_FIRST, true)) {
            ShareUtils.putBoolean(SplashActivity.this, SHARE_IS_FIRST, false);
            return true;
        }
        return false;
    }

    /**
     * Routes in this order. On a first launch it opens GuideActivity. With no model selected it
     * opens UserModelActivity. With stored user info and a non-empty id it opens MainActivity.
     * Otherwise it opens LoginActivity. Each branch finishes the splash.
     */
    private Runnable startMainRunnable = new Runnable() {
        @Override
        public void run() {
            // A splash that the user has left opens nothing, even when the ad list came late.
            if (isFinishing()) {
                return;
            }
            if (isFirst()) {
                startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                finish();
            } else {

                // An empty or null selected model sends the user to model selection before any
                // login check.
                if (TextUtils.isEmpty(UserModelManager.INSTANCE.getSelectedModel())) {
                    startActivity(new Intent(SplashActivity.this, UserModelActivity.class));
                    finish();
                } else {
                    try {
                        // throws when no user info is stored, which leads to the login screen
                        UserManager.getIntance().getUserInfo().getStatus().equals("0");
                        // Even with user info present, an empty id counts as not logged in and
                        // leads to LoginActivity.
                        if (UserManager.getIntance().getUserInfo () != null&& !UserManager.getIntance().getUserInfo().getId().equals("")) {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        }
                        finish();
                    } catch (Exception e) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }
        }
    };

    /**
     * This cancels the countdown and removes any pending post, so neither the timer nor the queued
     * runnable starts a screen after the splash is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        HandlerUtil.getUIHandler().removeCallbacks(startMainRunnable);
    }

    /**
     * First consent dialog. dialog is null until builder runs, so builder must come before show.
     * Declining opens TongZhiDiaTwo; agreeing stores the flag and calls init.
     */
    class TongZhiDia {
        private String tagbiaoqian = "";
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView btn_next;
        private TextView btn_go;
        private Display display;
        LayoutInflater mInflater;
        private TextView tvvxieyi;


        /**
         * Caches the default display so builder can size the dialog to the screen width.
         */
        public TongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TongZhiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.dia_yinsi, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg.setBackgroundResource(R.drawable.alert_btn_top);
            tvvxieyi = (TextView) view.findViewById(R.id.tvvxieyi);

            // The message is plain text with two clickable spans appended: the agreement title,
            // which opens one page, and the privacy title, which opens another.
            String text2 = "《用户许可协议》";
            SpannableString spStr2 = new SpannableString(text2);
            spStr2.setSpan(new MyClickableSpan(SplashActivity.this, text2), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvvxieyi.setText("欢迎您下载和使用我们的App，为了向您提供各项服务，保障您的用户体验，维护良好网络环境，请您仔细阅读");
            tvvxieyi.append(spStr2);
            tvvxieyi.append("和");

            String text = "《隐私政策》";
            SpannableString spStr = new SpannableString(text);
            spStr.setSpan(new MyClickableSpan2(SplashActivity.this, text), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvvxieyi.append(spStr);
            tvvxieyi.append("的全部条款，充分了解在使用过程中需要收集您个人信息的情形。我们会收集和使用必要的信息，并且我们承诺不会从第三方获取、共享或向其提供您的信息。如您接受，请您点击“同意”，开始使用App。");
            // Without LinkMovementMethod, taps on the ClickableSpans would not reach their
            // onClick.
            tvvxieyi.setMovementMethod(LinkMovementMethod.getInstance());

            // 获取自定义Dialog布局中的控件
            btn_next = (TextView) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining does not touch the flag. It opens the second dialog first and then
                    // dismisses this one.
                    new TongZhiDiaTwo(SplashActivity.this).builder().show();

                    dialog.dismiss();
                }
            });
            // 获取自定义Dialog布局中的控件
            btn_go = (TextView) view.findViewById(R.id.btn_go);
            btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is written before init runs, so the next launch skips the dialog.
                    ShareUtils.putBoolean(SplashActivity.this, SHARE_IS_FIRST_XY, false);
                    dialog.dismiss();
                    init();

                }
            });
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            // 调整dialog背景大小
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // The background layout is stretched to the full display width.
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Bottom gravity anchors the dialog to the bottom edge of the screen.
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            return this;
        }

        /**
         * Span on the agreement title. updateDrawState does not call super, so it sets only the
         * text color and no underline.
         */
        class MyClickableSpan extends ClickableSpan {
            private Context context;
            private String text;

            public MyClickableSpan(Context context, String text) {
                super();
                this.context = context;
                this.text = text;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#208FE3"));
            }

            /**
             * Opens a fixed agreement page in BrowserActivity over the splash.
             */
            @Override
            public void onClick(View widget) {
                BrowserActivity.browse(SplashActivity.this, "http://m.app-host.example/detail/case?id=4829");
            }
        }

        class MyClickableSpan2 extends ClickableSpan {
            private Context context;
            private String text;

            public MyClickableSpan2(Context context, String text) {
                super();
                this.context = context;
                this.text = text;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#208FE3"));
            }

            @Override
            public void onClick(View widget) {
                // Opens a fixed privacy page in BrowserActivity, the same way as the agreement
                // span.
                BrowserActivity.browse(SplashActivity.this, "http://m.app-host.example/detail/case?id=4476");
            }
        }

        /**
         * Requires builder to have run first, since builder creates dialog.
         */
        public void show() {
            dialog.show();
        }

    }

    /**
     * Second dialog, shown after declining. It reuses the consent layout with a different title,
     * message and button labels. It never writes the consent flag: quitting finishes the splash,
     * and agreeing goes back to a new TongZhiDia.
     */
    class TongZhiDiaTwo {
        private String tagbiaoqian = "";
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TextView btn_next;
        private TextView btn_go;
        private Display display;
        LayoutInflater mInflater;
        private TextView tvvxieyi;


        public TongZhiDiaTwo(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TongZhiDiaTwo builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.dia_yinsi, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg.setBackgroundResource(R.drawable.alert_btn_top);
            tvvxieyi = (TextView) view.findViewById(R.id.tvvxieyi);
            // Only this dialog sets the title view; the first one keeps the layout's own title.
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            txt_title.setText("我们将充分尊重\n并保护您的隐私,请您放心");


            String text2 = "《用户许可协议》";
            SpannableString spStr2 = new SpannableString(text2);
            spStr2.setSpan(new MyClickableSpan(SplashActivity.this, text2), 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvvxieyi.setText("您可再次阅读");
            tvvxieyi.append(spStr2);
            tvvxieyi.append("和");

            String text = "《隐私政策》";
            SpannableString spStr = new SpannableString(text);
            spStr.setSpan(new MyClickableSpan2(SplashActivity.this, text), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvvxieyi.append(spStr);
            tvvxieyi.append("，如您同意我们的政策内容后，您可继续使用问问风湿。");
            tvvxieyi.setMovementMethod(LinkMovementMethod.getInstance());

            // 获取自定义Dialog布局中的控件
            btn_next = (TextView) view.findViewById(R.id.btn_next);
            // btn_next is relabelled here and quits, where in the first dialog it declines.
            btn_next.setText("退出应用");
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before finish, and the flag stays true, so the next
                    // launch shows the consent dialog again.
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }
            });
            // 获取自定义Dialog布局中的控件
            btn_go = (TextView) view.findViewById(R.id.btn_go);
            btn_go.setText("去同意");
            btn_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new first dialog is built, so agreement still goes through TongZhiDia's
                    // btn_go, which stores the flag and runs init.
                    new TongZhiDia(SplashActivity.this).builder().show();
                    dialog.dismiss();
                }
            });
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            // 调整dialog背景大小
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            return this;
        }

        /**
         * Span on the agreement title, the same as in the first dialog: color only, and it opens
         * the agreement page.
         */
        class MyClickableSpan extends ClickableSpan {
            private Context context;
            private String text;

            public MyClickableSpan(Context context, String text) {
                super();
                this.context = context;
                this.text = text;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#208FE3"));
            }

            @Override
            public void onClick(View widget) {
                BrowserActivity.browse(SplashActivity.this, "http://m.app-host.example/detail/case?id=4829");
            }
        }

        /**
         * Span on the privacy title, the same as in the first dialog: color only, and it opens the
         * privacy page.
         */
        class MyClickableSpan2 extends ClickableSpan {
            private Context context;
            private String text;

            public MyClickableSpan2(Context context, String text) {
                super();
                this.context = context;
                this.text = text;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#208FE3"));
            }

            @Override
            public void onClick(View widget) {
                BrowserActivity.browse(SplashActivity.this, "http://m.app-host.example/detail/case?id=4476");
            }
        }

        /**
         * Like the first dialog's show, this depends on builder having created dialog.
         */
        public void show() {
            dialog.show();
        }

    }
}
