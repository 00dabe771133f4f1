/*
 * Wraps a non-cancelable notice Dialog that shows a title text near the top of the screen and
 * closes itself three seconds after show. The constructor captures the default display. builder
 * inflates the layout and creates the dialog, setT fills in the title, and show displays the
 * dialog and schedules its dismissal. builder must run before setT or show, since both use the
 * fields it assigns.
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

class TongZhiDia {
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private Context context;
    private Display display;
    LayoutInflater mInflater;
    public TongZhiDia(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    private String tagbiaoqian="";
    public TongZhiDia builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dia_nomingxi, null);
        txt_title=(TextView)view.findViewById(R.id.txt_title);

        lLayout_bg=(LinearLayout)view.findViewById(R.id.lLayout_bg);
        dialog = new Dialog(context,R.style.AlertDialogStyleA);
        dialog.setContentView(view);
        // Touch outside and the back key are both disabled, so in this class the scheduled task is
        // the only thing that closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);

        //设置宽度为屏宽的0.85
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                (int) (display.getWidth() *0.85), FrameLayout.LayoutParams.WRAP_CONTENT);  // 宽度
        // Width is 85% of the display width, truncated to int; for example, a 1080 px display
        // gives 918 px. Height wraps the content.
        lLayout_bg.setLayoutParams(lp);

        return this;
    }
    public void setT(String tag){
        txt_title.setText(tag);
    }

    public  void show(){
        dialog.show();
        // A Handler built with no arguments binds to the calling thread's Looper, so show must be
        // called on a thread that has one.
        final Handler handler = new Handler();
        final Runnable dismissTask = new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
            }
        };
        // If the dialog's window detaches before the delay ends, the pending dismiss is removed
        // and the listener unregisters itself, so dismiss never runs on a detached window.
        dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(dismissTask);
                v.removeOnAttachStateChangeListener(this);
            }
        });
        handler.postDelayed(dismissTask, 3000);
    }
}
