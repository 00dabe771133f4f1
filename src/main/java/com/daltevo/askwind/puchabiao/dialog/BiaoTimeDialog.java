/*
 * Shows the edit_visit_time layout in a dialog with no title bar and a white background, full
 * width and placed at the bottom of the screen.
 */
package com.daltevo.askwind.puchabiao.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.daltevo.askwind.R;

public class BiaoTimeDialog extends Dialog{
    public BiaoTimeDialog(Context context){
        super(context);
        configView(context);

    }

    @SuppressLint({"NewApi"})
    private void configView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_visit_time);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }
}
