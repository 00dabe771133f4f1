/*
 * Shows an account-closed page from which every way out, back icon, button or the system Back key,
 * opens login and closes this page.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.login.LoginActivity;

/**
 * 账号已注销 (after SettingXiaohuAct has logged out and closed every screen): leads to login.
 */
public class SettingXiaohuSuccessAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settingxiaohusuccess);
        findViewById(R.id.ivBarBack).setOnClickListener(this);
        findViewById(R.id.btnTijiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views call onBackPressed, so clicks and the Back key share one path.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The default Back behaviour is replaced by opening login and finishing this page.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
