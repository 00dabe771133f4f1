/*
 * Runs the screen where a doctor views and edits phone-consultation settings: fee, minutes per
 * call, appointment count, a start and end time, and an open or closed switch. onCreate picks a
 * layout from the "elder" preference, builds two date-time pickers and calls getInfo. getInfo's
 * reply fills the fields, then either unlocks the inputs or greys them out and locks them,
 * depending on phoneConsultation. submit and submit2 run the same range checks, showing an
 * SDKXinxiheshiDia message on the first failure, then post the values as JSON; submit reloads
 * through getInfo on success while submit2 finishes the activity. The back key and back button
 * show a LastOneDia asking whether to save, and the switch icon posts the flipped state through
 * submit.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.SPBean;
import com.daltevo.askwind.doctor.view.pickerview.builder.TimePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.dialog.DateTimeHelper;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/*电话问诊设置*/

public class DHFuwuSetAct extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in onCreate and shown only by the time-row listeners that unlockInputs installs.
     */
    private TimePickerView mEndDatePickerView, mStartDatePickerView;
    private TextView tvstartTime, tvendTime;
    /**
     * Caption views that getInfo darkens or greys together with the inputs, so the whole form
     * looks enabled or disabled.
     */
    private TextView labelFirst, labelSecond, labelThird, labelFourth, labelFifth, labelSixth, labelSeventh, labelEighth;
    private EditText etvideoMoney, etvideoTime, etappointmentsNum;
    ImageView iv;
    /**
     * Rows whose click listener decides whether a picker opens; getInfo swaps in a no-op listener
     * when the service is closed.
     */
    LinearLayout linstartTime, linendTime;
    /**
     * Sent as phoneConsultation in every update; the switch icon changes it only for the length of
     * one submit call.
     */
    String phoneConsultation = "1";//电话问诊， 1开通，2关闭

    //选择开始时间
    private void initStartTimePicker() {
        // The range runs from now to the end of next year, and the picker opens at now, so past
        // times cannot be chosen.
        Calendar selectedDate = Calendar.getInstance();
        // The lower bound of the range is the moment the picker is built.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        try {
            // The year comes from startDate plus one, so the range ends on the last day of the
            // following year; if parsing fails, the trace is printed and endDate keeps the current
            // time.
            endDate.setTime(DateTimeHelper.parseStringToDate((startDate.get(Calendar.YEAR) + 1) + "-12-31"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // tvstartTime is read only when a time is chosen, so building this picker before onCreate
        // assigns the field still works; the text is written as yyyy-MM-dd HH:mm, the form that
        // submit strips to digits for its ordering check.
        mStartDatePickerView = new TimePickerBuilder(DHFuwuSetAct.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                tvstartTime.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd HH:mm"));
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview)).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "").isCenterLabel(false).setTitleText("开始时间").setTitleSize(20).setCancelText("取消").setSubmitText("确认")
                .setContentTextSize(20).setLineSpacingMultiplier(1.8f).setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate).setDate(selectedDate).build();
    }

    //选择结束时间
    private void initEndTimePicker() {
        // Same range, columns and styling as the start picker; only the title and the target text
        // view differ.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(DateTimeHelper.parseStringToDate((startDate.get(Calendar.YEAR) + 1) + "-12-31"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mEndDatePickerView = new TimePickerBuilder(DHFuwuSetAct.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                tvendTime.setText(DateTimeHelper.formatToString(date, "yyyy-MM-dd HH:mm"));
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview)).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "").isCenterLabel(false).setTitleText("结束时间").setTitleSize(20).setCancelText("取消").setSubmitText("确认")
                .setContentTextSize(20).setLineSpacingMultiplier(1.8f).setDividerColor(getResources().getColor(R.color.pickerview_divider_color))
                .setRangDate(startDate, endDate).setDate(selectedDate).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "1" selects the large-print layout; any other value selects the standard one.
        // Both layouts must provide every id looked up below, including a RelativeLayout
        // activity_rootview for the pickers.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_dhfuwuset_elder);
        } else {
            setContentView(R.layout.act_dhfuwuset);
        }
        findViewById(R.id.back).setOnClickListener(this);
        labelFirst = findViewById(R.id.a);
        labelSecond = findViewById(R.id.b);
        labelThird = findViewById(R.id.c);
        labelFourth = findViewById(R.id.d);
        labelFifth = findViewById(R.id.e);
        labelSixth = findViewById(R.id.f);
        labelSeventh = findViewById(R.id.g);
        labelEighth = findViewById(R.id.h);

        // The pickers must exist before getInfo's reply can call unlockInputs, whose listeners
        // call show on them.
        initStartTimePicker();
        initEndTimePicker();
        etvideoMoney = findViewById(R.id.videoMoney);
        etvideoTime = findViewById(R.id.videoTime);
        etappointmentsNum = findViewById(R.id.appointmentsNum);
        tvstartTime = findViewById(R.id.startTime);
        tvstartTime.setOnClickListener(this);
        tvendTime = findViewById(R.id.endTime);
        tvendTime.setOnClickListener(this);
        iv = findViewById(R.id.iv);
        iv.setOnClickListener(this);
        linstartTime = findViewById(R.id.linstartTime);
        linendTime = findViewById(R.id.linendTime);

        // Until this reply arrives, the fields hold the layout's defaults and phoneConsultation
        // holds its initial "1". The time rows open no picker until the reply attaches their
        // listeners.
        getInfo();

        // Saving from this row keeps the screen open, because submit reloads the settings instead
        // of finishing.
        findViewById(R.id.linnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Loads this doctor's current settings and redraws the form from them; it is called once from
     * onCreate and again after each successful submit.
     */
    private void getInfo() {
        HttpUtil.getNewAsync("/doctorController/queryPhoneDoctor", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<SPBean>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
            }

            @Override
            public void onSuccess(CommonResponse<SPBean> data) {
                // Only code 200 changes the screen; any other code leaves the fields and the
                // switch as they were.
                if (data.getCode() == 200) {
                    // Only "1" counts as open; "2" or any other value takes the closed branch.
                    if (data.getData().getPhoneConsultation().equals("1")) {
                        iv.setImageResource(R.drawable.ic_g);
                        phoneConsultation = "1";
                        labelFirst.setTextColor(Color.parseColor("#1A1A1A"));
                        labelSecond.setTextColor(Color.parseColor("#1A1A1A"));
                        labelThird.setTextColor(Color.parseColor("#1A1A1A"));
                        labelFourth.setTextColor(Color.parseColor("#1A1A1A"));
                        labelFifth.setTextColor(Color.parseColor("#1A1A1A"));
                        labelSixth.setTextColor(Color.parseColor("#1A1A1A"));
                        labelSeventh.setTextColor(Color.parseColor("#1A1A1A"));
                        labelEighth.setTextColor(Color.parseColor("#1A1A1A"));
                        etvideoMoney.setTextColor(Color.parseColor("#1A1A1A"));
                        etvideoTime.setTextColor(Color.parseColor("#1A1A1A"));
                        tvstartTime.setTextColor(Color.parseColor("#1A1A1A"));
                        tvendTime.setTextColor(Color.parseColor("#1A1A1A"));
                        etappointmentsNum.setTextColor(Color.parseColor("#1A1A1A"));
                        // Restores focus and picker listeners, which an earlier closed reply may
                        // have removed.
                        unlockInputs();
                    } else {
                        iv.setImageResource(R.drawable.ic_k);
                        phoneConsultation = "2";
                        labelFirst.setTextColor(Color.parseColor("#B3B3B3"));
                        labelSecond.setTextColor(Color.parseColor("#B3B3B3"));
                        labelThird.setTextColor(Color.parseColor("#B3B3B3"));
                        labelFourth.setTextColor(Color.parseColor("#B3B3B3"));
                        labelFifth.setTextColor(Color.parseColor("#B3B3B3"));
                        labelSixth.setTextColor(Color.parseColor("#B3B3B3"));
                        labelSeventh.setTextColor(Color.parseColor("#B3B3B3"));
                        labelEighth.setTextColor(Color.parseColor("#B3B3B3"));
                        etvideoMoney.setTextColor(Color.parseColor("#B3B3B3"));
                        etvideoTime.setTextColor(Color.parseColor("#B3B3B3"));
                        tvstartTime.setTextColor(Color.parseColor("#B3B3B3"));
                        tvendTime.setTextColor(Color.parseColor("#B3B3B3"));
                        etappointmentsNum.setTextColor(Color.parseColor("#B3B3B3"));
                        // Both flags are cleared so the fields cannot take focus by touch or by
                        // keyboard navigation, which stops editing while closed.
                        etvideoMoney.setFocusable(false);
                        etvideoMoney.setFocusableInTouchMode(false);
                        etvideoTime.setFocusable(false);
                        etvideoTime.setFocusableInTouchMode(false);
                        etappointmentsNum.setFocusable(false);
                        etappointmentsNum.setFocusableInTouchMode(false);
                        // Replacing the listener with an empty one drops any picker listener set
                        // by an earlier unlock, so tapping the row does nothing.
                        linstartTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                        linendTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
                    }
                    // The fields are filled in both branches, so a closed service still shows its
                    // stored values, in grey.
                    etvideoMoney.setText(data.getData().getPhoneMoney());
                    etvideoTime.setText(data.getData().getPhoneTime());
                    etappointmentsNum.setText(data.getData().getPhoneAppointmentsNum());
                    tvstartTime.setText(data.getData().getPhoneStartTime());
                    tvendTime.setText(data.getData().getPhoneEndTime());
                    try {
                        // Puts the cursor after the amount; any exception thrown here is caught
                        // and ignored, and the fields keep the text already set.
                        etvideoMoney.setSelection(data.getData().getPhoneMoney().length());
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public TypeReference createTypeReference() {
                // Passes the full generic type so the reply body is parsed as CommonResponse
                // holding an SPBean.
                return new TypeReference<CommonResponse<SPBean>>() {
                };
            }
        });
    }


    /*完成*/
    private void submit() {
        // An empty field fails before parseDouble runs, because the || stops at the first true
        // test; zero and negative amounts are also refused. The numeric fields are read with
        // parseDouble, which throws on text that is not a number.
        if (TextUtils.isEmpty(etvideoMoney.getText().toString().trim()) || Double.parseDouble(etvideoMoney.getText().toString().trim()) <= 0) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请输入整数且大于0").builder().show();
            return;
        }
        // Upper bound is inclusive: 9999 passes, 9999.5 does not.
        if (Double.parseDouble(etvideoMoney.getText().toString().trim()) > 9999) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "设置金额不能超过9999元").builder().show();
            return;
        }
        // Minutes per call must be above 0 and at most 120.
        if (TextUtils.isEmpty(etvideoTime.getText().toString().trim()) || Double.parseDouble(etvideoTime.getText().toString().trim()) <= 0) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请输入整数且大于0").builder().show();
            return;
        }
        if (Double.parseDouble(etvideoTime.getText().toString().trim()) > 120) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "设置分钟不能超过120分钟").builder().show();
            return;
        }
        // The appointment count is checked only for emptiness and an upper bound of 100; zero
        // passes.
        if (TextUtils.isEmpty(etappointmentsNum.getText().toString().trim())) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请设置预约人数").builder().show();
            return;
        }
        if (Double.parseDouble(etappointmentsNum.getText().toString().trim()) > 100) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "预约人数不能超过100人").builder().show();
            return;
        }
        // Both times must be set; each is empty until getInfo fills it or a picker writes it.
        if (TextUtils.isEmpty(tvstartTime.getText().toString().trim()) || TextUtils.isEmpty(tvendTime.getText().toString().trim())) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请选择问诊时间").builder().show();
            return;
        }
        // Removing '-', ':' and spaces turns yyyy-MM-dd HH:mm into a 12-digit number ordered year,
        // month, day, hour, minute. For example, 09:30 and 10:00 on the same day end in 0930 and
        // 1000, so start is earlier. Equal times are refused as well.
        if (Double.parseDouble(tvstartTime.getText().toString().replace("-", "").replace(":", "").replace(" ", "")) >= Double.parseDouble(tvendTime.getText().toString().replace("-", "").replace(":", "").replace(" ", ""))) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "开始时间需早于结束时间").builder().show();
            return;
        }
        // The body is built by concatenation, with every value sent as a JSON string.
        // phoneConsultation is read at this moment, so a value flipped by the switch handler is
        // what gets sent.
        HttpUtil.postNewAsyncToBody("/doctorController/updatePhoneDoctor", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"phoneConsultation\":\"" + phoneConsultation
                + "\",\"phoneMoney\":\"" + etvideoMoney.getText().toString().trim() + "\",\"phoneTime\":\"" + etvideoTime.getText().toString().trim()
                + "\",\"phoneStartTime\":\"" + tvstartTime.getText().toString().trim() + "\",\"phoneEndTime\":\"" + tvendTime.getText().toString().trim()
                + "\",\"phoneAppointmentsNum\":\"" + etappointmentsNum.getText().toString().trim() + "\"}", new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
            }

            @Override
            public void onSuccess(CommonResponse<String> data) {
                hideLoadingDelay();
                if (data.getCode() == 200) {
                    // Reloads from the server so the switch icon, colours and locks match the
                    // stored state.
                    getInfo();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    /**
     * Runs the same checks and request as submit; on success it closes the screen instead of
     * reloading. It is used by the save-before-leaving dialog.
     */
    private void submit2() {
        if (TextUtils.isEmpty(etvideoMoney.getText().toString().trim()) || Double.parseDouble(etvideoMoney.getText().toString().trim()) <= 0) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请输入整数且大于0").builder().show();
            return;
        }
        if (Double.parseDouble(etvideoMoney.getText().toString().trim()) > 9999) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "设置金额不能超过9999元").builder().show();
            return;
        }
        if (TextUtils.isEmpty(etvideoTime.getText().toString().trim()) || Double.parseDouble(etvideoTime.getText().toString().trim()) <= 0) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请输入整数且大于0").builder().show();
            return;
        }
        if (Double.parseDouble(etvideoTime.getText().toString().trim()) > 120) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "设置分钟不能超过120分钟").builder().show();
            return;
        }
        if (TextUtils.isEmpty(etappointmentsNum.getText().toString().trim())) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请设置预约人数").builder().show();
            return;
        }
        if (Double.parseDouble(etappointmentsNum.getText().toString().trim()) > 100) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "预约人数不能超过100人").builder().show();
            return;
        }
        if (TextUtils.isEmpty(tvstartTime.getText().toString().trim()) || TextUtils.isEmpty(tvendTime.getText().toString().trim())) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "请选择问诊时间").builder().show();
            return;
        }
        if (Double.parseDouble(tvstartTime.getText().toString().replace("-", "").replace(":", "").replace(" ", "")) >= Double.parseDouble(tvendTime.getText().toString().replace("-", "").replace(":", "").replace(" ", ""))) {
            new SDKXinxiheshiDia(DHFuwuSetAct.this, "开始时间需早于结束时间").builder().show();
            return;
        }
        HttpUtil.postNewAsyncToBody("/doctorController/updatePhoneDoctor", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"phoneConsultation\":\"" + phoneConsultation
                + "\",\"phoneMoney\":\"" + etvideoMoney.getText().toString().trim() + "\",\"phoneTime\":\"" + etvideoTime.getText().toString().trim()
                + "\",\"phoneStartTime\":\"" + tvstartTime.getText().toString().trim() + "\",\"phoneEndTime\":\"" + tvendTime.getText().toString().trim()
                + "\",\"phoneAppointmentsNum\":\"" + etappointmentsNum.getText().toString().trim() + "\"}", new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
            }

            @Override
            public void onSuccess(CommonResponse<String> data) {
                hideLoadingDelay();
                if (data.getCode() == 200) {
                    // Finishes only on code 200; any other code or a failure leaves the screen
                    // open with its edits.
                    finish();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The back key opens the same save prompt as the back button. For this key, super is not
        // called and the method returns false.
        if (i == KeyEvent.KEYCODE_BACK) {
            new LastOneDia(DHFuwuSetAct.this).builder().setTitle("提示").setMsg("是否保存电话问诊信息？")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Leaves without sending anything.
                            finish();
                        }
                    }).setPositiveButton("确认", new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(View v) {
                    // If a check fails, a message dialog appears and the activity stays open; the
                    // prompt itself is dismissed either way.
                    submit2();
                }
            }).show();
            return false;
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the switch icon reach here; the time rows and the save row have
        // their own listeners.
        switch (v.getId()) {
            case R.id.back:
                new LastOneDia(DHFuwuSetAct.this).builder().setTitle("提示").setMsg("是否保存电话问诊信息？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(View v) {
                        submit2();
                    }
                }).show();
                break;
            case R.id.iv:
                // The flipped value must reach submit, but phoneConsultation is put back
                // afterwards so the screen keeps the stored state until the server confirms it.
                // Trace: "1" is flipped to "2", submit sends "2", the field returns to "1", and
                // the getInfo reply after success sets it to "2".
                String previous = phoneConsultation;
                if (phoneConsultation.equals("1")) {
                    phoneConsultation = "2";
                } else {
                    phoneConsultation = "1";
                    // Reopening sends the field values, so the inputs are unlocked for filling in.
                    unlockInputs();
                }
                submit();
                // Runs after submit has already built its request body, so restoring the value
                // does not change what was sent. If a check failed, nothing was sent and the
                // switch stays as it was.
                phoneConsultation = previous;
                break;
        }
    }

    /** Makes the three inputs editable and lets the time rows open their pickers. */
    private void unlockInputs() {
        etvideoMoney.setFocusable(true);
        etvideoMoney.setFocusableInTouchMode(true);
        etvideoTime.setFocusable(true);
        etvideoTime.setFocusableInTouchMode(true);
        etappointmentsNum.setFocusable(true);
        etappointmentsNum.setFocusableInTouchMode(true);
        // Replaces any empty listener that getInfo set for the closed state, so tapping a row
        // opens its picker again.
        linstartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mStartDatePickerView.show();
            }
        });
        linendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEndDatePickerView.show();
            }
        });
    }

    /**
     * One-button message dialog used for every validation failure; builder() must be called before
     * show(), because it creates the dialog.
     */
    class SDKXinxiheshiDia {
        private DHFuwuSetAct context;
        private String mStr;
        private Dialog dialog;
        private Display display;
        private LinearLayout lLayout_bg;
        private TextView title;
        private Button btn_next;

        public SDKXinxiheshiDia(DHFuwuSetAct context, String message) {
            this.context = context;
            mStr = message;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Kept so builder can size the dialog from the screen width.
            display = windowManager.getDefaultDisplay();
        }

        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view = null;
            // Uses the same "elder" preference as the activity to choose a large-print layout.
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                view = LayoutInflater.from(context).inflate(R.layout.dia_nokaifang_b_elder, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.dia_nokaifang_b, null);
            }
            // 设置背景框
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            title = (TextView) view.findViewById(R.id.title);
            title.setText(mStr);
            btn_next = (Button) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is the only way to close this dialog, because back and outside
                    // touches are disabled below.
                    dialog.dismiss();
                }
            });
            btn_next.setText("确定");
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public void show() {
            dialog.show();
        }

    }

    /**
     * Confirm dialog with an optional message and up to two buttons. builder() must be called
     * first, because setMsg, the button setters and setCancelable use the views and dialog it
     * creates; show() then reveals only the parts that were set.
     */
    class LastOneDia {
        private Context context;
        private Dialog dialog;
        private Display display;

        private LinearLayout lLayout_bg;
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;

        /**
         * Record which parts the caller set; setLayout reads them when show runs to decide what to
         * make visible.
         */
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Each call inflates fresh views and creates a new Dialog, replacing any earlier ones held
         * by this instance.
         */
        public LastOneDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_telephone, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);

            btn_neg = (Button) view.findViewById(R.id.btn_neg);

            btn_pos = (Button) view.findViewById(R.id.btn_pos);

            // 默认状态下，隐藏其他控件
            setGone();

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85),
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * Before builder runs, the views are still null, so only the flags are reset.
         */
        public LastOneDia setGone() {
            if (lLayout_bg != null) {
                txt_msg.setVisibility(View.GONE);
                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
            }
            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;
            return this;
        }

        /**
         * Only the flag is recorded; the text is not placed in any view, and setLayout's title
         * checks change nothing on screen.
         */
        public LastOneDia setTitle(String title) {
            showTitle = true;
            if (TextUtils.isEmpty(title)) {
            } else {
            }
            return this;
        }

        /**
         * Records the flag so setLayout shows the message view; a null or empty message shows as
         * blank text.
         */
        public LastOneDia setMsg(String msg) {
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        /**
         * Delegates with color -1.
         */
        public LastOneDia setPositiveButton(String text,
                                            final View.OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int color,
                                            final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // The caller's listener runs first, then the dialog closes, so every press also
            // dismisses the dialog.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Delegates with color -1.
         */
        public LastOneDia setNegativeButton(String text,
                                            final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text, int color,
                                            final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            // Same order as the positive button: caller's action, then dismissal.
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Called from show, after all setters, so it sees the final flags.
         */
        private void setLayout() {
            if (!showTitle) {
                if (!showMsg) {
                } else {
                }
            } else {
                if (!showMsg) {
                }
            }
            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }
            // With no buttons set, a blank positive button with the selector background is shown
            // that only closes the dialog, so the dialog can always be dismissed.
            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            // Each button becomes visible only if it was set; setGone hid both in builder.
            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_neg.setVisibility(View.VISIBLE);
            }
            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
            }
            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Visibility is settled just before display.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * Returns false both before builder has created the dialog and while it is hidden.
         */
        public boolean isShowing() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Does nothing if builder was never called, so calling it early does not throw.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
