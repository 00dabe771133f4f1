/*
 * Shows two paged order lists, one of prescriptions and one of consultations, in two
 * XRecyclerViews. Each list is filled by its own POST endpoint for the id that UserManager
 * returns, sent as doctorId. relA and relB switch tabs, and iSChufang records which list the
 * search box, the filter bar and the confirm button reload. The filter panel's chips only write
 * the shared string fields type, status and modeofConsultation. The keyboard search action writes
 * nameOrCode. Both loaders read these fields when they build each request, so pull-to-refresh and
 * load-more repeat the current filters. The date pickers built in onCreate write into timee and
 * timef, and txtok checks those before it sends a custom range.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.adapter.OrderchufangAdapter;
import com.daltevo.askwind.doctor.adapter.OrderzixunAdapter;
import com.daltevo.askwind.doctor.bean.OrderBean;
import com.daltevo.askwind.doctor.view.pickerview.builder.TimePickerBuilder;
import com.daltevo.askwind.doctor.view.pickerview.listener.OnTimeSelectListener;
import com.daltevo.askwind.doctor.view.pickerview.view.TimePickerView;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.dialog.DateTimeHelper;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

/**
 * 订单列表
 */
public class OrderListNewAct extends AppCompatActivity implements View.OnClickListener {
    /**
     * Prescription list: refresh reloads page 1, and load-more asks for the page after
     * mPageNochufang.
     */
    private XRecyclerView recyclerViewSearchchufang;
    private OrderchufangAdapter mContentAdapterchufang;
    /**
     * Shown in place of the prescription list whenever its adapter holds zero items after a
     * successful load.
     */
    private LinearLayout search_nonechufang;
    /**
     * Consultation list: it pages the same way as the prescription list, with mPageNozixun as its
     * counter.
     */
    private XRecyclerView recyclerViewSearchzixun;
    private OrderzixunAdapter mContentAdapterzixun;
    private LinearLayout search_nonezixun;
    /**
     * Containers for the two tabs; the tab handlers and the tagid path show one and hide the
     * other.
     */
    private LinearLayout linA, linB;
    /**
     * Underline indicators under the tab titles. The inactive one is INVISIBLE rather than GONE,
     * so it keeps its space in the layout.
     */
    private View vA, vB;
    private TextView tvA, tvB;
    /**
     * Last page number that loaded successfully for each list. The field starts at 0 and is
     * updated only in onSuccess, so a failed request leaves it unchanged and the next load-more
     * asks for the same page again.
     */
    int mPageNochufang, mPageNozixun;
    /**
     * linselresult is the filter overlay panel. Back, viewkongbai, txtok, sellina and the tab and
     * search handlers hide it.
     */
    private LinearLayout linsel, linselresult;
    /**
     * Tab buttons: relA selects prescriptions and relB selects consultations.
     */
    private RelativeLayout relA, relB;
    /**
     * Set to "1", "2" or "3" by the three mode chips. Only loadDatazixun puts it in its request
     * body.
     */
    private String modeofConsultation = "";//问诊方式
    /**
     * The preset chips timea to timed set "1" to "4". Tapping timee or timef sets "5", and only
     * then does txtok copy the chosen dates into begin_date and end_date.
     */
    private String type = "";//时间筛选类型，5为自定义起止日期
    /**
     * One field holds the status for both lists: the prescription chips write "0", "1", "2", "3",
     * "4", "10", "7", "8" and "5", and the consultation chips write "1", "2", "3", "5" and "6".
     */
    private String status = "";//状态
    /**
     * Gets a non-empty value only in the search action handler. Tab switches, sellina to sellind,
     * and the tagid path clear it; txtreset leaves it as it is.
     */
    private String nameOrCode = "";//搜索关键字
    private AppCompatEditText input_search;
    /**
     * Sent as startDate and endDate. They hold text only after txtok accepts a custom range;
     * otherwise they are empty strings.
     */
    private String begin_date = "";
    private String end_date = "";
    //筛选条件textview
    private TextView txtchufangzhuangtaia, txtchufangzhuangtaib, txtchufangzhuangtaic, txtchufangzhuangtaid, txtchufangzhuangtaie, txtchufangzhuangtaif, txtchufangzhuangtaig, txtchufangzhuangtaih, txtchufangzhuangtaii;
    /**
     * Five consultation status chips, handled the same way with their own status values.
     */
    private TextView txtzixunzhuangtaia, txtzixunzhuangtaib, txtzixunzhuangtaic, txtzixunzhuangtaid, txtzixunzhuangtaie;
    /**
     * Three consultation mode chips. They appear only in the full filter panel and only on the
     * consultation tab.
     */
    private TextView txtwenzhengfangshia, txtwenzhengfangshib, txtwenzhengfangshic;
    /**
     * timea to timed are preset range chips. timee and timef show either the picked yyyy-MM-dd
     * date or their placeholder text, and txtok compares against that placeholder to tell whether
     * a date was picked.
     */
    private TextView timea, timeb, timec, timed, timee, timef;
    /**
     * Filter bar items: sellina clears every filter and reloads, sellinb opens the status section,
     * sellinc opens the time section, and sellind opens the full panel.
     */
    private LinearLayout sellina, sellinb, sellinc, sellind;
    /**
     * Labels of the filter bar items. The item whose branch ran last is colored blue.
     */
    private TextView seltxta, seltxtb, seltxtc, seltxtd;
    /**
     * Arrow and filter icons for sellinb to sellind. Only the opened item gets its blue (up)
     * image.
     */
    private ImageView selimgb, selimgc, selimgd;

    /**
     * Sections inside the overlay panel. Each of sellinb, sellinc and sellind first hides all four
     * sections and then shows the ones it needs.
     */
    private LinearLayout linchufangzhuangtai, linzixunzhuangtai, linwenzhengfangshi, linshijian;
    /**
     * Section titles. They are hidden when the panel shows a single section and shown in the full
     * panel opened by sellind.
     */
    private TextView txtchufangzhuangtai, txtzixunzhuangtai, txtwenzhengfangshi, txtshijian;

    /**
     * true while the prescription tab is active. The search action, sellina and txtok use it to
     * pick which loader to call.
     */
    private boolean iSChufang = true;
    private boolean isF = true;


    /**
     * Binds every view and listener, starts the first loads of both lists, builds the two date
     * pickers, and then applies the tagid extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the system for dark status-bar icons, for a light background behind the status bar.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.act_ordernew);

        // Every chip registers this activity as its listener, so all chip taps arrive in onClick
        // and are told apart there by view id.
        txtzixunzhuangtaia = (TextView) findViewById(R.id.txtzixunzhuangtaia);
        txtzixunzhuangtaia.setOnClickListener(this);
        txtzixunzhuangtaib = (TextView) findViewById(R.id.txtzixunzhuangtaib);
        txtzixunzhuangtaib.setOnClickListener(this);
        txtzixunzhuangtaic = (TextView) findViewById(R.id.txtzixunzhuangtaic);
        txtzixunzhuangtaic.setOnClickListener(this);
        txtzixunzhuangtaid = (TextView) findViewById(R.id.txtzixunzhuangtaid);
        txtzixunzhuangtaid.setOnClickListener(this);
        txtzixunzhuangtaie = (TextView) findViewById(R.id.txtzixunzhuangtaie);
        txtzixunzhuangtaie.setOnClickListener(this);

        txtwenzhengfangshia = (TextView) findViewById(R.id.txtwenzhengfangshia);
        txtwenzhengfangshia.setOnClickListener(this);
        txtwenzhengfangshib = (TextView) findViewById(R.id.txtwenzhengfangshib);
        txtwenzhengfangshib.setOnClickListener(this);
        txtwenzhengfangshic = (TextView) findViewById(R.id.txtwenzhengfangshic);
        txtwenzhengfangshic.setOnClickListener(this);

        txtchufangzhuangtaia = (TextView) findViewById(R.id.txtchufangzhuangtaia);
        txtchufangzhuangtaia.setOnClickListener(this);
        txtchufangzhuangtaib = (TextView) findViewById(R.id.txtchufangzhuangtaib);
        txtchufangzhuangtaib.setOnClickListener(this);
        txtchufangzhuangtaic = (TextView) findViewById(R.id.txtchufangzhuangtaic);
        txtchufangzhuangtaic.setOnClickListener(this);
        txtchufangzhuangtaid = (TextView) findViewById(R.id.txtchufangzhuangtaid);
        txtchufangzhuangtaid.setOnClickListener(this);
        txtchufangzhuangtaie = (TextView) findViewById(R.id.txtchufangzhuangtaie);
        txtchufangzhuangtaie.setOnClickListener(this);
        txtchufangzhuangtaif = (TextView) findViewById(R.id.txtchufangzhuangtaif);
        txtchufangzhuangtaif.setOnClickListener(this);
        txtchufangzhuangtaig = (TextView) findViewById(R.id.txtchufangzhuangtaig);
        txtchufangzhuangtaig.setOnClickListener(this);
        txtchufangzhuangtaih = (TextView) findViewById(R.id.txtchufangzhuangtaih);
        txtchufangzhuangtaih.setOnClickListener(this);
        txtchufangzhuangtaii = (TextView) findViewById(R.id.txtchufangzhuangtaii);
        txtchufangzhuangtaii.setOnClickListener(this);

        timea = (TextView) findViewById(R.id.timea);
        timea.setOnClickListener(this);
        timeb = (TextView) findViewById(R.id.timeb);
        timeb.setOnClickListener(this);
        timec = (TextView) findViewById(R.id.timec);
        timec.setOnClickListener(this);
        timed = (TextView) findViewById(R.id.timed);
        timed.setOnClickListener(this);
        timee = (TextView) findViewById(R.id.timee);
        timee.setOnClickListener(this);
        timef = (TextView) findViewById(R.id.timef);
        timef.setOnClickListener(this);

        // Sections and titles get no listener; only their visibility is changed.
        linchufangzhuangtai = (LinearLayout) findViewById(R.id.linchufangzhuangtai);
        linzixunzhuangtai = (LinearLayout) findViewById(R.id.linzixunzhuangtai);
        linwenzhengfangshi = (LinearLayout) findViewById(R.id.linwenzhengfangshi);
        linshijian = (LinearLayout) findViewById(R.id.linshijian);
        txtchufangzhuangtai = (TextView) findViewById(R.id.txtchufangzhuangtai);
        txtzixunzhuangtai = (TextView) findViewById(R.id.txtzixunzhuangtai);
        txtwenzhengfangshi = (TextView) findViewById(R.id.txtwenzhengfangshi);
        txtshijian = (TextView) findViewById(R.id.txtshijian);

        // Registering a listener makes the panel clickable. Taps on the panel itself are consumed
        // in onClick, which does nothing with them, so they do not fall through to the list behind
        // it.
        linselresult = (LinearLayout) findViewById(R.id.linselresult);
        linselresult.setOnClickListener(this);
        linselresult.setVisibility(View.GONE);
        sellina = (LinearLayout) findViewById(R.id.sellina);
        sellina.setOnClickListener(this);
        sellinb = (LinearLayout) findViewById(R.id.sellinb);
        sellinb.setOnClickListener(this);
        sellinc = (LinearLayout) findViewById(R.id.sellinc);
        sellinc.setOnClickListener(this);
        sellind = (LinearLayout) findViewById(R.id.sellind);
        sellind.setOnClickListener(this);

        seltxta = (TextView) findViewById(R.id.seltxta);
        seltxtb = (TextView) findViewById(R.id.seltxtb);
        seltxtc = (TextView) findViewById(R.id.seltxtc);
        seltxtd = (TextView) findViewById(R.id.seltxtd);

        selimgb = (ImageView) findViewById(R.id.selimgb);
        selimgc = (ImageView) findViewById(R.id.selimgc);
        selimgd = (ImageView) findViewById(R.id.selimgd);

        // Confirm and reset buttons of the panel. Only confirm sends a request.
        TextView txtok = (TextView) findViewById(R.id.txtok);
        txtok.setOnClickListener(this);
        TextView txtreset = (TextView) findViewById(R.id.txtreset);
        txtreset.setOnClickListener(this);
        // viewkongbai closes the panel without reloading. Any chip choices already made stay in
        // the fields until the next confirm or reset.
        findViewById(R.id.viewkongbai).setOnClickListener(this);


        // The toolbar back button always closes the activity. It does not first close the panel
        // the way the hardware back key does.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        input_search = (AppCompatEditText) findViewById(R.id.input_search);
        // Turns the keyboard's enter key into a search action, which the listener below handles.
        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here; any other action returns false, so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    linselresult.setVisibility(View.GONE);
                    // A blank keyword is ignored, but returning true still consumes the action.
                    // The panel has already been hidden at this point.
                    if (input_search.getText().toString().trim().isEmpty()) {
                        return true;
                    }
                    // Hides the soft keyboard before the request goes out, so the results are not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) input_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                    // With no network the method returns before clearing anything. The typed
                    // keyword stays in the box and the current filters are kept.
                    if (!NetworkUtil.isNetAvailable()) {
                        return true;
                    }
                    // The keyword is copied into the request body while loadDatachufang or
                    // loadDatazixun builds it. It stays in nameOrCode, so later pull-to-refresh
                    // or load-more requests go out with the same keyword.
                    nameOrCode = input_search.getText().toString().trim();
                    // A keyword search replaces every other filter. The chip highlights are not
                    // reset here, only the fields that the loaders read.
                    type = "";
                    modeofConsultation = "";
                    status = "";
                    begin_date = "";
                    end_date = "";

                    // Only the visible tab is reloaded from page 1. The other list keeps its
                    // earlier results and filters until it is reloaded.
                    if (iSChufang) {
                        loadDatachufang(1, false, false);
                    } else {
                        loadDatazixun(1, false, false);
                    }
                    // The box is emptied after the request has been built, so the results stay
                    // filtered by a keyword that is no longer shown.
                    input_search.setText("");

                    return true;
                }
                return false;
            }
        });

        linA = (LinearLayout) findViewById(R.id.linA);
        linB = (LinearLayout) findViewById(R.id.linB);
        vA = findViewById(R.id.vA);
        vB = findViewById(R.id.vB);
        relA = (RelativeLayout) findViewById(R.id.relA);
        relA.setOnClickListener(this);
        relB = (RelativeLayout) findViewById(R.id.relB);
        relB.setOnClickListener(this);
        tvA = (TextView) findViewById(R.id.tvA);
        tvB = (TextView) findViewById(R.id.tvB);
        linsel = (LinearLayout) findViewById(R.id.linsel);
        linsel.setOnClickListener(this);
        search_nonechufang = (LinearLayout) findViewById(R.id.search_nonechufang);
        recyclerViewSearchchufang = (XRecyclerView) findViewById(R.id.recyclerViewSearchchufang);
        // Vertical, non-reversed linear layout for the prescription rows.
        recyclerViewSearchchufang.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Tells RecyclerView that adapter changes do not change the view's own size.
        recyclerViewSearchchufang.setHasFixedSize(true);
        // Sets the BallPulse animation shown while a load-more request runs.
        recyclerViewSearchchufang.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        // The adapter keeps the rows. loadDatachufang clears it for page 1 and appends later pages
        // to it.
        mContentAdapterchufang = new OrderchufangAdapter(OrderListNewAct.this);
        recyclerViewSearchchufang.setAdapter(mContentAdapterchufang);
        // Pull-to-refresh and scroll-to-end callbacks. The flags passed to the loader tell its
        // onFinish which spinner to stop.
        recyclerViewSearchchufang.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() { // 刷新
                // Refresh always restarts at page 1, which clears the adapter in onSuccess before
                // the new rows are added.
                loadDatachufang(1, true, false);
            }

            @Override
            public void onLoadMore() { // 加载更多
                // Asks for the page after the last one that loaded successfully; with
                // mPageNochufang at 2, page 3 is requested.
                loadDatachufang(mPageNochufang + 1, false, true);
            }
        });

        //咨询
        search_nonezixun = (LinearLayout) findViewById(R.id.search_nonezixun);
        recyclerViewSearchzixun = (XRecyclerView) findViewById(R.id.recyclerViewSearchzixun);
        recyclerViewSearchzixun.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        recyclerViewSearchzixun.setHasFixedSize(true);
        recyclerViewSearchzixun.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        // Consultation adapter, filled by loadDatazixun the same way.
        mContentAdapterzixun = new OrderzixunAdapter(OrderListNewAct.this);
        recyclerViewSearchzixun.setAdapter(mContentAdapterzixun);
        recyclerViewSearchzixun.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() { // 刷新
                // Restarts the consultation list at page 1.
                loadDatazixun(1, true, false);
            }

            @Override
            public void onLoadMore() { // 加载更多
                // Asks for the page after mPageNozixun.
                loadDatazixun(mPageNozixun + 1, false, true);
            }
        });
        // Both lists load on start so that either tab has rows at once. Both use the filter
        // fields, which are all empty here.
        if (NetworkUtil.isNetAvailable()) {
            loadDatachufang(1, false, false);
            loadDatazixun(1, false, false);
        }

        // The pickers must exist before any tap on timee or timef reaches onClick, because those
        // branches call show() on them.
        initStartTimePicker();
        initEndTimePicker();
        try {
            // If the intent carries no extras, or no "tagid" string, the exception that follows
            // lands in the empty catch and the prescription tab stays active.
            String idtags = getIntent().getExtras().getString("tagid");
            // "1" opens on the consultation tab with the same reset that the relB handler
            // performs.
            if (idtags.equals("1")) {
                //从其他页面跳转而来时切换到咨询列表
                iSChufang = false;
                linA.setVisibility(View.GONE);
                linB.setVisibility(View.VISIBLE);
                nameOrCode = "";
                type = "";
                modeofConsultation = "";
                status = "";
                begin_date = "";
                end_date = "";
                input_search.setText("");
                tvA.setTextColor(Color.parseColor("#808080"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                vB.setVisibility(View.VISIBLE);
                vA.setVisibility(View.INVISIBLE);
                linselresult.setVisibility(View.GONE);
                seltxta.setTextColor(Color.parseColor("#208FE3"));
                seltxtb.setTextColor(Color.parseColor("#333333"));
                seltxtc.setTextColor(Color.parseColor("#333333"));
                seltxtd.setTextColor(Color.parseColor("#333333"));
                selimgb.setImageResource(R.drawable.arr_down_black);
                selimgc.setImageResource(R.drawable.arr_down_black);
                selimgd.setImageResource(R.drawable.icon_sx_new);
                // iSChufang was set to false just above, so this always calls loadDatazixun. That
                // is a second page-1 request after the one sent a few lines earlier.
                if (iSChufang) {
                    loadDatachufang(1, false, false);
                } else {
                    loadDatazixun(1, false, false);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * The hardware back key first closes an open filter panel, and only a second press, with the
     * panel hidden, finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (linselresult.getVisibility() == View.VISIBLE) {
                linselresult.setVisibility(View.GONE);
            } else {
                finish();
            }
            // Returning true stops the default back handling, which would otherwise finish the
            // activity even after the panel was closed.
            return true;
        }
        // Keys other than back go through the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Coming back from another screen reloads page 1 of both lists with the current filters.
     * Unlike onCreate, this does not check the network first.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadDatachufang(1, false, false);
        loadDatazixun(1, false, false);

    }

    /**
     * 处方列表加载
     */
    private void loadDatachufang(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {

        // Builds the JSON body by concatenating strings. nameOrCode alone goes through
        // JSON.toJSONString, which adds the quotes and escapes characters inside it; the other
        // values are pasted between literal quotes as they are. With type "1", status "0" and
        // everything else empty, the body carries "type":"1", "status":"0", "startDate":"",
        // "endDate":"", "nameOrCode":"", "pageNum":"1" and "pageSize":"20".
        HttpUtil.postNewAsyncToBody("/Prescription/findPrescriptionList", "{" +
                        "\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"" +
                        ",\"type\":\"" + type + "\"" +
                        ",\"startDate\":\"" + begin_date + "\"" +
                        ",\"endDate\":\"" + end_date + "\"" +
                        ",\"nameOrCode\":" + JSON.toJSONString(nameOrCode) +

                        ",\"pageNum\":\"" + pageNo + "\"" +
                        ",\"pageSize\":\"20\"" +
                        ",\"status\":\"" + status + "\"}"
                , new HttpCallback<CommonPageResponse<OrderBean>>() {

                    @Override
                    public void onSuccess(CommonPageResponse<OrderBean> response) {
                        // Page 1 means a fresh query, whether from refresh, search, confirm or a
                        // tab switch, so the old rows are dropped before the new ones are added.
                        if (pageNo == 1) {
                            mContentAdapterchufang.clearMessages();
                        }
                        // Appends this page's rows to the rows already held.
                        mContentAdapterchufang.addMessages(response.getData());
                        // Recorded only here, after success, so that the next load-more continues
                        // from this page.
                        mPageNochufang = pageNo;
                        // The end of the list is detected by an empty page, not a short one. A
                        // page of, for example, 7 rows still allows one more load-more, which then
                        // returns nothing and sets noMore.
                        if (response.getData() == null || response.getData().size() == 0) {
                            recyclerViewSearchchufang.setNoMore(true);
                        } else {
                            recyclerViewSearchchufang.setNoMore(false);
                        }
                        // The adapter's total count, not this page's size, decides between the
                        // list and the empty view. An empty later page therefore keeps the earlier
                        // rows on screen.
                        if (mContentAdapterchufang.getItemCount() == 0) {
                            search_nonechufang.setVisibility(View.VISIBLE);
                            recyclerViewSearchchufang.setVisibility(View.GONE);
                        } else {
                            search_nonechufang.setVisibility(View.GONE);
                            recyclerViewSearchchufang.setVisibility(View.VISIBLE);
                        }
                        // Redraws every row once after all the changes above.
                        mContentAdapterchufang.notifyDataSetChanged();
                    }


                    @Override
                    public void onFailure() {

                    }

                    // Runs once the request finishes. It stops only the spinner that this call
                    // started, since refresh and load-more each pass their own flag.
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        if (isRefresh) {
                            recyclerViewSearchchufang.refreshComplete();
                        }
                        if (isLoadMore) {
                            recyclerViewSearchchufang.loadMoreComplete();
                        }
                    }

                    // Gives the HTTP layer the full generic type, so the response is parsed into a
                    // page of OrderBean instead of raw JSON.
                    @Override
                    public TypeReference<CommonPageResponse<OrderBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<OrderBean>>() {
                        };
                    }
                });
    }

    /**
     * 咨询列表加载
     */
    private void loadDatazixun(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {

        // Same body as the prescription request plus modeofConsultation, posted to the
        // consultation endpoint. Its page number, adapter and empty view are separate, so the two
        // lists never overwrite each other.
        HttpUtil.postNewAsyncToBody("/consultingOrder/findConsultingList", "{" +
                        "\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"" +
                        ",\"type\":\"" + type + "\"" +
                        ",\"startDate\":\"" + begin_date + "\"" +
                        ",\"endDate\":\"" + end_date + "\"" +
                        ",\"nameOrCode\":" + JSON.toJSONString(nameOrCode) +
                        ",\"modeofConsultation\":\"" + modeofConsultation + "\"" +

                        ",\"pageNum\":\"" + pageNo + "\"" +
                        ",\"pageSize\":\"20\"" +
                        ",\"status\":\"" + status + "\"}"
                , new HttpCallback<CommonPageResponse<OrderBean>>() {

                    @Override
                    public void onSuccess(CommonPageResponse<OrderBean> response) {
                        // A page-1 result replaces all consultation rows.
                        if (pageNo == 1) {
                            mContentAdapterzixun.clearMessages();
                        }
                        mContentAdapterzixun.addMessages(response.getData());
                        // Updated only on success; onLoadMore adds one to it.
                        mPageNozixun = pageNo;
                        // An empty page, or a missing data list, ends load-more.
                        if (response.getData() == null || response.getData().size() == 0) {
                            recyclerViewSearchzixun.setNoMore(true);
                        } else {
                            recyclerViewSearchzixun.setNoMore(false);
                        }
                        // Shows the empty view only when no consultation rows remain at all.
                        if (mContentAdapterzixun.getItemCount() == 0) {
                            search_nonezixun.setVisibility(View.VISIBLE);
                            recyclerViewSearchzixun.setVisibility(View.GONE);
                        } else {
                            search_nonezixun.setVisibility(View.GONE);
                            recyclerViewSearchzixun.setVisibility(View.VISIBLE);
                        }
                        mContentAdapterzixun.notifyDataSetChanged();
                    }


                    @Override
                    public void onFailure() {

                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Stops the consultation refresh spinner when the refresh was started by
                        // pull-to-refresh.
                        if (isRefresh) {
                            recyclerViewSearchzixun.refreshComplete();
                        }
                        if (isLoadMore) {
                            recyclerViewSearchzixun.loadMoreComplete();
                        }
                    }

                    // Same generic type hint as the prescription request.
                    @Override
                    public TypeReference<CommonPageResponse<OrderBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<OrderBean>>() {
                        };
                    }
                });
    }

    /**
     * One handler for every registered view, chosen by view id. Chip branches only change state
     * and look; requests go out only from search, txtok, sellina, the tab branches and the list
     * callbacks.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the panel background are deliberately swallowed here.
        if (id == R.id.linselresult) {
        } else if (id == R.id.viewkongbai) {
            // A tap on the area outside the panel closes it without applying any filter.
            linselresult.setVisibility(View.GONE);
        } else if (id == R.id.relA) {
            // Switching tabs clears every filter and the search box and resets the bar to "all",
            // so the new tab starts unfiltered.
            iSChufang = true;
            linA.setVisibility(View.VISIBLE);
            linB.setVisibility(View.GONE);
            nameOrCode = "";
            type = "";
            modeofConsultation = "";
            status = "";
            begin_date = "";
            end_date = "";
            input_search.setText("");
            tvA.setTextColor(Color.parseColor("#208FE3"));
            tvB.setTextColor(Color.parseColor("#808080"));
            vA.setVisibility(View.VISIBLE);
            vB.setVisibility(View.INVISIBLE);
            linselresult.setVisibility(View.GONE);
            seltxta.setTextColor(Color.parseColor("#208FE3"));
            seltxtb.setTextColor(Color.parseColor("#333333"));
            seltxtc.setTextColor(Color.parseColor("#333333"));
            seltxtd.setTextColor(Color.parseColor("#333333"));
            selimgb.setImageResource(R.drawable.arr_down_black);
            selimgc.setImageResource(R.drawable.arr_down_black);
            selimgd.setImageResource(R.drawable.icon_sx_new);
            // iSChufang was set to true just above, so this branch always calls loadDatachufang.
            if (iSChufang) {
                loadDatachufang(1, false, false);
            } else {
                loadDatazixun(1, false, false);
            }
        } else if (id == R.id.relB) {
            // The mirror image of relA, for the consultation tab.
            iSChufang = false;
            linA.setVisibility(View.GONE);
            linB.setVisibility(View.VISIBLE);
            nameOrCode = "";
            type = "";
            modeofConsultation = "";
            status = "";
            begin_date = "";
            end_date = "";
            input_search.setText("");
            tvA.setTextColor(Color.parseColor("#808080"));
            tvB.setTextColor(Color.parseColor("#208FE3"));
            vB.setVisibility(View.VISIBLE);
            vA.setVisibility(View.INVISIBLE);
            linselresult.setVisibility(View.GONE);
            seltxta.setTextColor(Color.parseColor("#208FE3"));
            seltxtb.setTextColor(Color.parseColor("#333333"));
            seltxtc.setTextColor(Color.parseColor("#333333"));
            seltxtd.setTextColor(Color.parseColor("#333333"));
            selimgb.setImageResource(R.drawable.arr_down_black);
            selimgc.setImageResource(R.drawable.arr_down_black);
            selimgd.setImageResource(R.drawable.icon_sx_new);
            // iSChufang is false here, so this always calls loadDatazixun.
            if (iSChufang) {
                loadDatachufang(1, false, false);
            } else {
                loadDatazixun(1, false, false);
            }
        } else if (id == R.id.sellina) {
            // The "all" item closes the panel, resets the bar look, clears every filter including
            // the keyword, and reloads the active list.
            linselresult.setVisibility(View.GONE);
            seltxta.setTextColor(Color.parseColor("#208FE3"));
            seltxtb.setTextColor(Color.parseColor("#333333"));
            seltxtc.setTextColor(Color.parseColor("#333333"));
            seltxtd.setTextColor(Color.parseColor("#333333"));
            selimgb.setImageResource(R.drawable.arr_down_black);
            selimgc.setImageResource(R.drawable.arr_down_black);
            selimgd.setImageResource(R.drawable.icon_sx_new);

            // Restores the placeholder text that txtok compares against to detect a missing custom
            // date.
            timee.setText("开始时间");
            timef.setText("结束时间");
            type = "";
            modeofConsultation = "";
            status = "";
            nameOrCode = "";
            begin_date = "";
            end_date = "";
            if (iSChufang) {
                loadDatachufang(1, false, false);
            } else {
                loadDatazixun(1, false, false);
            }
        } else if (id == R.id.sellinb) {
            // Opening the status section clears all filters first, so confirming without a choice
            // requests the unfiltered list.
            type = "";
            modeofConsultation = "";
            status = "";
            nameOrCode = "";
            begin_date = "";
            end_date = "";

            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            // The panel opens with every status chip gray, matching the cleared status field.
            linselresult.setVisibility(View.VISIBLE);
            seltxta.setTextColor(Color.parseColor("#333333"));
            seltxtb.setTextColor(Color.parseColor("#208FE3"));
            seltxtc.setTextColor(Color.parseColor("#333333"));
            seltxtd.setTextColor(Color.parseColor("#333333"));
            selimgb.setImageResource(R.drawable.arr_up_blue);
            selimgc.setImageResource(R.drawable.arr_down_black);
            selimgd.setImageResource(R.drawable.icon_sx_new);

            // All four sections are hidden first, so the next line shows exactly one of them: the
            // status section that belongs to the active tab.
            linchufangzhuangtai.setVisibility(View.GONE);
            linzixunzhuangtai.setVisibility(View.GONE);
            linwenzhengfangshi.setVisibility(View.GONE);
            linshijian.setVisibility(View.GONE);
            if (iSChufang) {
                linchufangzhuangtai.setVisibility(View.VISIBLE);
                // Its title is hidden because the panel contains only this one section.
                txtchufangzhuangtai.setVisibility(View.GONE);
            } else {
                linzixunzhuangtai.setVisibility(View.VISIBLE);
                txtzixunzhuangtai.setVisibility(View.GONE);
            }
            timee.setText("开始时间");
            timef.setText("结束时间");
        } else if (id == R.id.sellinc) {
            // Opening the time section clears all filters, so confirm sends only the range chosen
            // afterwards.
            type = "";
            modeofConsultation = "";
            status = "";
            nameOrCode = "";
            begin_date = "";
            end_date = "";

            linselresult.setVisibility(View.VISIBLE);
            seltxta.setTextColor(Color.parseColor("#333333"));
            seltxtb.setTextColor(Color.parseColor("#333333"));
            seltxtc.setTextColor(Color.parseColor("#208FE3"));
            seltxtd.setTextColor(Color.parseColor("#333333"));
            selimgb.setImageResource(R.drawable.arr_down_black);
            selimgc.setImageResource(R.drawable.arr_up_blue);
            selimgd.setImageResource(R.drawable.icon_sx_new);
            linchufangzhuangtai.setVisibility(View.GONE);
            linzixunzhuangtai.setVisibility(View.GONE);
            linwenzhengfangshi.setVisibility(View.GONE);
            // Every section is hidden, and then only the time section is shown again.
            linshijian.setVisibility(View.GONE);
            linshijian.setVisibility(View.VISIBLE);
            txtshijian.setVisibility(View.GONE);
            timee.setText("开始时间");
            timef.setText("结束时间");
            // Sets the preset chips gray to match the cleared type field.
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);
        } else if (id == R.id.sellind) {
            // The full panel also starts from cleared filters and shows the time section and the
            // status section of the active tab, each with its title.
            type = "";
            modeofConsultation = "";
            status = "";
            nameOrCode = "";
            begin_date = "";
            end_date = "";

            linselresult.setVisibility(View.VISIBLE);
            seltxta.setTextColor(Color.parseColor("#333333"));
            seltxtb.setTextColor(Color.parseColor("#333333"));
            seltxtc.setTextColor(Color.parseColor("#333333"));
            seltxtd.setTextColor(Color.parseColor("#208FE3"));
            selimgb.setImageResource(R.drawable.arr_down_black);
            selimgc.setImageResource(R.drawable.arr_down_black);
            selimgd.setImageResource(R.drawable.icon_sx_new_blue);

            linchufangzhuangtai.setVisibility(View.GONE);
            linzixunzhuangtai.setVisibility(View.GONE);
            linwenzhengfangshi.setVisibility(View.GONE);
            linshijian.setVisibility(View.GONE);
            linshijian.setVisibility(View.VISIBLE);
            txtshijian.setVisibility(View.VISIBLE);
            // The mode section is added only on the consultation tab, because only loadDatazixun
            // sends modeofConsultation.
            if (iSChufang) {
                linchufangzhuangtai.setVisibility(View.VISIBLE);
                txtchufangzhuangtai.setVisibility(View.VISIBLE);
            } else {
                linzixunzhuangtai.setVisibility(View.VISIBLE);
                txtzixunzhuangtai.setVisibility(View.VISIBLE);

                linwenzhengfangshi.setVisibility(View.VISIBLE);
            }

            timee.setText("开始时间");
            timef.setText("结束时间");
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);

            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            txtwenzhengfangshia.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshib.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshic.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshic.setBackgroundResource(R.drawable.gray_btn_bg_four);

            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            // status was already cleared at the top of this branch; the value is the same either
            // way.
            status = "";


        } else if (id == R.id.txtok) {
            // Only a custom range ("5") needs checking. Types "1" to "4" are sent as they are,
            // with begin_date and end_date left empty.
            if (type.equals("5")) {
                // The placeholder text means no date has been picked yet.
                if (timee.getText().toString().trim().equals("开始时间")) {
                    Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (timef.getText().toString().trim().equals("结束时间")) {
                    Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Removing the dashes turns a yyyy-MM-dd date into the eight-digit number
                // yyyyMMdd. That fits in an int, and comparing the numbers orders the dates by
                // year, then month, then day. The check uses a strict greater-than, so the same
                // day picked for both ends passes.
                if (Integer.parseInt(timee.getText().toString().trim().replace("-", "")) > Integer.parseInt(timef.getText().toString().trim().replace("-", ""))) {
                    Toast.makeText(this, "结束时间晚于开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dates are copied only after they pass the checks, so a rejected range leaves
                // the earlier values untouched.
                begin_date = timee.getText().toString().trim();
                end_date = timef.getText().toString().trim();
            }
            // Applies every chosen filter from page 1 of the active list.
            if (iSChufang) {
                loadDatachufang(1, false, false);
            } else {
                loadDatazixun(1, false, false);
            }
            // The panel is hidden only after a request has been sent. Each early return above
            // keeps it open so the user can fix the dates.
            linselresult.setVisibility(View.GONE);
        } else if (id == R.id.txtreset) {
            // Reset returns every chip to gray and empties type, status, modeofConsultation and
            // the custom dates. It leaves nameOrCode alone, and it neither reloads nor closes the
            // panel.
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);
            status = "";
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);
            type = "";
            timee.setText("开始时间");
            timef.setText("结束时间");
            begin_date = "";
            end_date = "";
            txtwenzhengfangshia.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshib.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshic.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            modeofConsultation = "";


            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            status = "";


        } else if (id == R.id.txtwenzhengfangshia) {
            // Mode chips are exclusive: the tapped chip turns blue, the other two turn gray, and
            // one value is stored. Nothing is sent until txtok.
            txtwenzhengfangshia.setTextColor(Color.parseColor("#208FE3"));
            txtwenzhengfangshia.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtwenzhengfangshib.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshic.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshic.setBackgroundResource(R.drawable.gray_btn_bg_four);

            // The value sent as modeofConsultation for this chip.
            modeofConsultation = "1";
        } else if (id == R.id.txtwenzhengfangshib) {
            txtwenzhengfangshia.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshib.setTextColor(Color.parseColor("#208FE3"));
            txtwenzhengfangshib.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtwenzhengfangshic.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshic.setBackgroundResource(R.drawable.gray_btn_bg_four);

            modeofConsultation = "2";
        } else if (id == R.id.txtwenzhengfangshic) {
            txtwenzhengfangshia.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshib.setTextColor(Color.parseColor("#4D4D4D"));
            txtwenzhengfangshib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtwenzhengfangshic.setTextColor(Color.parseColor("#208FE3"));
            txtwenzhengfangshic.setBackgroundResource(R.drawable.blue_bg_four_light);

            modeofConsultation = "3";
        } else if (id == R.id.txtchufangzhuangtaia) {
            // Same exclusive-highlight pattern across the nine prescription chips: one blue, eight
            // gray.
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            // Each prescription chip stores its own status string, which the request sends as it
            // is.
            status = "0";
        } else if (id == R.id.txtchufangzhuangtaib) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "1";
        } else if (id == R.id.txtchufangzhuangtaic) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "2";
        } else if (id == R.id.txtchufangzhuangtaid) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "3";
        } else if (id == R.id.txtchufangzhuangtaie) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "4";
        } else if (id == R.id.txtchufangzhuangtaif) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            // The stored values are not in sequence with the chip order. This chip sends "10", and
            // the chip after it sends "7".
            status = "10";
        } else if (id == R.id.txtchufangzhuangtaig) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "7";
        } else if (id == R.id.txtchufangzhuangtaih) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "8";
        } else if (id == R.id.txtchufangzhuangtaii) {
            txtchufangzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaif.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaif.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaig.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaig.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaih.setTextColor(Color.parseColor("#4D4D4D"));
            txtchufangzhuangtaih.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtchufangzhuangtaii.setTextColor(Color.parseColor("#208FE3"));
            txtchufangzhuangtaii.setBackgroundResource(R.drawable.blue_bg_four_light);

            status = "5";
        } else if (id == R.id.txtzixunzhuangtaia) {
            // The consultation chips write the same status field as the prescription chips.
            txtzixunzhuangtaia.setTextColor(Color.parseColor("#208FE3"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "1";
        } else if (id == R.id.txtzixunzhuangtaib) {
            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#208FE3"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "2";
        } else if (id == R.id.txtzixunzhuangtaic) {
            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#208FE3"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "3";
        } else if (id == R.id.txtzixunzhuangtaid) {
            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#208FE3"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.blue_bg_four_light);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.gray_btn_bg_four);

            status = "5";
        } else if (id == R.id.txtzixunzhuangtaie) {
            txtzixunzhuangtaia.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaia.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaib.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaib.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaic.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaic.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaid.setTextColor(Color.parseColor("#4D4D4D"));
            txtzixunzhuangtaid.setBackgroundResource(R.drawable.gray_btn_bg_four);
            txtzixunzhuangtaie.setTextColor(Color.parseColor("#208FE3"));
            txtzixunzhuangtaie.setBackgroundResource(R.drawable.blue_bg_four_light);

            status = "6";
        } else if (id == R.id.timea) {
            // Choosing a preset range also resets the custom date fields to gray and to their
            // placeholders, so the preset and the custom range cannot both look selected.
            timea.setTextColor(Color.parseColor("#208FE3"));
            timea.setBackgroundResource(R.drawable.blue_bg_four_light);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);

            timee.setTextColor(Color.parseColor("#4D4D4D"));
            timee.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timef.setTextColor(Color.parseColor("#4D4D4D"));
            timef.setBackgroundResource(R.drawable.gray_btn_bg_four);

            // A preset replaces any custom range. Because type is no longer "5", txtok skips the
            // date checks.
            type = "1";
            timee.setText("开始时间");
            timef.setText("结束时间");
        } else if (id == R.id.timeb) {
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#208FE3"));
            timeb.setBackgroundResource(R.drawable.blue_bg_four_light);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);
            // The second preset stores type "2".
            type = "2";
            timee.setText("开始时间");
            timef.setText("结束时间");
        } else if (id == R.id.timec) {
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#208FE3"));
            timec.setBackgroundResource(R.drawable.blue_bg_four_light);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);
            type = "3";
            timee.setText("开始时间");
            timef.setText("结束时间");
        } else if (id == R.id.timed) {
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#208FE3"));
            timed.setBackgroundResource(R.drawable.blue_bg_four_light);
            type = "4";
            timee.setText("开始时间");
            timef.setText("结束时间");
        } else if (id == R.id.timee) {
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);
            type = "5";
            // Opens the picker built in initStartTimePicker. A picked date is written into timee,
            // and txtok reads it from there.
            mStartDatePickerView.show();
        } else if (id == R.id.timef) {
            timea.setTextColor(Color.parseColor("#4D4D4D"));
            timea.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timeb.setTextColor(Color.parseColor("#4D4D4D"));
            timeb.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timec.setTextColor(Color.parseColor("#4D4D4D"));
            timec.setBackgroundResource(R.drawable.gray_btn_bg_four);
            timed.setTextColor(Color.parseColor("#4D4D4D"));
            timed.setBackgroundResource(R.drawable.gray_btn_bg_four);
            type = "5";
            // Opens the end-date picker, which writes into timef.
            mEndDatePickerView.show();
        }
    }

    /**
     * Both fields are set in onCreate through initStartTimePicker and initEndTimePicker, before
     * any click can reach the branches that call show().
     */
    private TimePickerView mStartDatePickerView;//开始时间选择器
    private TimePickerView mEndDatePickerView;//结束时间选择器

    /**
     * Builds the start-date picker. It shows only year, month and day, allows dates from the
     * parsed lower bound up to today, and writes the choice into timee as yyyy-MM-dd.
     */
    private void initStartTimePicker() {

        Calendar selectedDate = Calendar.getInstance(); //系统当前时间
        Calendar startDate = Calendar.getInstance();
        // If parsing fails, the exception is printed and startDate keeps the current time, which
        // narrows the range to today only.
        try {
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The upper bound is the moment the picker is built, so later dates cannot be chosen.
        Calendar endDate = Calendar.getInstance();

        mStartDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                // The format must stay yyyy-MM-dd, because txtok strips the dashes and parses the
                // rest as a number.
                String timeRanage = DateTimeHelper.formatToString(date, "yyyy-MM-dd");

                timee.setText(timeRanage);
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")//不显示单位标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTitleText("选择开始时间")//标题文字
                .setTitleSize(20)//标题文字大小
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setLineSpacingMultiplier(3.0f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))//设置分割线的颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDate(selectedDate)//默认选中当前时间
                .build();
    }

    /**
     * Builds the end-date picker with the same range and format; its choice goes into timef.
     */
    private void initEndTimePicker() {

        Calendar selectedDate = Calendar.getInstance(); //系统当前时间
        Calendar startDate = Calendar.getInstance();
        try {
            // Uses the same lower bound as the start picker, so both pickers offer the same dates.
            startDate.setTime(DateTimeHelper.parseStringToDate("1900-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The upper bound is again the moment the picker is built.
        Calendar endDate = Calendar.getInstance();

        mEndDatePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                String timeRanage = DateTimeHelper.formatToString(date, "yyyy-MM-dd");
                // txtok compares this text with the start date and rejects a range whose start
                // comes later than its end.
                timef.setText(timeRanage);
            }
        }).setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))//非dialog模式下,设置ViewGroup, pickerView将会添加到这个ViewGroup中
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")//不显示单位标签
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setTitleText("选择结束时间")//标题文字
                .setTitleSize(20)//标题文字大小
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setLineSpacingMultiplier(3.0f)
                .setDividerColor(getResources().getColor(R.color.pickerview_divider_color))//设置分割线的颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDate(selectedDate)//默认选中当前时间
                .build();
    }
}
