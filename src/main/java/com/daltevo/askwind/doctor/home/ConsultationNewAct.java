/*
 * Lets a user build or edit a questionnaire made of single-choice, multiple-choice and
 * question-and-answer subjects, kept in order in `_list` and shown through AAdapter. The intent
 * extras pick the mode. When both `id` and `isCreat` are empty, it restores a local draft from
 * ShareUtils. When `id` is set, it loads the questionnaire from
 * `questionnaire/queryQuestionnaire`. Subjects are added or edited in ConsultationSelAct or
 * ConsultationWendaAct. Their results come back through onActivityResult and either append to
 * `_list` or overwrite one entry. Saving copies `_list` into `savelist` with fresh orders and
 * posts it to the edit or submit endpoint; a successful save clears the draft keys. Leaving a new
 * questionnaire asks through LastOneDia whether to keep the draft.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


/*【问诊单】编辑*/
public class ConsultationNewAct extends BaseActivity implements View.OnClickListener{

    private LinearLayout linAdd;
    private TextView tvsave;
    /**
     * Questionnaire id from the intent. An empty string means there is nothing to load from the
     * server. It must be non-null, because it is compared with equals throughout.
     */
    String id="";
    /**
     * Mode flag from the intent, also compared with equals. Together with an empty `id` it marks a
     * brand-new questionnaire, and with `id` set to "1" it makes saving submit a new questionnaire
     * instead of editing.
     */
    String isCreat="";
    private ListView listview1 = null;
    private AAdapter listAdapter1 = null;
    /**
     * The same list instance is handed to AAdapter as its `mData`. Every add, remove, swap or
     * overwrite here is therefore what the list shows after notifyDataSetChanged.
     */
    private List<QuestionnaireSubjectBean> _list = new ArrayList<QuestionnaireSubjectBean>();//问诊单题目列表
    private EditText ettitle;
    /**
     * Rebuilt on each save from `_list`, with every subject_order replaced by the subject's
     * current position.
     */
    List<QuestionnaireSubjectBean> savelist=new ArrayList<QuestionnaireSubjectBean>();
    /**
     * Holds the answer list most recently received from ConsultationSelAct in onActivityResult.
     */
    List<SubjectAnswerBean> newlist=new ArrayList<SubjectAnswerBean>();
    /**
     * Placeholder view that is set to GONE as soon as `_list` holds at least one subject after
     * loading or after an editor returns.
     */
    private LinearLayout lizi;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even though the title field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        id=getIntent().getStringExtra("id");
        isCreat=getIntent().getStringExtra("isCreat");
        // The "elder" preference chooses between two layouts. Both layouts must contain every view
        // id looked up below.
        if(ShareUtils.getValue(ConsultationNewAct.this,"elder").equals("1")){
            setContentView(R.layout.act_consultationnew_elder);
        }else{
            setContentView(R.layout.act_consultationnew);
        }

        findViewById(R.id.back).setOnClickListener(this);
        lizi=findViewById(R.id.lizi);
        linAdd=findViewById(R.id.linAdd);
        linAdd.setOnClickListener(this);
        listview1 = (ListView) findViewById(R.id.listview1);
        // The adapter wraps `_list` itself rather than a copy, so later changes only need
        // notifyDataSetChanged.
        listAdapter1 = new AAdapter(_list, ConsultationNewAct.this);
        listview1.setAdapter(listAdapter1);
        listview1.setDividerHeight(0);

        ettitle=findViewById(R.id.ettitle);
        tvsave=findViewById(R.id.tvsave);
        tvsave.setOnClickListener(this);

        // Brand-new questionnaire: restore the title and subjects that the back-prompt confirm
        // button saved under "wenzhendantag" and "wenzhendanlist".
        if(id.equals("")&&isCreat.equals("")){//新建的
            ettitle.setText(ShareUtils.getValue(ConsultationNewAct.this,"wenzhendantag"));
            try {
                // "[]" is what an empty `_list` serializes to, so an empty draft skips parsing.
                // Any other text that is not a JSON array ends in the empty catch below.
                if(!ShareUtils.getValue(ConsultationNewAct.this,"wenzhendanlist").equals("[]")){
                    // The draft is fastjson output of `_list`, so each object carries
                    // `subject_name`, `subject_type` and a `subject_answer` array of `answer_name`
                    // and `answer_placeholder`.
                    JSONArray subjects = new JSONArray(ShareUtils.getValue(ConsultationNewAct.this,"wenzhendanlist"));
                    for (int k = 0; k < subjects.length(); k++) {
                        JSONObject subjectJson = (JSONObject) subjects.get(k);
                        QuestionnaireSubjectBean cc=new QuestionnaireSubjectBean();
                        cc.setSubject_name(subjectJson.get("subject_name").toString());
                        cc.setSubject_type(subjectJson.get("subject_type").toString());
                        // Order is renumbered from the array position, so the third stored subject
                        // gets "2" whatever order it was saved with.
                        cc.setSubject_order(""+k);
                        List<SubjectAnswerBean> newlis=new ArrayList<SubjectAnswerBean>();
                        newlis.clear();
                        for (int j = 0; j < subjectJson.getJSONArray("subject_answer").length(); j++) {
                            JSONObject answerJson=(JSONObject)subjectJson.getJSONArray("subject_answer").get(j);
                            SubjectAnswerBean newb=new SubjectAnswerBean();
                            newb.setAnswer_name(answerJson.get("answer_name").toString());
                            newb.setAnswer_placeholder(answerJson.get("answer_placeholder").toString());
                            // Draft answers get their index as both id and order. For example, the
                            // answers of a three-option subject become "0", "1" and "2".
                            newb.setAnswer_id(""+j);
                            newb.setAnswer_order(""+j);
                            newlis.add(newb);
                        }
                        cc.setSubject_answer(newlis);
                        _list.add(cc);
                    }
                    // Only a non-empty result hides the placeholder. Subjects parsed before an
                    // exception are still added to `_list`, but the list is not refreshed.
                    if(_list.size()>0){
                        lizi.setVisibility(View.GONE);
                    }
                    listAdapter1.notifyDataSetChanged();//更新列表
                }

            }catch (Exception e){

            }
        }

        // Existing questionnaire: fetch it and fill the title and `_list`. This runs after any
        // draft restore, but the draft branch needs an empty `id`, so only one of them can fill
        // the list.
        if(!id.equals("")){//更新数据
            HttpUtil.postNewAsync("questionnaire/queryQuestionnaire", new BaseParameter("questionnaire_id",id), new HttpCallback<CommonResponse<WenzhendanBean>>() {
                @Override
                public void onFailure() {
                    //加载失败，显示失败界面
                    if(!NetworkUtil.isNetAvailable()){
                        MyLoadingFail();
                    }
                }

                @Override
                public void onSuccess(CommonResponse<WenzhendanBean> data) {
                    // 200 marks success. Each subject and answer is copied into a new bean,
                    // keeping the server's subject_order, answer_id and answer_order instead of
                    // renumbering them.
                    if(data.getCode()==200){
                        ettitle.setText(data.getData().getQuestionnaire_name());
                        for (int i = 0; i < data.getData().getQuestionnaire_subject().size(); i++) {
                            QuestionnaireSubjectBean cc=new QuestionnaireSubjectBean();
                            cc.setSubject_name(data.getData().getQuestionnaire_subject().get(i).getSubject_name());
                            cc.setSubject_type(data.getData().getQuestionnaire_subject().get(i).getSubject_type());
                            cc.setSubject_order(data.getData().getQuestionnaire_subject().get(i).getSubject_order());
                            List<SubjectAnswerBean> newlis=new ArrayList<SubjectAnswerBean>();
                            newlis.clear();
                            for (int j = 0; j < data.getData().getQuestionnaire_subject().get(i).getSubject_answer().size(); j++) {
                                SubjectAnswerBean newb=new SubjectAnswerBean();
                                newb.setAnswer_name(data.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_name());
                                newb.setAnswer_placeholder(data.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_placeholder());
                                newb.setAnswer_id(data.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_id());
                                newb.setAnswer_order(data.getData().getQuestionnaire_subject().get(i).getSubject_answer().get(j).getAnswer_order());
                                newlis.add(newb);
                            }
                            cc.setSubject_answer(newlis);
                            _list.add(cc);
                        }
                        if(_list.size()>0){
                            lizi.setVisibility(View.GONE);
                        }
                        listAdapter1.notifyDataSetChanged();//更新列表
                    }else{
                        // Any other code shows the server's message and leaves the list unchanged.
                        showToast(data.getMsg());
                    }
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonResponse<WenzhendanBean>> createTypeReference() {
                    return new TypeReference<CommonResponse<WenzhendanBean>>(){};
                }
            });

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Only a brand-new questionnaire is offered to be kept as a local draft. Loaded or
                // copied questionnaires just close.
                if(id.equals("")&&isCreat.equals("")){
                    // builder() must run before setMsg and the button setters, because those
                    // setters write to views that builder() inflates.
                    new LastOneDia(ConsultationNewAct.this).builder().setTitle("提示")
                            .setMsg("是否保存编辑内容？").setNegativeButton("取消", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onClick(View v) {
                            // Closes without touching the stored draft. LastOneDia dismisses its
                            // dialog itself after this listener returns.
                            finish();

                        }
                    }).setPositiveButton("确认", new View.OnClickListener() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        @Override
                        public void onClick(View v) {
                            //存
                            ShareUtils.putValue(ConsultationNewAct.this,"wenzhendantag",ettitle.getText().toString().trim());

                            // Serializes the whole `_list` in its current on-screen order.
                            // onCreate renumbers the orders when it reads the draft back.
                            String  resultJson= JSON.toJSONString(_list);

                            ShareUtils.putValue(ConsultationNewAct.this,"wenzhendanlist", resultJson);

                            finish();
                        }
                    }).show();
                }else {
                    finish();
                }
                break;
            case R.id.linAdd:
                // Up to 50 subjects are allowed: with 49 in the list the chooser still opens, and
                // with 50 a toast is shown instead.
                if (_list.size() < 50) {
                    new SingleElectionDialog(v.getContext()).show();
                }else{
                    showToast("最多50个题目");
                }
                break;
            case R.id.tvsave:
                // A blank or whitespace-only title blocks saving. An empty subject list does not.
                if(ettitle.getText().toString().trim().equals("")){
                    showToast("请输入问诊单名称");
                }else {
                    // Clearing first keeps a repeated save from sending the subjects twice. The
                    // answer lists are shared with `_list`, not copied.
                    savelist.clear();
                    for (int i = 0; i < _list.size(); i++) {
                        QuestionnaireSubjectBean cc=new QuestionnaireSubjectBean();
                        cc.setSubject_name(_list.get(i).getSubject_name());
                        cc.setSubject_type(_list.get(i).getSubject_type());
                        // subject_order is taken from the current position, so moves made with the
                        // up and down buttons are what the server receives. For example, a subject
                        // moved to the top is sent with "0".
                        cc.setSubject_order(""+i);
                        cc.setSubject_answer(_list.get(i).getSubject_answer());
                        savelist.add(cc);
                    }
                    // Edit is used only when there is an id and `isCreat` is not "1". Every other
                    // case submits a new questionnaire, including a loaded one opened with
                    // `isCreat` "1".
                    if(!id.equals("")&&!isCreat.equals("1")){
                        //修改
                        HttpUtil.postNewAsyncToBody("questionnaire/editQuestionnaire", "{\"doctor_id\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"questionnaire_name\":" +
                                        JSON.toJSONString(ettitle.getText().toString().trim())+ ",\"questionnaire_id\":\"" +
                                        id+ "\",\"questionnaire_subject\":" +
                                        JSON.toJSONString(savelist)//用fastjson转化Java对象list到json对象
                                        + "}",
                                new HttpCallback<CommonResponse<String>>() {
                                    @Override
                                    public void onFailure() {
                                        // Network or transport failure only shows a toast. The
                                        // editor stays open with its content.
                                        Toast.makeText(ConsultationNewAct.this,"保存失败！",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(CommonResponse<String> response) {
                                        try {
                                            // On success the draft keys are reset to empty
                                            // strings, so the next new questionnaire starts blank,
                                            // and the screen closes.
                                            if (response.getCode() == 200) {
                                                ShareUtils.putValue(ConsultationNewAct.this, "wenzhendantag", "");
                                                ShareUtils.putValue(ConsultationNewAct.this, "wenzhendanlist", "");
                                                Toast.makeText(ConsultationNewAct.this, "保存成功！！！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(ConsultationNewAct.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public TypeReference createTypeReference() {
                                        return new TypeReference<CommonResponse<String>>() {
                                        };
                                    }
                                });

                    }else{
                        //新增
                        HttpUtil.postNewAsyncToBody("questionnaire/submitQuestionnaire", "{\"doctor_id\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"questionnaire_name\":" +
                                        JSON.toJSONString(ettitle.getText().toString().trim())+ ",\"questionnaire_subject\":" +
                                        JSON.toJSONString(savelist)//用fastjson转化Java对象list到json对象
                                        + "}",
                                new HttpCallback<CommonResponse<String>>() {
                                    @Override
                                    public void onFailure() {
                                        // Same failure handling as the edit request.
                                        Toast.makeText(ConsultationNewAct.this,"保存失败！",Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(CommonResponse<String> response) {
                                        try {
                                            // Same success handling as the edit request: clear the
                                            // draft keys, confirm and close.
                                            if (response.getCode() == 200) {
                                                ShareUtils.putValue(ConsultationNewAct.this, "wenzhendantag", "");
                                                ShareUtils.putValue(ConsultationNewAct.this, "wenzhendanlist", "");
                                                Toast.makeText(ConsultationNewAct.this, "保存成功！！！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                Toast.makeText(ConsultationNewAct.this, response.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (Exception e) {

                                        }
                                    }

                                    @Override
                                    public TypeReference createTypeReference() {
                                        // Parses the submit response as CommonResponse<String>,
                                        // the same as the edit request.
                                        return new TypeReference<CommonResponse<String>>() {
                                        };
                                    }
                                });
                    }


                }

                break;

        }
    }


    /**
     * Hardware back follows the same draft prompt as the on-screen back button. Returning true
     * consumes the key-up, so default back handling does not also close the screen before the
     * prompt is answered.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP)
        {
            // Same rule as the back button: only a new questionnaire with empty `id` and `isCreat`
            // is asked about saving.
            if(id.equals("")&&isCreat.equals("")){
                new LastOneDia(ConsultationNewAct.this).builder().setTitle("提示")
                        .setMsg("是否保存编辑内容？").setNegativeButton("取消", new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(View v) {
                        finish();

                    }
                }).setPositiveButton("确认", new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(View v) {
                        //存
                        ShareUtils.putValue(ConsultationNewAct.this,"wenzhendantag",ettitle.getText().toString().trim());

                        String  resultJson= JSON.toJSONString(_list);

                        ShareUtils.putValue(ConsultationNewAct.this,"wenzhendanlist", resultJson);

                        finish();
                    }
                }).show();
            }else {
                finish();
            }
            // Other keys and other actions fall through to the default handling.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    /**
     * Bottom dialog for picking the type of a new subject. Each choice closes it and opens an
     * editor with update "no" and an empty index, so the result is appended rather than
     * overwriting.
     */
    class SingleElectionDialog extends Dialog {

        private ImageView ivclose;
        private TextView tvdan, tvduo, tvwenda;

        public SingleElectionDialog(Context context) {
            super(context);
            configView(context);
        }

        private void configView(Context context) {
            // Must run before setContentView, because window features cannot be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if(ShareUtils.getValue(context,"elder").equals("1")){
                setContentView(R.layout.dialog_wenzhendan_singleelection_elder);
            }else{
                setContentView(R.layout.dialog_wenzhendan_singleelection);
            }

            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Full width, content height and bottom gravity make the dialog sit as a sheet along
            // the bottom edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            ivclose = this.findViewById(R.id.ivclose);
            ivclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvdan = this.findViewById(R.id.tvdan);
            tvdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // Request code 0 marks a single-choice subject; the type extra "0" tells
                    // ConsultationSelAct which kind to edit.
                    Intent intent = new Intent(ConsultationNewAct.this, ConsultationSelAct.class);
                    intent.putExtra("subject_name","");
                    intent.putExtra("type","0");
                    intent.putExtra("update","no");
                    intent.putExtra("index","");
                    startActivityForResult(intent,0);

                }
            });
            tvduo = this.findViewById(R.id.tvduo);
            tvduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Request code 1 and type "1" mark a multiple-choice subject in the same
                    // editor.
                    Intent intent = new Intent(ConsultationNewAct.this, ConsultationSelAct.class);
                    intent.putExtra("subject_name","");
                    intent.putExtra("type","1");
                    intent.putExtra("update","no");
                    intent.putExtra("index","");
                    startActivityForResult(intent,1);
                }
            });
            tvwenda = this.findViewById(R.id.tvwenda);
            tvwenda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // Request code 2 goes to ConsultationWendaAct for a question-and-answer
                    // subject, which has a placeholder instead of options.
                    Intent intent = new Intent(ConsultationNewAct.this, ConsultationWendaAct.class);
                    intent.putExtra("subject_name","");
                    intent.putExtra("answer_placeholder","");
                    intent.putExtra("update","no");
                    intent.putExtra("index","");
                    startActivityForResult(intent,2);
                }
            });

        }
    }

    /**
     * Result code 3 marks a finished editor. Any other result, such as backing out, leaves `_list`
     * unchanged. With code 3, `data` must carry "subject_name", "update" and, when update is
     * "yes", a numeric "index".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code decides the subject type, and it is written back even when overwriting,
        // so the stored type always matches the editor that was used.
        if(requestCode==0&&resultCode==3){//单选题添加或者编辑
            QuestionnaireSubjectBean cc=new QuestionnaireSubjectBean();
            cc.setSubject_name(data.getStringExtra("subject_name"));
            cc.setSubject_type("0");
            // The options come back as a serializable list under "answer_name".
            newlist=(List<SubjectAnswerBean>) data.getSerializableExtra("answer_name");
            cc.setSubject_answer(newlist);
            // "yes" overwrites the subject at the parsed index in place, for example "2" replaces
            // the third subject. Otherwise the new bean is appended to the end.
            if(data.getStringExtra("update").equals("yes")){//cover
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_answer((List<SubjectAnswerBean>) data.getSerializableExtra("answer_name"));
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_name(data.getStringExtra("subject_name"));
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_type("0");
            }else{
                _list.add(cc);
            }

            listAdapter1.notifyDataSetChanged();//更新列表
        }
        if(requestCode==1&&resultCode==3){//多选题添加或者编辑
            QuestionnaireSubjectBean cc=new QuestionnaireSubjectBean();
            cc.setSubject_name(data.getStringExtra("subject_name"));
            cc.setSubject_type("1");
            newlist=(List<SubjectAnswerBean>) data.getSerializableExtra("answer_name");
            cc.setSubject_answer(newlist);
            if(data.getStringExtra("update").equals("yes")){//cover
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_answer((List<SubjectAnswerBean>) data.getSerializableExtra("answer_name"));
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_name(data.getStringExtra("subject_name"));
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_type("1");
            }else{
                _list.add(cc);
            }
            listAdapter1.notifyDataSetChanged();//更新列表
        }

        // A question-and-answer subject is stored as a single answer with an empty name whose
        // placeholder holds the hint text. AAdapter and the edit button read it back from index 0.
        if(requestCode==2&&resultCode==3){//问答题添加或者编辑
            QuestionnaireSubjectBean cc=new QuestionnaireSubjectBean();
            cc.setSubject_name(data.getStringExtra("subject_name"));

            cc.setSubject_type("2");
            // This local list shadows the `newlist` field, so the field keeps the last
            // choice-subject answers.
            List<SubjectAnswerBean> newlist=new ArrayList<SubjectAnswerBean>();
            newlist.clear();
            SubjectAnswerBean newb=new SubjectAnswerBean();
            newb.setAnswer_placeholder(data.getStringExtra("answer_placeholder"));
            newb.setAnswer_name("");
            newlist.add(newb);
            cc.setSubject_answer(newlist);
            if(data.getStringExtra("update").equals("yes")){//cover
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_answer(newlist);
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_name(data.getStringExtra("subject_name"));
                _list.get(Integer.parseInt(data.getStringExtra("index"))).setSubject_type("2");
            }else{
                _list.add(cc);
            }
            listAdapter1.notifyDataSetChanged();//更新列表
        }
        // Runs for every result, including cancelled ones, but only hides the placeholder when
        // subjects exist.
        if(_list.size()>0){
            lizi.setVisibility(View.GONE);
        }

    }


    /**
     * Row adapter over the same list object as `_list`. It also owns the delete, move and edit
     * buttons of each row, which change that list directly.
     */
    class AAdapter extends BaseAdapter {
        private Context mContext;
        private List<QuestionnaireSubjectBean> mData;

        /**
         * Empties the backing list. Because that list is `_list`, this also empties the activity's
         * subjects.
         */
        public void clearMessages() {
            mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the contents rather than the list reference, so `_list` and the adapter stay
         * the same object.
         */
        public void addMessages(List<QuestionnaireSubjectBean> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        public AAdapter(List<QuestionnaireSubjectBean> data, Context context) {
            this.mData = data;
            this.mContext = context;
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

        /**
         * Inflates a new row on every call instead of reusing `convertView`, so each row's
         * listeners always capture the position that row is drawn for.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View itemView = null;
            if(ShareUtils.getValue(mContext,"elder").equals("1")){
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendan_elder, parent, false);
            }else{
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendan, parent, false);
            }
            TextView tvname=itemView.findViewById(R.id.tvname);
            tvname.setText("");
            LinearLayout linA=itemView.findViewById(R.id.linA);
            // Both sections start hidden, and the subject type then shows one of them. A type
            // other than "0", "1" or "2" leaves the row with an empty name and no content.
            linA.setVisibility(View.GONE);
            LinearLayout linB=itemView.findViewById(R.id.linB);
            linB.setVisibility(View.GONE);


            if(mData.get(position).getSubject_type().equals("0")){
                linA.setVisibility(View.VISIBLE);
                // Rows are numbered from one, so position 0 is shown as question 1.
                tvname.setText("第"+(position+1)+"题："+mData.get(position).getSubject_name()+"（单选）");
                MyGridView gridView = itemView.findViewById(R.id.grid_view);
                gridView.setFocusable(false);
                // The boolean passed to YaocaiGridAdapter is true for single choice and false for
                // multiple choice, which picks the option icon.
                gridView.setAdapter(new YaocaiGridAdapter(ConsultationNewAct.this,mData.get(position).getSubject_answer(),true));

            }else if(mData.get(position).getSubject_type().equals("1")){
                linA.setVisibility(View.VISIBLE);
                tvname.setText("第"+(position+1)+"题："+mData.get(position).getSubject_name()+"（多选）");
                MyGridView gridView = itemView.findViewById(R.id.grid_view);
                gridView.setFocusable(false);
                gridView.setAdapter(new YaocaiGridAdapter(ConsultationNewAct.this,mData.get(position).getSubject_answer(),false));

            }else if(mData.get(position).getSubject_type().equals("2")){
                linB.setVisibility(View.VISIBLE);
                TextView tvdescribe = itemView.findViewById(R.id.tvdescribe);
                tvdescribe.setText("");
                // Reads the placeholder of the first answer, so a question-and-answer subject
                // needs at least one answer entry.
                tvdescribe.setText(mData.get(position).getSubject_answer().get(0).getAnswer_placeholder());

                tvname.setText("第"+(position+1)+"题："+mData.get(position).getSubject_name()+"（问答）");
            }

            TextView tvdel=itemView.findViewById(R.id.tvdel);
            tvdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the subject from `_list` itself. The next save or draft then omits
                    // it, and the remaining rows are renumbered on refresh.
                    mData.remove(position);
                    listAdapter1.notifyDataSetChanged();//更新列表

                }
            });

            TextView tvup=itemView.findViewById(R.id.tvup);
            tvup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps with the previous subject. The first row does nothing.
                    if(position>0){
                        Collections.swap(mData, position, position - 1);
                        listAdapter1.notifyDataSetChanged();//更新列表
                    }
                }
            });
            TextView tvdown=itemView.findViewById(R.id.tvdown);
            tvdown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps with the next subject. The last row does nothing.
                    if (position + 1<mData.size()){
                        Collections.swap(mData, position, position + 1);
                        listAdapter1.notifyDataSetChanged();//更新列表
                    }

                }
            });

            // Opens the matching editor with the current values, update "yes" and the position as
            // a string, so onActivityResult writes the result back into the same slot.
            TextView tvbianji=itemView.findViewById(R.id.tvbianji);
            tvbianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mData.get(position).getSubject_type().equals("0")){//单选题编辑
                        Intent intent = new Intent(ConsultationNewAct.this, ConsultationSelAct.class);
                        intent.putExtra("subject_name",mData.get(position).getSubject_name());
                        // The answer list is passed as a Serializable extra under the same
                        // "answer_name" key that onActivityResult reads back.
                        intent.putExtra("answer_name",(Serializable) mData.get(position).getSubject_answer());
                        intent.putExtra("type","0");
                        intent.putExtra("update","yes");
                        intent.putExtra("index",position+"");
                        startActivityForResult(intent,0);
                    }else if(mData.get(position).getSubject_type().equals("1")){//多选题编辑
                        Intent intent = new Intent(ConsultationNewAct.this, ConsultationSelAct.class);
                        intent.putExtra("subject_name",mData.get(position).getSubject_name());
                        intent.putExtra("answer_name",(Serializable) mData.get(position).getSubject_answer());
                        intent.putExtra("type","1");
                        intent.putExtra("update","yes");
                        intent.putExtra("index",position+"");
                        startActivityForResult(intent,1);
                    }else if(mData.get(position).getSubject_type().equals("2")){//问答题编辑
                        Intent intent = new Intent(ConsultationNewAct.this, ConsultationWendaAct.class);
                        intent.putExtra("subject_name",mData.get(position).getSubject_name());
                        intent.putExtra("answer_placeholder",mData.get(position).getSubject_answer().get(0).getAnswer_placeholder());
                        intent.putExtra("update","yes");
                        intent.putExtra("index",position+"");
                        startActivityForResult(intent,2);
                    }
                }
            });



            return itemView;
        }
    }


    /**
     * type 单选题 or 多选
     */
    class YaocaiGridAdapter extends BaseAdapter {

        /**
         * Grid of the option names of a choice subject, backed by that subject's own answer list,
         * with an icon showing whether it is single or multiple choice.
         */
        private Context context = null;

        private List<SubjectAnswerBean> list = new ArrayList<SubjectAnswerBean>();
        /**
         * True selects the single-choice icon; false selects the multiple-choice icon.
         */
        private boolean misdan=false;

        public YaocaiGridAdapter(Context context, List<SubjectAnswerBean> list, boolean misdan) {
            super();
            this.context = context;
            this.list = list;
            this.misdan=misdan;
        }

        public int getCount() {
            return list.size();
        }

        public SubjectAnswerBean getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            //自定义视图
            ViewHolder holder;
            // Option cells are recycled through a ViewHolder stored as the view tag. The icon and
            // text are reset on every call, so a reused cell never shows stale data.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                if(ShareUtils.getValue(context,"elder").equals("1")){
                    convertView = inflater.inflate(R.layout.item_wenzhendan_xuanze_elder, null, true);
                }else{
                    convertView = inflater.inflate(R.layout.item_wenzhendan_xuanze, null, true);
                }

                holder.iv = convertView.findViewById(R.id.iv);
                holder.tv = convertView.findViewById(R.id.tv);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.iv.setImageResource(R.drawable.white_bg);
            if(misdan){//单选
                holder.iv.setImageResource(R.drawable.danxuan);
            }else{
                holder.iv.setImageResource(R.drawable.duoxuan);
            }
            // The cell text is the option's answer_name.
            holder.tv.setText(list.get(position).getAnswer_name());


            return convertView;


        }

        public class ViewHolder {
            private ImageView iv;
            private TextView tv;
        }
    }


    /**
     * Builder-style confirm dialog. Call builder() first, then the setters, then show(), which
     * makes visible only the parts a setter asked for.
     */
    class LastOneDia {

        private Context context;

        private TextView txt_msg;//弹框内容

        private Button btn_neg;//取消
        private Button btn_pos;//确定

        /**
         * Flags set by the setters and read by setLayout to decide which views become visible.
         */
        private boolean showTitle = false;
        private boolean showMsg = false;
        private boolean showPosBtn = false;
        private boolean showNegBtn = false;

        private Display display;
        private Dialog dialog;
        private LinearLayout lLayout_bg;

        /**
         * The default display is captured here so that builder() can size the dialog relative to
         * the screen width.
         */
        public LastOneDia(Context context) {
            super();
            this.context = context;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the dia_telephone layout and wraps it in an AlertDialogStyle dialog. The panel
         * is 85% of the display width, for example 918 pixels on a 1080-pixel-wide screen.
         */
        public LastOneDia builder() {

            View view = LayoutInflater.from(context).inflate(R.layout.dia_telephone, null);

            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            txt_msg = (TextView) view.findViewById(R.id.txt_msg);
            btn_neg = (Button) view.findViewById(R.id.btn_neg);
            btn_pos = (Button) view.findViewById(R.id.btn_pos);
            // The views exist by this point, so the message and both buttons start hidden and all
            // flags start false.
            setGone();

            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);

            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

            return this;
        }

        /**
         * The null check lets this run before builder() has inflated the views; in that case only
         * the flags are reset.
         */
        public LastOneDia setGone() {
            if (lLayout_bg != null) {
                txt_msg.setVisibility(View.GONE);
                btn_neg.setVisibility(View.GONE);
                btn_pos.setVisibility(View.GONE);
            }

            showTitle = false;
            showMsg = false;
            showPosBtn = false;
            showNegBtn = false;

            return this;
        }

        public LastOneDia setTitle(String title) {
            showTitle = true;
            return this;
        }

        /**
         * Marks the message for display. A null or empty message is shown as blank text.
         */
        public LastOneDia setMsg(String msg) {
            showMsg = true;
            if (TextUtils.isEmpty(msg)) {
                txt_msg.setText("");
            } else {
                txt_msg.setText(msg);
            }
            return this;
        }

        public LastOneDia setCancelable(boolean cancel) {
            dialog.setCancelable(cancel);
            return this;
        }

        /**
         * Delegates to the three-argument form with -1 as the color.
         */
        public LastOneDia setPositiveButton(String text, final View.OnClickListener listener) {
            return setPositiveButton(text, -1, listener);
        }

        public LastOneDia setPositiveButton(String text, int color, final View.OnClickListener listener) {
            showPosBtn = true;
            if ("".equals(text)) {
                btn_pos.setText("");
            } else {
                btn_pos.setText(text);
            }
            // The caller's listener runs first and the dialog is dismissed afterwards. A null
            // listener makes the button a plain close.
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * Delegates to the three-argument form with -1 as the color.
         */
        public LastOneDia setNegativeButton(String text, final View.OnClickListener listener) {
            return setNegativeButton(text, -1, listener);
        }

        public LastOneDia setNegativeButton(String text, int color, final View.OnClickListener listener) {
            showNegBtn = true;
            if ("".equals(text)) {
                btn_neg.setText("");
            } else {
                btn_neg.setText(text);
            }
            // Same wrapping as the positive button: run the caller's listener, then dismiss.
            btn_neg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dismiss();
                }
            });
            return this;
        }

        /**
         * When no button was set, the positive button is shown anyway with empty text and only
         * closes the dialog, so the user always has a way out.
         */
        private void setLayout() {

            if (showMsg) {
                txt_msg.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && !showNegBtn) {
                btn_pos.setText("");
                btn_pos.setVisibility(View.VISIBLE);
                btn_pos.setBackgroundResource(R.drawable.alert_dialog_selector);
                btn_pos.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            // With both buttons set, both are shown; with only one set, the branches below show
            // just that one.
            if (showPosBtn && showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
                btn_neg.setVisibility(View.VISIBLE);
            }

            if (showPosBtn && !showNegBtn) {
                btn_pos.setVisibility(View.VISIBLE);
            }

            if (!showPosBtn && showNegBtn) {
                btn_neg.setVisibility(View.VISIBLE);
            }
        }

        /**
         * setLayout must run before the dialog is shown, so the visibilities follow the setter
         * flags.
         */
        public void show() {
            setLayout();
            dialog.show();
        }

        /**
         * Returns false before builder() has created the dialog.
         */
        public boolean isShowing() {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return true;
                }
                return false;
            }
            return false;
        }

        /**
         * Safe to call before builder(), since a null dialog is skipped.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
}
