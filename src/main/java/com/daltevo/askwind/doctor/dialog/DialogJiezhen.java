/*
 * Builds a bottom-anchored dialog that saves one calendar day's settings for the logged-in doctor.
 * The caller stores the date with setyear, setmonth and setday, then calls builder() to inflate
 * the views and create the Dialog. Only after that may it call the setters that touch views or the
 * dialog, such as setType, setKaiguan, setTitle, setMsg and setCancelable, and then show(). Two
 * image toggles flip the strings type and typetwo between "1" and "2". The confirm view posts them
 * with the date to /doctorController/saveCalendar. On success the host screen reloads through
 * getInfo before the dialog closes; on failure the dialog just closes.
 */
package com.daltevo.askwind.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.huanzhe.JiezhenDateAct;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;

public class DialogJiezhen {
    /**
     * Must be a JiezhenDateAct, because getInfo casts it. Any other Context throws
     * ClassCastException after a successful save.
     */
    private Context context;
    private Dialog dialog;
    private Display display;

    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView ff;
    private TextView tt;
    private TextView tvsure,tvno;
    private ImageView imclose;

    /**
     * The date parts are sent as-is in the save request. They stay empty strings if their setters
     * are not called.
     */
    private String year="";
    private String month="";
    private String day="";
    private String fromtype="";
    private ImageView imgkaiguan;

    /**
     * Value of the second toggle, sent as "repeat". It starts at "1", which goes with the ic_g
     * icon.
     */
    private String typetwo="1";
    private ImageView imgkaiguantwo;

    public DialogJiezhen setyear(String s){
        year=s;
        return  this;
    }
    public DialogJiezhen setmonth(String s){
        month=s;
        return  this;
    }
    public DialogJiezhen setday(String s){
        day=s;
        return  this;
    }
    public DialogJiezhen setFromType(String s){
        fromtype=s;
        return this;
    }
    //刷新界面
    private void getInfo(){
        ((JiezhenDateAct) context).getInfo();
    }

    /**
     * Value of the first toggle, sent as "status". "1" goes with ic_g and any other value goes
     * with ic_k.
     */
    private String type="";
    /**
     * Needs builder() first, because imgkaiguan and imgkaiguantwo are only assigned there. It also
     * shows ic_g on the second toggle but leaves typetwo unchanged.
     */
    public DialogJiezhen setType(String s) {
        type=s;
        if (type.equals("1"))
            imgkaiguan.setImageResource(R.drawable.ic_g);
        else
            imgkaiguan.setImageResource(R.drawable.ic_k);

        imgkaiguantwo.setImageResource(R.drawable.ic_g);
        return this;
    }
    private String kaiguan = "";
    /**
     * Changes kaiguan, the icon and type, which is what gets sent.
     */
    public DialogJiezhen setKaiguan(String s) {
        // Needs builder() first, because it writes to imgkaiguan.
        kaiguan=s;
        type=s;
        if (kaiguan.equals("1"))
            imgkaiguan.setImageResource(R.drawable.ic_g);
        else
            imgkaiguan.setImageResource(R.drawable.ic_k);
        return this;
    }

    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private boolean showYuan = false;

    /**
     * Keeps the default display so builder() can size the background to the screen width.
     */
    public DialogJiezhen(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DialogJiezhen builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_jiezhen, null);
        imgkaiguan=(ImageView) view.findViewById(R.id.imgkaiguan);
        imgkaiguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1" flips to "1", including the initial empty string. A
                // first tap without setType therefore leaves type at "1" and shows ic_g.
                if (type.equals("1")) {
                    type = "2";
                    imgkaiguan.setImageResource(R.drawable.ic_k);
                } else {
                    type = "1";
                    imgkaiguan.setImageResource(R.drawable.ic_g);
                }
            }
        });
        imgkaiguantwo=(ImageView) view.findViewById(R.id.imgkaiguantwo);
        imgkaiguantwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flip for typetwo: "1" becomes "2" with ic_k, and any other value becomes
                // "1" with ic_g.
                if (typetwo.equals("1")) {
                    typetwo = "2";
                    imgkaiguantwo.setImageResource(R.drawable.ic_k);
                } else {
                    typetwo = "1";
                    imgkaiguantwo.setImageResource(R.drawable.ic_g);
                }
            }
        });
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

        ff = (TextView) view.findViewById(R.id.ff);
        tvno = (TextView) view.findViewById(R.id.tvno);
        tvno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        imclose= (ImageView) view.findViewById(R.id.imclose);
        imclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        tvsure = (TextView) view.findViewById(R.id.tvsure);

        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is built by concatenation, with each value quoted as a JSON string. For
                // example, type "1" and typetwo "2" produce "status":"1","repeat":"2". The doctor
                // id is read from UserManager when the tap happens, not when the dialog is built.
                HttpUtil.postNewAsyncToBody("/doctorController/saveCalendar", "{" +
                        "\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"," +
                        "\"year\":\"" + year + "\"," +
                        "\"month\":\"" + month + "\"," +
                        "\"day\":\"" + day + "\"," +
                        "\"status\":\"" + type + "\"," +
                        "\"repeat\":\"" + typetwo + "\"" +
                        "}", new HttpCallback<CommonResponse<String>>() {
                            @Override
                            public void onFailure() {
                                // The failure path closes the dialog without asking the host
                                // screen to reload.
                                DialogJiezhen.this.dismiss();
                            }

                            @Override
                            public void onSuccess(CommonResponse<String> response) {

                                // Only the success path triggers the host reload, and it does so
                                // before closing.
                                DialogJiezhen.this.getInfo();
                                DialogJiezhen.this.dismiss();
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<String>>() {
                                };
                            }
                        });


            }
        });


        // Resets the four show flags, so each builder() call starts with all of them false.
        setGone();
        // dialog is null until this line, so setCancelable and show cannot run before builder().
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // 调整dialog背景大小，宽度为屏幕宽度
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        return this;
    }

    public DialogJiezhen setGone() {
        showTitle = false;
        showMsg = false;

        showPosBtn = false;
        showNegBtn = false;

        return this;
    }

    public DialogJiezhen setTitle(String title) {
        showTitle = true;
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the fixed "提示" text.
        if (TextUtils.isEmpty(title)) {
            txt_title.setText("提示");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    private String money="";
    public DialogJiezhen setMoney(String s){
        money=s;
        return this;
    }
    public DialogJiezhen setMsg(String msg) {
        showMsg = true;
        // Same fallback for the message view ff: a null or empty msg shows "提示".
        if (TextUtils.isEmpty(msg)) {
            ff.setText("提示");
        } else {
            ff.setText(msg);
        }
        return this;
    }

    public DialogJiezhen setText(TextView msg) {
        tt=msg;
        return this;
    }
    public DialogJiezhen setIsyuan(boolean msg) {
        showYuan = msg;
        return this;
    }
    /**
     * Needs builder() first, because dialog is created there.
     */
    public DialogJiezhen setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogJiezhen setPositiveButton(String text,View.OnClickListener listener) {
        return setPositiveButton(text,-1,listener);
    }

    public DialogJiezhen setPositiveButton(String text, int color,
                                             View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
        } else {
        }
        return this;
    }


    /**
     * 取消按钮
     */
    public DialogJiezhen setNegativeButton(String text,
                                             View.OnClickListener listener) {
        return setNegativeButton(text,-1,listener);
    }

    /**
     * 取消按钮
     */
    public DialogJiezhen setNegativeButton(String text, int color,
                                             View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
        } else {
        }
        return this;
    }

    private void setLayout() {
    }

    public void show() {
        setLayout();
        dialog.show();
    }
    /**
     * Returns false before builder() has run, while dialog is still null.
     */
    public boolean isShowing() {
        if(dialog!=null)
            return dialog.isShowing() ? true : false;
        else
            return false;
    }
    public void dismiss() {
        // Does nothing before builder() has run.
        if(dialog!=null)
            dialog.dismiss();
    }
}
