/*
 * Lists consultation orders for the logged-in user by posting the user id as doctor_id to
 * "/order/getConsultingOrders". Each successful response goes to onGotMessages, which swaps the
 * adapter contents. The view is built in onCreateView, which runs the first load only when
 * NetworkUtil reports a connection, and pull-to-refresh reruns the same request. Every result
 * arrives as a single list, so load-more is turned off after each one.
 */
package com.daltevo.askwind.doctor.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.doctor.adapter.OrderchufangAdapter;
import com.daltevo.askwind.doctor.bean.OrderBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class OrderListBFragment extends Fragment {
    private String TAG = OrderListBFragment.class.getSimpleName();
    View contentView;

    private XRecyclerView mRecyclerView;
    /**
     * The XRecyclerView is given the wrapper, while data goes into this inner adapter, which
     * onGotMessages clears, fills and notifies.
     */
    private OrderchufangAdapter mContentAdapter = new OrderchufangAdapter(getActivity());
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    private LinearLayout search_none;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.frag_orderlist, container, false);
        search_none = (LinearLayout) contentView.findViewById(R.id.search_none);
        mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.recyclerViewSearch);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the refresh spinner is stopped immediately
                // instead of after the new list lands.
                loadData();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // No further pages exist, so a load-more gesture only closes its indicator.
                mRecyclerView.loadMoreComplete();
            }
        });

        // With no connection at creation time nothing is fetched, and the list stays empty until a
        // pull-to-refresh.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        }

        return contentView;
    }


    /**
     * Clears and refills the list on every response. Null or empty data shows search_none and
     * keeps the list visible for pull-to-refresh; any data hides search_none.
     */
    private void onGotMessages(CommonPageResponse<OrderBean> response) {
        mContentAdapter.clearMessages();
        mContentAdapter.addMessages(response.getData());
        mContentAdapter.notifyDataSetChanged();
        // Tells the list that nothing more follows, which keeps the load-more footer from asking
        // again.
        mRecyclerView.setNoMore(true);
        if (response.getData() == null || response.getData().size() == 0) {
            search_none.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    private void loadData() {
        HttpUtil.postNewAsync("/order/getConsultingOrders",
                new SearchParameter(UserManager.getIntance().getUserInfo().getId()),
                new HttpCallback<CommonPageResponse<OrderBean>>() {
                    @Override
                    public void onSuccess(CommonPageResponse<OrderBean> response) {
                        onGotMessages(response);
                    }

                    // On failure the previously shown list and empty-state view remain as they
                    // were.
                    @Override
                    public void onFailure() {
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }
                    @Override
                    public TypeReference<CommonPageResponse<OrderBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<OrderBean>>() {
                        };
                    }
                });
    }

    /**
     * Carries doctor_id on top of the base parameters; put runs after super.fillParameter so both
     * sets are sent.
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
