/*
 * Shows a doctor's income statement screen with two tabs. Each tab has its own XRecyclerView, and
 * a header view in that list holds a year/month toggle, a period label, a total amount, a grid of
 * monthly sums and a day calendar grid. Tab A loads from /consultingOrder/queryConsultingIncome
 * and tab B from /Prescription/queryDrugIncome, through the parallel methods loadDataA and
 * loadDataB. Each tab's navigation handlers set its mode flag, selected year and month cursor, and
 * its load method then reads them to post a paged JSON query. One response fills that tab's
 * header, grids and list, and a per-tab sequence counter lets only the newest request's reply
 * update the screen.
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
import com.jcodecraeer.xrecyclerview.ProgressStyle;

/***
 * 收益清单
 */
public class ZhangDanActNewA extends BaseActivity {

    private static final String TAG = "ZhangDanAct";

    /**
     * relA and relB are the tab buttons, and vA and vB are the indicator strips under them; all
     * four are recolored together with tvA and tvB on every tab switch.
     */
    private RelativeLayout relA, relB;
    private View vA, vB;
    private TextView tvA, tvB;

    /**
     * Only one of the two lists is visible at a time: the tab click handlers swap their
     * visibility, and each list carries its own header view as its first row.
     */
    private XRecyclerView mRecyclerViewA;
    private XRecyclerView mRecyclerViewB;

    /**
     * Each list adapter is wrapped so the header view (viewTopA or viewTopB) can sit ahead of the
     * rows; loadDataA and loadDataB clear and append rows through the inner adapters, not the
     * wrappers.
     */
    private ZhangdanAdapterA mContentAdapterA = new ZhangdanAdapterA();
    private HeaderAndFooterWrapper mContentWrapperAdapterA = new HeaderAndFooterWrapper(mContentAdapterA);
    private ZhangdanAdapterB mContentAdapterB = new ZhangdanAdapterB();
    private HeaderAndFooterWrapper mContentWrapperAdapterB = new HeaderAndFooterWrapper(mContentAdapterB);

    /**
     * Header views inflated in onCreate; every tab-specific control (toggle, label, total, grids,
     * withdraw button) is looked up inside one of these, so they all scroll with the list.
     */
    private View viewTopA;
    private View viewTopB;

    private CalendarView mCalendarViewA;
    private CalendarView mCalendarViewB;

    /**
     * Period labels; in month mode their text is also the queryDate sent by the load methods, so
     * setCurDateA or setCurDateB must run before a month-mode load.
     */
    private TextView txt_date_a;
    private TextView txt_date_b;
    private TextView yearTabA;
    private TextView yearTabB;
    private TextView monthTabA;
    private TextView monthTabB;

    private TextView tvshourua;
    private TextView tvshourub;
    private TextView tvqiana;

    private TextView tixiana;
    private TextView tixianb;

    private TextView tvqianb;
    private LinearLayout linya;
    private LinearLayout linyb;
    private LinearLayout linma;

    private LinearLayout linmb;
    private MyGridView gridViewa;
    private MyGridView gridViewb;

    private MyGridView gridViewaa;

    private MyGridView gridViewbb;

    /**
     * Backing lists handed to the grid adapters by reference; each adapter's addMessages clears
     * and refills this same list object.
     */
    private List<OrderBean> gridDataBeansA;
    private List<OrderBean> gridDataBeansB;
    private List<OrderBean> gridDataBeansAA;
    private List<OrderBean> gridDataBeansBB;

    private MyGridViewAdapterA myGridViewAdapterA;
    private MyGridViewAdapterB myGridViewAdapterB;
    private MyGridViewAdapterAA myGridViewAdapterAA;
    private MyGridViewAdapterBB myGridViewAdapterBB;

    /**
     * Month cursors for month mode; next and last move them one month at a time, and the day
     * calendar grid is built from them on every successful load, even in year mode.
     */
    private Calendar mCalendarAA;
    private Calendar mCalendarBB;

    /**
     * Reference time taken once in onCreate; its year is the upper limit for year navigation and
     * the value the year toggles reset to.
     */
    Calendar cal;
    /**
     * Selected year for year mode, sent as queryDate; nexta and lasta never move it above cal's
     * year or below 2020.
     */
    int guahaoyeara = 0;
    int guahaoyearb = 0;

    /**
     * true selects year mode (dataType "2" in the request) and false selects month mode ("1");
     * both tabs start in year mode.
     */
    private boolean dataTypea = true;
    private boolean dataTypeb = true;

    private List<String> initDataA() {
        List<String> datas = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        SimpleDateFormat mSDF = new SimpleDateFormat(mCalendarViewA.getDateFormatPattern(), Locale.CHINA);
        String date = mSDF.format(calendar.getTime());
        datas.add(mSDF.format(calendar.getTime()));
        return datas;
    }

    private List<String> initDataB() {
        List<String> datas = new ArrayList<>();
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        SimpleDateFormat mSDF = new SimpleDateFormat(mCalendarViewB.getDateFormatPattern(), Locale.CHINA);
        String date = mSDF.format(calendar.getTime());
        datas.add(mSDF.format(calendar.getTime()));
        return datas;
    }

    /**
     * In year mode, steps forward one year only while below the current year, so at the current
     * year a tap sends no request. In month mode, moves the cursor one month ahead, rewrites the
     * label and reloads page 1; e.g. March 2024 becomes April 2024 with the label "2024-04".
     */
    public void nexta(View view) {
        if (dataTypea) {
            if (guahaoyeara < cal.get(Calendar.YEAR)) {
                guahaoyeara++;
                loadDataA(1, false, false);
            }
        } else {
            mCalendarAA.add(Calendar.MONTH, 1);
            setCurDateA();
            loadDataA(1, false, false);
        }
    }

    /**
     * Same as nexta for tab B, using guahaoyearb, mCalendarBB and loadDataB.
     */
    public void nextb(View view) {
        if (dataTypeb) {
            if (guahaoyearb < cal.get(Calendar.YEAR)) {
                guahaoyearb++;
                loadDataB(1, false, false);
            }
        } else {
            mCalendarBB.add(Calendar.MONTH, 1);
            setCurDateB();
            loadDataB(1, false, false);
        }
    }

    /**
     * Mirror of nexta: year mode steps back only while the year is above 2020, so 2020 is the
     * earliest reachable year. Month mode moves the cursor back one month and Calendar rolls the
     * year, e.g. January 2024 becomes December 2023 with the label "2023-12".
     */
    public void lasta(View view) {
        if (dataTypea) {
            if (guahaoyeara > 2020) {
                guahaoyeara--;
                loadDataA(1, false, false);
            }
        } else {
            mCalendarAA.add(Calendar.MONTH, -1);
            setCurDateA();
            loadDataA(1, false, false);
        }
    }

    /**
     * Tab B counterpart of lasta, with the same 2020 floor on guahaoyearb.
     */
    public void lastb(View view) {
        if (dataTypeb) {
            if (guahaoyearb > 2020) {
                guahaoyearb--;
                loadDataB(1, false, false);
            }
        } else {
            mCalendarBB.add(Calendar.MONTH, -1);
            setCurDateB();
            loadDataB(1, false, false);
        }
    }

    /**
     * Hands an empty date list to setSelectDate on tab A's calendar view.
     */
    public void addA(View view) {
        ArrayList<String> dates = new ArrayList<>();
        mCalendarViewA.setSelectDate(dates);
    }

    /**
     * Same call on tab B's calendar view.
     */
    public void addB(View view) {
        ArrayList<String> dates = new ArrayList<>();
        mCalendarViewB.setSelectDate(dates);
    }

    /**
     * Formats the cursor as "yyyy-MM". Calendar.MONTH is 0-based, so +1 gives the calendar month,
     * and months 1 to 9 get a leading "0". Example: MONTH 2 in 2024 gives "2024-03", and MONTH 10
     * gives "2024-11". loadDataA sends this text as queryDate in month mode.
     */
    private void setCurDateA() {
        if ((mCalendarAA.get(Calendar.MONTH)+1) > 9) {
            txt_date_a.setText(mCalendarAA.get(Calendar.YEAR) + "-" + (mCalendarAA.get(Calendar.MONTH) + 1));

        } else {
            txt_date_a.setText(mCalendarAA.get(Calendar.YEAR) + "-0" + (mCalendarAA.get(Calendar.MONTH) + 1));
        }
    }

    /**
     * Same formatting for tab B's cursor and label; loadDataB reads the result back as its
     * month-mode queryDate.
     */
    private void setCurDateB() {
        if ((mCalendarBB.get(Calendar.MONTH)+1) > 9) {
            txt_date_b.setText(mCalendarBB.get(Calendar.YEAR) + "-" + (mCalendarBB.get(Calendar.MONTH) + 1));
        } else {
            txt_date_b.setText(mCalendarBB.get(Calendar.YEAR) + "-0" + (mCalendarBB.get(Calendar.MONTH) + 1));
        }
    }

    /**
     * Sets the time state first: both cursors and cal start at the current moment, and both
     * selected years at the current year. It then wires the tabs, header controls, grids and
     * lists, and finally loads page 1 of both tabs in year mode. All setup runs inside one try
     * block.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            mCalendarAA = Calendar.getInstance();
            mCalendarBB = Calendar.getInstance();
            cal = Calendar.getInstance();
            guahaoyeara = cal.get(Calendar.YEAR);
            guahaoyearb = cal.get(Calendar.YEAR);


            // The layout must be set before the findViewById calls on the activity below; header
            // controls are looked up in viewTopA and viewTopB instead, since those views are
            // inflated separately.
            setContentView(R.layout.act_zhangdan_new);
            findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            ((TextView) findViewById(R.id.tv_title)).setText("收益清单");
            relA = (RelativeLayout) findViewById(R.id.relA);
            relB = (RelativeLayout) findViewById(R.id.relB);
            tvA = (TextView) findViewById(R.id.tvA);
            tvB = (TextView) findViewById(R.id.tvB);
            vA = (View) findViewById(R.id.vA);
            vB = (View) findViewById(R.id.vB);
            // Selecting tab A highlights tvA and vA, greys out B and swaps list visibility;
            // nothing is reloaded, so each tab keeps the data from its last load.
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
            // Selecting tab B is the inverse of the relA handler.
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
            // Inflated with no parent; each becomes the header row of its list at addHeaderView
            // further down.
            viewTopA = getLayoutInflater().inflate(R.layout.view_zhangdan_top_a, null, false);
            viewTopB = getLayoutInflater().inflate(R.layout.view_zhangdan_top_b, null, false);
            tvshourua = (TextView) viewTopA.findViewById(R.id.tvshourua);
            tvshourub = (TextView) viewTopB.findViewById(R.id.tvshourub);
            tvqiana = (TextView) viewTopA.findViewById(R.id.tvqiana);//钱，提现
            tvqianb = (TextView) viewTopB.findViewById(R.id.tvqianb);//钱，提现
            linya = (LinearLayout) viewTopA.findViewById(R.id.linya);
            linyb = (LinearLayout) viewTopB.findViewById(R.id.linyb);
            linma = (LinearLayout) viewTopA.findViewById(R.id.linma);
            linmb = (LinearLayout) viewTopB.findViewById(R.id.linmb);

            tixiana = viewTopA.findViewById(R.id.tixiana);
            // Opens TixianAct with an empty "getMoney1" extra; tab B's button opens TixianOtherAct
            // instead.
            tixiana.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("getMoney1", "");
                    intent.setClass(ZhangDanActNewA.this, TixianAct.class);
                    startActivity(intent);
                }
            });
            // Tab B's withdraw button differs from tab A's only in the target activity.
            tixianb = viewTopB.findViewById(R.id.tixianb);
            tixianb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    intent.putExtra("getMoney1", "");
                    intent.setClass(ZhangDanActNewA.this, TixianOtherAct.class);
                    startActivity(intent);
                }
            });
            txt_date_a = viewTopA.findViewById(R.id.txt_date_a);//日期
            txt_date_b = viewTopB.findViewById(R.id.txt_date_b);//日期


            // The year toggle sets year mode, shows linya and hides linma, restyles both toggles,
            // resets the selected year to cal's year and reloads page 1. The label shows the bare
            // year until the response replaces it with the server's date.
            yearTabA = viewTopA.findViewById(R.id.ya);
            yearTabA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dataTypea = true;

                    linya.setVisibility(View.VISIBLE);
                    linma.setVisibility(View.GONE);

                    yearTabA.setBackgroundResource(R.drawable.bg_white_blue);
                    monthTabA.setBackgroundResource(R.drawable.white);

                    yearTabA.setTextColor(Color.parseColor("#218FE3"));
                    monthTabA.setTextColor(Color.parseColor("#808080"));

                    // The year is reset rather than kept, so returning to year mode always starts
                    // at the current year even after browsing with lasta or nexta.
                    guahaoyeara = cal.get(Calendar.YEAR);
                    txt_date_a.setText(guahaoyeara + "");
                    loadDataA(1, false, false);
                }
            });

            // Tab B year toggle, same steps on the B views and guahaoyearb.
            yearTabB = viewTopB.findViewById(R.id.yb);
            yearTabB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dataTypeb = true;

                    linyb.setVisibility(View.VISIBLE);
                    linmb.setVisibility(View.GONE);

                    yearTabB.setBackgroundResource(R.drawable.bg_white_blue);
                    monthTabB.setBackgroundResource(R.drawable.white);

                    yearTabB.setTextColor(Color.parseColor("#218FE3"));
                    monthTabB.setTextColor(Color.parseColor("#808080"));

                    guahaoyearb = cal.get(Calendar.YEAR);
                    txt_date_b.setText(guahaoyearb + "");
                    loadDataB(1, false, false);
                }
            });
            // The month toggle sets month mode and shows linma. setCurDateA writes the cursor to
            // the label before loadDataA reads it as queryDate, so that order must be kept. Unlike
            // the year toggle, it does not reset the cursor, so the last month browsed is reused.
            monthTabA = viewTopA.findViewById(R.id.ma);
            monthTabA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dataTypea = false;
                    linya.setVisibility(View.GONE);
                    linma.setVisibility(View.VISIBLE);

                    yearTabA.setBackgroundResource(R.drawable.white);
                    monthTabA.setBackgroundResource(R.drawable.bg_white_blue);


                    yearTabA.setTextColor(Color.parseColor("#808080"));
                    monthTabA.setTextColor(Color.parseColor("#218FE3"));

                    setCurDateA();
                    loadDataA(1, false, false);
                }
            });
            // Tab B month toggle; setCurDateB must likewise run before loadDataB.
            monthTabB = viewTopB.findViewById(R.id.mb);
            monthTabB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dataTypeb = false;

                    linyb.setVisibility(View.GONE);
                    linmb.setVisibility(View.VISIBLE);

                    yearTabB.setBackgroundResource(R.drawable.white);
                    monthTabB.setBackgroundResource(R.drawable.bg_white_blue);

                    yearTabB.setTextColor(Color.parseColor("#808080"));
                    monthTabB.setTextColor(Color.parseColor("#218FE3"));
                    setCurDateB();
                    loadDataB(1, false, false);
                }
            });


            // Each grid starts with an empty list that the load methods later fill in place
            // through addMessages; a and b show the monthly sums, aa and bb the day calendar.
            gridViewa = (MyGridView) viewTopA.findViewById(R.id.grid_view_a);
            gridDataBeansA = new ArrayList<OrderBean>();
            myGridViewAdapterA = new MyGridViewAdapterA(this, gridDataBeansA);
            gridViewa.setAdapter(myGridViewAdapterA);

            // Tab A day grid, filled with the blank and day cells built in loadDataA.
            gridViewaa = (MyGridView) viewTopA.findViewById(R.id.grid_view_aa);
            gridDataBeansAA = new ArrayList<OrderBean>();
            myGridViewAdapterAA = new MyGridViewAdapterAA(this, gridDataBeansAA);
            gridViewaa.setAdapter(myGridViewAdapterAA);


            gridViewbb = (MyGridView) viewTopB.findViewById(R.id.grid_view_bb);
            gridDataBeansBB = new ArrayList<OrderBean>();
            myGridViewAdapterBB = new MyGridViewAdapterBB(this, gridDataBeansBB);
            gridViewbb.setAdapter(myGridViewAdapterBB);

            gridViewb = (MyGridView) viewTopB.findViewById(R.id.grid_view_b);
            gridDataBeansB = new ArrayList<OrderBean>();
            myGridViewAdapterB = new MyGridViewAdapterB(this, gridDataBeansB);
            gridViewb.setAdapter(myGridViewAdapterB);


            // Both lookups use the same id; each search is scoped to a different header view, so
            // each finds its own calendar.
            mCalendarViewA = (CalendarView) viewTopA.findViewById(R.id.calendarView);
            mCalendarViewB = (CalendarView) viewTopB.findViewById(R.id.calendarView);

            Calendar calendar = mCalendarViewA.getCalendar();
            calendar.add(Calendar.MONTH, 0);
            mCalendarViewA.setCalendar(calendar);

            Calendar calendarb = mCalendarViewB.getCalendar();
            calendarb.add(Calendar.MONTH, 0);
            mCalendarViewB.setCalendar(calendarb);

            mCalendarViewA.setTypeface(Typeface.SERIF);
            mCalendarViewB.setTypeface(Typeface.SERIF);

            // Both calendar views are set non-clickable.
            mCalendarViewA.setChangeDateStatus(false);
            mCalendarViewB.setChangeDateStatus(false);

            mCalendarViewA.setClickable(false);
            mCalendarViewB.setClickable(false);

            // Vertical list whose first row is viewTopA; the wrapper, not the inner adapter, is
            // installed so that the header row appears.
            mRecyclerViewA = (XRecyclerView) findViewById(R.id.recyclerViewSearchA);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewA.setLayoutManager(mLayoutManager);
            mContentWrapperAdapterA.addHeaderView(viewTopA);
            mRecyclerViewA.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
            mRecyclerViewA.setAdapter(mContentWrapperAdapterA);
            // Pull-to-refresh only ends the refresh animation and does not reload. Load-more
            // requests the page after mPageNoA with isLoadMore set, so onFinish ends the load-more
            // indicator.
            mRecyclerViewA.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mRecyclerViewA.refreshComplete();
                }

                @Override
                public void onLoadMore() {
                    loadDataA(mPageNoA + 1, false, true);
                }
            });


            // Tab B list, built like tab A's with viewTopB as its header.
            mRecyclerViewB = (XRecyclerView) findViewById(R.id.recyclerViewSearchB);
            LinearLayoutManager mLayoutManagerB = new LinearLayoutManager(this);
            mLayoutManagerB.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerViewB.setLayoutManager(mLayoutManagerB);
            mContentWrapperAdapterB.addHeaderView(viewTopB);
            mRecyclerViewB.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
            mRecyclerViewB.setAdapter(mContentWrapperAdapterB);
            // Same listener shape as tab A: refresh just completes, and load-more asks for
            // mPageNoB + 1.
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

            // Both tabs load at start in year mode for the current year; each has its own sequence
            // counter, so one tab's load never drops the other's reply.
            loadDataA(1, false, false);
            loadDataB(1, false, false);
        } catch (Exception e) {
        }
    }

    /**
     * mPageNoA is the last page actually applied to the list, set in the delayed runnable;
     * mLoadSeqA counts loadDataA calls and identifies the newest one.
     */
    int mPageNoA;
    int mLoadSeqA;

    /**
     * Posts a paged query for tab A. If it is still the newest request when the reply arrives, the
     * header label, total and both grids update at once, and the list rows follow 500 ms later
     * after a second check. Page 1 clears the list first; other pages append. Example: two quick
     * taps on nexta get seq 5 and 6, and if reply 5 arrives after call 6 started, it is dropped.
     */
    private void loadDataA(final int pageNo, final boolean netTime, final boolean isLoadMore) {
        showLoadingDelay();
        // Incremented before the request, so any reply to an earlier call now fails the seq checks
        // in onSuccess and in the delayed runnable.
        final int seq = ++mLoadSeqA;
        String dataType = "2";//查询类型1月2年
        String queryDate = "";//查询日期,yyyy-mm,dataType=2 时 yyyy
        // Year mode sends dataType "2" and the selected year, e.g. "2024"; month mode sends "1"
        // and the label text, which setCurDateA formats as e.g. "2024-03".
        if (dataTypea) {
            dataType = "2";
            queryDate = guahaoyeara + "";

        } else {
            dataType = "1";
            queryDate = txt_date_a.getText().toString();
        }
        // The JSON body is built by string concatenation with every value quoted as a string and a
        // fixed pageSize of 20; the doctor id comes from the logged-in user held by UserManager.
        HttpUtil.postNewAsyncToBody("/consultingOrder/queryConsultingIncome",
                "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"," +
                        "\"queryDate\":\"" + queryDate + "\"," +
                        "\"dataType\":\"" + dataType + "\"," +
                        "\"pageNum\":\"" + pageNo + "\"," +
                        "\"pageSize\":\"20\"}",
                new HttpCallback<CommonResponse<ScanCodeBean>>() {
                    @Override
                    public void onFailure() {
                        // A network failure shows a toast and leaves the header, grids and list as
                        // they were.
                        showToast(R.string.load_failed);
                    }

                    @Override
                    public void onSuccess(CommonResponse<ScanCodeBean> response) {
                        try {
                            // A non-200 code or a stale seq skips every update, leaving the screen
                            // unchanged.
                            if (response.getCode() == 200 && seq == mLoadSeqA) {
                                // The list is cleared now, but rows are added only in the delayed
                                // runnable, so a page-1 reload shows an empty list for those 500
                                // ms.
                                if (pageNo == 1) {
                                    mContentAdapterA.clearMessages();

                                }
                                // Runs 500 ms later; seq is checked again because a newer
                                // loadDataA may have started during the delay, and this older
                                // reply must not add rows after it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (seq != mLoadSeqA) {
                                            return;
                                        }
                                        mContentAdapterA.addMessages(response.getData().getQueryConsultingIncomeBOS());
                                        // The page counter advances only here, when the rows are
                                        // applied; onLoadMore reads it to ask for the next page.
                                        mPageNoA = pageNo;
                                        // A null or empty page marks the end, so XRecyclerView
                                        // stops asking for more; any non-empty page turns
                                        // load-more back on, including page 1 after a period
                                        // change.
                                        if (response.getData().getQueryConsultingIncomeBOS() == null || response.getData().getQueryConsultingIncomeBOS().size() == 0) {
                                            mRecyclerViewA.setNoMore(true);
                                        } else {
                                            mRecyclerViewA.setNoMore(false);
                                        }
                                        mContentAdapterA.notifyDataSetChanged();
                                    }
                                }, 500L);


                                // Both modes show the server's date string, not the requested one;
                                // in year mode the caption appends the year suffix, e.g. "2024"
                                // gives "2024年收入".
                                if (dataTypea) {
                                    txt_date_a.setText(response.getData().getDate());
                                    tvshourua.setText(response.getData().getDate() + "年收入");
                                } else {
                                    txt_date_a.setText(response.getData().getDate());
                                    // Month mode expects the server date as "yyyy-MM". For
                                    // example, "2024-03" gives "2024年03月收入". A date without "-"
                                    // throws here, and the catch shows the load-failed toast and
                                    // ends the rest of this update.
                                    tvshourua.setText(response.getData().getDate().split("-")[0] + "年" + response.getData().getDate().split("-")[1] + "月收入");
                                }


                                // getTotalAmount() is appended after the ¥ sign with no
                                // formatting.
                                tvqiana.setText("¥" + response.getData().getTotalAmount());

                                // Replaces the year grid with the monthly sums; a null list keeps
                                // the previous grid, because addMessages ignores null.
                                myGridViewAdapterA.addMessages(response.getData().getQueryMonthMoneyBOS());
                                myGridViewAdapterA.notifyDataSetChanged();

                                //根据返回的日期，获取lsit
                                List<OrderBean> listaa = new ArrayList<OrderBean>();

                                //前面多的空白
                                for (int i = 0; i < DateUtils.getFirstDayWeek(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1); i++) {
                                    // Blank cells of type "0", one per getFirstDayWeek(year,
                                    // month) of the cursor month, and none at all when that value
                                    // is 7; e.g. a value of 3 gives three blanks before day 1.
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setShouyitimetype("0");
                                    if (DateUtils.getFirstDayWeek(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1) != 7) {
                                        listaa.add(orderBean);
                                    }
                                }

                                // One type "1" cell per day of the cursor month, as counted by
                                // getMonthDays, holding year, month and day as strings.
                                for (int i = 0; i < DateUtils.getMonthDays(mCalendarAA.get(Calendar.YEAR), mCalendarAA.get(Calendar.MONTH) + 1); i++) {
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setMyear(mCalendarAA.get(Calendar.YEAR) + "");
                                    orderBean.setMmonth((mCalendarAA.get(Calendar.MONTH) + 1) + "");
                                    orderBean.setMday((i + 1) + "");
                                    orderBean.setShouyitimetype("1");

                                    // Upgrades a day to type "2" with the server's sum when a
                                    // queryMonthMoneyBOS date splits into year, month and day
                                    // matching the cell; e.g. "2024-03-05" marks day 5 of March
                                    // 2024. A "yyyy-MM" entry fails the length check before its
                                    // day part is parsed, so it never marks a day. With several
                                    // matches, the last one's sum wins, and a null list throws
                                    // here into the catch.
                                    for (int m = 0; m < response.getData().getQueryMonthMoneyBOS().size(); m++) {
                                        if (Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-")[0]) == mCalendarAA.get(Calendar.YEAR) &&
                                                Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-")[1]) == (mCalendarAA.get(Calendar.MONTH) + 1) &&
                                                response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-").length > 2 &&
                                                Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-")[2]) == Integer.parseInt(orderBean.getMday())) {
                                            orderBean.setShouyitimetype("2");
                                            orderBean.setShouyimoney(response.getData().getQueryMonthMoneyBOS().get(m).getSumMoney());
                                        }
                                    }
                                    listaa.add(orderBean);
                                }

                                // Replaces the whole day grid, so cells from a previous month
                                // never mix with these.
                                myGridViewAdapterAA.addMessages(listaa);
                                myGridViewAdapterAA.notifyDataSetChanged();

                            }
                        } catch (Exception e) {
                            // Any exception while applying the reply, such as a malformed date,
                            // shows the same toast as a network failure; updates made before the
                            // throw stay on screen.
                            showToast(R.string.load_failed);
                        }
                    }

                    // Hides the loading indicator shown at the start of loadDataA and, only for
                    // load-more requests, ends the list's load-more state so another can fire.
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        hideLoadingDelay();
                        if (isLoadMore) {
                            mRecyclerViewA.loadMoreComplete();
                        }
                    }

                    // Gives the JSON parser the full generic response type, so getData() comes
                    // back as a ScanCodeBean.
                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<ScanCodeBean>>() {
                        };
                    }
                });
    }

    /**
     * Tab B's page and sequence counters, used exactly like mPageNoA and mLoadSeqA.
     */
    int mPageNoB;
    int mLoadSeqB;

    /**
     * Follows the same flow as loadDataA for tab B, but posts to /Prescription/queryDrugIncome and
     * takes its list rows from getQueryDrugIncomeBOS. The header and both grids come from the same
     * response fields as tab A.
     */
    private void loadDataB(final int pageNo, final boolean netTime, final boolean isLoadMore) {
        showLoadingDelay();
        // Fresh sequence number; replies to earlier loadDataB calls are dropped by both checks
        // below.
        final int seq = ++mLoadSeqB;
        String dataType = "2";//查询类型1月2年
        String queryDate = "";//查询日期,yyyy-mm,dataType=2 时 yyyy
        // Sends dataType "2" with guahaoyearb in year mode, otherwise "1" with the "yyyy-MM" label
        // text.
        if (dataTypeb) {
            dataType = "2";
            queryDate = guahaoyearb + "";
        } else {
            dataType = "1";
            queryDate = txt_date_b.getText().toString();
        }
        HttpUtil.postNewAsyncToBody("/Prescription/queryDrugIncome",
                "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"," +
                        "\"queryDate\":\"" + queryDate + "\"," +
                        "\"dataType\":\"" + dataType + "\"," +
                        "\"pageNum\":\"" + pageNo + "\"," +
                        "\"pageSize\":\"20\"}",
                new HttpCallback<CommonResponse<ScanCodeBean>>() {
                    @Override
                    public void onFailure() {
                        showToast(R.string.load_failed);
                    }

                    @Override
                    public void onSuccess(CommonResponse<ScanCodeBean> response) {
                        try {
                            // Non-200 replies and stale replies leave tab B's screen unchanged.
                            if (response.getCode() == 200 && seq == mLoadSeqB) {

                                if (pageNo == 1) {
                                    mContentAdapterB.clearMessages();
                                }
                                // Delayed row update, which checks seq again in case another
                                // loadDataB started during the 500 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (seq != mLoadSeqB) {
                                            return;
                                        }
                                        mContentAdapterB.addMessages(response.getData().getQueryDrugIncomeBOS());
                                        // The page counter advances when rows are applied, and
                                        // onLoadMore asks for mPageNoB + 1.
                                        mPageNoB = pageNo;
                                        // A null or empty page turns load-more off, and a
                                        // non-empty page turns it back on.
                                        if (response.getData().getQueryDrugIncomeBOS() == null || response.getData().getQueryDrugIncomeBOS().size() == 0) {
                                            mRecyclerViewB.setNoMore(true);
                                        } else {
                                            mRecyclerViewB.setNoMore(false);
                                        }
                                        mContentAdapterB.notifyDataSetChanged();
                                    }
                                }, 500L);



                                // The month-mode caption is built from the server's "yyyy-MM" date
                                // in the same way as for tab A.
                                if (dataTypeb) {
                                    txt_date_b.setText(response.getData().getDate());
                                    tvshourub.setText(response.getData().getDate() + "年收入");
                                } else {
                                    txt_date_b.setText(response.getData().getDate());
                                    tvshourub.setText(response.getData().getDate().split("-")[0] + "年" + response.getData().getDate().split("-")[1] + "月收入");
                                }

                                // The total is appended unformatted after the ¥ sign.
                                tvqianb.setText("¥" + response.getData().getTotalAmount());


                                // Monthly sums replace the year grid, and null keeps the old
                                // contents.
                                myGridViewAdapterB.addMessages(response.getData().getQueryMonthMoneyBOS());
                                myGridViewAdapterB.notifyDataSetChanged();

                                List<OrderBean> listbb = new ArrayList<OrderBean>();

                                //前面多的空白
                                for (int i = 0; i < DateUtils.getFirstDayWeek(mCalendarBB.get(Calendar.YEAR), mCalendarBB.get(Calendar.MONTH) + 1); i++) {
                                    // Blank leading cells for the cursor month's first weekday,
                                    // skipped entirely when getFirstDayWeek returns 7.
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setShouyitimetype("0");
                                    if (DateUtils.getFirstDayWeek(mCalendarBB.get(Calendar.YEAR), mCalendarBB.get(Calendar.MONTH) + 1) != 7) {
                                        listbb.add(orderBean);
                                    }
                                }

                                // Day cells for mCalendarBB's month; each starts as type "1" and
                                // becomes type "2" with its sum when a "yyyy-MM-dd" entry in
                                // queryMonthMoneyBOS matches it.
                                for (int i = 0; i < DateUtils.getMonthDays(mCalendarBB.get(Calendar.YEAR), mCalendarBB.get(Calendar.MONTH) + 1); i++) {
                                    OrderBean orderBean = new OrderBean();
                                    orderBean.setMyear(mCalendarBB.get(Calendar.YEAR) + "");
                                    orderBean.setMmonth((mCalendarBB.get(Calendar.MONTH) + 1) + "");
                                    orderBean.setMday((i + 1) + "");
                                    orderBean.setShouyitimetype("1");

                                    for (int m = 0; m < response.getData().getQueryMonthMoneyBOS().size(); m++) {
                                        if (Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-")[0]) == mCalendarBB.get(Calendar.YEAR) &&
                                                Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-")[1]) == (mCalendarBB.get(Calendar.MONTH) + 1) &&
                                                response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-").length > 2 &&
                                                Integer.parseInt(response.getData().getQueryMonthMoneyBOS().get(m).getDate().split("-")[2]) == Integer.parseInt(orderBean.getMday())) {
                                            orderBean.setShouyitimetype("2");
                                            orderBean.setShouyimoney(response.getData().getQueryMonthMoneyBOS().get(m).getSumMoney());
                                        }
                                    }
                                    listbb.add(orderBean);
                                }

                                // The whole day grid is replaced at once.
                                myGridViewAdapterBB.addMessages(listbb);
                                myGridViewAdapterBB.notifyDataSetChanged();


                            }
                        } catch (Exception e) {
                            // Parsing or data errors show the load-failed toast, and header
                            // updates already made stay visible.
                            showToast(R.string.load_failed);
                        }
                    }

                    // Hides loading and, for load-more requests only, ends tab B's load-more
                    // state.
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        hideLoadingDelay();
                        if (isLoadMore) {
                            mRecyclerViewB.loadMoreComplete();
                        }
                    }

                    // Parser type hint for tab B's response.
                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<ScanCodeBean>>() {
                        };
                    }
                });
    }

    /**
     * Year grid adapter: one cell per monthly sum entry, labelled with the month number from the
     * entry's "yyyy-MM" date and highlighted when the sum is non-zero. The list belongs to the
     * activity and is refilled in place.
     */
    class MyGridViewAdapterA extends BaseAdapter {

        private Context context;
        private List<OrderBean> list;


        public MyGridViewAdapterA(Context context, List<OrderBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Replaces the contents rather than appending; null input is ignored and keeps the
         * previous cells.
         */
        public void addMessages(List<OrderBean> messages) {
            if (messages != null) {
                this.list.clear();
                list.addAll(messages);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and the text and background are set on every call, so no
            // value from an earlier position stays.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_yeear, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            // Integer.parseInt drops the leading zero: "2024-03" shows "3". A date without "-"
            // throws here.
            a.setText("" + Integer.parseInt(list.get(position).getDate().split("-")[1]));

            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            b.setText("+" + list.get(position).getSumMoney());

            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // Only the exact strings "0" and "0.00" count as zero and get the unselected
            // background; every other value gets the selected one.
            if (list.get(position).getSumMoney().equals("0") || list.get(position).getSumMoney().equals("0.00")) {
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else {
                bg.setBackgroundResource(R.drawable.bg_day_selected);
            }

            return convertView;
        }
    }

    /**
     * Day calendar adapter: type "0" is a blank pad, type "1" a day with no income shown as "+0",
     * and type "2" a day with its sum.
     */
    class MyGridViewAdapterAA extends BaseAdapter {

        private Context context;
        private List<OrderBean> list;


        public MyGridViewAdapterAA(Context context, List<OrderBean> list) {
            this.context = context;
            this.list = list;
        }

        public void addMessages(List<OrderBean> messages) {
            if (messages != null) {
                this.list.clear();
                list.addAll(messages);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_mouth, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            // The background is reset to white_bg first, so a recycled day cell reused for a type
            // "0" pad shows blank.
            RelativeLayout bg = convertView.findViewById(R.id.bg);
            bg.setBackgroundResource(R.drawable.white_bg);

            if (list.get(position).getShouyitimetype().equals("1")) {
                a.setText(list.get(position).getMday());
                b.setText("+0");
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else if (list.get(position).getShouyitimetype().equals("2")) {
                a.setText(list.get(position).getMday());
                b.setText("+" + list.get(position).getShouyimoney());

                // The zero check uses the same two exact strings as the year grid; any other value
                // is highlighted.
                if (list.get(position).getShouyimoney().equals("0") || list.get(position).getShouyimoney().equals("0.00")) {
                    bg.setBackgroundResource(R.drawable.bg_day_un_selected);
                } else {
                    bg.setBackgroundResource(R.drawable.bg_day_selected);
                }
            }

            return convertView;
        }
    }

    /**
     * Tab B's year grid, with the same behavior and item layout as MyGridViewAdapterA.
     */
    class MyGridViewAdapterB extends BaseAdapter {

        private Context context;
        private List<OrderBean> list;


        public MyGridViewAdapterB(Context context, List<OrderBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Null keeps the old contents; otherwise the list is fully replaced.
         */
        public void addMessages(List<OrderBean> messages) {
            if (messages != null) {
                this.list.clear();
                list.addAll(messages);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_yeear, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            // Month label from the second part of "yyyy-MM"; e.g. "2024-11" shows "11".
            a.setText("" + Integer.parseInt(list.get(position).getDate().split("-")[1]));

            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            b.setText("+" + list.get(position).getSumMoney());

            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // "0" and "0.00" are drawn unselected, and every other sum is drawn selected.
            if (list.get(position).getSumMoney().equals("0") || list.get(position).getSumMoney().equals("0.00")) {
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else {
                bg.setBackgroundResource(R.drawable.bg_day_selected);
            }

            return convertView;
        }
    }

    /**
     * Tab B's day calendar adapter, with the same cell types as MyGridViewAdapterAA.
     */
    class MyGridViewAdapterBB extends BaseAdapter {

        private Context context;
        private List<OrderBean> list;


        public MyGridViewAdapterBB(Context context, List<OrderBean> list) {
            this.context = context;
            this.list = list;
        }

        /**
         * Fully replaces the shared list, and null is ignored.
         */
        public void addMessages(List<OrderBean> messages) {
            if (messages != null) {
                this.list.clear();
                list.addAll(messages);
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyi_mouth, null);
            }
            TextView a = convertView.findViewById(R.id.a);
            a.setText("");
            TextView b = convertView.findViewById(R.id.b);
            b.setText("");
            RelativeLayout bg = convertView.findViewById(R.id.bg);
            // Reset to plain white, so a type "0" pad never shows a recycled day's background.
            bg.setBackgroundResource(R.drawable.white_bg);

            // Type "1" days show "+0" unselected; type "2" days show their sum, selected unless it
            // is "0" or "0.00".
            if (list.get(position).getShouyitimetype().equals("1")) {
                a.setText(list.get(position).getMday());
                b.setText("+0");
                bg.setBackgroundResource(R.drawable.bg_day_un_selected);
            } else if (list.get(position).getShouyitimetype().equals("2")) {
                a.setText(list.get(position).getMday());
                b.setText("+" + list.get(position).getShouyimoney());

                if (list.get(position).getShouyimoney().equals("0") || list.get(position).getShouyimoney().equals("0.00")) {
                    bg.setBackgroundResource(R.drawable.bg_day_un_selected);
                } else {
                    bg.setBackgroundResource(R.drawable.bg_day_selected);
                }
            }

            return convertView;
        }
    }
}
