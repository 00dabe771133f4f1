/*
 * Shows a searchable list of the signed-in doctor's prescription templates and hands the chosen
 * template's full contents back to the calling screen. onCreate picks a layout from the stored
 * "elder" setting and reads the intent extras. It then chains two company lookups and loads the
 * list with an empty name filter. loadData runs again after a search, on onRestart, and after a
 * delete or pin succeeds. Each load empties the list shared with MyAdapter, refills it from the
 * response and switches between the list and the empty-state view. Tapping a row queries that
 * template's details; if any come back, the screen sets result 888 with them and finishes.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.bean.ChufangmubanListBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.parameter.YaochangParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.dialog.AlertDialog;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


/**
 * 选择处方模板
 */
public class ChufangMubanSelActivityPBH extends BaseActivity  {

    /**
     * Pull-to-refresh list of template rows; loadData's onFinish stops its refresh indicator.
     */
    private PullToRefreshListView mRecyclerView;
    MyAdapter adapter;
    private EditText input_search;
    private LinearLayout search_none;
    /**
     * Taken from the intent; sent with the template-detail query and forwarded to the edit screen.
     */
    private String drug_type = "";
    /**
     * Taken from the intent and inserted as lkCode into every list request body.
     */
    String lk_code = "";
    String yaochangid = "";
    private AlertDialog myDialog;
    private LinearLayout linno;
    /**
     * Company types from the first lookup; only the first entry's type is used, to start
     * getYaochang.
     */
    private List<LabelBean> technicalTitleData = new ArrayList<>();
    private List<LabelBean> yaochangData = new ArrayList<>();
    private static String yaochangidsel="";

    /**
     * Fetches companies for one type and keeps the first one's id in yaochangid. A null or empty
     * response leaves yaochangid unchanged.
     */
    private void getYaochang(String type) {
        HttpUtil.postNewAsync("/drug/getCompany",
                new YaochangParameter(type),
                new HttpCallback<CommonPageResponse<LabelBean>>() {
                    @Override
                    public void onFailure() {
                        // The fail screen appears only when the device has no network; a
                        // server-side failure with the network up shows nothing here.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }
                    @Override
                    public void onSuccess(CommonPageResponse<LabelBean> commonResponse) {
                        // May be assigned null, which the following check guards against before
                        // indexing.
                        yaochangData = commonResponse.getData();
                        if (yaochangData != null && !yaochangData.isEmpty()) {
                            yaochangid = yaochangData.get(0).getCompany_id();
                        }
                    }
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }
                    public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<LabelBean>>() {};
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value "1" selects the large-text layout; any other value uses the standard one.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_chufangmuban_sel_elder);
        }else {
            setContentView(R.layout.act_chufangmuban_sel);
        }
        // Forwarded unchanged as the "name" extra when the add button opens
        // ChufangMubanAddActivity.
        name = getIntent().getStringExtra("name");
        drug_type = getIntent().getStringExtra("drug_type");
        lk_code = getIntent().getStringExtra("lk_code");
        // Starts the two-step chain: company types first, then companies for the first type, so
        // yaochangid is filled only after both requests succeed.
        HttpUtil.postNewAsync("/drug/getCompanyType1",
                new BaseParameter(),
                new HttpCallback<CommonPageResponse<LabelBean>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }
                    @Override
                    public void onSuccess(CommonPageResponse<LabelBean> commonResponse) {

                        technicalTitleData = commonResponse.getData();
                        if (technicalTitleData != null && !technicalTitleData.isEmpty()) {
                            getYaochang(technicalTitleData.get(0).getType());
                        }
                    }
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<LabelBean>>() {};
                    }
                });
        // Built once and reused by every row's delete confirmation; each tap reconfigures its
        // title, message and buttons before showing it.
        myDialog = new AlertDialog(this).builder();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ChufangMubanSelActivityPBH.this,ChufangMubanAddActivity.class);
                // A new template starts with empty drug type and company id, unlike the edit
                // buttons, which pass this screen's drug_type and the row's company id.
                intent.putExtra("drug_type","");
                intent.putExtra("yaochangid","");
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });


        search_none = (LinearLayout) findViewById(R.id.search_none);
        linno = (LinearLayout) findViewById(R.id.linno);
        mRecyclerView = (PullToRefreshListView) this.findViewById(R.id.recyclerViewSearch);

        // The adapter keeps a reference to stuList itself, so clearMessages and addMessages change
        // this same list.
        adapter = new MyAdapter(stuList, this);
        mRecyclerView.setAdapter(adapter);
        // First load, with an empty name so the whole list comes back.
        loadData(1, true, false,"");
        input_search = (EditText) this.findViewById(R.id.input_search);

        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//设置软键盘的搜索按钮


        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) input_search.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);

                    // A blank query reloads the full list without checking the network. A
                    // non-empty query is sent only when the network is available; otherwise only
                    // the keyboard is hidden.
                    if (input_search.getText().toString().trim().isEmpty()) {
                        loadData(1, true, false,"");
                    } else {
                        if (NetworkUtil.isNetAvailable()) {
                            loadData(1, true, false,input_search.getText().toString().trim());
                        }
                    }
                    // Returning true consumes the search action; any other action returns false
                    // and gets default handling.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the unfiltered list each time the activity comes back from being stopped, for
        // example after the add or edit screen opened from here closes.
        loadData(1, true, false,"");
    }

    /**
     * Builds the JSON body by hand. lkCode and doctorId are quoted as they are, while the name
     * goes through JSON.toJSONString, which adds the quotes and escapes. With lk_code "X1" and an
     * empty name, the body is {"lkCode":"X1","templateName":"","doctorId":"…"} with the user's id
     * filled in. pageNo is passed only to onGotMessages.
     */
    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore,String template_name) {
        HttpUtil.postNewAsyncZhushou("/template/queryTemplateList",
                "{\"lkCode\":\"" + lk_code + "\",\"templateName\":" + JSON.toJSONString(template_name) + ",\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"}",
                new HttpCallback<CommonPageResponse<ChufangmubanListBean>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonPageResponse<ChufangmubanListBean> commonResponse) {
                        onGotMessages(commonResponse, pageNo, isLoadMore);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Either flag stops the pull-to-refresh spinner; every current caller
                        // passes isRefresh as true.
                        if (isRefresh) {
                            mRecyclerView.onRefreshComplete();
                        }
                        if (isLoadMore) {
                            mRecyclerView.onRefreshComplete();
                        }
                    }

                    public TypeReference<CommonPageResponse<ChufangmubanListBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<ChufangmubanListBean>>() {};
                    }
                });
    }

    /**
     * Same list object the adapter reads; onGotMessages replaces its contents on every load.
     */
    List<ChufangmubanListBean> stuList = new ArrayList<>();
    private String name = "";

    /**
     * 显示搜索数据
     *
     * @param pageNo
     * @param isLoadMore
     */
    private void onGotMessages(CommonPageResponse<ChufangmubanListBean> commonResponse, int pageNo, boolean isLoadMore) {
        // The list is emptied before the response is checked, so a null or empty response leaves
        // no rows. In that case notifyDataSetChanged is not called; the list view is hidden
        // instead.
        adapter.clearMessages();
        if (commonResponse.getData() != null && commonResponse.getData().size() != 0) {
            // selList is a staging buffer: it is cleared, filled from the response, then appended
            // to the adapter's list.
            selList.clear();
            selList.addAll(commonResponse.getData());
            adapter.addMessages(selList);
            adapter.notifyDataSetChanged();
        }
        if (commonResponse.getData() != null && commonResponse.getData().size() != 0) {
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // For a load-more call with no data, the current visibility is left as it is.
            if (!isLoadMore) {
                search_none.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }




    List<ChufangmubanListBean> selList = new ArrayList<>();
    /**
     * Row adapter over the list passed in; getView inflates a new row on each call and wires its
     * buttons to this activity's del, setTop and selMubanInfo.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<ChufangmubanListBean> stuList;
        private LayoutInflater inflater;

        public void addMessages(List<ChufangmubanListBean> messages) {
            if (messages != null) {
                stuList.addAll(messages);
            }
        }

        public void clearMessages() {
            stuList.clear();
        }

        /**
         * With this constructor the list stays null, and getCount then reports 0.
         */
        public MyAdapter() {
        }

        public MyAdapter(List<ChufangmubanListBean> stuList, Context context) {
            this.stuList = stuList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return stuList == null ? 0 : stuList.size();
        }

        @Override
        public ChufangmubanListBean getItem(int i) {
            return stuList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                v = inflater.inflate(R.layout.chufangmuban_list_item, null);
            } else {
                v = inflater.inflate(R.layout.chufangmuban_list_item, null);
            }
            // The date and its label start hidden; the templateType check further down shows them.
            final ChufangmubanListBean student = getItem(position);
            //根据类型判断是否显示
            TextView tvTime=v.findViewById(R.id.tvTime);
            tvTime.setVisibility(View.GONE);
            TextView tvLast=v.findViewById(R.id.rvlast);
            tvLast.setVisibility(View.GONE);


            ((TextView) v.findViewById(R.id.tvName)).setText(student.getTemplate_name());
            LinearLayout linbg = v.findViewById(R.id.linbg);
            // Tapping the row body fetches the full template, which returns it to the caller and
            // closes this screen.
            linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selMubanInfo(student.getTemplate_id());
                }
            });

            TextView tvEdit = v.findViewById(R.id.tvBianji);//编辑
            // Opens the add screen in edit mode with this row's id, name and company id plus this
            // screen's drug_type, titled "编辑模板".
            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ChufangMubanAddActivity.class);
                    intent.putExtra("isbianji", true);
                    intent.putExtra("drug_type", drug_type);
                    intent.putExtra("title", student.getTemplate_name());
                    intent.putExtra("id", student.getTemplate_id());
                    intent.putExtra("yaochangid", student.getDrug_company_new_id());
                    intent.putExtra("name", "编辑模板");

                    context.startActivity(intent);
                }
            });
            TextView tvDel = v.findViewById(R.id.tvDel);//删除
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming in the shared dialog deletes this row's template, and the list
                    // then reloads.
                    myDialog
                            .setGone()
                            .setTitle("温馨提醒")
                            .setMsg("是否确认删除模板？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    del(student.getTemplate_id());
                                }
                            }).show();
                }
            });

            ((TextView) v.findViewById(R.id.num)).setText(student.getSum()+"种");
            TextView tvA=(TextView)v.findViewById(R.id.a);
            TextView tvB=(TextView)v.findViewById(R.id.b);
            TextView tvC=(TextView)v.findViewById(R.id.c);
            TextView tvD=(TextView)v.findViewById(R.id.d);

            tvA.setText("");
            String ycstr="";

            // Joins each drug as name, space, amount, "g" and two spaces; two entries 当归 10 and 黄芪
            // 15 give "当归 10g  黄芪 15g  ".
            for (int i = 0; i < student.getTemplateJson().size(); i++) {
               ycstr=ycstr+student.getTemplateJson().get(i).getDrug_name() + " " + student.getTemplateJson().get(i).getNum() + "g  " ;
            }
            tvA.setText(ycstr);

            TextView bbb=(TextView)v.findViewById(R.id.bbb);
            // Pins the template to the top through setTop, which reloads the list when it
            // succeeds.
            bbb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTop(student.getTemplate_id());
                }
            });

            TextView ccc=(TextView)v.findViewById(R.id.ccc);
            // A second delete control with the same confirmation and del call as tvDel.
            ccc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog
                            .setGone()
                            .setTitle("温馨提醒")
                            .setMsg("是否确认删除模板？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    del(student.getTemplate_id());
                                }
                            }).show();

                }
            });


            ((TextView) v.findViewById(R.id.aaa)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same edit-mode extras as tvBianji, but started from the activity instead of
                    // the adapter's context.
                    Intent intent = new Intent(ChufangMubanSelActivityPBH.this, ChufangMubanAddActivity.class);
                    intent.putExtra("isbianji", true);
                    intent.putExtra("title", student.getTemplate_name());
                    intent.putExtra("id", student.getTemplate_id());
                    intent.putExtra("yaochangid", student.getDrug_company_new_id());
                    intent.putExtra("drug_type", drug_type);
                    intent.putExtra("name", "编辑模板");
                    startActivity(intent);
                }
            });



            // Pin and delete start visible. For templateType "1", the pin, delete and edit
            // controls are hidden and the creation date is shown: its first 10 characters with
            // dashes turned to slashes, so "yyyy-MM-dd…" becomes "yyyy/MM/dd".
            try {
                bbb.setVisibility(View.VISIBLE);
                ccc.setVisibility(View.VISIBLE);
                if (student.getTemplateType().equals("1")){//后台提前内置的模板无功能
                    bbb.setVisibility(View.GONE);
                    ccc.setVisibility(View.GONE);
                    tvLast.setVisibility(View.VISIBLE);
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(student.getCreate_date().substring(0,10).replace("-","/"));
                    tvEdit.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // Reached on any exception in the block, such as a null type or a date shorter
                // than 10 characters. Only pin and delete are re-shown; views changed earlier in
                // the block keep their state.
                bbb.setVisibility(View.VISIBLE);
                ccc.setVisibility(View.VISIBLE);
            }


            return v;
        }
    }


    /**
     * Sends template_id in addition to whatever the base class's fillParameter puts in.
     */
    public static class DelParameter extends BaseParameter {
        private String template_id;

        public DelParameter(String template_id) {
            this.template_id = template_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("template_id", template_id);
        }
    }

    /**
     * Deletes by template id. On success, the list reloads with an empty name, so any active
     * search filter is dropped.
     */
    public void del(String id) {
        HttpUtil.postNewAsync("/drug/deleteTemplateById",
                new DelParameter(id),
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }
                    @Override
                    public void onSuccess(CommonResponse<String> commonResponse) {
                        loadData(1, true, false,"");
                    }
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }
                    public TypeReference<CommonResponse<String>> createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {};
                    }
                });
    }


 /**
  * Sends templateId as a GET parameter. On success, the list reloads unfiltered, just as after a
  * delete.
  */
 public void setTop(String id) {
        HttpUtil.getNewAsync("/template/toppingTemplate",
                new BaseParameter("templateId",id),
                new HttpCallback<CommonResponse<String>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }
                    @Override
                    public void onSuccess(CommonResponse<String> commonResponse) {
                        loadData(1, true, false,"");
                    }
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }
                    public TypeReference<CommonResponse<String>> createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {};
                    }
                });
    }


    /**
     * The body is joined by hand, with id and drug_type placed inside quotes as they are.
     */
    public void selMubanInfo(String id) {
        HttpUtil.postNewAsyncToBody("/template/queryTemplate",
                "{\"templateId\":\"" + id + "\",\"drugType\":\"" + drug_type + "\"}",
                new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }
                    @Override
                    public void onSuccess(CommonPageResponse<ChufangMubanAddBean> commonResponse) {
                        // Only a non-empty result is returned, under result code 888 with the list
                        // in the "mubaninfolist" extra. An empty result keeps this screen open.
                        if (commonResponse.getData() != null && commonResponse.getData().size() !=0){
                            Intent intent=new Intent();
                            intent.putExtra("mubaninfolist",(Serializable) commonResponse.getData());
                            setResult(888,intent);
                            finish();
                        }

                    }
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }
                    public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {};
                    }
                });
    }
}
