/*
 * Shows a doctor's questionnaire entries and lets the doctor manage them through server calls made
 * with HttpUtil. loadData fetches the list into stuList, which the RecyclerView adapter
 * lhdswipadapter_2 and the list adapter listAdapter1 both read. A second request reads the switch
 * status behind ivkaiguan, and setShowView asks the server to flip it. getInfo fills three labels
 * with the entries assigned to slots "1", "2" and "3". Dialogs either assign an entry to a slot
 * through setDefault or open ConsultationNewAct. A successful setDefault or deleteQuestionnaire
 * reloads the data, and onRestart reloads the list when the user returns from another screen.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomTextView;
import com.daltevo.askwind.doctor.bean.CurrencyBean;
import com.daltevo.askwind.doctor.bean.GetNane;
import com.daltevo.askwind.doctor.bean.WenzhendanBean;
import com.daltevo.askwind.doctor.my.wenzhencfdel.OnlhdSwipItemClickListener;
import com.daltevo.askwind.doctor.view.MyListView;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.view.Mylistview;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered in onCreate as the click listener for seven views; onClick tells them apart by view
 * id.
 */
public class ConsultationListAct extends BaseActivity implements View.OnClickListener {


    /**
     * A second view of the same data as recyclerView; its rows offer the tvbianji and del actions
     * only for entries whose type is not "2".
     */
    MyListView listview1;
    AAAdapter listAdapter1 = null;

    private lhdswipadapter lhdswipadapter_2;
    private OnlhdSwipItemClickListener mlistener;
    private RecyclerView recyclerView;
    private TextView tvStatusOne, tvStatusTwo,tvStatusThree;


    /**
     * The one list object that lhdswipadapter_2, listAdapter1 and any SingleElectionDialog opened
     * with a tag other than "1" to "3" hold by reference, so assigning a new list to this field
     * would cut them off from later loads.
     */
    List<WenzhendanBean> stuList = new ArrayList<>();
    /**
     * Holds the switch state the server last confirmed. It starts as true before the status query
     * replies, and setShowView always requests the opposite of it.
     */
    private boolean isKai = true;
    private ImageView ivkaiguan;
    /**
     * A field and not a local, because setShowView's onSuccess reads it when the reply arrives; it
     * holds the value sent by the latest request.
     */
    String questionnaire_status = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_consultationlist);
        findViewById(R.id.linman).setOnClickListener(this);
        findViewById(R.id.linwoman).setOnClickListener(this);
        findViewById(R.id.linchild).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.linnew).setOnClickListener(this);
        findViewById(R.id.linCreat).setOnClickListener(this);
        findViewById(R.id.linkefu).setOnClickListener(this);


        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(mManager);

        // Tapping a whole row does nothing here; the set-default, edit and delete actions are
        // bound to each row's own views in onBindViewHolder.
        lhdswipadapter_2 = new lhdswipadapter(this, stuList, new OnlhdSwipItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }
        });
        recyclerView.setAdapter(lhdswipadapter_2);


        listview1 = findViewById(R.id.listview1);
        listAdapter1 = new AAAdapter(stuList, this);

        listview1.setAdapter(listAdapter1);

        // The adapters are attached before this asynchronous load starts, so the
        // notifyDataSetChanged calls in onGotMessages redraw both of them when the reply comes in.
        loadData(1, true, false);

        ivkaiguan = findViewById(R.id.ivkaiguan);
        tvStatusOne = findViewById(R.id.tva);
        tvStatusTwo = findViewById(R.id.tvb);




        tvStatusThree = findViewById(R.id.tvc);
        // ivkaiguan gets its image and click listener only inside this reply. Until a status of
        // "1" or "0" arrives, taps on it do nothing, and any other status value leaves it with no
        // listener at all.
        HttpUtil.postNewAsync("questionnaire/queryButtonStatus", new BaseParameter("doctor_id", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<CurrencyBean>>() {
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<CurrencyBean>>() {
                };
            }

            @Override
            public void onFailure() {
                // The same rule runs through every callback in this class: the failure screen
                // appears only when the device has no network, and other failed requests show
                // nothing.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }

            }

            @Override
            public void onSuccess(CommonResponse<CurrencyBean> response) {
                if (response.getCode() == 200) {
                    // Status "1" shows the kaiqi image and sets isKai to true; status "0" shows
                    // guanbi and sets it to false. Both branches attach the same listener, which
                    // calls setShowView.
                    if (response.getData().getQuestionnaire_status().equals("1")) {
                        ivkaiguan.setImageResource(R.drawable.kaiqi);
                        isKai = true;
                        ivkaiguan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setShowView();
                            }
                        });
                    } else if (response.getData().getQuestionnaire_status().equals("0")) {
                        ivkaiguan.setImageResource(R.drawable.guanbi);
                        isKai = false;
                        ivkaiguan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setShowView();
                            }
                        });
                    }
                } else {
                    // A reply whose code is not 200 leaves the switch image and isKai as they were
                    // and only shows the server message.
                    showToast(response.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });

        // Runs alongside the two requests above; nothing in this class orders the three replies
        // relative to each other.
        getInfo();







    }

    /**
     * Sends a JSON body built by hand that holds only doctorId. Each entry in the reply is sent to
     * one of the three slot labels by its getIsMale value. A reply whose code is not 200 changes
     * no label and, unlike the other calls here, shows no toast.
     */
    private void getInfo() {
        HttpUtil.postNewAsyncToBody("questionnaire/getDoctorQuestionnaire", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"}", new HttpCallback<CommonPageResponse<GetNane>>() {
            @Override
            public TypeReference<CommonPageResponse<GetNane>> createTypeReference() {
                return new TypeReference<CommonPageResponse<GetNane>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }

            }

            @Override
            public void onSuccess(CommonPageResponse<GetNane> response) {
                if (response.getCode() == 200) {
                    // For example, a reply of [{isMale "2", name "A"}, {isMale "2", name "B"}]
                    // sets tvb twice and leaves "B" shown. tva and tvc keep their earlier text,
                    // and entries with any other isMale value are skipped.
                    for (int i=0; i<response.getData().size(); i++){
                        if (response.getData().get(i).getIsMale().equals("1")){
                            tvStatusOne.setText("已使用"+response.getData().get(i).getQuestionnaireName());
                        }else if (response.getData().get(i).getIsMale().equals("2")){
                            tvStatusTwo.setText("已使用"+response.getData().get(i).getQuestionnaireName());
                        }else if (response.getData().get(i).getIsMale().equals("3")){
                            tvStatusThree.setText("已使用"+response.getData().get(i).getQuestionnaireName());
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Sends the opposite of the confirmed state and leaves the image alone until the server
     * agrees. For example, with isKai true it sends "0", and only a 200 reply switches to the
     * guanbi image and sets isKai to false.
     */
    private void setShowView() {
        if (isKai) {
            questionnaire_status = "0";
        } else {
            questionnaire_status = "1";
        }
        HttpUtil.postNewAsync("questionnaire/sendQuestionnaire", new SendQuestionnaireParameter(UserManager.getIntance().getUserInfo().getId(), questionnaire_status), new HttpCallback<CommonResponse<String>>() {
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }

            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.getCode() == 200) {
                    // Reads the field at reply time, so the UI is set from the value that
                    // setShowView last sent.
                    if (questionnaire_status.equals("1")) {
                        ivkaiguan.setImageResource(R.drawable.kaiqi);
                        isKai = true;
                    } else if (questionnaire_status.equals("0")) {
                        ivkaiguan.setImageResource(R.drawable.guanbi);
                        isKai = false;
                    }
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData(1, true, false);
    }

    /**
     * Each call fetches the doctor's full list by doctor_id, and onGotMessages replaces the
     * contents of stuList with the reply.
     */
    private void loadData(final int pageNo, boolean first, final boolean isLoadMore) {
        HttpUtil.postNewAsync("questionnaire/getQuestionnaireList", new BaseParameter("doctor_id", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<WenzhendanBean>>() {
            @Override
            public TypeReference<CommonPageResponse<WenzhendanBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<WenzhendanBean>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonPageResponse<WenzhendanBean> response) {
                onGotMessages(response, pageNo, isLoadMore);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Uses a GET request, unlike the other calls here, and sends doctorId, questionnaireId and
     * isMale. The dialogs pass "1", "2" or "3" as isMale, and a row's linSetDefault passes "". On
     * a 200 reply, both the slot labels and the list, including each row's getStatus icon, are
     * reloaded from the server.
     */
    public void setDefault(String did, String qid, String isMale) {
        HttpUtil.getNewAsync("questionnaire/defaultQuestionnaire", new DefaultQuestionnaireParameter(did, qid, isMale), new HttpCallback<CommonResponse<String>>() {


            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }

            }

            @Override
            public void onSuccess(CommonResponse<String> response) {

                if (response.getCode() == 200) {
                    getInfo();
                    loadData(1, true, false);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 删除模板
     *
     * @param qid
     */
    public void deleteQuestionnaire(String qid) {

        // Deletes by questionnaire_id the moment it is called. On a 200 reply the list is
        // reloaded, so the removed entry disappears from both adapters.
        HttpUtil.postNewAsync("questionnaire/deleteQuestionnaire", new BaseParameter("questionnaire_id", qid), new HttpCallback<CommonResponse<String>>() {
            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }

            }

            @Override
            public void onSuccess(CommonResponse<String> response) {

                if (response.getCode() == 200) {
                    loadData(1, true, false);
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        });
    }
    /*获取信息*/

    private void onGotMessages(CommonPageResponse<WenzhendanBean> response, final int pageNo, final boolean isLoadMore) {
        // Both adapters and the "" dialog read this same list object, so it is refilled in
        // place rather than replaced. A null or empty reply leaves the list empty.
        stuList.clear();
        if (response.getData() != null) {
            stuList.addAll(response.getData());
        }
        lhdswipadapter_2.notifyDataSetChanged();
        listAdapter1.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // linman, linwoman and linchild open the selection dialog with tags "1", "2" and "3",
        // which assign a slot. linCreat opens it with "", which copies an entry into a new one.
        // linnew opens the editor directly, and linkefu opens the two-way chooser
        // SingleElectionDialogAA.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.linman:
                new SingleElectionDialog(v.getContext(),"1").show();

                break;
            case R.id.linwoman:
                new SingleElectionDialog(v.getContext(),"2").show();

                break;
            case R.id.linchild:
                new SingleElectionDialog(v.getContext(),"3").show();

                break;
            case R.id.linnew:
                MobclickAgent.onEvent(ConsultationListAct.this, "chick_Consultationlist_blank");
                intent = new Intent(this, ConsultationNewAct.class);
                // This file launches ConsultationNewAct in three ways: empty id with empty isCreat
                // here and from tvdan, an existing id with empty isCreat from the tvbianji
                // buttons, and an existing id with isCreat "1" from the selection dialog with an
                // empty tag.
                intent.putExtra("id", "");
                intent.putExtra("isCreat", "");
                startActivity(intent);
                break;
            case R.id.linCreat:
                MobclickAgent.onEvent(ConsultationListAct.this, "chick_Consultationlist_have");
                new SingleElectionDialog(v.getContext(),"").show();
                break;
            case R.id.linkefu:

                new SingleElectionDialogAA(v.getContext()).show();
                break;
        }
    }


    /**
     * Reads stuList through mData, so its count and rows follow every refill made in
     * onGotMessages.
     */
    class AAAdapter extends BaseAdapter {
        private List<WenzhendanBean> mData;
        private Context mContext;


        public AAAdapter(List<WenzhendanBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;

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
            // A new row is inflated on every call, so listeners bound below never carry over from
            // a row shown earlier.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_mywenzhendan, parent, false);

            TextView tvName = view.findViewById(R.id.tvName);
            tvName.setText(mData.get(position).getQuestionnaire_name());

            TextView tvNameA = view.findViewById(R.id.tvNameA);
            tvNameA.setVisibility(View.GONE);

            //问诊单自定义时，操作啊啊显示
            final View aa = view.findViewById(R.id.aa);
            final LinearLayout bb =  view.findViewById(R.id.bb);
            TextView tvbianji = view.findViewById(R.id.tvbianji);
            TextView del = view.findViewById(R.id.del);
            // Both are hidden first and shown again only for entries whose type is not "2", so the
            // tvbianji and del actions exist only for those entries.
            aa.setVisibility(View.GONE);
            bb.setVisibility(View.GONE);
            if(!mData.get(position).getType().equals("2")){

                aa.setVisibility(View.VISIBLE);
                bb.setVisibility(View.VISIBLE);

                //编辑按钮点击
                tvbianji.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ConsultationListAct.this, ConsultationNewAct.class);
                        intent.putExtra("id", mData.get(position).getQuestionnaire_id());
                        intent.putExtra("isCreat", "");
                        startActivity(intent);
                    }
                });
                //删除按钮点击
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes straight from the row tap; the list refresh happens in
                        // deleteQuestionnaire's callback.
                        deleteQuestionnaire(mData.get(position).getQuestionnaire_id());
                    }
                });
            }

            return view;
        }
    }


    /**
     * Adds doctor_id and questionnaire_status to whatever BaseParameter.fillParameter puts in
     * first. The keys are snake_case, matching the sendQuestionnaire request.
     */
    class SendQuestionnaireParameter extends BaseParameter {
        private String doctor_id;
        private String questionnaire_status;

        public SendQuestionnaireParameter(String doctor_id, String questionnaire_status) {
            this.doctor_id = doctor_id;
            this.questionnaire_status = questionnaire_status;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
            put("questionnaire_status", questionnaire_status);
        }
    }

    /**
     * Unlike SendQuestionnaireParameter, it uses camelCase keys (doctorId, questionnaireId,
     * isMale) for the defaultQuestionnaire request.
     */
    class DefaultQuestionnaireParameter extends BaseParameter {
        private String doctor_id;
        private String questionnaire_id;
        private String isMale;

        public DefaultQuestionnaireParameter(String doctor_id, String questionnaire_id, String isMale) {
            this.doctor_id = doctor_id;
            this.questionnaire_id = questionnaire_id;
            this.isMale = isMale;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", doctor_id);
            put("questionnaireId", questionnaire_id);
            put("isMale", isMale);
        }
    }

    /**
     * A bottom-aligned picker whose tag sets its mode. Tags "1", "2" and "3" list only entries
     * whose type is not "2", and picking one assigns it to that slot. Any other tag lists all of
     * stuList, and picking one opens ConsultationNewAct to create a new entry from it.
     */
    class SingleElectionDialog extends Dialog {
        private CustomTextView  tvtitle;
        private Mylistview listview1;
        private String tag="";
        /**
         * tag must be assigned before configView runs, because configView chooses the list and the
         * click behaviour from it.
         */
        public SingleElectionDialog(Context context, String tag) {
            super(context);
            this.tag = tag;
            configView(context);

        }

        private void configView(Context context) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_wenzhendansel_singleelection);
            this.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
            lp.gravity = Gravity.BOTTOM;

            tvtitle = (CustomTextView) findViewById(R.id.title);
            listview1 = (Mylistview) findViewById(R.id.listview1);


            // In slot mode the filtered list is a snapshot taken when the dialog is built. For
            // example, entries with types "1", "2", "3" give a two-item list holding the first and
            // third entries. Later loads do not change an open dialog in this mode.
            List<WenzhendanBean> newlist = new ArrayList<WenzhendanBean>();
            if(tag.equals("1")||tag.equals("2")||tag.equals("3")){
                newlist.clear();
                for (int i=0;i<stuList.size();i++){
                    if(!stuList.get(i).getType().equals("2")){
                        newlist.add(stuList.get(i));
                    }
                }

                listAdapter11 = new AAdapter(newlist, context);
            }else{
                listAdapter11 = new AAdapter(stuList, context);
            }

            listview1.setAdapter(listAdapter11);

            listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Items are read through parent.getAdapter(), so a tapped position indexes the
                    // adapter's own list (the filtered copy or stuList) and not stuList directly.
                    if(tag.equals("1")||tag.equals("2")||tag.equals("3")){
                        setDefault(((WenzhendanBean) parent.getAdapter().getItem(position)).getDoctor_id(),
                                ((WenzhendanBean) parent.getAdapter().getItem(position)).getQuestionnaire_id(),
                                tag);
                        // The dialog closes as soon as the request is sent; refreshing the labels
                        // and list is left to setDefault's callback in the activity.
                        dismiss();
                    }else{
                        Intent intent = new Intent(ConsultationListAct.this, ConsultationNewAct.class);
                        intent.putExtra("id", ((WenzhendanBean) parent.getAdapter().getItem(position)).getQuestionnaire_id());
                        intent.putExtra("isCreat", "1");
                        startActivity(intent);
                        dismiss();
                    }

                }
            });

            // ivclose, tvquxiao and btn_ok all just close the dialog; choosing happens only by
            // tapping a list item.
            findViewById(R.id.ivclose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }
        /**
         * Assigned inside configView, which the constructor calls. Java runs this null initializer
         * before the constructor body, so it does not wipe out that assignment.
         */
        AAdapter listAdapter11 = null;

        private String str="";

        /**
         * Shows only each entry's name; the choice itself is handled by the dialog's item click
         * listener.
         */
        class AAdapter extends BaseAdapter {
            private List<WenzhendanBean> mData;
            private Context mContext;
            private int selectedPosition = 0;

            public AAdapter(List<WenzhendanBean> mData, Context mContext) {
                this.mData = mData;
                this.mContext = mContext;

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

            public void setSelectedPosition(int position) {
                selectedPosition = position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Inflates a new text row on every call.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_wenzhendantext, parent, false);
                TextView tvName = view.findViewById(R.id.tv);
                tvName.setText(mData.get(position).getQuestionnaire_name());
                return view;
            }
        }
    }


    /**
     * Offers the same two paths as linnew and linCreat, logging the same MobclickAgent events.
     * Each option closes this dialog before starting its own action.
     */
    class SingleElectionDialogAA extends Dialog {

        private TextView tvduo,tvdan;
        private ImageView ivclose;


        public SingleElectionDialogAA(Context context) {
            super(context);
            configView(context);
        }

        private void configView(Context context) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_crewenzhendan_singleelection);
            this.getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
            lp.gravity = Gravity.BOTTOM;

            ivclose = findViewById(R.id.ivclose);
            ivclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //生成空白问诊单
            tvdan = (TextView) findViewById(R.id.tvdan);
            tvdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    MobclickAgent.onEvent(ConsultationListAct.this, "chick_Consultationlist_blank");
                    Intent intent = new Intent(ConsultationListAct.this, ConsultationNewAct.class);
                    intent.putExtra("id", "");
                    intent.putExtra("isCreat", "");
                    startActivity(intent);

                }
            });
            //选择已有的问诊单模板
            tvduo = (TextView) findViewById(R.id.tvduo);
            tvduo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    MobclickAgent.onEvent(ConsultationListAct.this, "chick_Consultationlist_have");
                    // Passes an empty tag, so the new picker lists all entries and opens the
                    // editor in copy mode.
                    new SingleElectionDialog(v.getContext(),"").show();
                }
            });

        }


    }


    /**
     * RecyclerView adapter over stuList; each row shows the entry's name and status icon, plus
     * set-default, edit and delete actions.
     */
    class lhdswipadapter extends RecyclerView.Adapter<lhdswipadapter.ViewHolder> {

        private Context mcontext;
        /**
         * This empty list is replaced by the constructor argument, so the adapter reads the
         * activity's stuList itself.
         */
        private List<WenzhendanBean> mItems = new ArrayList<>();
        private OnlhdSwipItemClickListener listener;

        public lhdswipadapter(Context context, List<WenzhendanBean> items, OnlhdSwipItemClickListener listener) {
            super();
            mcontext = context;
            mItems = items;
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tvName, tvEdit;
            ImageView ivCheck;
            LinearLayout linSetDefault;
            private TextView deletebutton;

            private OnlhdSwipItemClickListener mListener;

            public ViewHolder(View parent, OnlhdSwipItemClickListener listener) {
                super(parent);
                tvName = parent.findViewById(R.id.tvName);
                ivCheck = parent.findViewById(R.id.ivgou);
                deletebutton = parent.findViewById(R.id.delete_button);

                linSetDefault = parent.findViewById(R.id.linSetDefault);
                tvEdit = parent.findViewById(R.id.tvbianji);
                this.mListener = listener;
                // The whole row forwards taps to the listener with getAdapterPosition(), read at
                // tap time and not at bind time.
                parent.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(mcontext).inflate(R.layout.swipitemwenzhendan, parent, false);
            return new ViewHolder(itemview, listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The bound item is captured as final, so the three click handlers below act on the
            // entry shown in this row when it was bound.
            final WenzhendanBean questionnaire = mItems.get(position);
            // Holders are reused, so the icon is reset to danxuan on every bind. Only status "1"
            // replaces it with wenzhendanyes; without the reset, a reused row could show the
            // previous entry's icon.
            holder.ivCheck.setImageResource(R.drawable.danxuan);
            if (questionnaire.getStatus().equals("1")) {
                holder.ivCheck.setImageResource(R.drawable.wenzhendanyes);
            }
            holder.tvName.setText(questionnaire.getQuestionnaire_name());
            holder.linSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes "" as isMale, while the selection dialog passes its slot tag.
                    setDefault(questionnaire.getDoctor_id(), questionnaire.getQuestionnaire_id(), "");
                }
            });

            //编辑按钮点击
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConsultationListAct.this, ConsultationNewAct.class);
                    intent.putExtra("id", questionnaire.getQuestionnaire_id());
                    intent.putExtra("isCreat","");
                    startActivity(intent);
                }
            });

            //删除按钮点击
            holder.deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteQuestionnaire(questionnaire.getQuestionnaire_id());
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the shared stuList, so this follows the clear-and-refill done in
            // onGotMessages.
            return mItems.size();
        }
    }
}
