/*
 * Lets the user pick an order filter, either one of four fixed options or a custom start and end
 * day, and returns it to the calling activity through setResult. Tapping one of the four option
 * rows marks only that row selected and stores its code "1"–"4" in result. Tapping either date row
 * clears all four rows, sets result to "5" and opens the matching picker, whose callback writes
 * the chosen day into tvkaishi or tvjiesu as yyyy-MM-dd. The right-hand button reads result and
 * those two text views to decide what to return. Both pickers must be built in onCreate before any
 * row can open them.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.view.pickerview.builder.TimePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;
import com.daltevo.askwind.puchabiao.dialog.DateTimeHelper;
import com.daltevo.askwind.util.ShareUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class OrderListNewSelAct extends AppCompatActivity {

    /**
     * Code of the current choice: "" until a row is tapped, "1"–"4" for the fixed rows, and "5"
     * once either date row is tapped; the confirm button branches on it.
     */
    private String result = "";

    /**
     * Built once in onCreate and shown by the date rows, so they must exist before linkaishi or
     * linjiesu can be clicked.
     */
    private TimePickerView mStartDatePickerView;
    private TimePickerView mEndDatePickerView;

    //筛选界面
    private LinearLayout linjiesu;
    private LinearLayout linkaishi;
    private LinearLayout lina, linb, linc, lind;
    private TextView tvkaishi, tvjiesu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the larger "elder" layout when the shared preference holds "1"; both layouts must
        // provide every id looked up below, because the results are used without null checks.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_ordernewsel_elder);
        } else {
            setContentView(R.layout.act_ordernewsel);
        }
        // The pickers are built after setContentView because setDecorView attaches them to
        // R.id.activity_rootview, which findViewById can only find once the layout is inflated.
        initStartTimePicker();
        initEndTimePicker();
        findViewById(R.id.btn_left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListNewSelAct.this.finish();
            }
        });
        lina = findViewById(R.id.lina);
        // The four option rows act as a single-choice group: each click selects its own row,
        // deselects the other three and overwrites result.
        lina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lina.setSelected(true);
                linb.setSelected(false);
                linc.setSelected(false);
                lind.setSelected(false);
                result = "1";
            }
        });
        linb = findViewById(R.id.linb);
        linb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lina.setSelected(false);
                linb.setSelected(true);
                linc.setSelected(false);
                lind.setSelected(false);
                result = "2";
            }
        });
        linc = findViewById(R.id.linc);
        linc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lina.setSelected(false);
                linb.setSelected(false);
                linc.setSelected(true);
                lind.setSelected(false);
                result = "3";
            }
        });
        lind = findViewById(R.id.lind);
        lind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lina.setSelected(false);
                linb.setSelected(false);
                linc.setSelected(false);
                lind.setSelected(true);
                result = "4";
            }
        });
        tvkaishi = findViewById(R.id.tvkaishi);
        tvjiesu = findViewById(R.id.tvjiesu);
        linkaishi = findViewById(R.id.linkaishi);
        // Tapping a date row drops any fixed option. It sets result to "5" before the picker
        // opens, so result stays "5" even if the picker is cancelled, and confirm will then
        // require both dates.
        linkaishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lina.setSelected(false);
                linb.setSelected(false);
                linc.setSelected(false);
                lind.setSelected(false);
                result = "5";
                mStartDatePickerView.show();
            }
        });
        linjiesu = findViewById(R.id.linjiesu);
        linjiesu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lina.setSelected(false);
                linb.setSelected(false);
                linc.setSelected(false);
                lind.setSelected(false);
                result = "5";
                mEndDatePickerView.show();
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a range, both text views must have left their placeholder prompts and the
                // start must not be after the end; a fixed option returns only "result"; with
                // nothing chosen the screen closes without setting a result.
                if (result.equals("5")) {
                    if (tvkaishi.getText().toString().trim().equals("点击请选择开始时间")) {
                        Toast.makeText(OrderListNewSelAct.this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (tvjiesu.getText().toString().trim().equals("点击请选择结束时间")) {
                        Toast.makeText(OrderListNewSelAct.this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Stripping the dashes from a yyyy-MM-dd string gives an eight-digit yyyyMMdd
                    // integer whose numeric order matches calendar order, so a plain int
                    // comparison checks the range; equal days pass.
                    int kaishi = Integer.parseInt(tvkaishi.getText().toString().trim().replace("-", ""));
                    int jiesu = Integer.parseInt(tvjiesu.getText().toString().trim().replace("-", ""));
                    if (kaishi > jiesu) {
                        Toast.makeText(OrderListNewSelAct.this, "结束时间晚于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    intent.putExtra("tvkaishi", tvkaishi.getText().toString().trim());
                    intent.putExtra("tvjiesu", tvjiesu.getText().toString().trim());
                    // The caller tells the two kinds of filter apart by this result code, 5 for a
                    // range here and 3 for a fixed option below, and reads the extras to match.
                    OrderListNewSelAct.this.setResult(5, intent);
                    OrderListNewSelAct.this.finish();
                } else if (result.equals("1") || result.equals("2") || result.equals("3") || result.equals("4")) {
                    Intent intent = new Intent();
                    intent.putExtra("result", result);
                    OrderListNewSelAct.this.setResult(3, intent);
                    OrderListNewSelAct.this.finish();
                } else {
                    OrderListNewSelAct.this.finish();
                }
            }
        });
    }

    /**
     * Builds a picker that shows only the year, month and day columns, because the type array
     * enables just the first three. Its range runs from the parsed lower bound to the current
     * moment, and it opens at today.
     */
    private void initStartTimePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // If parsing fails, the exception is only printed and startDate keeps the current time,
        // which narrows the selectable range to today.
        try {
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endDate = Calendar.getInstance();

        // The chosen Date is written as yyyy-MM-dd, the exact format that the confirm button's
        // dash-stripping comparison depends on.
        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvkaishi.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("选择开始时间")
                .setTitleSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(20)
                .setLineSpacingMultiplier(3.0f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }

    /**
     * Same setup as initStartTimePicker except for the title and the target text view. The upper
     * bound is the current time, so neither picker can choose a future day.
     */
    private void initEndTimePicker() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endDate = Calendar.getInstance();

        mEndDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvjiesu.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd"));
            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("选择结束时间")
                .setTitleSize(20)
                .setCancelText("取消")
                .setSubmitText("确认")
                .setContentTextSize(20)
                .setLineSpacingMultiplier(3.0f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }


}
