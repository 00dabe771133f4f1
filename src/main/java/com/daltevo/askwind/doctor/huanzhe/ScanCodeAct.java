/*
 * Shows the logged-in doctor's scan-code statistics and a list of entries that come back with
 * them. onCreate picks one of two layouts, binds the views and sets up a vertical XRecyclerView.
 * It then calls loadData once, but only if the network is available. loadData clears the adapter
 * and requests the data for the current user's id. A 200 response fills the count and comparison
 * labels and hands the list to onGotMessages, which appends it and switches between the list and
 * the empty view. Pull-to-refresh and load-more only stop their indicators, so data is fetched
 * once per creation of the screen.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.SaomaAdapter;
import com.daltevo.askwind.doctor.bean.SaomaFollowBean;
import com.daltevo.askwind.doctor.bean.ScanCodeBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class ScanCodeAct extends BaseActivity implements View.OnClickListener{
    private XRecyclerView mRecyclerView;
    /**
     * The RecyclerView is given the wrapper below, while rows are added to and change
     * notifications go through this inner adapter.
     */
    private SaomaAdapter mContentAdapter = new SaomaAdapter();
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);;
    private TextView tvsmcs,tvysgyxb;
    private LinearLayout search_none;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "elder" value of "1" selects the alternate layout. Both layouts must define
        // every id looked up below, because the lookups do not branch on the layout choice.
        if(ShareUtils.getValue(ScanCodeAct.this,"elder").equals("1")){
            setContentView(R.layout.act_scancode_elder);
        }else {
            setContentView(R.layout.act_scancode);
        }
        findViewById(R.id.back).setOnClickListener(this);
        tvsmcs=findViewById(R.id.tvsmcs);
        tvysgyxb=findViewById(R.id.tvysgyxb);
        search_none = (LinearLayout) findViewById(R.id.search_none);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        // Neither callback reloads anything: each one immediately ends its spinner, so pulling or
        // scrolling to the end leaves the list as it is.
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
        // When offline, no request is made and no message is shown; the labels and list keep
        // whatever the layout starts with.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }
    }

    /**
     * Receives the full list from a single response. Null or empty shows the search_none view and
     * hides the list; any entries show the list and hide the empty view.
     */
    private void onGotMessages(List<SaomaFollowBean> messages) {
        mContentAdapter.addMessages(messages);
        mContentAdapter.notifyDataSetChanged();
        // The whole list arrives in one response with no paging, so load-more is switched off
        // right after the rows are added.
        mRecyclerView.setNoMore(true);
        if(messages==null||messages.size()==0){
            search_none.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else {
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
    private void loadData() {
        // Clearing first keeps rows from being duplicated, because onGotMessages appends to
        // whatever the adapter already holds.
        mContentAdapter.clearMessages();
        HttpUtil.postNewAsync("user/getScanCode",new SearchParameter(UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonResponse<ScanCodeBean>>() {
                    @Override
                    public void onFailure() {
                        // A failed request only shows the load_failed toast. A response whose code
                        // is not 200 is dropped silently in onSuccess, with no toast and no view
                        // change.
                        showToast(R.string.load_failed);
                    }

                    @Override
                    public void onSuccess(CommonResponse<ScanCodeBean> pageResponse) {
                        if (pageResponse.getCode() == 200) {
                            tvsmcs.setText(pageResponse.getData().getScanCodeSum());
                            // The contrast string is parsed as an int and only its sign picks the
                            // branch. For example, "3" becomes "+3" in the highlight color, while
                            // "0" and "-2" are shown as received. A value that is not an integer
                            // makes Integer.parseInt throw here.
                            if(Integer.parseInt(pageResponse.getData().getContrast())==0){
                                tvysgyxb.setText(pageResponse.getData().getContrast());
                            }else if(Integer.parseInt(pageResponse.getData().getContrast())>0){
                                tvysgyxb.setText("+"+pageResponse.getData().getContrast());
                                tvysgyxb.setTextColor(Color.parseColor("#1F93BE"));
                            }else if(Integer.parseInt(pageResponse.getData().getContrast())<0){
                                tvysgyxb.setText(pageResponse.getData().getContrast());
                            }
                            // The list is handed over only after both labels are set. It is
                            // reached only on a 200 code, so the empty view appears only after a
                            // successful load.
                            onGotMessages(pageResponse.getData().getScanCodeList());

                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<ScanCodeBean>>() {
                        };
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    /**
     * Request parameters for loadData: the base parameters first, then the doctor's id under the
     * key "doctor_id".
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }
}
