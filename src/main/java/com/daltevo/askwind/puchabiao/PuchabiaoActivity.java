/*
 * Entry screen for the rheumatism survey, with two rows: one opens DoctorListActivity and the
 * other opens HospitalListActivity. The title is set in code and the back button closes the
 * screen. Every click is handled by its own anonymous listener, even though the class also
 * implements View.OnClickListener.
 */
package com.daltevo.askwind.puchabiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 中国中医风湿病普查表
 */
public class PuchabiaoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout btn_back;

    private TextView mTitle;
    private RelativeLayout rl_doctor_of_diaochabiao;
    private RelativeLayout rl_hospital_of_diaochabiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.puchabiao);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("中国中医风湿病普查表");

        btn_back = (LinearLayout) findViewById(R.id.btn_left);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The doctor survey row opens the list of doctor tables.
        rl_doctor_of_diaochabiao = (RelativeLayout) findViewById(R.id.rl_doctor_of_diaochabiao);
        rl_doctor_of_diaochabiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(PuchabiaoActivity.this, DoctorListActivity.class));
            }
        });
        // The hospital survey row opens HospitalListActivity, where department tables are listed
        // and filled in.
        rl_hospital_of_diaochabiao = (RelativeLayout) findViewById(R.id.rl_hospital_of_diaochabiao);
        rl_hospital_of_diaochabiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(PuchabiaoActivity.this, HospitalListActivity.class));
            }
        });

    }

    /**
     * None of the views above pass this activity as their listener, so they never call this
     * method.
     */
    @Override
    public void onClick(View v) {

    }
}
