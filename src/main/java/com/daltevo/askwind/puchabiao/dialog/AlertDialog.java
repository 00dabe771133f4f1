/*
 * Builds a centred dialog from the dialog_alert layout, which callers fill through chained setters
 * before calling show(). builder() inflates the view, keeps the four text views, hides them
 * through setGone() and sizes the panel. The setters write text and raise a flag, and show() turns
 * those flags into visibility, so a view is hidden at show time unless its setter ran since the
 * last setGone(). Each button's click runs the caller's listener first and then dismiss().
 */
package com.daltevo.askwind.puchabiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;

/**
 * Centered confirm dialog: optional title and message and up to two buttons. A button runs its
 * listener (if any) and then closes the dialog. One instance can be set up again for each use:
 * setGone() hides everything, the setters show what they set. Call builder() first.
 */
public class AlertDialog {
    protected Context context;
    private Dialog dialog;
    private TextView txt_title, txt_msg, btn_neg, btn_pos;
    /**
     * The setters raise these flags, show() reads them, and setGone() clears all four together
     * with hiding the views.
     */
    private boolean showTitle, showMsg, showPosBtn, showNegBtn;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        LinearLayout lLayout_bg = view.findViewById(R.id.lLayout_bg);
        txt_title = view.findViewById(R.id.txt_title);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);
        // This runs after the lookups because it touches each text view; calling setGone() or any
        // setter before builder() dereferences null fields.
        setGone();
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Fixes the panel at 85% of the display width while the height follows the content, e.g. a
        // 1080 px wide display gives (int) 918.0 = 918 px.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setGone() {
        txt_title.setVisibility(View.GONE);
        txt_msg.setVisibility(View.GONE);
        btn_neg.setVisibility(View.GONE);
        btn_pos.setVisibility(View.GONE);
        showTitle = showMsg = showPosBtn = showNegBtn = false;
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        setButton(btn_pos, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        setButton(btn_neg, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener, as in the fallback button that show() adds, just closes the
                // dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void show() {
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        // With neither button set, a positive button is added so there is always a button that
        // closes the dialog; setPositiveButton also raises showPosBtn before the visibility line
        // below reads it.
        if (!showPosBtn && !showNegBtn) {
            setPositiveButton("确定", null);
        }
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    public void dismiss() {
        // This is null only when builder() never ran, and then there is nothing to close.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
