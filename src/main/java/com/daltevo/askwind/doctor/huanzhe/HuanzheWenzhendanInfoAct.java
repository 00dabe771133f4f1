/*
 * Shows one order's patient questionnaire in two switchable forms: a full list of each question
 * with its answer choices, and a compact list with one summary line per question. onCreate reads
 * the order code and patient details from the launching intent's extras and fills the header. It
 * binds two list views to adapters that hold the activity's own _list and _listkey, then posts the
 * order code to the questionnaire endpoint. The success callback fills both lists in the same
 * subject order and notifies both adapters. Tapping tvchange swaps which list is visible, tracked
 * by isAll.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.QuestionnaireSubjectBean;
import com.daltevo.askwind.doctor.bean.SubjectAnswerBean;
import com.daltevo.askwind.doctor.bean.WenzhendanBean;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 问诊单（完整版和精简版）
 *
 */

public class HuanzheWenzhendanInfoAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Each of these defaults is replaced in onCreate by the matching intent extra, so a missing
	 * key leaves null here rather than "".
	 */
	String order_code = "", patient_card = "", patient_mobile = "", patient_sex = "", patient_name = "", patient_age = "";
	/**
	 * Backs AAdapter for the full view. The adapter keeps this same list instance, so entries
	 * added in the request callback appear after notifyDataSetChanged without setting the adapter
	 * again.
	 */
	private List<QuestionnaireSubjectBean> _list = new ArrayList<>();
	/**
	 * Backs BAdapter for the compact view: one summary string per subject, at the same index as
	 * that subject in _list.
	 */
	private List<String> _listkey = new ArrayList<>();
	private ListView listview1 = null;
	private LinearLayout linlistview1 = null;
	private AAdapter listAdapter1 = null;
	private BAdapter listAdapter2 = null;
	private TextView tvpatient_card, tvpatient_mobile, tvpatient_sex, tvpatient_name, tvpatient_age, tvchange, tvwenzhendan;
	private LinearLayout linwzd;
	private ListView listview2;
	/**
	 * True while tvwenzhendan and listview2 are the visible pair, going by the toggle's branches.
	 * It starts true, so the first tap shows listview1 and linlistview1 instead.
	 */
	private boolean isAll = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wenzhendaninfo);
		_list.clear();
		_listkey.clear();
		order_code = getIntent().getExtras().getString("order_code");
		patient_card = getIntent().getExtras().getString("patient_card");
		patient_mobile = getIntent().getExtras().getString("patient_mobile");
		patient_sex = getIntent().getExtras().getString("patient_sex");
		patient_name = getIntent().getExtras().getString("patient_name");
		patient_age = getIntent().getExtras().getString("patient_age");
		
		tvpatient_card = (TextView) findViewById(R.id.tvpatient_card);
		tvpatient_mobile = (TextView) findViewById(R.id.tvpatient_mobile);
		tvpatient_sex = (TextView) findViewById(R.id.tvpatient_sex);
		tvpatient_name = (TextView) findViewById(R.id.tvpatient_name);
		tvpatient_age = (TextView) findViewById(R.id.tvpatient_age);
		linwzd = (LinearLayout) findViewById(R.id.linwzd);
		tvchange = (TextView) findViewById(R.id.tvchange);
		tvwenzhendan = (TextView) findViewById(R.id.tvwenzhendan);
		listview2 = (ListView) findViewById(R.id.listview2);
		
		// listview1 and linlistview1 are only assigned further down in onCreate. That works
		// because this listener first runs on a tap, after onCreate has finished.
		tvchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAll) {
					isAll = false;
					tvwenzhendan.setVisibility(View.GONE);
					listview2.setVisibility(View.GONE);
					listview1.setVisibility(View.VISIBLE);
					linlistview1.setVisibility(View.VISIBLE);
					tvchange.setText("切换精简版");
				} else {
					isAll = true;
					tvwenzhendan.setVisibility(View.VISIBLE);
					listview2.setVisibility(View.VISIBLE);
					listview1.setVisibility(View.GONE);
					linlistview1.setVisibility(View.GONE);
					tvchange.setText("切换完整版");
				}
			}
		});
		
		tvpatient_card.setText("身份证：" + patient_card);
		tvpatient_mobile.setText("手机号：" + patient_mobile);
		// Any value other than "1", null included, is shown as female.
		if ("1".equals(patient_sex)) {
			tvpatient_sex.setText("性别：男");
		} else {
			tvpatient_sex.setText("性别：女");
		}
		tvpatient_name.setText("姓名：" + patient_name);
		tvpatient_age.setText("年龄：" + patient_age);
		findViewById(R.id.title_back).setOnClickListener(this);
		
		linlistview1 = (LinearLayout) findViewById(R.id.linlistview1);
		listview1 = (ListView) findViewById(R.id.listview1);
		// Both adapters are handed the activity's list fields rather than copies, which is what
		// lets the callback below fill the lists in place.
		listAdapter1 = new AAdapter(_list, HuanzheWenzhendanInfoAct.this);
		listview1.setAdapter(listAdapter1);
		listview1.setDividerHeight(0);
		listAdapter2 = new BAdapter(_listkey, HuanzheWenzhendanInfoAct.this);
		listview2.setAdapter(listAdapter2);
		listview2.setDividerHeight(0);
		
		//获取问诊单接口
		HttpUtil.postNewAsync("user/getPatientQuestionnaireByOrderCode", new BaseParameter("order_code", order_code), new HttpCallback<CommonResponse<WenzhendanBean>>() {
					
					// A failure view is shown only when the network is down; any other failure
					// leaves the page with empty lists.
					@Override
					public void onFailure() {
						if (!NetworkUtil.isNetAvailable()) {
							MyLoadingFail();
						}
					}
					
					@Override
					public void onSuccess(CommonResponse<WenzhendanBean> result) {
						// Responses with a code other than 200 are ignored, so the header still
						// shows but both lists stay empty.
						if (result.getCode() == 200) {
							// For each subject, the answers are copied into a new bean and a
							// summary is built. Type "2" (question and answer) adds every answer
							// name. Other types add only answers whose is_select is "1". Example:
							// subject "Q" of type "0" with answers a (0), b (1) and c (1) gives
							// ans "b、c、", then "Q    (b、c)".
							for (int i = 0; i < result.getData().getQuestionnaire_subject().size(); i++) {
								QuestionnaireSubjectBean _chat = new QuestionnaireSubjectBean();
								_chat.setSubject_name(result.getData().getQuestionnaire_subject().get(i).getSubject_name());
								String s = result.getData().getQuestionnaire_subject().get(i).getSubject_name();
								_chat.setSubject_type(result.getData().getQuestionnaire_subject().get(i).getSubject_type());
								_chat.setSubject_order(result.getData().getQuestionnaire_subject().get(i).getSubject_order());
								List<SubjectAnswerBean> _ylist = new ArrayList<SubjectAnswerBean>();
								_ylist.clear();
								String ans = "";
								for (int j = 0; j < result.getData().getQuestionnaire_subject().get(i).getSubject_answer().size(); j++) {
									SubjectAnswerBean _ychat = new SubjectAnswerBean();
									_ychat.setAnswer_name(result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name());
									_ychat.setAnswer_id(result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_id());
									_ychat.setAnswer_order(result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_order());
									_ychat.setIs_select(result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getIs_select());
									// Every answer goes into _ylist in both branches, so the full
									// view gets all choices; the branches differ only in which
									// names reach the summary.
									if (result.getData().getQuestionnaire_subject().get(i).getSubject_type().equals("2")) {
										ans += result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name() + "、";
										_ylist.add(_ychat);
									} else {
										_ylist.add(_ychat);
										if (result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getIs_select().equals("1")) {
											ans += result.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name() + "、";
										}
									}
								}
								_chat.setSubject_answer(_ylist);
								_list.add(_chat);
								// 去掉末尾的顿号
								String ansnew = ans.length() > 0 ? ans.substring(0, ans.length() - 1) : ans;
								// When no answer qualifies, ans stays empty and the line becomes
								// the name followed by "    ()".
								_listkey.add(s + "    (" + ansnew + ")");
							}
							// With no subjects at all, the questionnaire block and the toggle are
							// both hidden, so an empty list is never offered.
							if (_list.size() > 0) {
								listAdapter1.notifyDataSetChanged();
								listAdapter2.notifyDataSetChanged();
							} else {
								linwzd.setVisibility(View.GONE);
								tvchange.setVisibility(View.GONE);
							}
						}
					}
					
					@Override
					protected void onFinish() {
						super.onFinish();
					}
					
					// The anonymous TypeReference subclass keeps the full generic type, so
					// fastjson can parse the body into CommonResponse<WenzhendanBean> instead of
					// raw maps.
					@Override
					public TypeReference createTypeReference() {
						return new TypeReference<CommonResponse<WenzhendanBean>>() {
						};
					}
				});
		
	}
	
	@Override
	public void onClick(View v) {
		// Only the title back button is registered with this listener; it closes the page.
		switch (v.getId()) {
			case R.id.title_back:
				finish();
				break;
		}
	}
	
	/**
	 * Full view: one row per subject, with a choice grid for single- and multi-select subjects and
	 * a text answer for question-and-answer subjects. mData is the activity's _list itself, so
	 * clearMessages and addMessages also change _list.
	 */
	class AAdapter extends BaseAdapter {
		private Context mContext;
		private List<QuestionnaireSubjectBean> mData;
		
		public void clearMessages() {
			mData.clear();
			notifyDataSetChanged();
		}
		
		public void addMessages(List<QuestionnaireSubjectBean> list) {
			mData.clear();
			mData.addAll(list);
			notifyDataSetChanged();
		}
		
		public AAdapter(List<QuestionnaireSubjectBean> list, Context context) {
			this.mData = list;
			this.mContext = context;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. Each row therefore
			// starts from the layout's default state.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo, parent, false);
			//问题（问答）
			LinearLayout linB = (LinearLayout) convertView.findViewById(R.id.linB);
			TextView tvdescribe = null;
			//问题（单，多选）
			LinearLayout linA = (LinearLayout) convertView.findViewById(R.id.linA);
			TextView tvname = (TextView) convertView.findViewById(R.id.tvname);
			tvname.setText("");
			// Both sections start hidden. A subject_type other than "0", "1" or "2" leaves both
			// hidden with an empty title.
			linA.setVisibility(View.GONE);
			linB.setVisibility(View.GONE);
			if (mData.get(position).getSubject_type().equals("0")) {
				linA.setVisibility(View.VISIBLE);
				// The number is the 1-based list position; position 0 gives "第1题：".
				tvname.setText("第" + (position + 1) + "题：" + mData.get(position).getSubject_name() + "（单选）");
				MyGridView grid_view = (MyGridView) convertView.findViewById(R.id.grid_view);
				// Keeping the grid unfocusable stops it from taking focus away from the list row.
				grid_view.setFocusable(false);
				// The third argument selects the icon set: true for single choice, false for
				// multiple choice in the branch below.
				grid_view.setAdapter(new YaocaiGridAdapter(HuanzheWenzhendanInfoAct.this, mData.get(position).getSubject_answer(), true));
			} else if (mData.get(position).getSubject_type().equals("1")) {
				linA.setVisibility(View.VISIBLE);
				tvname.setText("第" + (position + 1) + "题：" + mData.get(position).getSubject_name() + "（多选）");
				MyGridView grid_view = (MyGridView) convertView.findViewById(R.id.grid_view);
				grid_view.setFocusable(false);
				grid_view.setAdapter(new YaocaiGridAdapter(HuanzheWenzhendanInfoAct.this, mData.get(position).getSubject_answer(), false));
			} else if (mData.get(position).getSubject_type().equals("2")) {
				linB.setVisibility(View.VISIBLE);
				tvdescribe = (TextView) convertView.findViewById(R.id.tvdescribe);
				tvdescribe.setText("");
				// Only the first answer of a question-and-answer subject is shown; with no
				// answers the text stays blank.
				if (!mData.get(position).getSubject_answer().isEmpty()) {
					tvdescribe.setText(mData.get(position).getSubject_answer().get(0).getAnswer_name());
				}
				tvname.setText("第" + (position + 1) + "题：" + mData.get(position).getSubject_name() + "（问答）");
			}
			return convertView;
		}
	}
	
	/**
	 * Draws each answer of one subject as an icon plus its name. The icon shows whether is_select
	 * is "1", using the single-choice or multi-choice set according to misdan.
	 */
	class YaocaiGridAdapter extends BaseAdapter {
		private boolean misdan;
		private Context context = null;
		private List<SubjectAnswerBean> _list = new ArrayList<SubjectAnswerBean>();
		
		public YaocaiGridAdapter(Context context, List<SubjectAnswerBean> list, boolean isdan) {
			this.context = context;
			this._list = list;
			this.misdan = isdan;
		}
		

		@Override
		public int getCount() {
			return _list.size();
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public SubjectAnswerBean getItem(int position) {
			return _list.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused through a ViewHolder stored in the view's tag, so each call must
			// fully reset the icon and text it sets.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_wenzhendan_xuanze, null, true);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubjectAnswerBean _Chat = _list.get(position);
			if (misdan) {
				// The unselected icon is always set first and replaced only when is_select is "1".
				// A reused row would otherwise keep a previous answer's selected mark.
				holder.iv.setImageResource(R.drawable.danxuan);
				if (_Chat.getIs_select().equals("1")) {
					holder.iv.setImageResource(R.drawable.gou_yes);
				}
			} else {
				holder.iv.setImageResource(R.drawable.duoxuan);
				if (_Chat.getIs_select().equals("1")) {
					holder.iv.setImageResource(R.drawable.duoxuan_yes);
				}
			}
			holder.tv.setText(_list.get(position).getAnswer_name());
			return convertView;
		}
		
		public class ViewHolder {
			private ImageView iv;
			private TextView tv;
		}
	}
	
	/**
	 * Compact view: one numbered line per summary string. mData is the activity's _listkey, so
	 * clearMessages and addMessages also change that list.
	 */
	class BAdapter extends BaseAdapter {
		private List<String> mData;
		private Context mContext;
		
		public void clearMessages() {
			mData.clear();
			notifyDataSetChanged();
		}
		
		public void addMessages(List<String> list) {
			mData.clear();
			mData.addAll(list);
			notifyDataSetChanged();
		}
		
		public BAdapter(List<String> list, Context context) {
			this.mData = list;
			this.mContext = context;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
		
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Like AAdapter, this inflates a new row on every call instead of reusing convertView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo_simple, parent, false);
			TextView tvname = (TextView) convertView.findViewById(R.id.tvname);
			tvname.setText("");
			// Prefixes a 1-based index; the third string (position 2) is shown as "3." followed by
			// the summary.
			tvname.setText((position + 1) + "." + mData.get(position).toString());
			return convertView;
		}
	}
}
