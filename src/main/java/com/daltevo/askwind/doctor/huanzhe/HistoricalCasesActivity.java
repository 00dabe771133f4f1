/*
 * Lists past orders for a chat pair in two tabs: orders with no case_id go in list A, and orders
 * that have one go in list B. onCreate picks the elder or normal layout from the "elder"
 * preference and sets up two XRecyclerViews, each backed by an OrderBingliAdapter inside a
 * HeaderAndFooterWrapper. It calls loadData once if the network is available. loadData posts the
 * second and third "_"-separated parts of toChatUsername as doctorCode and lk_code, and
 * onGotMessages splits the result and refills both adapters. Tab clicks swap which list is
 * visible, and the add button, shown only on tab B, opens AddCasesActivity.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.OrderBingliAdapter;
import com.daltevo.askwind.doctor.bean.OrdersByLkCodeNndDoctorCodeBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class HistoricalCasesActivity extends BaseActivity implements View.OnClickListener{
    private XRecyclerView mRecyclerView,mRecyclerViewB;
    private RelativeLayout relA,relB;
    private TextView tvA,tvB;
    private View vA,vB;
    private LinearLayout addBingli;
    /**
     * Expected to have at least three "_"-separated parts; loadData indexes parts 1 and 2.
     */
    String toChatUsername="";
    /**
     * Rows are changed through the inner adapters, while the wrappers are what the RecyclerViews
     * display.
     */
    private OrderBingliAdapter mContentAdapter = new OrderBingliAdapter(this);
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    private OrderBingliAdapter mContentAdapterB = new OrderBingliAdapter(this);
    private HeaderAndFooterWrapper mContentWrapperAdapterB = new HeaderAndFooterWrapper(mContentAdapterB);
    /**
     * Reusable split buffers; both are cleared at the start of each response before being
     * refilled.
     */
    List<OrdersByLkCodeNndDoctorCodeBean> messagesA=new ArrayList<>();
    List<OrdersByLkCodeNndDoctorCodeBean> messagesB=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value "1" selects the elder layout. Both layouts must define the same ids, because
        // every findViewById call below is shared.
        if (ShareUtils.getValue(HistoricalCasesActivity.this,"elder").equals("1")){
            setContentView(R.layout.act_historicalcases_elder);
        }else {
            setContentView(R.layout.act_historicalcases);
        }
        // For example, "u_D01_L02" yields doctorCode "D01" and lk_code "L02" in loadData.
        toChatUsername=getIntent().getStringExtra("toChatUsername");
        findViewById(R.id.back).setOnClickListener(this);
        addBingli = (LinearLayout) findViewById(R.id.addBingli);
        addBingli.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        // Pull-to-refresh and load-more only stop their indicators; they send no request, so the
        // list changes only through loadData.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.loadMoreComplete();
            }
        });
        mRecyclerViewB = (XRecyclerView) findViewById(R.id.recyclerViewSearchB);

        LinearLayoutManager layoutManagerB = new LinearLayoutManager(this);

        layoutManagerB.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewB.setLayoutManager(layoutManagerB);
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
        // Data is requested only if the network is up when the screen is created, and nothing
        // retries later. It is safe to start before the tab views are bound, because the callback
        // touches only the lists and adapters.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }
        vA=findViewById(R.id.vA);
        vB=findViewById(R.id.vB);
        relA=findViewById(R.id.relA);
        relA.setOnClickListener(this);
        relB=findViewById(R.id.relB);
        relB.setOnClickListener(this);
        tvA=findViewById(R.id.tvA);
        tvB=findViewById(R.id.tvB);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.addBingli:
                // isAdd "0" and an empty case_id are passed along, so AddCasesActivity receives no
                // existing case to work on.
                Intent it=new Intent();
                it.putExtra("toChatUsername", toChatUsername);
                it.putExtra("isAdd","0");
                it.putExtra("case_id", "");
                it.setClass(this,AddCasesActivity.class);
                startActivity(it);
                break;
            // Tab A hides the add button, highlights tvA in blue, moves the underline to vA and
            // shows only the first list. Tab B mirrors this.
            case R.id.relA:
                addBingli.setVisibility(View.GONE);
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#808080"));
                vA.setVisibility(View.VISIBLE);
                vB.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerViewB.setVisibility(View.GONE);
                break;
            case R.id.relB:
                addBingli.setVisibility(View.VISIBLE);
                tvA.setTextColor(Color.parseColor("#808080"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                vB.setVisibility(View.VISIBLE);
                vA.setVisibility(View.INVISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerViewB.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }

    }

    /**
     * Sorts each order by case_id: a null or empty value goes to list A, and anything else goes to
     * list B. For example, orders with case_id null, "" and "c1" give A two rows and B one.
     */
    private void onGotMessages(CommonPageResponse<OrdersByLkCodeNndDoctorCodeBean> messages1) {
        messagesA.clear();
        messagesB.clear();
        for (int i = 0; i < messages1.getData().size(); i++) {
            if (messages1.getData().get(i).getCase_id()==null||messages1.getData().get(i).getCase_id().equals("")){
                messagesA.add(messages1.getData().get(i));
            }else {
                messagesB.add(messages1.getData().get(i));
            }
        }
        mContentAdapter.clearMessages();
        mContentAdapter.addMessages(messagesA);
        mContentAdapter.notifyDataSetChanged();
        // The whole result arrives in one response with no paging, so both lists are marked as
        // having no more items.
        mRecyclerView.setNoMore(true);
        mContentAdapterB.clearMessages();
        mContentAdapterB.addMessages(messagesB);
        mContentAdapterB.notifyDataSetChanged();
        mRecyclerViewB.setNoMore(true);
    }



    /**
     * Both adapters are emptied before the request, so a later response replaces rows instead of
     * adding to them.
     */
    private void loadData() {
        mContentAdapter.clearMessages();
        mContentAdapterB.clearMessages();
        // split("_") is evaluated twice on the same string; index 1 becomes doctorCode and index 2
        // becomes lk_code.
        HttpUtil.postNewAsync("/order/getOrdersByLkCodeNndDoctorCode", new OrdersByLkCodeParameter(toChatUsername.split("_")[1],toChatUsername.split("_")[2]), new HttpCallback<CommonPageResponse<OrdersByLkCodeNndDoctorCodeBean>>() {
            @Override
            public void onFailure() {
                // The BaseActivity failure handler runs only when the network is down; other
                // failures leave the lists as they are.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(final CommonPageResponse<OrdersByLkCodeNndDoctorCodeBean> response) {
                onGotMessages(response);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public TypeReference<CommonPageResponse<OrdersByLkCodeNndDoctorCodeBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<OrdersByLkCodeNndDoctorCodeBean>>() {
                };
            }
        });
    }
    /**
     * Request body for the order lookup, holding the two codes taken from the chat name.
     */
    class OrdersByLkCodeParameter extends BaseParameter {
        private String doctor_code,lkCode;

        public OrdersByLkCodeParameter(String doctor_code,String lkCode) {
            this.doctor_code = doctor_code;
            this.lkCode = lkCode;
        }

        @Override
        protected void fillParameter() {
            // The superclass fills its entries first, and the two codes are then added under the
            // keys "doctorCode" and "lk_code".
            super.fillParameter();
            put("doctorCode", doctor_code);
            put("lk_code", lkCode);
        }
    }
}
