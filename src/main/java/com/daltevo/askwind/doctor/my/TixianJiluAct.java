/*
 * Shows the signed-in doctor's withdrawal history. onCreate picks one of two layouts by the stored
 * "elder" value, wires a vertical XRecyclerView to the list adapter through a header/footer
 * wrapper, and calls loadData only when the network is up. loadData posts the user id to the
 * withdrawal-list endpoint. A 200 reply fills the total-amount text and passes the records to
 * onGotMessages, which appends them and switches between the list with its header row and an
 * empty-state view. Pull and load-more gestures end at once without a new request.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.TixianAdapter;
import com.daltevo.askwind.doctor.bean.TixianBean;
import com.daltevo.askwind.doctor.bean.TixianList;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.List;

public class TixianJiluAct extends BaseActivity {
    private static final String TAG = "ZhangDanAct";
    private TextView tvtotalyuan;
    private LinearLayout linnotitle;
    private LinearLayout search_none;
    private XRecyclerView mRecyclerView;
    /**
     * Built at field initialisation so the wrapper on the next line can hold it before onCreate
     * attaches the wrapper to the list.
     */
    private TixianAdapter mContentAdapter = new TixianAdapter();
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define every id looked up below, since the same lookups run whichever
        // layout is chosen.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_tixianluji_elder);
        }else {
            setContentView(R.layout.act_tixianluji);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("提现记录");

        //返回按钮的点击事件
        findViewById(R.id.ivBarBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linnotitle=(LinearLayout)findViewById(R.id.linnotitle);
        tvtotalyuan=(TextView)findViewById(R.id.tvtotalyuan);
        search_none = (LinearLayout) findViewById(R.id.search_none);
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.SysProgress);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        // Both callbacks only stop the progress indicator. The full list comes from the single
        // request in loadData, so neither gesture fetches anything.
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
        // With no network at start, nothing is requested and the header, list and empty-state
        // views keep their layout defaults.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }
    }

    /**
     * Request body for the list call: adds the doctor id under "doctor_id" to whatever the base
     * parameter fills.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id",doctor_id);
        }
    }


    /**
     * Appends rather than replaces, which is why loadData clears the adapter first.
     * setNoMore(true) marks the list complete because one reply holds every record. A null or
     * empty list hides the header row and the list and shows the empty-state view; three records
     * instead show the header and list and hide the empty view.
     */
    private void onGotMessages(List<TixianList> messages) {
        mContentAdapter.addMessages(messages);
        mContentAdapter.notifyDataSetChanged();
        mRecyclerView.setNoMore(true);
        if (messages == null || messages.size() == 0) {
            linnotitle.setVisibility(View.GONE);
            search_none.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            linnotitle.setVisibility(View.VISIBLE);
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        // Cleared before the request so that a repeated call does not show the same records twice.
        mContentAdapter.clearMessages();
        HttpUtil.postNewAsync("bank/getCashWithdrawalList", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<TixianBean>>() {
            @Override
            public void onFailure() {
                // Failures while online stay silent; only an offline failure shows the
                // loading-failure state.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<TixianBean> response) {
                // Any other code is ignored, leaving the total and the list untouched.
                if (response.getCode() == 200) {
                    tvtotalyuan.setText(response.getData().getMoney());
                    onGotMessages(response.getData().getList());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<TixianBean>>() {
                };
            }
        });
    }


}
