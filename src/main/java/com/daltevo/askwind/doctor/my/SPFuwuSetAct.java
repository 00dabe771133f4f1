/*
 * Shows and saves a doctor's video consultation settings: a fee, minutes per session, an
 * appointment count, a start/end time window and an on/off switch. onCreate picks a normal or
 * elder layout from a stored preference, binds the views and builds two time pickers. It then
 * calls getInfo, which loads the current settings from the server and shows the form either active
 * (dark text, editable) or inactive (grey, locked). The switch icon, the next button and the save
 * prompt on back all validate the form and post it as a hand-built JSON body. A save from the
 * switch or the next button reloads through getInfo, while a save from the back prompt closes the
 * activity. videoConsultation is the shared state, "1" for on and "2" for off, and it goes out
 * with every save.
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

public class SPFuwuSetAct extends BaseActivity implements View.OnClickListener {
    /**
     * Starts as "1" until getInfo overwrites it with the server value. It is sent as-is in the
     * JSON body of each save, and the switch handler flips it only while building one request.
     */
    String videoConsultation="1";
    /**
     * The trimmed text of these three inputs is sent as videoMoney, videoTime and appointmentsNum,
     * and each is range-checked in submit and submit2 first.
     */
    private EditText etvideoMoney,etvideoTime,etappointmentsNum;
    /**
     * Hold the time window as "yyyy-MM-dd HH:mm" text, written by the pickers or copied from the
     * server response.
     */
    private TextView tvstartTime,tvendTime;
    /**
     * These eight labels are only recoloured here, to match the on/off state in getInfo; their
     * text is never set.
     */
    private TextView labelA,labelB,labelC,labelD,labelE,labelF,labelG,labelH;
    ImageView iv;
    /**
     * These rows get their click listeners only from getInfo or unlockInputs. Until the first
     * response arrives they have none, so the pickers cannot be opened.
     */
    LinearLayout linstartTime,linendTime;

    /**
     * Both pickers are built once in onCreate, before the time text views are bound. Their
     * callbacks run only after a user picks, and by then those views are set.
     */
    private TimePickerView mStartDatePickerView,mEndDatePickerView;
    /**
     * 显示选择开始时间的Picker
     */
    private void initStartTimePicker() {
        //获取当前时间
        Calendar selectedDate = Calendar.getInstance();
        //设置时间的范围
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from the moment the picker is built to the end of next year. If
        // parsing fails, endDate keeps the current time and the range collapses to "now".
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(DateTimeHelper.parseStringToDate((startDate.get(Calendar.YEAR) + 1) + "-12-31"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间选择器
        mStartDatePickerView = new TimePickerBuilder(SPFuwuSetAct.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is written in the same fixed-width form that submit reduces to
                // digits to compare times. For example, "2025-03-01 08:30" later becomes
                // 202503010830.
                tvstartTime.setText(DateTimeHelper.formatToString(date,"yyyy-MM-dd HH:mm"));
            }
        })
                // 使用builder模式设置参数
                .setDecorView(((RelativeLayout) findViewById(R.id.activity_rootview)))
                .setType(new boolean[]{true, true, true, true, true, false})// 分别是：年月日 时分秒 true显示false隐藏
                .setLabel("", "", "", "", "", "")  //分别对应年月日时分秒的单位
                .isCenterLabel(false)  //是否只显示中间选中项的label文字，false则每项item全部都带有label单位。
                .setTitleText("开始时间")  //标题文字
                .setTitleSize(20)  //标题文字大小
                .setCancelText("取消")  //取消按钮文字
                .setSubmitText("确认")  //确认按钮文字
                .setContentTextSize(20)  //滚轮文字大小
                .setLineSpacingMultiplier(1.8f)  //设置两横线之间的间隔倍数
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))  //设置分割线的颜色
                .setRangDate(startDate, endDate)  //开始--结束的时间范围
                .setDate(selectedDate)  //当前选中的时间（即默认显示的时间）
                .build();
    }

    /**
     * 显示选择结束时间的Picker
     */
    private void initEndTimePicker() {
        //获取当前时间
        Calendar selectedDate = Calendar.getInstance();
        //设置时间的范围
        Calendar startDate = Calendar.getInstance();
        // The end picker uses the same range as the start picker, so an end before the start can
        // be picked here; that ordering is only rejected in submit and submit2.
        Calendar endDate = Calendar.getInstance();
        try {
            endDate.setTime(DateTimeHelper.parseStringToDate((startDate.get(Calendar.YEAR) + 1) + "-12-31"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间选择器
        mEndDatePickerView = new TimePickerBuilder(SPFuwuSetAct.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Uses the same pattern as the start picker, so both strings keep the same width
                // and the digit comparison in submit orders them by time.
                tvendTime.setText(DateTimeHelper.formatToString(date,"yyyy-MM-dd HH:mm"));

            }
        })
                // 使用builder模式设置参数
                .setDecorView(((RelativeLayout) findViewById(R.id.activity_rootview)))
                .setType(new boolean[]{true, true, true, true, true, false})// 分别是：年月日 时分秒 true显示false隐藏
                .setLabel("", "", "", "", "", "")  //分别对应年月日时分秒的单位
                .isCenterLabel(false)  //是否只显示中间选中项的label文字，false则每项item全部都带有label单位。
                .setTitleText("结束时间")  //标题文字
                .setTitleSize(20)  //标题文字大小
                .setCancelText("取消")  //取消按钮文字
                .setSubmitText("确认")  //确认按钮文字
                .setContentTextSize(20)  //滚轮文字大小
                .setLineSpacingMultiplier(1.8f)  //设置两横线之间的间隔倍数
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))  //设置分割线的颜色
                .setRangDate(startDate, endDate)  //开始--结束的时间范围
                .setDate(selectedDate)  //当前选中的时间（即默认显示的时间）
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "elder" value of "1" selects the elder layout. Both layouts must contain every
        // id looked up below, or a later setOnClickListener on a null view would throw.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_spfuwuset_elder);
        }else {
            setContentView(R.layout.act_spfuwuset);
        }
        findViewById(R.id.back).setOnClickListener(this);
        labelA = (TextView) findViewById(R.id.a);
        labelB = (TextView) findViewById(R.id.b);
        labelC = (TextView) findViewById(R.id.c);
        labelD = (TextView) findViewById(R.id.d);
        labelE = (TextView) findViewById(R.id.e);
        labelF = (TextView) findViewById(R.id.f);
        labelG = (TextView) findViewById(R.id.g);
        labelH = (TextView) findViewById(R.id.h);
        // The pickers attach to R.id.activity_rootview of the chosen layout, so they must be built
        // after setContentView.
        initStartTimePicker();
        initEndTimePicker();
        etvideoMoney = (EditText) findViewById(R.id.videoMoney);
        etvideoTime = (EditText) findViewById(R.id.videoTime);
        etappointmentsNum = (EditText) findViewById(R.id.appointmentsNum);
        tvstartTime = (TextView) findViewById(R.id.startTime);
        tvstartTime.setOnClickListener(this);
        tvendTime= (TextView) findViewById(R.id.endTime);
        tvendTime.setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv);
        iv.setOnClickListener(this);
        linstartTime = (LinearLayout) findViewById(R.id.linstartTime);
        linendTime = (LinearLayout) findViewById(R.id.linendTime);

        // The request is asynchronous, so the form stays empty and the time rows stay inert until
        // the response is handled.
        getInfo();
        // The next button runs submit, which reloads the screen on success instead of closing it.
        findViewById(R.id.linnext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             submit();
            }
        });
    }
    /**
     * Fetches the settings for the logged-in doctor's id and repaints the form. A failed request
     * only hides the loading state, and a code other than 200 leaves the form untouched. On 200,
     * an "on" value recolours the form dark and unlocks it, while any other value greys it out,
     * locks the inputs and makes the time rows inert. In both cases the five field values are then
     * filled from the response.
     */
    private   void getInfo(){

        HttpUtil.getNewAsync("doctorController/queryVideoDoctor",
                new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<SPBean>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                    }

                    @Override
                    public void onSuccess(final CommonResponse<SPBean> response) {

                        if (response.getCode()==200){
                            // Only the exact string "1" takes the "on" branch; "2" or any other
                            // value falls through to the locked, grey state.
                            if (response.getData().getVideoConsultation().equals("1")){
                                iv.setImageResource(R.drawable.ic_g);
                                videoConsultation="1";
                                labelA.setTextColor(Color.parseColor("#1A1A1A"));
                                labelB.setTextColor(Color.parseColor("#1A1A1A"));
                                labelC.setTextColor(Color.parseColor("#1A1A1A"));
                                labelD.setTextColor(Color.parseColor("#1A1A1A"));
                                labelE.setTextColor(Color.parseColor("#1A1A1A"));
                                labelF.setTextColor(Color.parseColor("#1A1A1A"));
                                labelG.setTextColor(Color.parseColor("#1A1A1A"));
                                labelH.setTextColor(Color.parseColor("#1A1A1A"));
                                etvideoMoney.setTextColor(Color.parseColor("#1A1A1A"));
                                etvideoTime.setTextColor(Color.parseColor("#1A1A1A"));
                                tvstartTime.setTextColor(Color.parseColor("#1A1A1A"));
                                tvendTime.setTextColor(Color.parseColor("#1A1A1A"));
                                etappointmentsNum.setTextColor(Color.parseColor("#1A1A1A"));
                                // Uses the same unlocking step as the switch handler, which makes
                                // the inputs editable again and makes the time rows open their
                                // pickers.
                                unlockInputs();
                            }else {
                                iv.setImageResource(R.drawable.ic_k);
                                videoConsultation="2";
                                labelA.setTextColor(Color.parseColor("#B3B3B3"));
                                labelB.setTextColor(Color.parseColor("#B3B3B3"));
                                labelC.setTextColor(Color.parseColor("#B3B3B3"));
                                labelD.setTextColor(Color.parseColor("#B3B3B3"));
                                labelE.setTextColor(Color.parseColor("#B3B3B3"));
                                labelF.setTextColor(Color.parseColor("#B3B3B3"));
                                labelG.setTextColor(Color.parseColor("#B3B3B3"));
                                labelH.setTextColor(Color.parseColor("#B3B3B3"));
                                etvideoMoney.setTextColor(Color.parseColor("#B3B3B3"));
                                etvideoTime.setTextColor(Color.parseColor("#B3B3B3"));
                                tvstartTime.setTextColor(Color.parseColor("#B3B3B3"));
                                tvendTime.setTextColor(Color.parseColor("#B3B3B3"));
                                etappointmentsNum.setTextColor(Color.parseColor("#B3B3B3"));
                                // Turning off focusability keeps the values visible but stops the
                                // keyboard from editing them. They are still read and sent on the
                                // next save.
                                etvideoMoney.setFocusable(false); //禁用编辑
                                etvideoMoney.setFocusableInTouchMode(false);
                                etvideoTime.setFocusable(false); //禁用编辑
                                etvideoTime.setFocusableInTouchMode(false);
                                etappointmentsNum.setFocusable(false); //禁用编辑
                                etappointmentsNum.setFocusableInTouchMode(false);
                                // These empty listeners replace any picker-opening listeners set
                                // earlier by unlockInputs, so a switched-off form cannot change
                                // its times.
                                linstartTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                linendTime.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                });
                                    }

                            // The values are filled after the branch, so both the on and off
                            // states show what the server returned.
                            etvideoMoney.setText(response.getData().getVideoMoney());
                            etvideoTime.setText(response.getData().getVideoTime());
                            etappointmentsNum.setText(response.getData().getAppointmentsNum());
                            tvstartTime.setText(response.getData().getStartTime());
                            tvendTime.setText(response.getData().getEndTime());

                            try {
                                // Places the cursor after the fee text. The empty catch swallows
                                // any exception here, such as from a missing fee value, so the
                                // rest of the screen stays as filled.
                                etvideoMoney.setSelection(response.getData().getVideoMoney().length());
                            }catch (Exception e){
                            }
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        // The anonymous subclass keeps the full generic type, so fastjson can
                        // parse the data field as SPBean rather than a plain map.
                        return new TypeReference<CommonResponse<SPBean>>() {
                        };
                    }
                });
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one message dialog.
     * Limits are: money above 0 and up to 9999, minutes above 0 and up to 120, appointments up to
     * 100, both times present, and start before end. On code 200 the screen is reloaded, so the
     * page stays open.
     */
    private   void submit(){
        // An empty field short-circuits before parsing. For example, "0" fails the
        // greater-than-zero test, while "50" moves on to the upper-bound check.
        if (TextUtils.isEmpty(etvideoMoney.getText().toString().trim()) || Double.parseDouble(etvideoMoney.getText().toString().trim()) <= 0){
            new SDKXinxiheshiDia(this,"请输入整数且大于0").builder().show();
            return;
        }
        // The bound is inclusive: 9999 passes and 9999.5 is rejected.
        if (Double.parseDouble(etvideoMoney.getText().toString().trim())>9999){
            new SDKXinxiheshiDia(this,"设置金额不能超过9999元").builder().show();
            return;
        }
        // Minutes follow the same pattern: "0" is rejected here, "120" passes, and "121" is caught
        // by the next check.
        if (TextUtils.isEmpty(etvideoTime.getText().toString().trim()) || Double.parseDouble(etvideoTime.getText().toString().trim()) <= 0){
            new SDKXinxiheshiDia(this,"请输入整数且大于0").builder().show();
            return;
        }
        if (Double.parseDouble(etvideoTime.getText().toString().trim())>120){
            new SDKXinxiheshiDia(this,"设置分钟不能超过120分钟").builder().show();
            return;
        }
        // Appointments are only checked for presence here and for the upper bound below, so a
        // value of 0 passes.
        if (TextUtils.isEmpty(etappointmentsNum.getText().toString().trim())){
            new SDKXinxiheshiDia(this,"请设置预约人数").builder().show();
            return;
        }
        // For example, "100" passes and "101" is rejected.
        if (Double.parseDouble(etappointmentsNum.getText().toString().trim())>100){
            new SDKXinxiheshiDia(this,"预约人数不能超过100人").builder().show();
            return;
        }
        // If either time is missing, the same single message is shown.
        if (TextUtils.isEmpty(tvstartTime.getText().toString().trim())||TextUtils.isEmpty(tvendTime.getText().toString().trim())){
            new SDKXinxiheshiDia(this,"请选择问诊时间").builder().show();
            return;
        }
        // Removing "-", ":" and spaces turns "2025-03-01 08:30" into 202503010830, and the
        // comparison is made on those numbers. This follows time order when both strings share the
        // picker's fixed-width layout. Equal times are rejected because the test is >=.
        if (Double.parseDouble(tvstartTime.getText().toString().replace("-","").replace(":","").replace(" ",""))>=Double.parseDouble(tvendTime.getText().toString().replace("-","").replace(":","").replace(" ",""))){
            new SDKXinxiheshiDia(this,"开始时间需早于结束时间").builder().show();
            return;
        }
        // The body is built by string concatenation, and every value, numbers included, is sent as
        // a quoted JSON string taken from the trimmed field text.
        HttpUtil.postNewAsyncToBody("doctorController/updateVideoDoctor",
                "{\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId()+""+"\""+
                        ",\"videoConsultation\":\""+videoConsultation+""+"\""+
                        ",\"videoMoney\":\""+etvideoMoney.getText().toString().trim()+""+"\""+
                        ",\"videoTime\":\""+etvideoTime.getText().toString().trim()+""+"\""+
                        ",\"startTime\":\""+tvstartTime.getText().toString().trim()+""+"\""+
                        ",\"endTime\":\""+tvendTime.getText().toString().trim()+""+"\""+
                        ",\"appointmentsNum\":\""+etappointmentsNum.getText().toString().trim()+""+"\""+
                        "}"
                ,new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        // A failed request only hides the loading state. The form keeps what the
                        // user typed, and videoConsultation has already been restored by the
                        // caller.
                        hideLoadingDelay();
                    }

                    @Override
                    public void onSuccess(final CommonResponse<String> response) {
                        hideLoadingDelay();
                        if (response.getCode()==200){
                            // Reloading repaints the colours, locks and values from the server, so
                            // the switch icon reflects the saved state rather than the local
                            // guess.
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
     * Runs the same checks and sends the same body as submit, but closes the activity once the
     * save returns code 200. It is called only from the save prompts on the back key and the back
     * button. A failed check leaves the page open with the message dialog showing.
     */
    private   void submit2(){
        if (TextUtils.isEmpty(etvideoMoney.getText().toString().trim()) || Double.parseDouble(etvideoMoney.getText().toString().trim()) <= 0){
            new SDKXinxiheshiDia(this,"请输入整数且大于0").builder().show();
            return;
        }
        if (Double.parseDouble(etvideoMoney.getText().toString().trim())>9999){
            new SDKXinxiheshiDia(this,"设置金额不能超过9999元").builder().show();
            return;
        }
        if (TextUtils.isEmpty(etvideoTime.getText().toString().trim()) || Double.parseDouble(etvideoTime.getText().toString().trim()) <= 0){
            new SDKXinxiheshiDia(this,"请输入整数且大于0").builder().show();
            return;
        }
        if (Double.parseDouble(etvideoTime.getText().toString().trim())>120){
            new SDKXinxiheshiDia(this,"设置分钟不能超过120分钟").builder().show();
            return;
        }
        if (TextUtils.isEmpty(etappointmentsNum.getText().toString().trim())){
            new SDKXinxiheshiDia(this,"请设置预约人数").builder().show();
            return;
        }
        if (Double.parseDouble(etappointmentsNum.getText().toString().trim())>100){
            new SDKXinxiheshiDia(this,"预约人数不能超过100人").builder().show();
            return;
        }
        if (TextUtils.isEmpty(tvstartTime.getText().toString().trim())||TextUtils.isEmpty(tvendTime.getText().toString().trim())){
            new SDKXinxiheshiDia(this,"请选择问诊时间").builder().show();
            return;
        }
        if (Double.parseDouble(tvstartTime.getText().toString().replace("-","").replace(":","").replace(" ",""))>=Double.parseDouble(tvendTime.getText().toString().replace("-","").replace(":","").replace(" ",""))){
            new SDKXinxiheshiDia(this,"开始时间需早于结束时间").builder().show();
            return;
        }
        HttpUtil.postNewAsyncToBody("doctorController/updateVideoDoctor",
                "{\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId()+""+"\""+
                        ",\"videoConsultation\":\""+videoConsultation+""+"\""+
                        ",\"videoMoney\":\""+etvideoMoney.getText().toString().trim()+""+"\""+
                        ",\"videoTime\":\""+etvideoTime.getText().toString().trim()+""+"\""+
                        ",\"startTime\":\""+tvstartTime.getText().toString().trim()+""+"\""+
                        ",\"endTime\":\""+tvendTime.getText().toString().trim()+""+"\""+
                        ",\"appointmentsNum\":\""+etappointmentsNum.getText().toString().trim()+""+"\""+
                        "}"
                ,new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        hideLoadingDelay();
                    }

                    @Override
                    public void onSuccess(final CommonResponse<String> response) {
                        hideLoadingDelay();
                        if (response.getCode()==200){
                            // Closing happens only on code 200. On any other code or a network
                            // failure the page stays open with the user's edits.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens a save prompt instead of leaving at once: "取消" closes the activity
        // without saving, and "确认" runs submit2.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new LastOneDia(this).builder()
                        .setTitle("提示")
                        .setMsg("是否保存视频问诊信息？")
                        .setNegativeButton(
                                "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                })
                        .setPositiveButton(
                                "确认", new View.OnClickListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.O)
                                    @Override
                                    public void onClick(View v) {
                                        submit2();
                                    }
                                })
                        .show();
                // Because super.onKeyDown is skipped for back, the default back handling does not
                // close the activity, and the prompt's buttons decide whether to leave.
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Single-button message dialog used by every validation failure. The constructor stores the
     * text and reads the default display, builder inflates the normal or elder layout and creates
     * the Dialog, and show displays it. builder must run before show, because the dialog field is
     * assigned only there. Back presses and outside touches are ignored, so only its button closes
     * it.
     */
    class  SDKXinxiheshiDia {
        private Display display;
        private Dialog   dialog;
        private SPFuwuSetAct context;
        private LinearLayout lLayout_bg;
        private TextView title;
        private Button btn_next;
        private String   mStr;

        public  SDKXinxiheshiDia (SPFuwuSetAct context,String mStr) {
            this.context = context;
            this.mStr=mStr;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view = null;
            if (ShareUtils.getValue(context,"elder").equals("1")){
                view = LayoutInflater.from(context).inflate(R.layout.dia_nokaifang_b_elder, null);
            }else {
                view = LayoutInflater.from(context).inflate(R.layout.dia_nokaifang_b, null);
            }

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            title = (TextView) view.findViewById(R.id.title);
            title.setText(mStr);
            btn_next = (Button) view.findViewById(R.id.btn_next);
            btn_next.setText("确定");
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialog is assigned later in builder, but this listener only runs on a click,
                    // after builder has returned.
                    dialog.dismiss();
                }
            });
            //定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            // The dialog is created only after the button listener is set, so the whole view is in
            // place before setContentView takes it.
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Returning this allows the chained new SDKXinxiheshiDia(...).builder().show() call.
            // The background above is 85% of the display width; for example, a 1080-pixel-wide
            // display gives (int)(1080 * 0.85) = 918 pixels.
            return this;
        }
        public void show() {
            dialog.show();
        }

    }

    /**
     * Routes the back button and the switch icon. The back button mirrors the back key's save
     * prompt, and the switch posts the form with a flipped on/off value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                new LastOneDia(this).builder()
                        .setTitle("提示")
                        .setMsg("是否保存视频问诊信息？")
                        .setNegativeButton(
                                "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                })
                        .setPositiveButton(
                                "确认", new View.OnClickListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.O)
                                    @Override
                                    public void onClick(View v) {
                                        submit2();
                                    }
                                })
                        .show();
                break;
            // Only the two ids registered in onCreate are handled here. The time text views also
            // register this listener but have no case, so clicks on them do nothing here.
            case R.id.iv:
                // Saves the flipped state at once, then restores the local value until getInfo
                // reloads it. The screen only changes look after
                // the save succeeds and getInfo reloads.
                String previousConsultation = videoConsultation;
                if (videoConsultation.equals("1")){
                    videoConsultation="2";
                }else {
                    videoConsultation="1";
                    // Reopening sends the field values, so the inputs are unlocked for filling in.
                    unlockInputs();
                }
                // submit reads videoConsultation while building the request body, so the flipped
                // value goes out before the next line restores it. For example, with "1" stored,
                // "2" is posted and "1" is kept locally until getInfo reloads.
                submit();
                // If a validation check fails, nothing is posted, and the restored value keeps the
                // switch as it was.
                videoConsultation = previousConsultation;
                break;
        }
    }

    /** Makes the three inputs editable and lets the time rows open their pickers. */
    private void unlockInputs() {
        etvideoMoney.setFocusable(true); //可编辑
        etvideoMoney.setFocusableInTouchMode(true);
        etvideoTime.setFocusable(true); //可编辑
        etvideoTime.setFocusableInTouchMode(true);
        etappointmentsNum.setFocusable(true); //可编辑
        etappointmentsNum.setFocusableInTouchMode(true);
        linstartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is shown over the activity's root view, and a confirmed choice is
                // written into tvstartTime.
                mStartDatePickerView.show();
            }
        });
        linendTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndDatePickerView.show();
            }
        });
    }

    /**
     * Two-button prompt used before leaving the page. builder inflates the layout, hides the
     * message and both buttons, and creates the Dialog. The setters record which parts are wanted,
     * fill in their text and wrap their listeners. show then calls setLayout to make only the
     * recorded parts visible. The setters touch views found in builder, so builder must run before
     * them.
     */
    class  LastOneDia {
        private Display display;
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;
        private Dialog   dialog;
        private Context   context;
        private LinearLayout lLayout_bg;
        private TextView txt_msg;
        private Button btn_neg;
        private Button btn_pos;
        /**
         * Only the context and default display are captured here; no views exist until builder
         * runs.
         */
        public LastOneDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public LastOneDia builder() {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_telephone, null);
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);
            // Runs after the views are found, so the message and buttons start hidden and each
            // stays hidden unless a setter marks it as wanted.
            setGone();
            dialog = new Dialog(context,R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
            return this;
        }
        public  LastOneDia setGone(){
            // The null check lets setGone run before builder without touching views. The four
            // flags are reset in either case.
            if (lLayout_bg!=null) {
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
        // 布局中没有标题控件，只记录标题已设置
        public LastOneDia setTitle(String str) {
            showTitle = true;
            TextUtils.isEmpty(str);
            return this;
        }

        /**
         * An empty or null message is shown as blank text, but the message area is still made
         * visible, because the flag is set.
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

        public LastOneDia setPositiveButton(String text,
                                                   final View.OnClickListener listener) {
            // Delegates with -1 as the color.
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text,
                                                   int color, final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // The caller's listener runs first and the prompt then closes. A null listener simply
            // closes the prompt.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        public LastOneDia setNegativeButton(String text,
                                               final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text,
                                               int color, final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            btn_neg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Applies the flags recorded by the setters by changing visibility only. The title and
         * message-only checks at the top have no effect here.
         */
        private void setLayout() {
            if (!showTitle && !showMsg) {
            }

            if (showTitle) {
            }

            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            // If no button was set, the positive button is shown with empty text and a listener
            // that just closes the prompt, so the dialog can still be dismissed.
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
            // With both buttons set, as in both save prompts in this activity, both become
            // visible. The one-button cases below show only the button that was set.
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
        public void show(){
            // Because setLayout runs only here, the setters may be called in any order after
            // builder, as long as it comes before show.
            setLayout();
            dialog.show();
        }
        /**
         * Returns false when builder has never run and no dialog exists, as well as when the
         * dialog is hidden.
         */
        public  boolean  isShowing(){
            if (dialog!=null){
                if (dialog.isShowing()){
                    return true;
                }else{
                    return  false;
                }
            }else {
                return  false;
            }
        }
        public  void  dismiss(){
            // The null check makes dismiss a no-op before builder has created the dialog.
            if (dialog!=null){
                dialog.dismiss();
            }
        }

    }

}
