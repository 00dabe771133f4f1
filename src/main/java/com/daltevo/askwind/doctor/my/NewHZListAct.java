/*
 * Lists the doctor's patients twenty per page, optionally filtered by a name typed into the search
 * box, and opens a patient detail screen when a row is tapped. Every load goes through
 * loadDataarticle. It reads the current search text, posts a JSON body to the patient-list
 * endpoint and, on a 200 code, replaces rows for page 1 or appends them otherwise. Page 1 is
 * requested on every onResume, by the search key or button, and by pull-to-refresh, while
 * load-more asks for mPageNoarticle + 1. The inner adapter holds the rows and binds each one to a
 * TextViewHolder, whose click handler fetches full patient info by order code before starting
 * NewHZInfoAct.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.HZBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class NewHZListAct extends BaseActivity implements View.OnClickListener {

	XRecyclerView mRecyclerViewarticle;

	MyArticleAdapter mAdapterarticle;
	/**
	 * Last page applied from a 200 response. Non-200 responses leave it unchanged, so the next
	 * load-more asks for the same page again.
	 */
	int mPageNoarticle;
	private EditText input_search;
	private TextView linsearchb;
	/**
	 * Search text captured at the start of each request. It is re-read every time, so load-more
	 * pages use whatever is in the box then, not the text of the original search.
	 */
	String key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_newhzlist);
		
		findViewById(R.id.iv_back_bt).setOnClickListener(this);

		mRecyclerViewarticle = (XRecyclerView) findViewById(R.id.mRecyclerViewarticle);


		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerViewarticle.setLayoutManager(manager);
		mRecyclerViewarticle.setHasFixedSize(true);
		mRecyclerViewarticle.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
		mAdapterarticle = new MyArticleAdapter();
		mRecyclerViewarticle.setAdapter(mAdapterarticle);
		
		mRecyclerViewarticle.setLoadingListener(new XRecyclerView.LoadingListener() {
			
			@Override
			public void onRefresh() {
				// Reload First Page
				loadDataarticle(1, true, false);
			}
			
			@Override
			public void onLoadMore() {
				// Load Next Page
				loadDataarticle(mPageNoarticle + 1, false, true);
			}
		});


		input_search = (EditText)findViewById(R.id.input_search);
		input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Check Search Keywords
					if (input_search.getText().toString().trim().isEmpty())
						return true;

					InputMethodManager inputMethodManager = (InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(input_search.getWindowToken(), 0);

					if (NetworkUtil.isNetAvailable())
						loadDataarticle(1, false,false);

					return true;
				}
				return false;
			}
		});

		linsearchb = (TextView)findViewById(R.id.linsearchb);
		linsearchb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDataarticle(1, false, false);
			}
		});

	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first start right after onCreate and again each time the screen returns, for
		// example back from NewHZInfoAct, so the list is rebuilt from page 1 with the current
		// search text.
		loadDataarticle(1, false, false);
	}

	private void loadDataarticle(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
		key = input_search.getText().toString();

		// The search keyword is JSON-encoded so quotes or backslashes cannot break the request body
		HttpUtil.postNewAsyncZhushou("/doctorController/patientList", "{\"pageNum\":\"" + pageNo + "\",\"pageSize\":\"20\",\"patientName\":" + JSON.toJSONString(key) + ",\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"}", new HttpCallback<CommonPageResponse<HZBean>>() {

			@Override
			public void onSuccess(CommonPageResponse<HZBean> response) {
				// Responses with any other code leave the rows, page number, footer and visibility
				// untouched.
				if(response.getCode() == 200){
					// Clear For First Page
					if (pageNo == 1)
						mAdapterarticle.clearMessages();
					// Load Message List
					mAdapterarticle.addMessages(response.getData());
					mAdapterarticle.notifyDataSetChanged();
					// Set Page No
					mPageNoarticle = pageNo;
					// Set No More Flag
					if (response.getData() != null && response.getData().size() != 0)
						mRecyclerViewarticle.setNoMore(false);
					else
						mRecyclerViewarticle.setNoMore(true);
					// The list itself is hidden when no rows remain, including after a search that
					// matches nothing.
					if(mAdapterarticle.getItemCount() == 0){
						mRecyclerViewarticle.setVisibility(View.GONE);
					}else{
						mRecyclerViewarticle.setVisibility(View.VISIBLE);
					}
				}



			}

			@Override
			protected void onFinish() {
				super.onFinish();

				// Each flag closes the spinner of the gesture that started this load; onResume and
				// search loads pass both as false.
				if (isRefresh)
					mRecyclerViewarticle.refreshComplete();

				if (isLoadMore)
					mRecyclerViewarticle.loadMoreComplete();
			}

			@Override
			public void onFailure() {
			}

			@Override
			public TypeReference<CommonPageResponse<HZBean>> createTypeReference() {
				return new TypeReference<CommonPageResponse<HZBean>>() {};
			}
		});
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

	/**
	 * Holds the patient rows in one list that only grows through addMessages and empties through
	 * clearMessages. Every position uses the same view type and holder.
	 */
	public class MyArticleAdapter extends RecyclerView.Adapter<MyArticleAdapter.MessageViewHolder>{

		private final List<HZBean> mMessageList = new ArrayList<>();

		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			return new TextViewHolder(inflater.inflate(R.layout.message_hz, parent, false));
		}

		@Override
		public void onBindViewHolder(MessageViewHolder holder, int position) {
			HZBean message = mMessageList.get(position);
			holder.updateMessage(message);
		}

		@Override
		public int getItemCount() {
			return mMessageList != null ? mMessageList.size() : 0;
		}

		public void addMessages(List<HZBean> messageList) {
			// A null page is ignored, so a response without data adds nothing.
			if (messageList != null)
				mMessageList.addAll(messageList);
		}

		public void clearMessages() {
			mMessageList.clear();
		}

		/**
		 * Keeps the bean last bound to this row.
		 */
		public abstract class MessageViewHolder extends RecyclerView.ViewHolder {
            HZBean message;

			public MessageViewHolder(View itemView) {
				super(itemView);
			}

			public void updateMessage(HZBean message) {
				this.message = message;
			}
		}

		private class TextViewHolder extends MessageViewHolder {
			TextView nameView,sexView,ageView,mobileView,consultingView,prescriptionView;
			EaseImageView ivheader;
			LinearLayout bg;

			public TextViewHolder(View itemView) {
				super(itemView);

				nameView = (TextView) itemView.findViewById(R.id.a);
				sexView =  (TextView) itemView.findViewById(R.id.b);
				ageView = (TextView) itemView.findViewById(R.id.c);
				mobileView = (TextView) itemView.findViewById(R.id.d);
				consultingView = (TextView) itemView.findViewById(R.id.e);
				prescriptionView = (TextView) itemView.findViewById(R.id.f);
				ivheader = (EaseImageView)itemView.findViewById(R.id.ivheader);
				bg = (LinearLayout)itemView.findViewById(R.id.bg);
			}

			@Override
            public void updateMessage(final HZBean message) {
				super.updateMessage(message);
				nameView.setText(message.getPatientName());
				// Only the value "1" shows 男; any other value shows 女.
				if(message.getPatientSex().equals("1")){
					sexView.setText("男");
				}else{
					sexView.setText("女");
				}
				ageView.setText(message.getPatientAge() + "岁");
				// Errors while setting the mobile number or loading the avatar are swallowed, so
				// the rest of the row still binds. A failed image load shows ic_man.
				try {
					mobileView.setText(message.getPatientMobile());
				}catch(Exception e){}
				try {
					ivheader.setShapeType(1);
					Glide.with(MyAppliation.getApplication()).load(message.getHeadImgUrl()).error(R.drawable.ic_man).into(ivheader);
				}catch(Exception e){}
				consultingView.setText("复诊" + message.getSumConsulting()+"次");
				prescriptionView.setText("购药" + message.getSumPrescription()+"次");

				// A new listener is set on every bind and captures the current message, so a
				// recycled row opens the patient it now shows.
				bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						// Each tap sends its own detail request keyed by the row's order code. The
						// detail screen opens only on a 200 reply.
						HttpUtil.getNewAsync("/doctorController/queryDoctorPatientInfo", new BaseParameter("orderCode", message.getOrderCode()), new HttpCallback<CommonResponse<HZBean>>() {

							@Override
							public void onSuccess(CommonResponse<HZBean> response) {
								if(response.getCode() == 200){
									Intent intent = new Intent();
									// The fetched bean travels as the hzinfo extra, so HZBean must
									// be Serializable or Parcelable for this putExtra overload.
									intent.putExtra("hzinfo",response.getData());
									intent.setClass(NewHZListAct.this,NewHZInfoAct.class);
									startActivity(intent);
								}
							}

							@Override
							protected void onFinish() {
								super.onFinish();
							}

							@Override
							public void onFailure() {
							}

							@Override
							public TypeReference createTypeReference() {
								return new TypeReference<CommonResponse<HZBean>>() {};
							}
						});
                    }
                });
			}
		}
	}
}
