/*
 * Shows a fixed notice dialog near the top of the screen that closes itself one second later. The
 * constructor captures the default display so that builder() can size the dialog. builder() must
 * run before show(), because it creates the dialog that show() displays and dismisses.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.daltevo.askwind.R;

public class TongZhiDia {
    private LayoutInflater mInflater;
    private Context context;
    private Display display;

    private Dialog dialog;

    private LinearLayout lLayout_bg;
    private String tagbiaoqian = "";


    public TongZhiDia(Context context) {

        this.context = context;
        mInflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    public TongZhiDia builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_nomingxi, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyleA);
        dialog.setContentView(view);
        // Neither a touch outside nor the back key closes it; only the timed dismiss in show()
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // 调整dialog背景大小
        dialog.getWindow().setGravity(Gravity.TOP);

        // The width is 85% of the display width, cut to an int: on a 1080-pixel display this is
        // 918.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display
                .getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public void show() {
        dialog.show();
        // A Handler created here posts to the calling thread's looper, so show() must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already removed together with its activity.
                }
            }
        }, 1000);
    }

}
