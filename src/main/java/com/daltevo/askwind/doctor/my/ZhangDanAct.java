/*
 * Shows a doctor's earnings as two tabbed lists, each with its own XRecyclerView, adapter and
 * header/footer wrapper. onCreate picks an elder or standard layout and wires the two tab headers
 * so only one list is visible at a time. It then sets up both lists and, when the network is
 * available, starts two independent asynchronous requests. Each load clears its adapter; its
 * success callback hands the returned orders to that adapter and decides visibility from the
 * shared showingA flag. SearchParameter sends the logged-in user's id to both endpoints.
 */
package com.daltevo.askwind.doctor.my;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

public class ZhangDanAct extends BaseActivity {
    private static final String TAG = "ZhangDanAct";
    private RelativeLayout relA, relB;
    private TextView tvA, tvB;
    private View vA, vB;
    /**
     * Which tab is selected. The tab clicks set it, and both result callbacks read it, so a result
     * that arrives late does not show the list of the unselected tab.
     */
    private boolean showingA = true;

    private XRecyclerView mRecyclerViewA;
    private ZhangdanAdapterA mContentAdapterA = new ZhangdanAdapterA();
    private HeaderAndFooterWrapper mContentWrapperAdapterA;

    private XRecyclerView mRecyclerViewB;
    private ZhangdanAdapterB mContentAdapterB = new ZhangdanAdapterB();
    private HeaderAndFooterWrapper mContentWrapperAdapterB;


    /**
     * Field initializers run before this body, so both adapters already exist when they are
     * wrapped; the wrappers, not the raw adapters, are what the lists are given later.
     */
    public ZhangDanAct() {
        mContentWrapperAdapterA = new HeaderAndFooterWrapper(mContentAdapterA);
        mContentWrapperAdapterB = new HeaderAndFooterWrapper(mContentAdapterB);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a stored "elder" value of exactly "1" selects the elder layout; any other value
        // uses the standard layout, so both layouts must contain every view id looked up below.
        String flog = ShareUtils.getValue(this,"elder");
        if (flog.equals("1")) {
            setContentView(R.layout.act_zhangdan_elder);
        }else {
            setContentView(R.layout.act_zhangdan);
        }

        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("收益清单");

        relA = (RelativeLayout) findViewById(R.id.relA);
        relB = (RelativeLayout) findViewById(R.id.relB);
        tvA = (TextView) findViewById(R.id.tvA);
        tvB = (TextView) findViewById(R.id.tvB);
        vA = (View) findViewById(R.id.vA);
        vB = (View) findViewById(R.id.vB);

        // The tab listeners use mRecyclerViewA and mRecyclerViewB, which are assigned further
        // down; this works because clicks can only arrive after onCreate has returned.
        relA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights tab A's label and underline and mutes tab B's, mirroring relB's
                // listener. Selecting a tab makes its list visible even if that list's data came
                // back empty.
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#808080"));
                vA.setBackgroundColor(Color.parseColor("#208FE3"));
                vB.setBackgroundColor(Color.parseColor("#FFFFFF"));
                // 显示问诊
                showingA = true;
                mRecyclerViewA.setVisibility(View.VISIBLE);
                mRecyclerViewB.setVisibility(View.GONE);
            }
        });

        relB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvA.setTextColor(Color.parseColor("#808080"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                vA.setBackgroundColor(Color.parseColor("#FFFFFF"));
                vB.setBackgroundColor(Color.parseColor("#208FE3"));
                // 显示处方
                showingA = false;
                mRecyclerViewB.setVisibility(View.VISIBLE);
                mRecyclerViewA.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 图文问诊
        mRecyclerViewA = (XRecyclerView) findViewById(R.id.recyclerViewSearchA);
        // Each list gets its own LinearLayoutManager because one layout manager cannot be attached
        // to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewA.setLayoutManager(layoutManager);
        mRecyclerViewA.setHasFixedSize(true);
        mRecyclerViewA.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        // The list displays the wrapper, and the wrapper's rows come from mContentAdapterA.
        mRecyclerViewA.setAdapter(mContentWrapperAdapterA);
        // Refresh and load-more finish at once without sending a request, so the lists are only
        // filled by the loads started at the end of onCreate.
        mRecyclerViewA.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerViewA.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerViewA.loadMoreComplete();
            }
        });
        // 开处方
        mRecyclerViewB = (XRecyclerView) findViewById(R.id.recyclerViewSearchB);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewB.setLayoutManager(layoutManager1);
        mRecyclerViewB.setHasFixedSize(true);
        mRecyclerViewB.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerViewB.setAdapter(mContentWrapperAdapterB);
        mRecyclerViewB.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerViewB.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerViewB.loadMoreComplete();
            }
        });

        // 数据
        if (NetworkUtil.isNetAvailable()) {
            loadDataA();
            loadDataB();
        }
    }

    // 图文问诊
    private void onGotMessagesA(CommonPageResponse<OrderBean> response) {
        // Hands the orders to the adapter that loadDataA cleared, then redraws it. setNoMore(true)
        // turns off load-more because the whole result arrives in one response.
        mContentAdapterA.addMessages(response.getData());
        mContentAdapterA.notifyDataSetChanged();
        mRecyclerViewA.setNoMore(true);

        // A null or empty result hides the list; any data makes it visible while its tab is selected.
        if ( showingA && (response.getData() != null) && (response.getData().size() != 0 ) ){
            mRecyclerViewA.setVisibility(View.VISIBLE);
        }else {
            mRecyclerViewA.setVisibility(View.GONE);
        }
    }

    // 开处方
    private void onGotMessagesB(CommonPageResponse<OrderBean> response) {
        mContentAdapterB.addMessages(response.getData());
        mContentAdapterB.notifyDataSetChanged();
        mRecyclerViewB.setNoMore(true);

        // Same rule as list A, but gated on !showingA. Example: with tab A selected, a B result of
        // three orders leaves list B GONE until relB is clicked.
        if ( !showingA && (response.getData() != null) && (response.getData().size() != 0 ) ){
            mRecyclerViewB.setVisibility(View.VISIBLE);
        }else {
            mRecyclerViewB.setVisibility(View.GONE);
        }
    }

    private void loadDataA() {
        // clearMessages runs before the request is sent, so each load starts the adapter afresh
        // instead of adding to an earlier result.
        mContentAdapterA.clearMessages();
        // The id comes from UserManager's current user info and is sent through SearchParameter;
        // the callback below runs when the asynchronous request ends.
        HttpUtil.getNewAsync("doctorOrderProfit/doctorConsultingOrderProfit" , new SearchParameter(UserManager.getIntance()
                .getUserInfo().getId()), new HttpCallback<CommonPageResponse<OrderBean>>() {
            @Override
            public void onFailure() {
                // On failure only a toast is shown, and the list stays as the clear before the
                // request left it.
                showToast(R.string.load_failed);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommonPageResponse<OrderBean> messageBeans) {
                onGotMessagesA(messageBeans);
            }

            @Override
            public TypeReference<CommonPageResponse<OrderBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<OrderBean>>() {
                };
            }
        });
    }

    private void loadDataB() {
        // Same flow as loadDataA but for the second endpoint, feeding onGotMessagesB and list B;
        // the two requests are independent and may finish in either order.
        mContentAdapterB.clearMessages();
        HttpUtil.getNewAsync("doctorOrderProfit/doctorPrescriptionOrderProfit" , new SearchParameter(UserManager.getIntance()
                .getUserInfo().getId()), new HttpCallback<CommonPageResponse<OrderBean>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(CommonPageResponse<OrderBean> messageBeans) {
                onGotMessagesB(messageBeans);
            }

            @Override
            public TypeReference<CommonPageResponse<OrderBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<OrderBean>>() {
                };
            }
        });
    }

    /**
     * Parameters shared by both requests: after the base fill, it adds the id under the camelCase
     * key doctorId.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", doctor_id);
        }
    }
}
