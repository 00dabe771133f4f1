/*
 * Shows a month grid of days for the logged-in doctor and marks the days the server returns for
 * that month; each real day can open a dialog. onCreate wires the views and writes the current
 * month into txt_date_a as "yyyy-MM". That label is the month sent to the server and also the key
 * used to drop stale replies. lasta and nexta shift mCalendarAA, rewrite the label and reload, so
 * mCalendarAA and the label must always change together. loadDataA rebuilds the whole day list on
 * each reply and hands it to MyGridViewAdapterAA, whose cells open the DialogJiezhen built in
 * onCreate.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.OrderBean;
import com.daltevo.askwind.doctor.bean.ScanCodeBean;
import com.daltevo.askwind.doctor.dialog.DialogJiezhen;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.view.calendarview.CalendarView;
import com.daltevo.askwind.view.calendarview.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class JiezhenDateAct extends BaseActivity {

	Calendar cal;
    private CalendarView mCalendarViewA;
    private MyGridView gridViewaa;
    private MyGridViewAdapterAA myGridViewAdapterAA;
    private TextView txt_date_a;

    /**
     * Backing list shared with the adapter; addMessages refills this same instance in place rather
     * than replacing it.
     */
    private List<OrderBean> gridDataBeansAA;
   /**
    * Month currently shown. The grid is built from its year and month when a reply arrives, so it
    * must agree with txt_date_a at that moment.
    */
   private Calendar mCalendarAA;

    /**
     * Built once and reused by every day cell's click handler; each click reconfigures it before
     * calling show().
     */
    private DialogJiezhen dialogZixunfei;

    public void getInfo(){
        loadDataA();
    }
 
    /**
     * 添加当前日期
     */
    private void setCurDateA() {
        // Calendar months are 0-based, so 1 is added, and months below 10 get a leading zero:
        // month index 2 gives "YYYY-03" and index 9 gives "YYYY-10".
        if (mCalendarAA.get(Calendar.MONTH)+1>9)
            txt_date_a.setText(mCalendarAA.get(Calendar.YEAR) + "-"+ (mCalendarAA.get(Calendar.MONTH) + 1));
        else
            txt_date_a.setText(mCalendarAA.get(Calendar.YEAR)+ "-0"+ (mCalendarAA.get(Calendar.MONTH) + 1));
    }


    /**
     * Calendar.add carries into the year, so going back from January shows December of the
     * previous year. The label is updated before loadDataA because the request reads its month
     * from it.
     */
    public void lasta(View view) {
        mCalendarAA.add(Calendar.MONTH, -1);
        setCurDateA();
        loadDataA();
    }

    /**
     * Works like lasta in the other direction; going forward from December rolls to January of the
     * next year.
     */
    public void nexta(View view) {
        mCalendarAA.add(Calendar.MONTH, 1);
        setCurDateA();
        loadDataA();
    }


    /**
     * Returns a one-item list holding today's date, formatted with the calendar view's own pattern
     * so setSelectDate can match it against its cells.
     */
    private List<String> initDataA() {
        List<String> selectDate = new ArrayList<>();
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat(mCalendarViewA.getDateFormatPattern(), Locale.CHINA);
        String dateStr = sdf.format(instance.getTime());
        selectDate.add(sdf.format(instance.getTime()));
        return selectDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_jiezhendate);
        dialogZixunfei = new DialogJiezhen(JiezhenDateAct.this).builder();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("接诊日期设置");
        mCalendarAA = Calendar.getInstance();
        cal = Calendar.getInstance();
        txt_date_a = (TextView) findViewById(R.id.txt_date_a);
        mCalendarViewA = (CalendarView) findViewById(R.id.calendarView);
        gridViewaa = (MyGridView) findViewById(R.id.grid_view_aa);
        gridDataBeansAA = new ArrayList<>();
        myGridViewAdapterAA = new MyGridViewAdapterAA(this, gridDataBeansAA);
        gridViewaa.setAdapter(myGridViewAdapterAA);
        mCalendarViewA.setSelectDate(initDataA());

        Calendar calendar = mCalendarViewA.getCalendar();
        calendar.add(Calendar.MONTH, 0);
        mCalendarViewA.setCalendar(calendar);
        mCalendarViewA.setTypeface(Typeface.SERIF);
        // The calendar view is display-only: date changes and clicks are turned off, and days are
        // picked in the grid instead.
        mCalendarViewA.setChangeDateStatus(false);
        mCalendarViewA.setClickable(false);
        setCurDateA();
        loadDataA();
    }

    private void loadDataA() {
    	// The captured label is both the request parameter and the value replies are checked
    	// against, in case the user pages to another month meanwhile.
    	final String month=txt_date_a.getText().toString();
    	  HttpUtil.getNewAsync("/doctorController/queryCalendar", new QueryCalendarParameter(month), new HttpCallback<CommonPageResponse<ScanCodeBean>>(){

              @Override
              protected void onFinish() {
                  super.onFinish();
              }

              @Override
              public void onSuccess(CommonPageResponse<ScanCodeBean> response) {
                  // Drops a reply for a month no longer shown, so a slow response cannot overwrite
                  // the newer month's grid. It also ensures mCalendarAA, read below, is still the
                  // requested month.
                  if (!month.equals(txt_date_a.getText().toString())) return;
                  // Any exception, such as a date string without three "-"-separated numbers or
                  // null data, is swallowed and the grid keeps its previous content. A non-200
                  // code also leaves it unchanged.
                  try {
                      if (response.getCode()==200){
                          List<OrderBean> orderBeansA = new ArrayList<>();
                          // Leading blank beans with no day pad the grid so day 1 falls in its
                          // weekday column. As many blanks are added as getFirstDayWeek returns,
                          // except none when it returns 7.
                          for (int i = 0; i < DateUtils.getFirstDayWeek(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1); i++) {
                              OrderBean bean = new OrderBean();
                              if (DateUtils.getFirstDayWeek(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1)!=7) {
                                  orderBeansA.add(bean);
                              }
                          }
                              // Adds one bean per day of the month, with year, month and day as
                              // plain decimal strings; the 5th of March gives month "3" and day
                              // "5".
                              for (int i = 0; i < DateUtils.getMonthDays(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1); i++) {
                                  OrderBean bean = new OrderBean();
                                  bean.setMyear(mCalendarAA.get(Calendar.YEAR)+"");
                                  bean.setMmonth((mCalendarAA.get(Calendar.MONTH) + 1)+"");
                                  bean.setMday((i+1)+"");
                              //循环里面年、月、日都相等，就赋值为1
                              for (int b=0;b<response.getData().size();b++){
                                  // Each date part is compared numerically, so a server date with
                                  // parts "03" and "05" still matches month 3, day 5. A match sets
                                  // the flag to "1", which the adapter treats as a marked day.
                                  if (Integer.parseInt(response.getData().get(b).getDate().split("-")[0])==mCalendarAA.get(Calendar.YEAR)
                                          &&Integer.parseInt(response.getData().get(b).getDate().split("-")[1])==mCalendarAA.get(Calendar.MONTH) + 1
                                          &&Integer.parseInt(response.getData().get(b).getDate().split("-")[2])==Integer.parseInt(bean.getMday())){
                                      bean.setShouyimoney("1");
                                  }
                              }
                                  orderBeansA.add(bean);
                              }
                          // Replaces the previous month's cells entirely rather than appending to
                          // them.
                          myGridViewAdapterAA.addMessages(orderBeansA);
                          myGridViewAdapterAA.notifyDataSetChanged();
                      }
                } catch (Exception e) {
                }
              }

              @Override
              public TypeReference createTypeReference() {
                  return new TypeReference<CommonPageResponse<ScanCodeBean>>(){
                  };
              }

              @Override
              public void onFailure() {
                  // Only a failure for the still-shown month clears the grid and shows a toast; a
                  // failure for an outdated month is ignored.
                  if (month.equals(txt_date_a.getText().toString())) {
                      myGridViewAdapterAA.addMessages(new ArrayList<OrderBean>());
                      myGridViewAdapterAA.notifyDataSetChanged();
                      Toast.makeText(JiezhenDateAct.this, "加载失败", Toast.LENGTH_SHORT).show();
                  }
              }
          });


    }
    
    /**
     * Request parameters for queryCalendar: the month label exactly as passed in, plus the
     * logged-in doctor's id, read from UserManager when the parameters are filled.
     */
    class QueryCalendarParameter extends BaseParameter{

        private String month;

        public QueryCalendarParameter(String month){
            this.month=month;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("month", month);
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
        }
    }

    /**
     * Grid adapter over the day beans. Blank padding beans show an empty, unclickable cell, marked
     * days a white-on-blue cell and other days default colours. Every real day opens the shared
     * dialog with its own year, month and day.
     */
    class MyGridViewAdapterAA extends BaseAdapter {

        private List<OrderBean>list;

        private Context context;

        public MyGridViewAdapterAA(Context context,List<OrderBean>list){
            this.context=context;

            this.list=list;
        }

        /**
         * Copies into the existing list instead of swapping references; a null argument is
         * ignored, so the old cells stay. The caller must still call notifyDataSetChanged.
         */
        public void addMessages(List<OrderBean> mList) {
            if (mList != null) {
                list.clear();
                list.addAll(mList);
            }

        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Views are reused, so text, colours, backgrounds and the click listener are all reset
            // below before the new bean is applied.
            if (view==null){
                view= LayoutInflater.from(context).inflate(R.layout.item_jiezhen_mouth,null);
                            }
            final TextView mday=(TextView)view.findViewById(R.id.a);
            mday.setText("");
            TextView b = (TextView) view.findViewById(R.id.b);
            b.setText("");
            RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.bg);
            bg.setBackgroundResource(R.drawable.white_bg);
            mday.setText(list.get(i).getMday());

            mday.setTextColor(Color.parseColor("#595959"));
            mday.setBackgroundResource(R.drawable.white_bg);
            // Padding beans have no day, so their cell gets no click handler. Clearing the
            // listener matters because a reused view may still carry one from a real day.
            if (list.get(i).getMday() == null) {
                mday.setOnClickListener(null);
                return view;
            }
            try {
                // Marked days open the dialog with type "2", other days with type "1"; both use
                // from-type "1".
                if (list.get(i).getShouyimoney().equals("1")){
                    mday.setTextColor(Color.parseColor("#FFFFFF"));
                    mday.setBackgroundResource(R.drawable.blue_bg_yuan_yuan);
                    /**
                     * 点击点了日期
                     */
                    mday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("sssssssxx", list.get(i).getMyear()+"  "+list.get(i).getMmonth()+"  "+list.get(i).getMday());
                            dialogZixunfei.setTitle("请设置接诊日期").setMsg("是否接诊").setIsyuan(false).setyear(list.get(i).getMyear()).setmonth(list.get(i).getMmonth()).setday(list.get(i).getMday()).setType("2").setFromType("1").show();
                        }
                    });
                }else {
                    mday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i("sssssssxx", list.get(i).getMyear()+"  "+list.get(i).getMmonth()+"  "+list.get(i).getMday());
                            dialogZixunfei.setTitle("请设置接诊日期").setMsg("是否接诊").setIsyuan(false).setyear(list.get(i).getMyear()).setmonth(list.get(i).getMmonth()).setday(list.get(i).getMday()).setType("1").setFromType("1").show();
                        }
                    });
                }
            } catch (Exception e) {
                // A day that was never marked has a null flag, so equals throws and this branch
                // gives it the same type "1" dialog as the else branch.
                mday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("sssssssxx", list.get(i).getMyear()+"  "+list.get(i).getMmonth()+"  "+list.get(i).getMday());
                        dialogZixunfei.setTitle("请设置接诊日期").setMsg("是否接诊").setIsyuan(false).setyear(list.get(i).getMyear()).setmonth(list.get(i).getMmonth()).setday(list.get(i).getMday()).setType("1").setFromType("1").show();
                    }
                });

            }
            return view;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }



}
