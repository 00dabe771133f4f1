/*
 * Lets a user review, add and cancel appointment time slots and switch a toggle state, using HTTP
 * calls keyed by the logged-in user's id. onCreate reads the starting toggle state from the
 * launching intent's "kaiqistuta" extra, wires the views, builds the time picker and loads the
 * slot list through getInfo. The picker fills tvtime, and checksave validates that text, the count
 * typed in etNum and the current list size before save posts the slot. Saving and cancelling from
 * a row both end in getInfo, whose result replaces the adapter's contents. Leaving through the
 * back key or the back icon returns the toggle state as result code 3 under "result".
 */
package com.daltevo.askwind.doctor.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.YuyueListBean;
import com.daltevo.askwind.doctor.dialog.DialogVersionUpdate;
import com.daltevo.askwind.doctor.dialog.YuyuePickerBuilder;
import com.daltevo.askwind.doctor.dialog.YuyuePickerView;
import com.daltevo.askwind.doctor.parameter.AlldayParameter;
import com.daltevo.askwind.doctor.parameter.GetTimeParameter;
import com.daltevo.askwind.doctor.parameter.QuxiaoyuyueParameter;
import com.daltevo.askwind.doctor.parameter.YuyueParameter;
import com.daltevo.askwind.doctor.utils.Base64Util;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectTextListener;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.dialog.DateTimeHelper;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YuyueSetAct extends BaseActivity implements View.OnClickListener ,TextView.OnEditorActionListener {
    private TextView tvtime;
    RelativeLayout btime;
    /**
     * Built once in initStartTimePicker, which onCreate runs before any tap on btime can call
     * show().
     */
    private YuyuePickerView mStartDatePickerView;
    private ListView listview1 = null;
    private AAdapter listAdapter1 = null;   //数据适配器
    private ImageView ivkaiguan;
    /**
     * Toggle state as a string: "1" pairs with the guanbi icon and anything else with kaiqi; it
     * changes only after the server accepts a change, and it is handed back to the caller on every
     * exit.
     */
    private String kaiqistuta="";
    private EditText etNum;

    /**
     * 初始化开始时间选择器
     */
    private void initStartTimePicker() {
        // The picker opens on the current moment.
        Calendar selectedDate = Calendar.getInstance();

        //设置开始时间
        Calendar startDate = Calendar.getInstance();

        // If a literal fails to parse, the exception is only logged and the calendar keeps the
        // current time, so that range bound becomes now.
        try {
            startDate.setTime(DateTimeHelper.parseStringToDate("2020-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //设置结束时间
        Calendar endDate = Calendar.getInstance();

        try {
            endDate.setTime(DateTimeHelper.parseStringToDate("2100-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The callback's string goes into tvtime unchanged; checksave later splits it on " 至 ", so
        // it must hold a begin and an end joined by that separator.
        mStartDatePickerView = new YuyuePickerBuilder(this, new OnTimeSelectTextListener() {
            @Override
            public void onTimeSelect(String date, View v) {//选中事件回调
                tvtime.setText(date);
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setTitleText("请选择服务时间")
                .setTimeYMD(true)
                .setCancelText("")
                .setSubmitText("")
                .setContentTextSize(20)
                .setLineSpacingMultiplier((float) 1.8)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))//设置分割线的颜色

                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_yuyueset);
        // Read once here; every later toggle request is derived from this value.
        kaiqistuta=getIntent().getStringExtra("kaiqistuta");

        // Two instances: one for the cancel confirmation, and one for the notice shown from inside
        // that confirmation's network callback.
        dialogVersionUpdate = new DialogVersionUpdate(this).builder();
        dialogVersionUpdateIsee = new DialogVersionUpdate(this).builder();
        (findViewById(R.id.iv_back)).setOnClickListener(this);
        (findViewById(R.id.btn_login)).setOnClickListener(this);
        ivkaiguan=(ImageView)findViewById(R.id.ivkaiguan);
        if (kaiqistuta.equals("1")){
            ivkaiguan.setImageResource(R.drawable.guanbi);
        }else {
            ivkaiguan.setImageResource(R.drawable.kaiqi);
        }
        ivkaiguan.setOnClickListener(this);
        tvtime=(TextView)findViewById(R.id.tvtime);
        etNum=(EditText)findViewById(R.id.etNum);
        etNum.setOnEditorActionListener(this);
        btime=(RelativeLayout) findViewById(R.id.btime);
        btime.setOnClickListener(this);
        // Must run before btime gets its first tap, since onClick calls
        // mStartDatePickerView.show().
        initStartTimePicker();

        listview1 = (ListView) findViewById(R.id.listview1);
        // mDatainit is a field initializer, so it is already a non-null empty list here; the
        // adapter keeps this same list and changes it in place.
        listAdapter1 = new AAdapter(mDatainit, this);
        listview1.setAdapter(listAdapter1);

        getInfo();
    }

    /**
     * Fetches the user's slots and replaces the list contents; it is the one refresh path used
     * after loading, saving and cancelling.
     */
    private void getInfo(){

        HttpUtil.getNewAsync ("/user/getTime", new GetTimeParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<YuyueListBean>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);

            }

            @Override
            public void onSuccess(CommonPageResponse<YuyueListBean> response) {
                // A non-200 answer leaves the current rows untouched, while a 200 with null or
                // empty data clears them.
                if (response.getCode() == 200) {

                    if(response.getData()==null||response.getData().size()==0){
                        listAdapter1.clearMessages();
                    } else {
                        listAdapter1.addMessages(response.getData());
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonPageResponse<YuyueListBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<YuyueListBean>>() {
                };
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // GO, DONE and SEND all submit, while UNSPECIFIED and any other action do nothing.
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:

                break;
            case EditorInfo.IME_ACTION_GO:
                checksave();
                break;
            case EditorInfo.IME_ACTION_DONE:
                checksave();
                break;
            case EditorInfo.IME_ACTION_SEND:
                checksave();
                break;
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs.
        return false;
    }
    private DialogVersionUpdate dialogVersionUpdate,dialogVersionUpdateIsee;
/**
 * Asks for confirmation, then cancels the slot with the given id; choosing the negative button
 * does nothing.
 */
private void showDia(String timeid){
    dialogVersionUpdate.setTitle("温馨提醒").
            setMsg("是否取消预约时间？").
            setNegativeButton("取消", null).
            setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HttpUtil.getNewAsync ("/user/getCancelTime", new QuxiaoyuyueParameter(timeid), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            showToast(R.string.load_failed);

                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            if (response.getCode() == 200) {
                                // A data value of "0" means the cancel went through and the list
                                // is reloaded; any other value shows the second dialog and leaves
                                // the list as it is.
                                if(response.getData().toString().equals("0")){
                                    showToast("取消成功");
                                    getInfo();
                                }else {
                                    dialogVersionUpdateIsee.
                                            setTitle("温馨提醒").
                                            setMsg("已有患者预约,无法取消本次问诊时间").
                                            setPositiveButton("我知道了", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {


                                                }
                                            }).show();
                                }
                            }
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });



                }
            }).show();
}
    /**
     * Sends one slot as a one-element JSON array, Base64-encoded, together with the user id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void save(String begin_date,String end_date,String numnum){
        // escape user input so it cannot break out of the JSON string
        String number = numnum.replace("\\", "\\\\").replace("\"", "\\\"");
        // With begin B, end E and a typed number 5"a, the text becomes
        // [{"begin_date":"B","end_date":"E","number":"5\"a"}] before encoding.
        String kuaijianzhongxin ="[{\"begin_date\":\""+begin_date+"\",\"end_date\":\""+end_date+"\",\"number\":\""+number+"\"}]";
        String results=Base64Util.encode(kuaijianzhongxin);
        HttpUtil.postNewbodyAsync("/user/save", new YuyueParameter(UserManager.getIntance().getUserInfo().getId(),results), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                // A toast appears only when the network is unavailable; other failures show
                // nothing.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }

            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    // Clearing both inputs and reloading makes the new slot appear in the list, so
                    // the row count checked in checksave includes it.
                    tvtime.setText("");
                    etNum.setText("");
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
     * Checks run in order: a time is chosen, both ends fall on the same calendar day, the start is
     * not after the end, a count is entered, and fewer than 3 slots are listed; the first failing
     * check shows a toast and stops.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private  void  checksave(){

        if(tvtime.getText().toString().equals("")){
            showToast("请选择开始日期");
            return;
        }
        // The text must be two parts joined by " 至 ", each in yyyy-MM-dd HH:mm:ss form, to survive
        // both the split and the parse.
        String begin_date=tvtime.getText().toString().split(" 至 ")[0];
        String end_date=tvtime.getText().toString().split(" 至 ")[1];
        // A ParseException from either part is only logged, so no toast appears and nothing is
        // sent.
        try {
            SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");

            Date dd1 = ft.parse(begin_date);

            Date dd2 = ft.parse(end_date);
          // Compares year, month and day in local time: a begin at 23:00 and an end at 01:00 the
          // next day fail here.
          if(!(dd1.getYear()==dd2.getYear()&&dd1.getMonth()==dd2.getMonth()&&dd1.getDate()==dd2.getDate())){
              showToast("预约问诊时间需要同一天");
              return;

          }

            // Equal times pass; a begin at 11:00 and an end at 09:00 on the same day fail.
            if(dd1.after(dd2)){
                showToast("结束日期需晚于开始日期");
                return;
            }
if (etNum.getText().toString().trim().equals("")){
    showToast("请设置服务人数");
    return;
}

// Counts the rows from the last getInfo, so with 3 slots listed a fourth is refused before any
// request is made.
if (listAdapter1.getCount()>=3){

    showToast("最多3条门诊预约");
    return;
}
            save(begin_date,end_date,etNum.getText().toString().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }



    }

    /**
     * Backed by the list handed to the constructor, which clearMessages and addMessages modify in
     * place before notifying the ListView.
     */
    class AAdapter  extends BaseAdapter {
        private Context mContext;
        private List<YuyueListBean> mData;
        public void clearMessages() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void addMessages(List<YuyueListBean> messages) {
            // Clears first so each refresh replaces the rows instead of appending to them.
            mData.clear();
            mData.addAll(messages);

            notifyDataSetChanged();
        }
        public AAdapter(List<YuyueListBean> smlist, Context context) {
            this.mData = smlist;
            this.mContext = context;
        }
        @Override
        public int getCount() {
            return mData.size();
        }
        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without reusing convertView.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_yuyue, parent, false);

       ((TextView)itemView.findViewById(R.id.tvnum)).setText(mData.get(position).getNum());
            ((TextView)itemView.findViewById(R.id.tvtime)).setText(mData.get(position).getBegin_date()+" 至 "+mData.get(position).getEnd_date());
            ((TextView)itemView.findViewById(R.id.tvquxiao)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the slot's time id when the row is clicked, using that row's position.
                    showDia(mData.get(position).getTime_id());

                }
            });

            return itemView;
        }
    }
    /**
     * Although it is declared after onCreate, it is an instance field, so it is initialised when
     * the activity is constructed.
     */
    private List<YuyueListBean> mDatainit = new ArrayList<YuyueListBean>();

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btime:
                mStartDatePickerView.show();
                break;
            case R.id.btn_login:

                checksave();
                break;
            case R.id.ivkaiguan:
                String kaiguan="1";
            // Requests the opposite of the current state: "1" sends "0", and anything else sends
            // "1".
            if (kaiqistuta.equals("1")){
                  kaiguan="0";
            }else {
                kaiguan="1";
                  }
                // Copied into a final variable so the callback can use the value this request
                // sent.
                final String sentKaiguan = kaiguan;
                HttpUtil.postNewAsync("/user/openinterrogation", new AlldayParameter(UserManager.getIntance().getUserInfo().getId(),kaiguan ), new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        // MyLoadingFail runs only when no network is available; other failures are
                        // silent.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }

                    }

                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                        if (response.getCode() == 200) {
                            // On success, set the local state and the icon to the value this
                            // request sent. A non-200 answer leaves both as they were and shows
                            // the server message.
                            if (sentKaiguan.equals("0")){
                                kaiqistuta="0";
                                ivkaiguan.setImageResource(R.drawable.kaiqi);
                            }else {
                                kaiqistuta="1";
                                ivkaiguan.setImageResource(R.drawable.guanbi);
                            }


                        } else {

                            // A non-200 answer shows the server's message and keeps the state and
                            // icon unchanged.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }
                });
                break;


            // Gives the same result as the back key: code 3, with the current state under
            // "result".
            case R.id.iv_back:
                Intent intent2 = new Intent();
                intent2.putExtra("result", kaiqistuta);
                setResult(3, intent2);
                this.finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Returns the current toggle state under "result" with code 3, matching the other exits.
        super.onBackPressed();
        Intent intent2 = new Intent();
        intent2.putExtra("result", kaiqistuta);
        setResult(3, intent2);
        this.finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the back key here and returns true, which consumes the event; all other keys go
        // to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", kaiqistuta);
            setResult(3, intent.putExtras(bundle));
            this.finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
