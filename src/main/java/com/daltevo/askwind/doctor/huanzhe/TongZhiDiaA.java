/*
 * Shows a non-cancelable notice at the top of the screen with a fixed message about a 40
 * quick-reply limit, and closes it one second after show. builder inflates the layout, sets the
 * text, creates the dialog and sizes it. show depends on the dialog that builder creates, so
 * builder has to be called first.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;

class TongZhiDiaA {
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private Context context;
    private Display display;
    LayoutInflater mInflater;
    public TongZhiDiaA(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private String tagbiaoqian="";
    public TongZhiDiaA builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_nomingxi, null);
        lLayout_bg=(LinearLayout)view.findViewById(R.id.lLayout_bg);
        dialog = new Dialog(context,R.style.AlertDialogStyleA);
        txt_title=(TextView)view.findViewById(R.id.txt_title);
        // The message is fixed here; this class has no method to change it later.
        txt_title.setText("快捷回复最多40条！");
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);

        //设置宽度为屏宽的0.85
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) (display.getWidth() *0.85), FrameLayout.LayoutParams.WRAP_CONTENT);  // 宽度
        // 85% of the display width, truncated to int; for example, 720 px gives 612 px, with
        // height wrapping the content.
        lLayout_bg.setLayoutParams(lp);

        return this;
    }

    public  void show(){
        dialog.show();
        // The no-argument Handler attaches to the current thread's Looper, so show must run on a
        // thread that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Once the screen is destroyed its windows are already removed; dismissing then throws.
                if (dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow()) {
                    dialog.dismiss();
                }
            }
        }, 1000);
    }
}
