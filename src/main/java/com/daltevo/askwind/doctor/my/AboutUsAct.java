/*
 * Shows the app's version name from BuildConfig and closes on the back icon.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.BuildConfig;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 关于我们: the app's name and version.
 */
public class AboutUsAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_aboutus);
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvversion)).setText("版本号：" + BuildConfig.VERSION_NAME);
    }
}
