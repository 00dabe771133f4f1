/*
 * Shows a submission confirmation page where the back icon and the button both close the screen.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 意见反馈提交成功 (after YijianAct).
 */
public class YijianSuccessAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yijiansuccess);
        findViewById(R.id.ivBarBack).setOnClickListener(this);
        findViewById(R.id.btnTijiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click on either registered view finishes the activity.
        finish();
    }
}
