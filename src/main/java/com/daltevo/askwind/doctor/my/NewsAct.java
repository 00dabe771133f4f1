/*
 * Shows the current user's notification messages in a single, non-paged list. onCreate sets up the
 * list behind a header/footer wrapper and calls loadData once, if the network is available.
 * loadData clears the adapter and requests user/getMessage with the user id as doctor_id, and
 * onGotMessages appends the result and marks the list as having no more pages. Pull-to-refresh and
 * load-more only dismiss their spinners, so nothing is fetched again while the screen is open. An
 * empty result swaps the list for the search_none placeholder.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.adapter.NewsAdapter;
import com.daltevo.askwind.doctor.bean.NewsBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class NewsAct extends BaseActivity {
	
	private static final String TAG = "NewsAct";
	
	/**
	 * Request parameters carrying doctor_id, which fillParameter adds after the base class has
	 * filled its own entries.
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

	
	private NewsAdapter mContentAdapter = new NewsAdapter();
	/**
	 * The list is given this wrapper, while rows are added and refreshed through the wrapped
	 * NewsAdapter.
	 */
	private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);

	private XRecyclerView mRecyclerView;
	
	private LinearLayout search_none;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_news);
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("通知消息");
		
		findViewById(R.id.iv_back_bt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		search_none = (LinearLayout) findViewById(R.id.search_none);


		mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(manager);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
		mRecyclerView.setAdapter(mContentWrapperAdapter);
		
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				// Gestures are closed straight away because this screen loads its data only once.
				mRecyclerView.refreshComplete();
			}

			@Override
			public void onLoadMore() {
				mRecyclerView.loadMoreComplete();
			}
		});
		
		if (NetworkUtil.isNetAvailable())
			loadData();
		
	}

	private void onGotMessages(CommonPageResponse<NewsBean> response) {

		mContentAdapter.addMessages(response.getData());
		mContentAdapter.notifyDataSetChanged();

		// Every response is treated as the whole result, so the no-more footer is set
		// unconditionally.
		mRecyclerView.setNoMore(true);

		// A null or empty list shows the placeholder and hides the list; otherwise the reverse.
		if (response.getData() == null || response.getData().size() == 0) {
			search_none.setVisibility(View.VISIBLE);
			mRecyclerView.setVisibility(View.GONE);
		} else {
			search_none.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadData() {
		
		// Rows are cleared before the request, so a failed load leaves an empty list and shows
		// only the load_failed toast.
		mContentAdapter.clearMessages();

		HttpUtil.getNewAsync("user/getMessage", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<NewsBean>>() {

			@Override
			public void onSuccess(CommonPageResponse<NewsBean> response) {

				onGotMessages(response);
			}

			@Override
			public void onFailure() {

				showToast(R.string.load_failed);
			}

			@Override
			protected void onFinish() {
				super.onFinish();
			}

			@Override
			public TypeReference<CommonPageResponse<NewsBean>> createTypeReference() {
				return new TypeReference<CommonPageResponse<NewsBean>>() {};
			}
		});
	}

}
