/*
 * Shows the logged-in doctor's department survey tables as a paged pull-to-refresh list, and lets
 * the user add, edit or delete an entry. loadData asks "table/department/list" for one page for
 * the user's id. onGotMessages then clears the shared stuList on page 1, appends the rows, stores
 * mPageNo, and switches between the list and the empty-state view. The header's right button and
 * each row's edit button open HospitalBiaoActivity, with "isBianji" telling a new entry from an
 * edit. Delete asks for confirmation through myDialog, posts to "table/department/delete", then
 * reloads page 1, and onRestart reloads page 1 too.
 */
package com.daltevo.askwind.puchabiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.itheima.pulltorefreshlib.PullToRefreshBase;
import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.http.MessageParameter;
import com.daltevo.askwind.puchabiao.bean.DoctorBiaoBean;
import com.daltevo.askwind.puchabiao.dialog.AlertDialog;
import com.daltevo.askwind.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院普查表填报
 */
public class HospitalListActivity extends BaseActivity {

	private LinearLayout btn_back;

	private TextView btn_right;
	private TextView mTitle;
	private PullToRefreshListView mRecyclerView;
	/**
	 * Last page number handed to onGotMessages; pull-up asks for mPageNo + 1, and a failed request
	 * leaves it unchanged so the same page is asked for again.
	 */
	private int mPageNo;
	private LinearLayout search_none;

	/**
	 * The adapter is built with this same list object, so its clearMessages and addMessages change
	 * this list directly.
	 */
	List<DoctorBiaoBean> stuList = new ArrayList<DoctorBiaoBean>();

	MyAdapter adapter;

	/**
	 * One dialog is built here and reused by every row's delete button.
	 */
	private AlertDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		myDialog = new AlertDialog(this).builder();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitallist);

		mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText("风湿病科医院普查表（由科主任填报）");

		btn_back = (LinearLayout) findViewById(R.id.btn_left);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HospitalListActivity.this, HospitalBiaoActivity.class);
				// isBianji false opens the form for a new entry instead of editing an existing
				// row.
				intent.putExtra("isBianji", false);
				intent.putExtra("id", 0);
				startActivity(intent);
			}
		});
		search_none = (LinearLayout) findViewById(R.id.search_none);
		mRecyclerView = (PullToRefreshListView) findViewById(R.id.recyclerViewSearch);
		adapter = new MyAdapter(stuList,this);
		mRecyclerView.setAdapter(adapter);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which fetches the next page.
		mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
		mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				loadData(1, true, false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				loadData(mPageNo + 1, false, true);
			}
		});
		loadData(1, true, false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading page 1 on return brings in rows added, edited or deleted while another screen
		// was open.
		loadData(1, true, false);
	}

	/**
	 * pageNo is the page to fetch. isRefresh and isLoadMore only decide whether onFinish stops the
	 * pull indicator and whether an empty result hides the list. For example, a pull-up after page
	 * 2 calls loadData(3, false, true).
	 */
	private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
		MessageParameter parameter = new MessageParameter();
		parameter.setPageNo(pageNo);
		parameter.put("doctor_id", UserManager.getIntance().getUserInfo().getId());
		HttpUtil.getAsync("table/department/list", parameter, new HttpCallback<CommonPageResponse<DoctorBiaoBean>>() {
			@Override
			public void onSuccess(CommonPageResponse<DoctorBiaoBean> response) {
				onGotMessages(response, pageNo, isLoadMore);
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				if (isRefresh) {
					mRecyclerView.onRefreshComplete();
				}
				if (isLoadMore) {
					mRecyclerView.onRefreshComplete();
				}
			}

			@Override
			public TypeReference<CommonPageResponse<DoctorBiaoBean>> createTypeReference() {
				return new TypeReference<CommonPageResponse<DoctorBiaoBean>>() {
				};
			}

			// Failures are ignored, so the list and mPageNo keep their previous state.
			@Override
			public void onFailure() {
			}
		});
	}

	private void onGotMessages(CommonPageResponse<DoctorBiaoBean> response, int pageNo, boolean isLoadMore) {
		// Page 1 replaces the contents, so a refresh does not duplicate rows that are already
		// shown.
		if (pageNo == 1) {
			adapter.clearMessages();
		}
		if (response.getData() != null && response.getData().size() != 0) {
			adapter.addMessages(response.getData());
			adapter.notifyDataSetChanged();
		}
		mPageNo = pageNo;
		// An empty page during load-more keeps the rows already shown. For example, an empty page
		// 3 from a pull-up leaves the list visible but sets mPageNo to 3, so the next pull-up asks
		// for page 4.
		if (response.getData() == null || response.getData().size() == 0) {
			if (!isLoadMore) {
				search_none.setVisibility(View.VISIBLE);
				mRecyclerView.setVisibility(View.GONE);
			}
		} else {
			search_none.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Draws each DoctorBiaoBean as a numbered row with edit and delete actions, reading from the
	 * list passed to its constructor.
	 */
	class MyAdapter extends BaseAdapter {
		private List<DoctorBiaoBean> stuList;
		private LayoutInflater inflater;
		private Context context;

		public void addMessages(List<DoctorBiaoBean> list) {
			if (list != null) {
				stuList.addAll(list);
			}
		}

		public void clearMessages() {
			stuList.clear();
		}

		/**
		 * Leaves stuList null, which getCount reports as 0 rows.
		 */
		public MyAdapter() {
		}

		public MyAdapter(List<DoctorBiaoBean> stuList,Context context) {
			this.stuList = stuList;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return stuList == null ? 0 : stuList.size();
		}

		@Override
		public DoctorBiaoBean getItem(int position) {
			return stuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.doctor_biao_item, null);
			// Final so the click listeners below keep this row's bean; the number shown is
			// position + 1, so position 0 shows "1".
			final DoctorBiaoBean student = getItem(position);
			((TextView) view.findViewById(R.id.tvID)).setText(position + 1 + "");
			((TextView) view.findViewById(R.id.tvName)).setText(student.getUnitName());
			((TextView) view.findViewById(R.id.tvBianji)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HospitalBiaoActivity.class);
					intent.putExtra("isBianji", true);
					intent.putExtra("id", student.getId());
					context.startActivity(intent);
				}
			});
			((TextView) view.findViewById(R.id.tvDel)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel passes a null listener; confirm deletes by the id of the row whose
					// button was tapped.
					myDialog.setGone().setTitle("温馨提醒").setMsg("是否确认删除？")
							.setNegativeButton("取消", null).setPositiveButton("确认", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							del(student.getId());
						}
					}).show();

				}
			});

			return view;
		}

	}

	/**
	 * Posts the id through DelParameter. On success it reloads page 1, which clears and refills
	 * the list; on failure the list stays as it was.
	 */
	public void del(String id) {
		HttpUtil.postAsync("table/department/delete", new DelParameter(id), new HttpCallback<CommonResponse<String>>() {
			@Override
			public void onSuccess(CommonResponse<String> response) {
				loadData(1, true, false);
			}

			@Override
			protected void onFinish() {
				super.onFinish();
			}

			@Override
			public TypeReference<CommonResponse<String>> createTypeReference() {
				return new TypeReference<CommonResponse<String>>() {
				};
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Adds a single "id" entry after whatever super.fillParameter puts in.
	 */
	public class DelParameter extends BaseParameter {
		private String id;

		public DelParameter(String id) {
			super();
			this.id = id;
		}

		@Override
		protected void fillParameter() {
			super.fillParameter();
			put("id", id);
		}
	}
}
