/*
 * Shows a patient's case record in two stages. It first parses the JSON passed in the "info"
 * intent extra into the profile text fields and an image grid, and loads the avatar from the
 * "head" extra. It then posts the current order code from ChatActivity to fetch the questionnaire,
 * and on success fills two lists that the activity and its adapters share. AAdapter renders each
 * subject in full, with YaocaiGridAdapter drawing the answer options, while BAdapter renders one
 * condensed line per subject. The tvchange button toggles which of the two ListViews is visible.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.bean.QuestionnaireSubjectBean;
import com.daltevo.askwind.doctor.bean.SubjectAnswerBean;
import com.daltevo.askwind.doctor.bean.WenzhendanBean;
import com.daltevo.askwind.doctor.view.MyGridView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts both the synchronous parse of the passed-in record and the asynchronous questionnaire
 * load; the back view is the only click this class handles itself.
 */
public class BlkNewActivity extends BaseActivity implements View.OnClickListener {

    private RoundAngleImageView ivhead;
    private TextView name, sex, age, miaosu, present_medical_history, allergy_history, xianxia;
    private LinearLayout linwzd, lintupian;
    private RecyclerView main_recycleview;

    /**
     * Holds the full questionnaire subjects. It is the same list object that listAdapter1 renders,
     * so appending here and notifying the adapter refreshes the detailed view.
     */
    private List<QuestionnaireSubjectBean> _list = new ArrayList<QuestionnaireSubjectBean>();
    /**
     * Holds the condensed text lines, filled in the same loop as _list so index i in both lists
     * refers to the same subject. It is the list listAdapter2 renders.
     */
    private List<String> _listkey = new ArrayList<String>();
    private ListView listview1 = null;
    private ListView listview2 = null;
    private AAdapter listAdapter1 = null;
    private BAdapter listAdapter2 = null;

    private TextView tvchange;
    /**
     * Tracks which list the toggle treats as visible. While true, listview2 (condensed) is the
     * shown one, so the first tap hides it and shows listview1.
     */
    private boolean isAll = true;
    private LinearLayout tvimg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the layout variant when the stored "elder" value is "1". Each adapter below
        // repeats the same check so that its rows match this layout.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_blknew_elder);
        } else {
            setContentView(R.layout.act_blknew);
        }
        String head = getIntent().getStringExtra("head");
        String result = getIntent().getStringExtra("info");

        xianxia = (TextView) findViewById(R.id.xianxia);
        present_medical_history = (TextView) findViewById(R.id.present_medical_history);
        allergy_history = (TextView) findViewById(R.id.allergy_history);
        lintupian = (LinearLayout) findViewById(R.id.lintupian);
        findViewById(R.id.back).setOnClickListener(this);

        ivhead = (RoundAngleImageView) findViewById(R.id.ivhead);
        Glide.with(MyAppliation.getApplication()).load(head).error(R.drawable.icon_user_info_edit_male).into(ivhead);

        linwzd = (LinearLayout) findViewById(R.id.linwzd);

        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        age = (TextView) findViewById(R.id.age);
        miaosu = (TextView) findViewById(R.id.miaosu);
        main_recycleview = (RecyclerView) findViewById(R.id.main_recycleview);
        tvimg = (LinearLayout) findViewById(R.id.tvimg);
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject data = jsonObject.getJSONObject("data");
            Log.i("dxxxxdd", data.toString());
            JSONArray content = data.getJSONArray("content");
            // The "content" array holds key/value pairs. Keys not matched here are ignored, and a
            // repeated key overwrites the earlier text because the last match wins.
            for (int i = 0; i < content.length(); i++) {
                JSONObject _object = (JSONObject) content.get(i);
                if (_object.get("key").equals("username")) {
                    name.setText(_object.get("value").toString());
                } else if (_object.get("key").equals("sex")) {
                    // The sex and age values get a label prefix; the other fields are shown as raw
                    // values.
                    sex.setText("性别：" + _object.get("value").toString());
                } else if (_object.get("key").equals("age")) {
                    age.setText("年龄：" + _object.get("value").toString());
                } else if (_object.get("key").equals("description")) {
                    miaosu.setText(_object.get("value").toString());
                } else if (_object.get("key").equals("present_medical_history")) {
                    present_medical_history.setText(_object.get("value").toString());
                } else if (_object.get("key").equals("allergy_history")) {
                    allergy_history.setText(_object.get("value").toString());
                } else if (_object.get("key").equals("past_diagnosis")) {
                    xianxia.setText(_object.get("value").toString());
                }
            }
            List<String> list = new ArrayList<>();
            // Collects the "original" field of each image object in array order; these strings are
            // the data handed to the grid adapter.
            JSONArray images = data.getJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = (JSONObject) images.get(i);
                String original = image.getString("original");
                list.add(original);
            }
            // With no images, both image sections are hidden. The grid still receives an adapter
            // with the empty list.
            if (list.size() == 0) {
                tvimg.setVisibility(View.GONE);
                lintupian.setVisibility(View.GONE);
            }
            // Shows the images three per row.
            main_recycleview.setLayoutManager(new GridLayoutManager(this, 3));
            main_recycleview.setAdapter(new RecyclerMessageBLKBigAdapterA(this, list));
        } catch (Exception e) {
        }

        // Both lists are emptied before the adapters are built on them. Because the adapters keep
        // these exact list objects rather than copies, the network callback only has to append and
        // notify.
        _list.clear();
        _listkey.clear();
        listview1 = (ListView) findViewById(R.id.listview1);
        listAdapter1 = new AAdapter(_list, this);
        listview1.setAdapter(listAdapter1);
        listview1.setDividerHeight(0);

        listview2 = (ListView) findViewById(R.id.listview2);
        listAdapter2 = new BAdapter(_listkey, this);
        listview2.setAdapter(listAdapter2);
        listview2.setDividerHeight(0);

        tvchange = (TextView) findViewById(R.id.tvchange);
        // Swaps visibility between the two lists and sets the button label to name the view the
        // next tap will switch to.
        tvchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAll == true) {
                    isAll = false;
                    listview2.setVisibility(View.GONE);
                    listview1.setVisibility(View.VISIBLE);
                    tvchange.setText("切换精简版");
                } else {
                    isAll = true;
                    listview2.setVisibility(View.VISIBLE);
                    listview1.setVisibility(View.GONE);
                    tvchange.setText("切换完整版");
                }
            }
        });
        // Reads ChatActivity.order_code at the moment the request is built, so whatever value that
        // static field holds when this activity is created decides which questionnaire is loaded.
        HttpUtil.postNewAsync("user/getPatientQuestionnaireByOrderCode",
                new BaseParameter("order_code", ChatActivity.order_code),
                new HttpCallback<CommonResponse<WenzhendanBean>>() {
                    @Override
                    protected void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public void onFailure() {
                        // A failure shows the loading-failure view only when the network is
                        // unavailable. Other failures leave the questionnaire area as laid out,
                        // with empty lists.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<WenzhendanBean> commonResponse) {
                        // A response code other than 200 adds nothing, so the lists stay empty and
                        // the questionnaire section and toggle remain visible.
                        if (commonResponse.getCode() == 200) {
                            // For each subject, copies its name, type and order into a new bean
                            // and rebuilds its answer list. At the same time it builds the summary
                            // string used by the condensed list.
                            for (int i = 0; i < commonResponse.getData().getQuestionnaire_subject().size(); i++) {
                                QuestionnaireSubjectBean questionnaireSubjectBean = new QuestionnaireSubjectBean();
                                questionnaireSubjectBean.setSubject_name(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_name());
                                String subject_name = commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_name();
                                questionnaireSubjectBean.setSubject_type(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_type());
                                questionnaireSubjectBean.setSubject_order(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_order());
                                List<SubjectAnswerBean> answerlist = new ArrayList<SubjectAnswerBean>();
                                answerlist.clear();
                                String answer = "";
                                for (int j = 0; j < commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().size(); j++) {
                                    SubjectAnswerBean subjectAnswerBean = new SubjectAnswerBean();
                                    subjectAnswerBean.setAnswer_name(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name());
                                    subjectAnswerBean.setAnswer_id(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_id());
                                    subjectAnswerBean.setAnswer_order(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_order());
                                    subjectAnswerBean.setIs_select(commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getIs_select());
                                    // For type "2", every answer's name is added to the summary
                                    // regardless of selection. For other types every answer is
                                    // kept in the list, but only those with is_select "1" are
                                    // added to the summary. Each name is followed by "、"; for
                                    // example, selected "A" and "C" give "A、C、".
                                    if (commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_type().equals("2")) {
                                        answer = answer + commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name() + "、";
                                        answerlist.add(subjectAnswerBean);
                                    } else {
                                        answerlist.add(subjectAnswerBean);
                                        if (commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getIs_select().equals("1")) {
                                            answer = answer + commonResponse.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name() + "、";
                                        }
                                    }
                                }

                                questionnaireSubjectBean.setSubject_answer(answerlist);
                                _list.add(questionnaireSubjectBean);
                                // The trailing "、" is cut off, so "A、C、" becomes "A、C". When
                                // nothing was appended, substring(0, -1) throws, the exception is
                                // caught, and des keeps its default "无".
                                String des = "无";
                                try {
                                    des = answer.substring(0, answer.length() - 1);
                                } catch (Exception e) {
                                }

                                // Builds a condensed entry such as "Fever    (A、C)", with four
                                // spaces between the subject name and the parenthesised answers.
                                _listkey.add(subject_name + "    (" + des + ")");
                            }
                            // An empty questionnaire hides its container and the toggle instead of
                            // showing two empty lists.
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
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<WenzhendanBean>>() {
                        };
                    }
                });
    }

    /**
     * Renders the detailed form of each subject. clearMessages and addMessages change the shared
     * list itself, so they also change what the activity's _list holds.
     */
    class AAdapter extends BaseAdapter {
        private List<QuestionnaireSubjectBean> mData;
        private Context mContext;

        public void clearMessages() {
            mData.clear();
            notifyDataSetChanged();
        }

        public void addMessages(List<QuestionnaireSubjectBean> list) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }

        public AAdapter(List<QuestionnaireSubjectBean> data, Context context) {
            mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo_elder, viewGroup, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo, viewGroup, false);
            }
            TextView tvname = (TextView) view.findViewById(R.id.tvname);
            tvname.setText("");
            LinearLayout linA = (LinearLayout) view.findViewById(R.id.linA);
            linA.setVisibility(View.GONE);
            LinearLayout linB = (LinearLayout) view.findViewById(R.id.linB);
            linB.setVisibility(View.GONE);
            if (mData.get(i).getSubject_type().equals("0")) {
                //单选
                linA.setVisibility(View.VISIBLE);
                // Numbers subjects from the list position, so position 0 shows as "第1题：", followed
                // by the name and the single-choice marker.
                tvname.setText("第" + (i + 1) + "题：" + mData.get(i).getSubject_name() + "（单选）");
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
                grid_view.setFocusable(false);
                // The true flag makes the grid draw single-choice icons; the multiple-choice
                // branch below passes false.
                grid_view.setAdapter(new YaocaiGridAdapter(BlkNewActivity.this, mData.get(i).getSubject_answer(), true));
            } else if (mData.get(i).getSubject_type().equals("1")) {
                //多选
                linA.setVisibility(View.VISIBLE);
                tvname.setText("第" + (i + 1) + "题：" + mData.get(i).getSubject_name() + "（多选）");
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
                grid_view.setFocusable(false);
                grid_view.setAdapter(new YaocaiGridAdapter(BlkNewActivity.this, mData.get(i).getSubject_answer(), false));
            } else if (mData.get(i).getSubject_type().equals("2")) {
                //问答
                linB.setVisibility(View.VISIBLE);
                // Free-text subjects use the linB section with a text view instead of the option
                // grid.
                TextView tvdescribe = (TextView) view.findViewById(R.id.tvdescribe);
                tvdescribe.setText("");
                // A type "2" row shows only the first answer. A free-text subject with an empty
                // answer list leaves the text blank.
                if (!mData.get(i).getSubject_answer().isEmpty()) {
                    tvdescribe.setText(mData.get(i).getSubject_answer().get(0).getAnswer_name());
                }
                tvname.setText("第" + (i + 1) + "题：" + mData.get(i).getSubject_name() + "（问答）");
            }
            return view;
        }

    }

    /**
     * Renders each condensed string from _listkey as one numbered line.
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

        public BAdapter(List<String> data, Context context) {
            mData = data;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (ShareUtils.getValue(mContext, "elder").equals("1")) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo_simple_elder, viewGroup, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendaninfo_simple, viewGroup, false);
            }
            TextView tvname = (TextView) view.findViewById(R.id.tvname);
            tvname.setText("");
            // Prefixes the 1-based position; for example, position 2 with "Fever    (A)" shows as
            // "3.Fever    (A)".
            tvname.setText((i + 1) + "." + mData.get(i).toString());
            return view;
        }

    }

    /**
     * Draws the answer options of one choice subject inside a detailed row. misdan chooses between
     * the single-choice and multiple-choice icon sets.
     */
    class YaocaiGridAdapter extends BaseAdapter {

        private Context context = null;
        private List<SubjectAnswerBean> _list = new ArrayList<SubjectAnswerBean>();
        private boolean misdan = false;

        public YaocaiGridAdapter(Context context, List<SubjectAnswerBean> _list, boolean misdan) {
            this.context = context;
            this._list = _list;
            this.misdan = misdan;
        }

        @Override
        public int getCount() {
            return _list.size();
        }

        @Override
        public SubjectAnswerBean getItem(int position) {
            return _list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell through its ViewHolder and inflates a new one only when none is
         * given. The layout variant again follows the stored "elder" value.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater convert = LayoutInflater.from(context);
                if (ShareUtils.getValue(context, "elder").equals("1")) {
                    view = convert.inflate(R.layout.item_wenzhendan_xuanze_elder, null, true);
                } else {
                    view = convert.inflate(R.layout.item_wenzhendan_xuanze, null, true);
                }
                holder.iv = (ImageView) view.findViewById(R.id.iv);
                holder.tv = (TextView) view.findViewById(R.id.tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            SubjectAnswerBean answerBean = _list.get(i);
            // The unselected icon is set first and then replaced when is_select is "1". This reset
            // matters because a recycled cell could otherwise keep the checked icon from an
            // earlier answer.
            if (misdan == true) {
                holder.iv.setImageResource(R.drawable.danxuan);
                if (answerBean.getIs_select().equals("1")) {
                    holder.iv.setImageResource(R.drawable.gou_yes);
                }
            } else {
                holder.iv.setImageResource(R.drawable.duoxuan);
                if (answerBean.getIs_select().equals("1")) {
                    holder.iv.setImageResource(R.drawable.duoxuan_yes);
                }
            }
            holder.tv.setText(_list.get(i).getAnswer_name());
            return view;
        }

        /**
         * Caches the icon and label views of a grid cell so a recycled cell skips the findViewById
         * lookups.
         */
        public class ViewHolder {
            private ImageView iv;
            private TextView tv;
        }
    }

    /**
     * Only the back view is registered with this listener, and it closes the screen; any other id
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
