/*
 * Confirmation screen after a successful withdrawal. It reads the "zhanghu" and "jine" extras sent
 * by the submitting screen, shows them as the account label and the amount, and closes on either
 * the back arrow or the confirm button.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 提现成功
 */
public class TixianSuccessAct extends BaseActivity implements View.OnClickListener {
    private TextView tvzhanghu, tvjine;
    String zhanghu = "";
    String jine = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tixiansuccess);
        // If an extra is missing, the string is null, and setText then shows empty text rather
        // than failing.
        zhanghu = getIntent().getStringExtra("zhanghu");
        jine = getIntent().getStringExtra("jine");
        findViewById(R.id.ivBarBack).setOnClickListener(this);
        tvzhanghu = (TextView) findViewById(R.id.tvzhanghu);
        tvzhanghu.setText(zhanghu);
        tvjine = (TextView) findViewById(R.id.tvjine);
        tvjine.setText(jine);
        findViewById(R.id.btnTijiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBarBack:
                finish();
                break;
        }
    }


}
