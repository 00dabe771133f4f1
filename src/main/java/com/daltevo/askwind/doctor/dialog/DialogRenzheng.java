/*
 * Shows a prompt, inflated from dia_renzheng, whose login button opens RenzhengAct and closes the
 * prompt; the tvno view and the ivclose image both only close it. builder() must run before
 * setCancelable or show, because it wires the three click handlers, creates the Dialog and sets
 * the background to 85 percent of the display width. The title, message and button setters only
 * record boolean flags, which setGone clears and setLayout checks on each show().
 */
package com.daltevo.askwind.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.home.RenzhengAct;

public class DialogRenzheng {
    /**
     * Used to inflate the layout, to create the Dialog and to start RenzhengAct from the login
     * button.
     */
    private Context context;
    private Dialog dialog;
    /**
     * Read in builder() to size the background width.
     */
    private Display display;

    private LinearLayout lLayout_bg;
    private TextView tvsure,tvno;
    private CustomButton btn_login;
    private ImageView ivclose;




    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;




    public DialogRenzheng(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public DialogRenzheng builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_renzheng, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);


        tvno = (TextView) view.findViewById(R.id.tvno);
        tvno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        btn_login = (CustomButton) view.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts RenzhengAct without extras and then closes the prompt.
                Intent intent1 = new Intent(context, RenzhengAct.class);
                context.startActivity(intent1);
                dismiss();

            }
        });

        // A second way to close the prompt, alongside tvno. Both call the same dismiss, which
        // checks for null.
        ivclose= (ImageView) view.findViewById(R.id.ivclose);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });



        tvsure = (TextView) view.findViewById(R.id.tvsure);

        // Clears the four flags, so each builder() call starts with none of them set.
        setGone();
        // dialog is null until this line, so setCancelable and show depend on builder() having
        // run.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Width example: on a display 1080 pixels wide, 1080 * 0.85 = 918.0, which the cast turns
        // into 918. The cast drops any fraction.
        dialog.setContentView(view);
        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public DialogRenzheng setGone() {
        showTitle = false;
        showMsg = false;

        showPosBtn = false;
        showNegBtn = false;

        return this;
    }

    public DialogRenzheng setTitle(String title) {
        // Records only that a title was requested. The text is not stored.
        showTitle = true;
        if (TextUtils.isEmpty(title)) {
        } else {
        }
        return this;
    }

    public DialogRenzheng setMsg(String msg) {
        // Records only that a message was requested. The text is not stored.
        showMsg = true;
        if (TextUtils.isEmpty(msg)) {
        } else {
        }
        return this;
    }

    /**
     * Needs builder() first, because dialog is created there.
     */
    public DialogRenzheng setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogRenzheng setPositiveButton(String text,View.OnClickListener listener) {
        return setPositiveButton(text,-1,listener);
    }

    public DialogRenzheng setPositiveButton(String text, int color,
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
    public DialogRenzheng setNegativeButton(String text,
                                            View.OnClickListener listener) {
        return setNegativeButton(text,-1,listener);
    }

    /**
     * 取消按钮
     */
    public DialogRenzheng setNegativeButton(String text, int color,
                                            View.OnClickListener listener) {
        // Records only that a negative button was requested. The text, color and listener are not
        // kept.
        showNegBtn = true;
        if ("".equals(text)) {
        } else {
        }
        return this;
    }

    private void setLayout() {
        if (!showTitle || showTitle && !showMsg) {

        }
        if (showTitle && showMsg) {

        }
        if (showMsg && !showTitle) {

        }
        if (showPosBtn && showNegBtn) {

        }
        if (showPosBtn && !showNegBtn) {

        }
        if (!showPosBtn && showNegBtn) {

        }
    }

    public void show() {
        // setLayout runs before dialog.show, so it sees the flags as set by calls made since
        // builder().
        setLayout();
        dialog.show();
    }
    public boolean isShowing() {
        // Returns false before builder() has run, while dialog is still null.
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
