/*
 * Lists the doctor's consultation sessions in three tabs. Sessions come from the local SQLite chat
 * store, and each one's order status is fetched with a POST to /user/getOrderStatus. The callbacks
 * sort each session into mListnew, mListnewing and mListnewover through goOn. Once every request
 * has answered, isOn is set and setRv sorts and shows the list for the current tab. The refresh
 * broadcast repeats the load under a new loadRound number so that late answers from an earlier
 * round are dropped, and a keyword search can replace the shown list with a local query result.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.customview.CustomTextView;
import com.daltevo.askwind.db.ChatMessage;
import com.daltevo.askwind.db.MySqliteHelper;
import com.daltevo.askwind.db.RecyclerAdapter;
import com.daltevo.askwind.doctor.bean.ChatStatusBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.RecyclerViewNoBugLinearLayoutManager;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class ZXWZAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Becomes true in goOn once the first full round of status answers has arrived, and is never
     * cleared; until then, tab clicks and pull-to-refresh skip setRv.
     */
    private boolean isOn = false;

    private RecyclerView recyclerview;
    private RecyclerAdapter mAdapter;
    private MySqliteHelper mySqliteHelper;
    /**
     * Sessions read from the database. The callbacks index into this list by position, so it must
     * not change while a round is in flight except through the receiver, which also starts a new
     * round.
     */
    private List<ChatMessage> mList = new ArrayList<>();
    /**
     * Result of the last keyword search; it is shown in place of the tab list until setRv runs
     * again.
     */
    private List<ChatMessage> mkeyList = new ArrayList<>();

    /**
     * 0 shows mListnew, 1 shows mListnewing, and any other value (2) shows mListnewover.
     */
    int index = 0;//判断显示哪个列表
    /**
     * Counts the answers of the current round, successes and failures alike; goOn compares it with
     * the session count to detect the end of the round.
     */
    int responseCount = 0;
    /**
     * Round number captured by each callback; the receiver increments it so callbacks from an
     * older round see a mismatch and return.
     */
    private int loadRound = 0;

    private List<ChatMessage> mListnew = new ArrayList<>();//待接诊集合
    private List<ChatMessage> mListnewing = new ArrayList<>();//接诊中集合
    private List<ChatMessage> mListnewover = new ArrayList<>();//待确认集合
    private RelativeLayout relAll;
    private RelativeLayout relA;
    private RelativeLayout relB;
    private RelativeLayout relC;
    private TextView tvAll;
    private TextView tvA;
    private TextView tvB;
    private TextView tvC;
    private View vAll;
    private View vA;
    private View vB;
    private View vC;

    private LinearLayout nolist;
    private ImageView img;
    private CustomTextView tv;

    LinearLayout vSearch;
    private android.support.v7.widget.AppCompatEditText input_search;


    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * One dialog instance shared by onCreate and setRv; it cannot be cancelled by the user, so
     * only the delayed dismiss calls close it.
     */
    private MyLoading myLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The loading dialog opens before the layout is set and closes itself after 5000 ms
        // whether or not the status requests have finished.
        myLoading = new MyLoading(this).builder();
        myLoading.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myLoading.dismiss();
            }
        }, 5000);

        // The "elder" preference chooses between two layouts; both must contain every view id
        // looked up below.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_zxwz_elder);
        } else {
            setContentView(R.layout.act_zxwz);
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only redraws the current tab from the lists already held; it
                // requests nothing, and the spinner is hidden after a fixed 3000 ms.
                if (isOn) {
                    setRv();
                }

                // 加载完数据设置为不刷新状态，将下拉进度收起来
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        findViewById(R.id.back).setOnClickListener(this);

        vSearch = (LinearLayout) findViewById(R.id.vSearch);
        img = (ImageView) findViewById(R.id.img);
        tv = (CustomTextView) findViewById(R.id.tv);
        img.setImageResource(R.drawable.zanwudaijiezhen);
        tv.setText("暂无待接诊");
        relAll = (RelativeLayout) findViewById(R.id.relAll);
        relAll.setOnClickListener(this);
        relA = (RelativeLayout) findViewById(R.id.relA);
        relA.setOnClickListener(this);
        relB = (RelativeLayout) findViewById(R.id.relB);
        relB.setOnClickListener(this);
        relC = (RelativeLayout) findViewById(R.id.relC);
        relC.setOnClickListener(this);

        tvAll = (TextView) findViewById(R.id.tvAll);
        tvA = (TextView) findViewById(R.id.tvA);
        tvB = (TextView) findViewById(R.id.tvB);
        tvC = (TextView) findViewById(R.id.tvC);

        vAll = (View) findViewById(R.id.vAll);
        vA = (View) findViewById(R.id.vA);
        vB = (View) findViewById(R.id.vB);
        vC = (View) findViewById(R.id.vC);

        nolist = (LinearLayout) findViewById(R.id.nolist);


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // Opens the "chat" database at version 1; the same helper serves the session queries, the
        // keyword search and the adapter.
        mySqliteHelper = new MySqliteHelper(this, "chat", null, 1);
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, RecyclerViewNoBugLinearLayoutManager.VERTICAL, false));
        // The adapter starts with the empty list field; it is handed the real lists later through
        // setList, so reassigning mList below does not change what it shows.
        mAdapter = new RecyclerAdapter(this, mList, mySqliteHelper);
        recyclerview.setAdapter(mAdapter);

        // The receiver is registered here and unregistered in onDestroy; an "action.refreshFriend"
        // broadcast triggers a full reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refreshFriend");
        registerReceiver(mRefreshBroadcastReceiver, filter);

        // With no stored sessions nothing is requested, isOn stays false, and the tabs only change
        // colour.
        mList = mySqliteHelper.queryAllPersonfenzuData();
        //************判断待接诊还是接诊中还是待确认************多少条同时加载多少次 返回结果******
        if (mList == null || mList.size() == 0) {
        } else {
            mListnew.clear();
            mListnewing.clear();
            mListnewover.clear();
            // The first round uses loadRound as it stands (0) without incrementing; a later
            // broadcast raises it, so any answer from this round that arrives afterwards is
            // ignored.
            responseCount = 0;
            final int round = loadRound;
            for (int i = 0; i < mList.size(); i++) {
                final int finalI = i;
                // One request is sent per session, all at once. finalI ties each answer back to
                // its session, because answers may arrive in any order.
                HttpUtil.postNewLiaotianAsync("/user/getOrderStatus", new GetOrderStatusParameter(mList.get(i).getSessionId(), UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<ChatStatusBean>>() {
                    @Override
                    public void onFailure() {
                        try {
                            // Drops answers from a superseded round before they touch the counter
                            // or the lists.
                            if (round != loadRound) return;
                            responseCount = responseCount + 1;
                            // A failed request still counts toward responseCount; without it the
                            // round would never reach the session count and the lists would never
                            // be shown.
                            goOn(false, finalI, null, mList, responseCount);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<ChatStatusBean> commonResponse) {
                        try {
                            if (round != loadRound) return;
                            responseCount = responseCount + 1;
                            goOn(true, finalI, commonResponse, mList, responseCount);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<ChatStatusBean>>() {
                        };
                    }
                });
            }
        }

        input_search = (android.support.v7.widget.AppCompatEditText) findViewById(R.id.input_search);
        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search key is handled; returning true consumes it even when the trimmed
                // text is empty, so nothing else reacts to it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (input_search.getText().toString().trim().isEmpty()) {
                        return true;
                    }
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                    // The search itself reads only the local database, yet it runs only when the
                    // network is reported available.
                    if (NetworkUtil.isNetAvailable()) {
                        getKeyList(input_search.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        // The search button runs the same search as the keyboard action but leaves the keyboard
        // open.
        findViewById(R.id.linsearchb).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!input_search.getText().toString().trim().isEmpty()) {
                    if (NetworkUtil.isNetAvailable()) {
                        getKeyList(input_search.getText().toString().trim());
                    }
                }
            }
        });
    }

    /**
     * Shows the sessions matching key in whatever tab is active, without changing index; the next
     * setRv call brings the tab list back.
     */
    private void getKeyList(String key) {
        mkeyList.clear();
        // The old list object is cleared and then replaced by a new query result, which the
        // adapter receives directly.
        mkeyList = mySqliteHelper.queryAllPersonfenzuDataKey(key);
        mAdapter.setList(mkeyList);
        // An empty result shows the "no patients" placeholder in place of the list.
        if (mkeyList.size() == 0) {
            nolist.setVisibility(View.VISIBLE);
            img.setImageResource(R.drawable.zanwukeyhuanzhe);
            tv.setText("暂无患者");
            recyclerview.setVisibility(View.GONE);
        } else {
            nolist.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every response, success or failure, adds its session to mListnewover first, so the 待确认 list
     * always ends up holding all sessions. The other two lists only take sessions whose status is
     * known: "1" goes to 待接诊, and "0" or "2" goes to 接诊中 unless status_flag is "1".
     */
    private void goOn(boolean ifa, int finali, CommonResponse<ChatStatusBean> commonResponse, List<ChatMessage> mList, int responseCount) {
        mListnewover.add(mList.get(finali));
        if (ifa && commonResponse != null && commonResponse.getData() != null) {
            if ("1".equals(commonResponse.getData().getStatus())) {
                mListnew.add(mList.get(finali));
            } else {
                if ("0".equals(commonResponse.getData().getStatus()) || "2".equals(commonResponse.getData().getStatus())) {
                    if (!"1".equals(commonResponse.getData().getStatus_flag())) {
                        mListnewing.add(mList.get(finali));
                    }
                }
            }
        }
        // Example: with 3 sessions, the third answer to arrive (success or failure) makes
        // responseCount 3, which renders the tab. Because mListnewover is filled in arrival order,
        // its order is fixed by the sort in setRv.
        if (mList.size() == responseCount) {//加载完全部数据后才可以使用chatstatus加载列表
            isOn = true;
            setRv();
        }
    }

    /**
     * Shows the loading dialog for 2500 ms, sorts the list chosen by index in place, hands it to
     * the adapter and swaps in the empty-state placeholder when it has no entries.
     */
    private void setRv() {
        myLoading.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                myLoading.dismiss();
            }
        }, 2500);
        // The three branches differ only in the list used and the placeholder image and text.
        if (index == 0) {
            // 待接诊列表按时间从新到旧排序
            if (mListnew == null || mListnew.size() == 0) {
            } else {
                // Bubble sort, newest first: each pass moves the oldest remaining entry to the
                // end, so n entries take n-1 passes.
                for (int i = 0; i < mListnew.size() - 1; i++) {
                    for (int j = 0; j < mListnew.size() - 1 - i; j++) {
                        // The time string is compared as a number after removing "-", ":" and
                        // spaces, so "10:05" becomes 1005 and sorts before "9:30" (930). This
                        // works only when every time has the same fixed-width format.
                        if (Long.parseLong(mListnew.get(j + 1).getTime().replace("-", "").replace(":", "").replace(" ", "")) > Long.parseLong(mListnew.get(j).getTime().replace("-", "").replace(":", "").replace(" ", ""))) {
                            ChatMessage data = mListnew.get(j);
                            mListnew.set(j, mListnew.get(j + 1));
                            mListnew.set(j + 1, data);
                        }
                    }
                }
            }
            // The adapter gets the list object itself, so later changes to mListnew also change
            // the adapter's data.
            mAdapter.setList(mListnew);

            if (mListnew.size() == 0) {
                nolist.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.zanwudaijiezhen);
                tv.setText("暂无待接诊");
                recyclerview.setVisibility(View.GONE);
            } else {
                nolist.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < mListnew.size(); i++) {
            }
        } else if (index == 1) {
            // 接诊中列表按时间从新到旧排序
            if (mListnewing == null || mListnewing.size() == 0) {
            } else {
                for (int i = 0; i < mListnewing.size() - 1; i++) {
                    for (int j = 0; j < mListnewing.size() - 1 - i; j++) {
                        if (Long.parseLong(mListnewing.get(j + 1).getTime().replace("-", "").replace(":", "").replace(" ", "")) > Long.parseLong(mListnewing.get(j).getTime().replace("-", "").replace(":", "").replace(" ", ""))) {
                            ChatMessage data = mListnewing.get(j);
                            mListnewing.set(j, mListnewing.get(j + 1));
                            mListnewing.set(j + 1, data);
                        }
                    }
                }
            }
            mAdapter.setList(mListnewing);

            if (mListnewing.size() == 0) {
                nolist.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.zanwujiezhenzhong);
                tv.setText("暂无接诊中");
                recyclerview.setVisibility(View.GONE);
            } else {
                nolist.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < mListnewing.size(); i++) {
            }
        } else {
            // Index 2, reached from both the relAll and relC tabs, shows mListnewover, which holds
            // every session of the round.
            if (mListnewover == null || mListnewover.size() == 0) {
            } else {
                for (int i = 0; i < mListnewover.size() - 1; i++) {
                    for (int j = 0; j < mListnewover.size() - 1 - i; j++) {
                        if (Long.parseLong(mListnewover.get(j + 1).getTime().replace("-", "").replace(":", "").replace(" ", "")) > Long.parseLong(mListnewover.get(j).getTime().replace("-", "").replace(":", "").replace(" ", ""))) {
                            ChatMessage data = mListnewover.get(j);
                            mListnewover.set(j, mListnewover.get(j + 1));
                            mListnewover.set(j + 1, data);
                        }
                    }
                }
            }
            mAdapter.setList(mListnewover);

            if (mListnewover.size() == 0) {
                nolist.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.zanwudaiqueren);
                tv.setText("暂无待确认");
                recyclerview.setVisibility(View.GONE);
            } else {
                nolist.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < mListnewover.size(); i++) {
            }
        }
    }


    /**
     * 收到刷新广播后重新查询会话并获取订单状态
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.refreshFriend")) {
                // Re-reads the sessions. An empty result leaves the three lists, the counter and
                // the screen as they were from the previous round.
                mList = mySqliteHelper.queryAllPersonfenzuData();

                if (mList == null || mList.size() == 0) {
                } else {
                    mListnew.clear();
                    mListnewing.clear();
                    mListnewover.clear();
                    responseCount = 0;
                    // Incrementing before the requests are sent makes every callback still pending
                    // from an earlier round fail the round check.
                    final int round = ++loadRound;
                    for (int i = 0; i < mList.size(); i++) {
                        final int finalI = i;
                        HttpUtil.postNewLiaotianAsync("/user/getOrderStatus", new GetOrderStatusParameter(mList.get(i).getSessionId(), UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<ChatStatusBean>>() {
                            @Override
                            public void onFailure() {
                                try {
                                    // Same round check and counting as in onCreate; the mList
                                    // passed to goOn is the list read by this broadcast.
                                    if (round != loadRound) return;
                                    responseCount = responseCount + 1;
                                    goOn(false, finalI, null, mList, responseCount);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onSuccess(CommonResponse<ChatStatusBean> commonResponse) {
                                try {
                                    if (round != loadRound) return;
                                    responseCount = responseCount + 1;
                                    goOn(true, finalI, commonResponse, mList, responseCount);
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public TypeReference createTypeReference() {
                                return new TypeReference<CommonResponse<ChatStatusBean>>() {
                                };
                            }
                        });
                    }
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销广播
        unregisterReceiver(mRefreshBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The selected tab gets blue (#208FE3) text and underline; the others get dark text
            // (#1A1A1A) and a white underline.
            case R.id.back:
                finish();
                break;
            // The "all" tab is the only one that shows the search bar; it uses index 2, the same
            // list as relC.
            case R.id.relAll:
                vSearch.setVisibility(View.VISIBLE);
                index = 2;
                if (isOn) {
                    setRv();
                }
                tvAll.setTextColor(Color.parseColor("#208FE3"));
                tvA.setTextColor(Color.parseColor("#1A1A1A"));
                tvB.setTextColor(Color.parseColor("#1A1A1A"));
                tvC.setTextColor(Color.parseColor("#1A1A1A"));

                vAll.setBackgroundColor(Color.parseColor("#208FE3"));
                vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vC.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            // Tabs A, B and C hide the search bar and select index 0, 1 and 2.
            case R.id.relA:
                vSearch.setVisibility(View.GONE);
                index = 0;
                if (isOn) {
                    setRv();
                }
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#1A1A1A"));
                tvC.setTextColor(Color.parseColor("#1A1A1A"));

                vA.setBackgroundColor(Color.parseColor("#208FE3"));
                vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vC.setBackgroundColor(Color.parseColor("#FFFFFF"));

                tvAll.setTextColor(Color.parseColor("#1A1A1A"));
                vAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.relB:
                vSearch.setVisibility(View.GONE);
                index = 1;
                if (isOn) {
                    setRv();
                }
                tvA.setTextColor(Color.parseColor("#1A1A1A"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                tvC.setTextColor(Color.parseColor("#1A1A1A"));

                vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vB.setBackgroundColor(Color.parseColor("#208FE3"));
                vC.setBackgroundColor(Color.parseColor("#FFFFFF"));

                tvAll.setTextColor(Color.parseColor("#1A1A1A"));
                vAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.relC:
                vSearch.setVisibility(View.GONE);
                index = 2;
                if (isOn) {
                    setRv();
                }
                tvA.setTextColor(Color.parseColor("#1A1A1A"));
                tvB.setTextColor(Color.parseColor("#1A1A1A"));
                tvC.setTextColor(Color.parseColor("#208FE3"));

                vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vC.setBackgroundColor(Color.parseColor("#208FE3"));

                tvAll.setTextColor(Color.parseColor("#1A1A1A"));
                vAll.setBackgroundColor(Color.parseColor("#FFFFFF"));
                break;
        }
    }

    /**
     * 自定义加载进度Dialog
     */
    class MyLoading {
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        LayoutInflater mInflater;
        private Display display;
        private ImageView iv;

        /**
         * Keeps the default display so builder can size the dialog to the screen width.
         */
        public MyLoading(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Must be called before show or dismiss, because the dialog is created only here. It
         * inflates the layout, loads the loading image with Glide and blocks cancelling by touch
         * or the back key.
         */
        public MyLoading builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_myloading, null);
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            iv = (ImageView) view.findViewById(R.id.iv);
            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.loadinglogo))
                    .into(iv);
            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // 设置Dialog宽度为屏幕宽度的85%
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85),
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // The content width is 85% of the display width, for example 918 px on a 1080 px
            // screen; the height wraps the content.
            return this;
        }

        public void show() {
            dialog.show();
        }

        public void dismiss() {
            dialog.dismiss();
        }
    }

    /**
     * Request body for /user/getOrderStatus: the session id trimmed as below, and the current
     * user's id as doctor_id.
     */
    class GetOrderStatusParameter extends BaseParameter {
        private String session_id;
        private String doctor_id;

        public GetOrderStatusParameter(String session_id, String doctor_id) {
            this.session_id = session_id;
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            // Sends only the part after the last "_": "a_b_42" becomes "42". With no "_",
            // lastIndexOf gives -1, the start index is 0 and the whole id is sent.
            put("session_id", session_id.substring(session_id.lastIndexOf("_") + 1));
            put("doctor_id", doctor_id);
        }
    }
}
