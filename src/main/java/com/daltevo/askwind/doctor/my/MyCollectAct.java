/*
 * Shows the current user's collected messages as a paged vertical list, fetched from the
 * user/collection endpoint twenty per page. onCreate turns off both pull-to-refresh and load-more
 * and requests page 1. Each successful response goes through onLoadCollection, which replaces or
 * appends rows, records the page number in mPageNo and turns load-more on once rows exist.
 * Scrolling to the end then requests mPageNo + 1. A network-change proxy is registered in onCreate
 * and unregistered in onDestroy, so those two calls must stay paired.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.adapter.MessageAdapter;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.List;

public class MyCollectAct extends BaseActivity implements View.OnClickListener, NetworkUtil.OnNetworkChangeListener {

	private NetworkUtil.NetworkChangeProxy mNetworkChangeProxy = new NetworkUtil.NetworkChangeProxy(this);
	private XRecyclerView mRecyclerView;
	private MessageAdapter mAdapter;
	/**
	 * Last page that loaded successfully. It only changes in onLoadCollection, so a failed
	 * load-more request is retried with the same next page number.
	 */
	private int mPageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_collect);
		
		findViewById(R.id.iv_back_bt).setOnClickListener(this);

		mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerView);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setPullRefreshEnabled(false);
		// Load-more stays off until the first response shows there are rows to page through.
		mRecyclerView.setLoadingMoreEnabled(false);
		mRecyclerView.setHasFixedSize(true);
		mAdapter = new MessageAdapter();
		mRecyclerView.setAdapter(mAdapter);
		
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				// Load Next Page
				loadCollection(mPageNo + 1, true);
			}
		});
		
		NetworkUtil.registerListener(mNetworkChangeProxy);
		
		loadCollection(1, false);
	}

	@Override
	protected void onDestroy() {
		NetworkUtil.unRegisterListener(mNetworkChangeProxy);
		
		super.onDestroy();
	}

	private void loadCollection(int pageNo,final boolean isLoadMore) {
		
		BaseParameter parameter = new BaseParameter();
		parameter.put("pageSize", "20");
		parameter.put("pageNo", pageNo);
		parameter.put("user_id", UserManager.getIntance().getUserInfo().getId());

		HttpUtil.getNewAsync("user/collection", parameter, new HttpCallback<CommonPageResponse<Message>>() {

			@Override
			public void onSuccess(CommonPageResponse<Message> response) {

				onLoadCollection(response.getData(), pageNo, response.getTotalPages());
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				
				// Only load-more requests show the footer spinner, so only they clear it here.
				if (isLoadMore)
					mRecyclerView.loadMoreComplete();
			}

			@Override
			public TypeReference createTypeReference() {
				return new TypeReference<CommonPageResponse<Message>>() {};
			}

			@Override
			public void onFailure() {
			}
		});
	}
	@Override
	public void onNetConnected() {

	}

	@Override
	public void onNetDisconnect() {

	}

	public void onLoadCollection(List<Message> messageList, int pageNo, int pageTotal) {
		// Page 1 replaces the list rather than appending to it.
		if (pageNo == 1)
			mAdapter.clearMessages();

		mAdapter.addMessages(messageList);

		// Update Pager Info
		mPageNo = pageNo;

		// Set More Flag
		if (mAdapter.getItemCount() > 0) {
			mRecyclerView.setLoadingMoreEnabled(true);
			mRecyclerView.setNoMore(pageNo >= pageTotal);
		} else {
			mRecyclerView.setLoadingMoreEnabled(false);
			mRecyclerView.setNoMore(false);
		}

		mRecyclerView.getAdapter().notifyDataSetChanged();

		setCollectionTitleState();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_bt:
			finish();
			break;

		default:
			break;
		}
	}

	private void setCollectionTitleState() {
	}
}
