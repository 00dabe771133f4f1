/*
 * Shows a confirmation page where both the back icon and the button simply close the screen.
 */
package com.daltevo.askwind.doctor.login;

import android.os.Bundle;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 密码修改成功 (after ForgetPasswordDAct, which finishes itself): back to the screen that opened it.
 */
public class ForgetPasswordSuccessDAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_forgetpasswordsuccess);
        findViewById(R.id.ivBarBack).setOnClickListener(this);
        findViewById(R.id.btnTijiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views end up here, so any click finishes the activity.
        finish();
    }
}
