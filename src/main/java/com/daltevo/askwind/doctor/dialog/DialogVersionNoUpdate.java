/*
 * Builds a modal dialog from the dia_versionnoupdate layout, sized to 85% of the display width,
 * with a close icon that dismisses it. Callers must use the constructor, then builder(), which
 * inflates the layout and creates the Dialog, then any setters, then show(). setTitle and setMsg
 * only raise flags, and show() reads them through setLayout() to decide which text views become
 * visible. setGone() hides both text views and clears every flag. isShowing() and dismiss()
 * tolerate a dialog that was never built, but setCancelable() and show() do not.
 */
package com.daltevo.askwind.doctor.dialog;

import android.app.Dialog;
import android.content.Context;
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

/**
 * 自定义对话框:版本更新
 */
public class DialogVersionNoUpdate {

    private Context context;
    /**
     * Assigned only in builder() and null until then.
     */
    private Dialog dialog;

    private TextView txt_title;
    private TextView txt_msg;
    private ImageView ivclose;

    /**
     * Captured in the constructor so builder() can size the background from the display width.
     */
    private Display display;

    /**
     * Raised by the setters, read by setLayout() when show() runs, and all four are reset by
     * setGone().
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    private LinearLayout lLayout_bg;

    public DialogVersionNoUpdate(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this so setters can be chained after it, and it must run before setCancelable() or
     * show().
     */
    public DialogVersionNoUpdate builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_versionnoupdate, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        ivclose = (ImageView) view.findViewById(R.id.ivclose);
        // The close icon is the only shown control that dismisses the dialog.
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Runs after the view lookups, because setGone() hides the text views only when lLayout_bg
        // is already set.
        setGone(); // 默认都隐藏掉

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Next, the background width is set to 85% of the display width, truncated to an int, so a
        // 1080-pixel display gives 918 pixels, and the height wraps the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Called before builder(), this only resets the flags, because lLayout_bg is still null.
     */
    public DialogVersionNoUpdate setGone(){
        if(lLayout_bg != null){
            txt_title.setVisibility(View.GONE);
            txt_msg.setVisibility(View.GONE);
        }
        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;

        return this;
    }

    /**
     * Only marks the title for display, and show() then makes txt_title visible.
     */
    public DialogVersionNoUpdate setTitle(String title) {
        showTitle = true;
        if (TextUtils.isEmpty(title)) {
        } else {
        }
        return this;
    }

    public DialogVersionNoUpdate setMsg(String msg) {
        showMsg = true;
        if (TextUtils.isEmpty(msg)) {
        } else {
        }
        return this;
    }

    /**
     * Calls straight into the Dialog, so builder() must have run first.
     */
    public DialogVersionNoUpdate setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public DialogVersionNoUpdate setPositiveButton(String text,
                                                   final View.OnClickListener listener) {
        // Passes -1 as the colour to the three-argument overload.
        return setPositiveButton(text, -1, listener);
    }

    public DialogVersionNoUpdate setPositiveButton(String text, int color,
                                                   final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {

        } else {

        }
        return this;
    }

    public DialogVersionNoUpdate setNegativeButton(String text,
                                                   final View.OnClickListener listener) {
        return setNegativeButton(text, -1, listener);
    }

    public DialogVersionNoUpdate setNegativeButton(String text, int color,
                                                   final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {

        } else {

        }
        return this;
    }

    /**
     * Only turns views visible and never hides them, so anything hidden earlier by setGone() stays
     * hidden unless its flag is set.
     */
    private void setLayout() {
        // With neither flag set, the title view is shown with empty text, so at least one text
        // view is visible.
        if (!showTitle && !showMsg) {
            txt_title.setText("");
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && !showNegBtn) {

        }

        if (showPosBtn && showNegBtn) {

        }

        if (showPosBtn && !showNegBtn) {

        }

        if (!showPosBtn && showNegBtn) {

        }

    }

    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * Returns false when builder() never ran, as well as when the dialog exists but is not on
     * screen.
     */
    public boolean isShowing(){
        boolean result = false;
        if(dialog != null){
            if(dialog.isShowing()){
                result = true;
            }else{
                result = false;
            }
        }else{
            result = false;
        }
        return result;
    }

    /**
     * Does nothing before builder(), and it is also what the close icon calls.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
