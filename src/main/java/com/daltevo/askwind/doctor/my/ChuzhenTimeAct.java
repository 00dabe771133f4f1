package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;

import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;

/**
 * 出诊时间: the doctor's clinic calendar. The CalendarView in the layout loads each month
 * (schedules/query) and edits a day through EditVisitTimeDialog.
 */
public class ChuzhenTimeAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chuzhentime);
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
