/*
 * Shows the doctor's scan statistics and the list of followers gained by scanning. One POST to
 * "user/getHitsCode" with the doctor's id returns the scan total, a signed change figure and the
 * follower list. The total and change go into two text views, and the list goes into an adapter
 * wrapped for the pull-to-refresh view. Refresh and load-more do not fetch again; they only end
 * the loading animation. The data is loaded once, in onCreate, and only when the network is
 * available.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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

public class FollowedAct extends BaseActivity implements View.OnClickListener  {
    private TextView tvsmcsGZ,tvysgyxbGZ;
    private XRecyclerView mRecyclerViewGZ;
    /**
     * Inner adapter that holds the rows; notifications are sent to it directly.
     */
    private SaomaAdapter mContentAdapterGZ = new SaomaAdapter();
    /**
     * Wrapper passed to the recycler view; it wraps the inner adapter created just above.
     */
    private HeaderAndFooterWrapper mContentWrapperAdapterGZ = new HeaderAndFooterWrapper(mContentAdapterGZ);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareUtils.getValue(FollowedAct.this,"elder").equals("1")){
            setContentView(R.layout.act_followed_elder);
        }else {
            setContentView(R.layout.act_followed);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        tvsmcsGZ = (TextView) findViewById(R.id.tvsmcsGZ);
        tvysgyxbGZ = (TextView) findViewById(R.id.tvysgyxbGZ);
        mRecyclerViewGZ = (XRecyclerView) findViewById(R.id.recyclerViewSearchGZ);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置上下滚动
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewGZ.setLayoutManager(linearLayoutManager);
        mRecyclerViewGZ.setHasFixedSize(true);
        mRecyclerViewGZ.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerViewGZ.setAdapter(mContentWrapperAdapterGZ);
        // Both gestures finish at once, so the shown data only changes when the activity is
        // created again.
        mRecyclerViewGZ.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerViewGZ.refreshComplete();
            }
            @Override
            public void onLoadMore() {
                mRecyclerViewGZ.loadMoreComplete();
            }
        });

        // With no network the request is not sent, and the views keep their layout defaults.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }
    }
    /**
     * Puts the whole follower list into the adapter and marks that no further pages exist.
     */
    private void onGotMessages(List<SaomaFollowBean> messages) {
        mContentAdapterGZ.addMessages(messages);
        mContentAdapterGZ.notifyDataSetChanged();
        // All data arrives in one response, so load-more is turned off after the first result.
        mRecyclerViewGZ.setNoMore(true);
        // An empty or null list hides the recycler view entirely.
        if (messages == null || messages.size() == 0){
            mRecyclerViewGZ.setVisibility(View.GONE);
        }else{
            mRecyclerViewGZ.setVisibility(View.VISIBLE);
        }

    }
    private void loadData() {
        // The adapter is emptied before the request, so a failed request leaves an empty list.
        mContentAdapterGZ.clearMessages();
        HttpUtil.postNewAsync("user/getHitsCode",
                new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<ScanCodeBean>>() {
                    @Override
                    public void onFailure() {
                        // The failure screen is shown only when the network is also down; other
                        // failures leave the screen as it was.
                        if (!com.daltevo.askwind.util.NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<ScanCodeBean> data) {
                        // Any code other than 200 leaves both text views and the list untouched.
                        if (data.getCode() == 200) {
                            tvsmcsGZ.setText(data.getData().getScanCodeSum());
                            // The change figure is a numeric string parsed for its sign: "3" shows
                            // "+3" in the color #1F93BE, while "0" or "-2" are shown as given. A
                            // non-numeric value would throw.
                            if (Integer.parseInt(data.getData().getContrast()) == 0){
                                tvysgyxbGZ.setText(data.getData().getContrast());
                            }else if (Integer.parseInt(data.getData().getContrast()) > 0){
                                tvysgyxbGZ.setText("+"+data.getData().getContrast());
                                tvysgyxbGZ.setTextColor(Color.parseColor("#1F93BE"));
                            }else if (Integer.parseInt(data.getData().getContrast()) < 0){
                                tvysgyxbGZ.setText(data.getData().getContrast());
                            }
                            onGotMessages(data.getData().getScanCodeList());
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
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Request body for the statistics call, carrying the logged-in user's id as doctor_id.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;
        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }
        @Override
        protected void fillParameter() {
            super.fillParameter();
            // Added after the base parameters, so doctor_id goes out with every field the base
            // class fills.
            put("doctor_id", doctor_id);
        }
    }
}
