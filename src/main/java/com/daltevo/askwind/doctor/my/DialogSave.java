/*
 * Asks for a template name and saves it through static methods of ChufangMubanAddActivity.
 * builder() inflates the view and creates the Dialog, so it must run before setTitle,
 * setCancelable or show, which use those objects. On confirm, a blank name only shows a toast.
 * Otherwise the name goes to updateSave when the add screen's static isbianji flag is set, or to
 * save when it is not, and the dialog closes. The other setters only record values or flags.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.util.ViewUtil;

/**
 * 输入模板名称并保存模板
 */
class DialogSave {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private Display display;
    private EditText etfeiyong;
    private TextView tvsure;
    private TextView tvno;
    private TextView textView;


    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private boolean showYuan=false;
    private String money="";


    /**
     * Only captures the default display, which builder later uses for sizing; no views exist yet.
     */
    public DialogSave(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * The annotation asks callers to be on API level 26 or higher before building the dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public DialogSave builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_savemuban, null);

        // 获取自定义Dialog布局中的控件

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

        etfeiyong=view.findViewById(R.id.etfeiyong);

        tvno=view.findViewById(R.id.tvno);
        tvno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvsure=view.findViewById(R.id.tvsure);
        tvsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is trimmed, so input made only of spaces counts as empty and the dialog
                // stays open.
                if (TextUtils.isEmpty(etfeiyong.getText().toString().trim())){
                    ViewUtil.showToast("请填写模板名称");
                }else {
                    // This static flag on the add screen decides whether an existing template is
                    // updated or a new one is saved.
                    if (ChufangMubanAddActivity.isbianji){
                        ChufangMubanAddActivity.updateSave(etfeiyong.getText().toString().trim());
                    } else{
                        ChufangMubanAddActivity.save(etfeiyong.getText().toString().trim());
                    }
                    dismiss();
                }

            }
        });

        setGone();

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public DialogSave setGone() {

        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        return this;
    }

    /**
     * Pre-fills the name input rather than a title view; this needs builder to have run so that
     * etfeiyong exists.
     */
    public DialogSave setTitle(String title) {
        showTitle = true;
        etfeiyong.setText(title);
        return this;
    }

    public DialogSave setMoney(String money) {
        this.money = money;
        return this;
    }



    public DialogSave setMsg(String msg) {
        showMsg = true;
        if (TextUtils.isEmpty(msg)) {
        } else {
        }
        return this;
    }

    public DialogSave setText(TextView textView) {
        this.textView=textView;
        return this;
    }

    public DialogSave setIsyuan(boolean showYuan) {
        this.showYuan =showYuan;
        return this;
    }



    /**
     * Uses the Dialog that builder creates, so builder must run first.
     */
    public DialogSave setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogSave setPositiveButton(String text,
                                        final View.OnClickListener listener) {
        return setPositiveButton(text, -1, listener);
    }

    public DialogSave setPositiveButton(String text, int color,
                                        final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
        } else {
        }
        return this;
    }

    public DialogSave setNegativeButton(String text,
                                        final View.OnClickListener listener) {
        return setNegativeButton(text, -1, listener);
    }

    public DialogSave setNegativeButton(String text, int color,
                                        final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
        } else {
        }
        return this;
    }

    /**
     * setLayout has no body, so this simply shows the Dialog that builder created.
     */
    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * Reports false until builder has created the Dialog.
     */
    public boolean isShowing(){
        if(dialog!=null)
            if(dialog.isShowing())
                return true;
            else
                return false;
        return false;
    }

    /**
     * Does nothing if builder has not run yet.
     */
    public void dismiss() {
        if(dialog!=null)
            dialog.dismiss();
    }

    private void setLayout() {
    }
}
