/*
 * Shows a doctor's income in two tabs, each a paged XRecyclerView with a header: tab A asks
 * /consultingOrder/queryConsultingIncome and tab B asks /Prescription/queryDrugIncome. Each header
 * has a year/month toggle, previous/next buttons, a total, a grid of month totals and a grid of
 * day cells. The fields dataTypea/b, guahaoyeara/b and mCalendarAA/BB hold the chosen mode and
 * period. loadDataA/B read these fields to build the JSON request, and on code 200 they refresh
 * the list, labels and both grids. onCreate must create every header widget and adapter before the
 * first loadDataA/B calls, because the callbacks write into them.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.ZhangdanAdapterA;
import com.daltevo.askwind.doctor.adapter.ZhangdanAdapterB;
import com.daltevo.askwind.doctor.bean.OrderBean;
import com.daltevo.askwind.doctor.bean.ScanCodeBean;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.view.calendarview.CalendarView;
import com.daltevo.askwind.view.calendarview.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Tab A and tab B mirror each other field for field and method for method, so a change to one
 * side's request, labels or grid building usually needs the same change on the other side.
 */
public class ZhangDanActNew extends BaseActivity {
    private static final String TAG = "ZhangDanAct";
    /**
     * Set once in onCreate and never refreshed. It is the upper bound for stepping years forward,
     * and the year both tabs return to when year mode is picked.
     */
    Calendar cal;

    private CalendarView mCalendarViewA;
    private CalendarView mCalendarViewB;
    private View headerViewA;
    private View headerViewB;
    //分页A
    private XRecyclerView mRecyclerViewA;
    //分页b
    private XRecyclerView mRecyclerViewB;
    /**
     * Each wrapper makes its header view the first row of the list, so the totals and grids scroll
     * together with the records. The inner adapters hold only the paged rows.
     */
    private ZhangdanAdapterA mContentAdapterA = new ZhangdanAdapterA();
    private HeaderAndFooterWrapper mContentWrapperAdapterA = new HeaderAndFooterWrapper(mContentAdapterA);
    private ZhangdanAdapterB mContentAdapterB = new ZhangdanAdapterB();
    private HeaderAndFooterWrapper mContentWrapperAdapterB = new HeaderAndFooterWrapper(mContentAdapterB);

    private TextView tvA, tvB;
    private View vA, vB;
    private RelativeLayout relA, relB;
    private TextView txt_date_a, txt_date_b;
    private MyGridView gridViewa;
    private MyGridView gridViewaa;
    private MyGridView gridViewb;
    private MyGridView gridViewbb;
    /**
     * Each list is handed by reference to its grid adapter in onCreate, and that adapter's
     * addMessages clears and refills this same list object.
     */
    private List<OrderBean> gridDataBeansA;
    private List<OrderBean> gridDataBeansAA;
    private List<OrderBean> gridDataBeansB;
    private List<OrderBean> gridDataBeansBB;
    private MyGridViewAdapterA myGridViewAdapterA;
    private MyGridViewAdapterAA myGridViewAdapterAA;
    private MyGridViewAdapterB myGridViewAdapterB;
    private MyGridViewAdapterBB myGridViewAdapterBB;
    private TextView tvshourua, tvshourub, tvqiana, tvqianb, tixiana, tixianb;
    private TextView ya, ma, yb, mb;
    private LinearLayout linya, linma, linyb, linmb;

    /**
     * Picks the request's dataType ("2" for year, "1" for month) and which of linya/linma is
     * visible. The date label and period fields are read differently depending on it.
     */
    private boolean dataTypea = true; //true年，false月
    private boolean dataTypeb = true; //true年，false月

    /**
     * Returns a one-element list holding today's date, formatted with the calendar view's own
     * pattern. mCalendarViewA must already be found, or getDateFormatPattern is called on null.
     */
    private List<String> initDataA() {
        List<String> dataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat(mCalendarViewA.getDateFormatPattern(), Locale.CHINA);
        String todayD = sdf.format(calendar.getTime());
        dataList.add(sdf.format(calendar.getTime()));
        return dataList;
    }

    /**
     * Same as initDataA, but takes the date pattern from tab B's calendar view.
     */
    private List<String> initDataB() {
        List<String> dataList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat sdf = new SimpleDateFormat(mCalendarViewB.getDateFormatPattern(), Locale.CHINA);
        String todayD = sdf.format(calendar.getTime());
        dataList.add(sdf.format(calendar.getTime()));
        return dataList;
    }

    /**
     * Moves tab A one period forward and reloads from page 1. In year mode, with cal in 2024 and
     * guahaoyeara already 2024, the click does nothing. Month mode has no upper bound.
     */
    public void nexta(View v) {
        if (dataTypea) {
            // Year mode cannot step past the current year.
            if (guahaoyeara < cal.get(Calendar.YEAR)) {
                guahaoyeara = guahaoyeara + 1;
                loadDataA(1, false, false);
            }
        } else {
            // Calendar.add rolls the year over, so December plus one month becomes January of the
            // next year.
            mCalendarAA.add(Calendar.MONTH, 1);
            // setCurDateA must run before loading, because month-mode requests take queryDate from
            // txt_date_a's text.
            setCurDateA();
            loadDataA(1, false, false);
        }
    }

    /**
     * Tab B's counterpart of nexta, using guahaoyearb, mCalendarBB and txt_date_b.
     */
    public void nextb(View v) {
        if (dataTypeb) {
            if (guahaoyearb < cal.get(Calendar.YEAR)) {
                guahaoyearb = guahaoyearb + 1;
                loadDataB(1, false, false);
            }
        } else {
            mCalendarBB.add(Calendar.MONTH, 1);
            setCurDateB();
            loadDataB(1, false, false);
        }
    }

    /**
     * Steps tab A back one period. Year mode stops at 2020: from 2021 it goes to 2020, and at 2020
     * the click does nothing. Month mode has no lower bound, and January rolls back to December of
     * the year before.
     */
    public void lasta(View v) {
        if (dataTypea) {
            if (guahaoyeara > 2020) {
                guahaoyeara = guahaoyeara - 1;
                loadDataA(1, false, false);
            }
        } else {
            mCalendarAA.add(Calendar.MONTH, -1);
            setCurDateA();
            loadDataA(1, false, false);
        }
    }

    /**
     * Tab B's counterpart of lasta, with the same 2020 floor in year mode.
     */
    public void lastb(View v) {
        if (dataTypeb) {
            if (guahaoyearb > 2020) {
                guahaoyearb = guahaoyearb - 1;
                loadDataB(1, false, false);
            }
        } else {
            mCalendarBB.add(Calendar.MONTH, -1);
            setCurDateB();
            loadDataB(1, false, false);
        }
    }

    /**
     * Hands tab A's calendar view a new, empty list of selected dates.
     */
    public void addA(View v) {
        List<String> entities = new ArrayList<>();
        mCalendarViewA.setSelectDate(entities);
    }

    public void addB(View v) {
        List<String> entities = new ArrayList<>();
        mCalendarViewB.setSelectDate(entities);
    }

    /**
     * Month cursor for each tab's month mode. After every successful load, the day grid is built
     * for this calendar's month, even while the tab is in year mode.
     */
    private Calendar mCalendarAA;
    private Calendar mCalendarBB;

    /**
     * Writes mCalendarAA into txt_date_a as year-month and zero-pads months below 10. March 2024
     * gives "2024-03" and November gives "2024-11". Calendar.MONTH counts from zero, hence the +1.
     */
    private void setCurDateA() {
        if ((mCalendarAA.get(Calendar.MONTH) + 1) > 9) {
            txt_date_a.setText(mCalendarAA.get(Calendar.YEAR) + "-" + (mCalendarAA.get(Calendar.MONTH) + 1));
        } else {
            txt_date_a.setText(mCalendarAA.get(Calendar.YEAR) + "-0" + (mCalendarAA.get(Calendar.MONTH) + 1));
        }
    }

    /**
     * Tab B's version of setCurDateA, writing mCalendarBB into txt_date_b in the same padded form.
     */
    private void setCurDateB() {
        if ((mCalendarBB.get(Calendar.MONTH) + 1) > 9) {
            txt_date_b.setText(mCalendarBB.get(Calendar.YEAR) + "-" + (mCalendarBB.get(Calendar.MONTH) + 1));
        } else {
            txt_date_b.setText(mCalendarBB.get(Calendar.YEAR) + "-0" + (mCalendarBB.get(Calendar.MONTH) + 1));
        }
    }

    /**
     * The selected year for each tab's year mode. Both start at cal's year, and the step methods
     * keep them between 2020 and cal's year.
     */
    int guahaoyeara, guahaoyearb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendars and years are set before any view work because the toggle listeners and
        // loadDataA/B read them. An exception anywhere in this block skips the rest of the setup,
        // including the first loads.
        try {
            mCalendarAA = Calendar.getInstance();
            mCalendarBB = Calendar.getInstance();
            cal = Calendar.getInstance();
            guahaoyeara = cal.get(Calendar.YEAR);
            guahaoyearb = cal.get(Calendar.YEAR);

            setContentView(R.layout.act_zhangdan_new);
            findViewById(R.id.topbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((TextView) findViewById(R.id.topbar_title)).setText("收益清单");
            relA = findViewById(R.id.relA);
            relB = findViewById(R.id.relB);
            tvA = findViewById(R.id.tvA);
            tvB = findViewById(R.id.tvB);
            vA = findViewById(R.id.vA);
            vB = findViewById(R.id.vB);
            // Switches to tab A by recolouring both labels and underlines and showing only A's
            // list. No reload happens, so each list keeps what it last loaded.
            relA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvA.setTextColor(Color.parseColor("#208FE3"));
                    tvB.setTextColor(Color.parseColor("#808080"));
                    vA.setBackgroundColor(Color.parseColor("#208FE3"));
                    vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    mRecyclerViewA.setVisibility(View.VISIBLE);
                    mRecyclerViewB.setVisibility(View.GONE);
                }
            });

            // Mirror of the tab A handler: B's label and underline take the highlight and only B's
            // list is shown.
            relB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvA.setTextColor(Color.parseColor("#808080"));
                    tvB.setTextColor(Color.parseColor("#208FE3"));
                    vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    vB.setBackgroundColor(Color.parseColor("#208FE3"));
                    mRecyclerViewB.setVisibility(View.VISIBLE);
                    mRecyclerViewA.setVisibility(View.GONE);
                }
            });

            // Inflated with no parent so the wrappers can add them as header rows. Every header
            // widget below is looked up inside these two views, not in the activity layout.
            headerViewA = getLayoutInflater().inflate(R.layout.view_zhangdan_top_a, null, false);
            headerViewB = getLayoutInflater().inflate(R.layout.view_zhangdan_top_b, null, false);
            tvshourua = headerViewA.findViewById(R.id.tvshourua);
            tvshourub = headerViewB.findViewById(R.id.tvshourub);
            tvqiana = headerViewA.findViewById(R.id.tvqiana);
            tvqianb = headerViewB.findViewById(R.id.tvqianb);
            linya = headerViewA.findViewById(R.id.linya);
            linyb = headerViewB.findViewById(R.id.linyb);
            linma = headerViewA.findViewById(R.id.linma);
            linmb = headerViewB.findViewById(R.id.linmb);
            tixiana = headerViewA.findViewById(R.id.tixiana);
            // Opens TixianAct with an empty "getMoney1" extra. Tab B's button below opens
            // TixianOtherAct with the same extra.
            tixiana.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("getMoney1", "");
                    intent.setClass(ZhangDanActNew.this, TixianAct.class);
                    startActivity(intent);
                }
            });
            tixianb = headerViewB.findViewById(R.id.tixianb);
            tixianb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("getMoney1", "");
                    intent.setClass(ZhangDanActNew.this, TixianOtherAct.class);
                    startActivity(intent);
                }
            });
            txt_date_a = headerViewA.findViewById(R.id.txt_date_a);
            txt_date_b = headerViewB.findViewById(R.id.txt_date_b);
            ya = headerViewA.findViewById(R.id.ya);
            // Year mode for tab A: it shows linya, restyles the toggle, resets the year to cal's
            // year and reloads page 1. ma is assigned further down, but this listener only runs on
            // a click after onCreate has set it.
            ya.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataTypea = true;
                    linya.setVisibility(View.VISIBLE);
                    linma.setVisibility(View.GONE);
                    ya.setBackgroundResource(R.drawable.bg_white_blue);
                    ma.setBackgroundResource(R.drawable.white);
                    ya.setTextColor(Color.parseColor("#218FE3"));
                    ma.setTextColor(Color.parseColor("#808080"));
                    guahaoyeara = cal.get(Calendar.YEAR);
                    // The year label is shown at once. The request itself reads guahaoyeara, not
                    // this text.
                    txt_date_a.setText("" + guahaoyeara);
                    loadDataA(1, false, false);
                }
            });

            yb = headerViewB.findViewById(R.id.yb);
            yb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataTypeb = true;
                    linyb.setVisibility(View.VISIBLE);
                    linmb.setVisibility(View.GONE);
                    yb.setBackgroundResource(R.drawable.bg_white_blue);
                    mb.setBackgroundResource(R.drawable.white);
                    yb.setTextColor(Color.parseColor("#218FE3"));
                    mb.setTextColor(Color.parseColor("#808080"));
                    guahaoyearb = cal.get(Calendar.YEAR);
                    txt_date_b.setText("" + guahaoyearb);
                    loadDataB(1, false, false);
                }
            });

            ma = headerViewA.findViewById(R.id.ma);
            // Month mode for tab A. mCalendarAA keeps whatever month was last reached with the
            // step buttons, so returning to month mode shows that month again, not today's.
            ma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataTypea = false;
                    linya.setVisibility(View.GONE);
                    linma.setVisibility(View.VISIBLE);
                    ya.setBackgroundResource(R.drawable.white);
                    ma.setBackgroundResource(R.drawable.bg_white_blue);
                    ya.setTextColor(Color.parseColor("#808080"));
                    ma.setTextColor(Color.parseColor("#218FE3"));
                    // Puts the padded year-month into txt_date_a before loading, since month-mode
                    // requests take queryDate from that text.
                    setCurDateA();
                    loadDataA(1, false, false);
                }
            });
            mb = headerViewB.findViewById(R.id.mb);
            // Month mode for tab B; like tab A, it fills txt_date_b from mCalendarBB before the
            // request reads it.
            mb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataTypeb = false;
                    linyb.setVisibility(View.GONE);
                    linmb.setVisibility(View.VISIBLE);
                    yb.setBackgroundResource(R.drawable.white);
                    mb.setBackgroundResource(R.drawable.bg_white_blue);
                    yb.setTextColor(Color.parseColor("#808080"));
                    mb.setTextColor(Color.parseColor("#218FE3"));
                    setCurDateB();
                    loadDataB(1, false, false);
                }
            });

            // Each header has two grids. The "a" grid gets one cell per month entry from the
            // server, and the "aa" grid gets one cell per day slot built in loadDataA.
            gridViewa = headerViewA.findViewById(R.id.grid_view_a);
            gridDataBeansA = new ArrayList<>();
            myGridViewAdapterA = new MyGridViewAdapterA(ZhangDanActNew.this, gridDataBeansA);
            gridViewa.setAdapter(myGridViewAdapterA);

            gridViewaa = headerViewA.findViewById(R.id.grid_view_aa);
            gridDataBeansAA = new ArrayList<>();
            myGridViewAdapterAA = new MyGridViewAdapterAA(ZhangDanActNew.this, gridDataBeansAA);
            gridViewaa.setAdapter(myGridViewAdapterAA);

            gridViewbb = headerViewB.findViewById(R.id.grid_view_bb);
            gridDataBeansBB = new ArrayList<>();
            myGridViewAdapterBB = new MyGridViewAdapterBB(ZhangDanActNew.this, gridDataBeansBB);
            gridViewbb.setAdapter(myGridViewAdapterBB);

            gridViewb = headerViewB.findViewById(R.id.grid_view_b);
            gridDataBeansB = new ArrayList<>();
            myGridViewAdapterB = new MyGridViewAdapterB(ZhangDanActNew.this, gridDataBeansB);
            gridViewb.setAdapter(myGridViewAdapterB);

            // Both headers use the same id. Each lookup is scoped to its own header view, so the
            // two calls return different calendar views.
            mCalendarViewA = headerViewA.findViewById(R.id.calendarView);
            mCalendarViewB = headerViewB.findViewById(R.id.calendarView);

            // Adding zero months leaves the date as it is, so this get/set round trip hands each
            // view back its own calendar.
            Calendar calendar = mCalendarViewA.getCalendar();
            calendar.add(Calendar.MONTH, 0);
            mCalendarViewA.setCalendar(calendar);
            Calendar calendar1 = mCalendarViewB.getCalendar();
            calendar1.add(Calendar.MONTH, 0);
            mCalendarViewB.setCalendar(calendar1);

            Typeface typeface = Typeface.SERIF; //宋体
            mCalendarViewA.setTypeface(typeface);
            mCalendarViewB.setTypeface(typeface);

            // Date changes and clicks are turned off on both calendar views, so they only display.
            mCalendarViewA.setChangeDateStatus(false);
            mCalendarViewB.setChangeDateStatus(false);

            mCalendarViewA.setClickable(false);
            mCalendarViewB.setClickable(false);

            // A vertical list whose adapter is the header wrapper, so row 0 is headerViewA.
            // Pull-to-refresh only ends the spinner and does not reload anything.
            mRecyclerViewA = (XRecyclerView) findViewById(R.id.recyclerViewSearchA);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(ZhangDanActNew.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewA.setLayoutManager(layoutManager);
            mContentWrapperAdapterA.addHeaderView(headerViewA);
            mRecyclerViewA.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
            mRecyclerViewA.setAdapter(mContentWrapperAdapterA);
            mRecyclerViewA.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mRecyclerViewA.refreshComplete();
                }
                @Override
                public void onLoadMore() {
                    // Asks for the page after the last successful one; after page 1 succeeds, this
                    // requests page 2.
                    loadDataA(mPageNoA + 1, false, true);
                }
            });

            mRecyclerViewB = (XRecyclerView) findViewById(R.id.recyclerViewSearchB);
            final LinearLayoutManager layoutManagerb = new LinearLayoutManager(ZhangDanActNew.this);
            layoutManagerb.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewB.setLayoutManager(layoutManagerb);
            mContentWrapperAdapterB.addHeaderView(headerViewB);
            mRecyclerViewB.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
            mRecyclerViewB.setAdapter(mContentWrapperAdapterB);
            mRecyclerViewB.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mRecyclerViewB.refreshComplete();
                }
                @Override
                public void onLoadMore() {
                    loadDataB(mPageNoB + 1, false, true);
                }
            });

            // First load for both tabs, in year mode for the current year. This needs every header
            // widget and grid adapter created above, because the success callbacks write into
            // them.
            loadDataA(1, false, false);
            loadDataB(1, false, false);
        } catch (Exception e) {
        }
    }

    /**
     * Last page number of tab A that returned code 200. It stays zero until the first success, and
     * onLoadMore adds one to it.
     */
    int mPageNoA;

    /**
     * Posts one page request for tab A's current mode and period and shows the loading indicator,
     * which onFinish hides. On code 200 it fills the list, the date label, the income title, the
     * total, the month grid and the day grid. isLoadMore only decides whether the list's load-more
     * state is closed at the end.
     */
    private void loadDataA(final int pageNo, boolean showLoading, final boolean isLoadMore) {
        showLoadingDelay();
        String dataType;
        String queryDate;
        // Year mode sends dataType "2" with the bare year, such as "2024". Month mode sends "1"
        // with txt_date_a's text, such as "2024-03".
        if (dataTypea) {
            dataType = "2";
            queryDate = "" + guahaoyeara;
        } else {
            dataType = "1";
            queryDate = txt_date_a.getText().toString();
        }
        // Every value, including pageNum and the fixed pageSize of 20, goes into the JSON body as
        // a string.
        String jsonParams = "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"," +
                "\"queryDate\":\"" + queryDate + "\",\"dataType\":\"" + dataType + "\",\"pageNum\":\"" + pageNo + "\",\"pageSize\":\"20\"}";

        HttpUtil.postNewAsyncToBody("/consultingOrder/queryConsultingIncome", jsonParams, new HttpCallback<CommonResponse<ScanCodeBean>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(final CommonResponse<ScanCodeBean> response) {
                try {
                    // Only code 200 updates the screen. Any other code leaves everything as it was
                    // and shows no toast.
                    if (response.getCode() == 200) {
                        if (pageNo == 1) { mContentAdapterA.clearMessages(); mContentAdapterA.notifyDataSetChanged(); }
                        // In tab A, page 1 is cleared at once and again just before the new rows,
                        // which arrive 500 ms later. mPageNoA moves forward at once.
                        mPageNoA = pageNo;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (pageNo == 1) mContentAdapterA.clearMessages();
                                mContentAdapterA.addMessages(response.getData().getQueryConsultingIncomeBOS());
                                mPageNoA = pageNo;
                                // A null or empty page marks the list as having no more pages, and
                                // a non-empty page reopens loading more.
                                if(response.getData().getQueryConsultingIncomeBOS()==null||response.getData().getQueryConsultingIncomeBOS().size()==0){
                                    mRecyclerViewA.setNoMore(true);
                                }else{
                                    mRecyclerViewA.setNoMore(false);
                                }
                                mContentAdapterA.notifyDataSetChanged();
                            }
                        }, 500);
                        // The label takes the date the server echoes back. In month mode that date
                        // is split on '-', so "2024-03" gives "2024年03月收入". A date with no '-'
                        // throws, and the catch turns that into the load-failed toast.
                        if (dataTypea) {
                            txt_date_a.setText(response.getData().getDate());
                            tvshourua.setText(response.getData().getDate() + "年收入");
                        } else {
                            txt_date_a.setText(response.getData().getDate());
                            tvshourua.setText(response.getData().getDate().split("-")[0] + "年" + response.getData().getDate().split("-")[1] + "月收入");
                        }
                        // The total is shown exactly as the server sends it, with a ¥ prefix.
                        tvqiana.setText("¥" + response.getData().getTotalAmount());
                        // Month totals replace the month grid's contents. A null list leaves the
                        // previous entries in place, because addMessages ignores null.
                        myGridViewAdapterA.addMessages(response.getData().getQueryMonthMoneyBOS());
                        myGridViewAdapterA.notifyDataSetChanged();
                        //加载每天的
                        List<OrderBean> gridDataBeans = new ArrayList<>();
                        for (int i = 0; i < DateUtils.getFirstDayWeek(mCalendarAA.get(Calendar.YEAR),
                                mCalendarAA.get(Calendar.MONTH) + 1); i++) {
                            OrderBean orderBean = new OrderBean();
                            orderBean.setShouyitimetype("0");
                            if (DateUtils.getFirstDayWeek(mCalendarAA.get(Calendar.YEAR),
                                    mCalendarAA.get(Calendar.MONTH) + 1) == 7) {
                            } else {
                                gridDataBeans.add(orderBean);
                            }
                        }
                        // Then one cell per day of mCalendarAA's month, numbered from 1 up to
                        // days, each starting as type "1" with no amount.
                        int days = DateUtils.getMonthDays(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1);
                        int day = 0;
                        for (int i = 0; i < days; i++) {
                            OrderBean orderBean = new OrderBean();
                            orderBean.setMyear(mCalendarAA.get(Calendar.YEAR) + "");
                            orderBean.setMmonth(mCalendarAA.get(Calendar.MONTH) + 1 + "");
                            day++;
                            orderBean.setMday(day + "");
                            orderBean.setShouyitimetype("1");
                            // A null month list throws here, and the catch then shows the
                            // load-failed toast and drops the day grid update.
                            for (int j = 0; j < response.getData().getQueryMonthMoneyBOS().size(); j++) {
                                // An entry marks a cell only when its date splits into at least
                                // three parts whose year, month and day equal the cell's;
                                // "2024-03-05" sets day 5 of March 2024 to type "2". Month-level
                                // dates such as "2024-03" fail the length check and are skipped.
                                // An entry with no '-' throws before that check. When several
                                // entries match one day, the last one's amount wins.
                                if (Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-")[0])
                                        == mCalendarAA.get(Calendar.YEAR) &&
                                        Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-")[1])
                                                == mCalendarAA.get(Calendar.MONTH) + 1 &&
                                        response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-").length > 2 &&
                                        Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-")[2])
                                                == Integer.parseInt(orderBean.getMday())) {
                                    orderBean.setShouyitimetype("2");
                                    orderBean.setShouyimoney(response.getData().getQueryMonthMoneyBOS().get(j).getSumMoney());
                                }
                            }
                            gridDataBeans.add(orderBean);
                        }
                        // Replaces the day grid's contents with the cells built above, blanks
                        // first and then days.
                        myGridViewAdapterAA.addMessages(gridDataBeans);
                        myGridViewAdapterAA.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    showToast(R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                hideLoadingDelay();
                if (isLoadMore) {
                    mRecyclerViewA.loadMoreComplete();
                }
            }

            // Gives fastjson's TypeReference the full generic type CommonResponse<ScanCodeBean>,
            // which a plain class literal cannot carry.
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ScanCodeBean>>() {
                };
            }
        });
    }

    /**
     * Last page number of tab B that returned code 200. It stays zero until the first success, and
     * onLoadMore adds one to it.
     */
    int mPageNoB;

    /**
     * The same request and update flow as loadDataA, against the drug income endpoint. The
     * difference is that tab B's list rows are cleared and filled at once, with no 500 ms delay.
     */
    private void loadDataB(final int pageNo, boolean showLoading, final boolean isLoadMore) {
        showLoadingDelay();
        String dataType;
        String queryDate;
        if (dataTypeb) {
            dataType = "2";
            queryDate = "" + guahaoyearb;
        } else {
            dataType = "1";
            queryDate = txt_date_b.getText().toString();
        }
        String jsonParams = "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"," +
                "\"queryDate\":\"" + queryDate + "\",\"dataType\":\"" + dataType + "\",\"pageNum\":\"" + pageNo + "\",\"pageSize\":\"20\"}";

        HttpUtil.postNewAsyncToBody("/Prescription/queryDrugIncome", jsonParams, new HttpCallback<CommonResponse<ScanCodeBean>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(final CommonResponse<ScanCodeBean> response) {
                try {
                    if (response.getCode() == 200) {
                        // Page 1 replaces the rows and later pages append to them. mPageNoB only
                        // moves after this succeeds.
                        if (pageNo == 1) mContentAdapterB.clearMessages();
                        mContentAdapterB.addMessages(response.getData().getQueryDrugIncomeBOS());
                        mPageNoB = pageNo;
                        if(response.getData().getQueryDrugIncomeBOS()==null||response.getData().getQueryDrugIncomeBOS().size()==0){
                            mRecyclerViewB.setNoMore(true);
                        }else{
                            mRecyclerViewB.setNoMore(false);
                        }
                        mContentAdapterB.notifyDataSetChanged();
                        // Year mode shows the echoed year plus "年收入". Month mode splits the echoed
                        // date on '-', like tab A.
                        if (dataTypeb) {
                            txt_date_b.setText(response.getData().getDate());
                            tvshourub.setText(response.getData().getDate() + "年收入");
                        } else {
                            txt_date_b.setText(response.getData().getDate());
                            tvshourub.setText(response.getData().getDate().split("-")[0] + "年" + response.getData().getDate().split("-")[1] + "月收入");
                        }
                        tvqianb.setText("¥" + response.getData().getTotalAmount());
                        myGridViewAdapterB.addMessages(response.getData().getQueryMonthMoneyBOS());
                        myGridViewAdapterB.notifyDataSetChanged();
                        //加载每天的
                        List<OrderBean> gridDataBeans = new ArrayList<>();
                        // The day grid is built exactly as in tab A, but from mCalendarBB's year
                        // and month and the same month entries.
                        for (int i = 0; i < DateUtils.getFirstDayWeek(mCalendarBB.get(Calendar.YEAR),
                                mCalendarBB.get(Calendar.MONTH) + 1); i++) {
                            OrderBean orderBean = new OrderBean();
                            orderBean.setShouyitimetype("0");
                            if (DateUtils.getFirstDayWeek(mCalendarBB.get(Calendar.YEAR),
                                    mCalendarBB.get(Calendar.MONTH) + 1) == 7) {
                            } else {
                                gridDataBeans.add(orderBean);
                            }
                        }
                        int days = DateUtils.getMonthDays(mCalendarBB.get(Calendar.YEAR), mCalendarBB.get(Calendar.MONTH) + 1);
                        int day = 0;
                        for (int i = 0; i < days; i++) {
                            OrderBean orderBean = new OrderBean();
                            orderBean.setMyear(mCalendarBB.get(Calendar.YEAR) + "");
                            orderBean.setMmonth(mCalendarBB.get(Calendar.MONTH) + 1 + "");
                            day++;
                            orderBean.setMday(day + "");
                            orderBean.setShouyitimetype("1");
                            // If the month list is null, this throws, the catch shows the
                            // load-failed toast, and the day grid keeps its old cells.
                            for (int j = 0; j < response.getData().getQueryMonthMoneyBOS().size(); j++) {
                                if (Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-")[0])
                                        == mCalendarBB.get(Calendar.YEAR) &&
                                        Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-")[1])
                                                == mCalendarBB.get(Calendar.MONTH) + 1 &&
                                        response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-").length > 2 &&
                                        Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(j).getDate().split("-")[2])
                                                == Integer.parseInt(orderBean.getMday())) {
                                    orderBean.setShouyitimetype("2");
                                    orderBean.setShouyimoney(response.getData().getQueryMonthMoneyBOS().get(j).getSumMoney());
                                }
                            }
                            gridDataBeans.add(orderBean);
                        }
                        // Swaps tab B's day grid contents for the new cells in one step.
                        myGridViewAdapterBB.addMessages(gridDataBeans);
                        myGridViewAdapterBB.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    showToast(R.string.load_failed);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                hideLoadingDelay();
                if (isLoadMore) {
                    mRecyclerViewB.loadMoreComplete();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ScanCodeBean>>() {
                };
            }
        });
    }

    //A年
    class MyGridViewAdapterA extends BaseAdapter {
        /**
         * The month-total grid of tab A: each OrderBean becomes one cell showing its month number
         * and amount.
         */
        private Context context;
        /**
         * The same list object the activity created; addMessages changes its contents in place.
         */
        private List<OrderBean> list;

        public MyGridViewAdapterA(Context context, List<OrderBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        /**
         * Replaces every entry with ret. A null ret leaves the current entries untouched, and an
         * empty list clears them.
         */
        public void addMessages(List<OrderBean> ret) {
            if (ret != null) {
                this.list.clear();
                this.list.addAll(ret);
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // convertView is reused when given and inflated otherwise. Every field is rewritten
            // below, so a recycled cell keeps no old text.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_yeear, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            // Shows the month part of the date without its leading zero, so "2024-03" shows "3". A
            // date without a '-' throws here.
            a.setText(Integer.parseInt(list.get(position).getDate().split("-")[1]) + "");
            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            b.setText("+" + list.get(position).getSumMoney() + "");
            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // Only the exact strings "0" and "0.00" count as no income; any other text, such as
            // "0.0", gets the selected background.
            if (list.get(position).getSumMoney().equals("0") || list.get(position).getSumMoney().equals("0.00")) {
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else {
                bg.setBackgroundResource(R.drawable.bg_day_selected);
            }
            return convertView;
        }
    }

    //A月
    class MyGridViewAdapterAA extends BaseAdapter {
        /**
         * The day grid of tab A, drawn by shouyitimetype: "0" is a blank white cell, "1" is a day
         * with +0, and "2" is a day with its amount.
         */
        private Context context;
        private List<OrderBean> list;

        public MyGridViewAdapterAA(Context context, List<OrderBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        /**
         * Replaces all cells with ret, and null leaves them as they are. loadDataA always passes a
         * newly built list, so each call redraws the whole month.
         */
        public void addMessages(List<OrderBean> ret) {
            if (ret != null) {
                this.list.clear();
                this.list.addAll(ret);
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_mouth, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // The texts and background are reset first, so a recycled cell of type "0" shows as an
            // empty white square.
            bg.setBackgroundResource(R.drawable.white_bg);
            // A type other than "0", "1" or "2" also stays a blank white cell.
            if (list.get(position).getShouyitimetype().equals("1")) {//有日期无钱
                a.setText(list.get(position).getMday());
                b.setText("+0");
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else if (list.get(position).getShouyitimetype().equals("2")) {//有日期有钱
                a.setText(list.get(position).getMday());
                b.setText("+" + list.get(position).getShouyimoney());
                bg.setBackgroundResource(R.drawable.bg_day_selected);
            }
            return convertView;
        }
    }

    //B年
    class MyGridViewAdapterB extends BaseAdapter {
        /**
         * The month-total grid of tab B; it behaves like MyGridViewAdapterA.
         */
        private Context context;
        private List<OrderBean> list;

        public MyGridViewAdapterB(Context context, List<OrderBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        /**
         * Replaces every entry with ret. A null ret keeps the previous months on screen.
         */
        public void addMessages(List<OrderBean> ret) {
            if (ret != null) {
                this.list.clear();
                this.list.addAll(ret);
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_yeear, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            // The month number comes from the second part of the date, so "2024-11" shows "11".
            a.setText(Integer.parseInt(list.get(position).getDate().split("-")[1]) + "");
            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            b.setText("+" + list.get(position).getSumMoney() + "");
            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // Only "0" and "0.00" get the unselected background.
            if (list.get(position).getSumMoney().equals("0") || list.get(position).getSumMoney().equals("0.00")) {
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else {
                bg.setBackgroundResource(R.drawable.bg_day_selected);
            }
            return convertView;
        }
    }

    //B月
    class MyGridViewAdapterBB extends BaseAdapter {
        /**
         * The day grid of tab B, drawn like MyGridViewAdapterAA from the shouyitimetype of each
         * cell.
         */
        private Context context;
        private List<OrderBean> list;

        public MyGridViewAdapterBB(Context context, List<OrderBean> list) {
            super();
            this.context = context;
            this.list = list;
        }

        /**
         * Replaces all day cells with ret. A null ret keeps the last month's cells.
         */
        public void addMessages(List<OrderBean> ret) {
            if (ret != null) {
                this.list.clear();
                this.list.addAll(ret);
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_mouth, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // Reset before the type checks so a recycled cell never keeps an earlier day's number,
            // amount or colour.
            bg.setBackgroundResource(R.drawable.white_bg);
            // Type "1" shows the day with +0. Type "2" below shows the amount the load matched for
            // that day.
            if (list.get(position).getShouyitimetype().equals("1")) {//有日期无钱
                a.setText(list.get(position).getMday());
                b.setText("+0");
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else if (list.get(position).getShouyitimetype().equals("2")) {//有日期有钱
                a.setText(list.get(position).getMday());
                b.setText("+" + list.get(position).getShouyimoney());
                bg.setBackgroundResource(R.drawable.bg_day_selected);
            }
            return convertView;
        }
    }
}
