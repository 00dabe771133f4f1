/*
 * Lists the doctor's templates, each a set of drug names with gram amounts, and returns the chosen
 * template's detail to the caller. onCreate starts the company-type request, which chains into
 * getYaochang, then builds MyAdapter over stuList and loads the list through loadData. Search,
 * onRestart, deletion and pinning all reload through loadData, and onGotMessages replaces the
 * adapter's contents with each response. Tapping a row calls selMubanInfo, which fetches the
 * template detail, sets result 888 and finishes. The add button and each row's edit button open
 * ChufangMubanAddActivity.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChufangMubanSelActivity extends BaseActivity {


    private LinearLayout search_none;
    private LinearLayout linno;
    private PullToRefreshListView mRecyclerView;
    private AlertDialog myDialog;
    private String drug_type="";
    MyAdapter adapter;
    String lk_code="";
    String yaochangid="";
    private static String yaochangidsel="";
    private EditText input_search;
    /**
     * Replaced by the response list on success, so it can become null if the server sends no data.
     */
    private   List<LabelBean> technicalTitleData=new ArrayList<>();
    private List<LabelBean> yaochangData=new ArrayList<>();
    /**
     * Loads the companies for a type and keeps the whole list. The first entry's company id, if
     * there is one, becomes yaochangid.
     */
    private void getYaochang(final String type){
        YaochangParameter yaochangParameter =new YaochangParameter(type);
        HttpUtil.postNewAsync("/drug/getCompany", yaochangParameter,new HttpCallback<CommonPageResponse<LabelBean>>() {
            @Override
            public void onFailure() {
                // Failure is only reported when the device is offline.
                if( !NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
            @Override
            public void onSuccess(CommonPageResponse<LabelBean> commonResponse) {
                // The whole list is replaced. yaochangid changes only when a first entry exists,
                // so an empty reply keeps the earlier id.
                yaochangData=commonResponse.getData();
                if (yaochangData != null && !yaochangData.isEmpty()) {
                    yaochangid = yaochangData.get(0).getCompany_id();
                }
            }
            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<LabelBean>>(){};
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chufangmuban_sel);
        // The incoming title is kept and passed on to the add screen.
        name=getIntent().getStringExtra("name");
        lk_code=getIntent().getStringExtra("lk_code");
        BaseParameter baseParameter=new BaseParameter();
        // Company types load first and getYaochang is chained onto the first type, so the two
        // requests run in that order.
        HttpUtil.postNewAsync("/drug/getCompanyType1", baseParameter,new HttpCallback<CommonPageResponse<LabelBean>>() {
            @Override
            public void onFailure() {
                if( !NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
            @Override
            public void onSuccess(CommonPageResponse<LabelBean> commonResponse) {
                technicalTitleData= commonResponse.getData();
                if (technicalTitleData != null && !technicalTitleData.isEmpty()) {
                    getYaochang(technicalTitleData.get(0).getType());
                }
            }
            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<LabelBean>>(){};
            }
        });
        // One dialog instance serves every delete prompt. Each prompt reconfigures title, message
        // and buttons before showing it.
        myDialog = new AlertDialog(this).builder();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChufangMubanSelActivity.this,ChufangMubanAddActivity.class);
                // A new template starts with empty drug type and company id.
                intent.putExtra("drug_type","");
                intent.putExtra("yaochangid","");
                intent.putExtra("name",name);
                startActivity(intent);
            }
        });
        search_none = (LinearLayout) findViewById(R.id.search_none);
        linno = (LinearLayout) findViewById(R.id.linno);
        mRecyclerView = (PullToRefreshListView) findViewById(R.id.recyclerViewSearch);
        // The adapter holds the same list object as stuList, so clearing and adding through the
        // adapter changes stuList itself. The field initializer runs before onCreate, so the list
        // is not null here.
        adapter = new MyAdapter(stuList,this);
        mRecyclerView.setAdapter(adapter);
        // An empty keyword is sent as the template name, which requests the unfiltered list.
        loadData(1,true,false,"");
        input_search = findViewById(R.id.input_search);
        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    //隐藏键盘
                    ((InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(input_search.getWindowToken(), 0);

                    // A blank search restores the full list even when offline. A non-blank search
                    // while offline is dropped without a message.
                    if (input_search.getText().toString().trim().isEmpty()) {
                        loadData(1,true,false,"");
                        return true;
                    }

                    if (!NetworkUtil.isNetAvailable()) {
                        return true;
                    }
                    //搜索，执行开始搜索操作
                    loadData(1,true,false,input_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from add or edit reloads with an empty keyword, so the list ignores any text
        // still in the search box.
        loadData(1,true,false,"");
    }
    List<ChufangmubanListBean> stuList = new ArrayList<>();
    private String name="";
    private   void loadData(final int pageNo, boolean isRefresh, final boolean isLoadMore , String keyword) {
        // The body is built by string concatenation. JSON.toJSONString quotes and escapes the
        // keyword, so abc becomes "abc" and a null keyword becomes null. The doctor id is placed
        // inside quotes as is, and lkCode is always empty.
        HttpUtil.postNewAsyncZhushou("/template/queryTemplateList", "{\"lkCode\":\"\",\"templateName\":"+JSON.toJSONString(keyword)+",\"doctorId\":\""+UserManager.getIntance().getUserInfo().getId()+"\"}", new HttpCallback<CommonPageResponse<ChufangmubanListBean>>() {
            @Override
            public void onFailure() {
            }
            @Override
            public void onSuccess(CommonPageResponse<ChufangmubanListBean> commonResponse) {
                onGotMessages(commonResponse, pageNo,isLoadMore);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Either flag ends the pull-to-refresh indicator. Current callers pass isRefresh
                // as true, so every load clears it.
                if (isRefresh) {
                    mRecyclerView.onRefreshComplete();
                }
                if (isLoadMore) {
                    mRecyclerView.onRefreshComplete();
                }
            }
            @Override
            public TypeReference<CommonPageResponse<ChufangmubanListBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ChufangmubanListBean>>() {
                };
            }
        });
    }
    /**
     * Staging copy of the latest response, whose elements are then appended to the adapter's list.
     */
    List<ChufangmubanListBean> selList= new ArrayList<>();
    private void onGotMessages(CommonPageResponse<ChufangmubanListBean> response, int pageNo, boolean isLoadMore) {
        // The adapter list is cleared before the data is checked, so every response replaces the
        // whole list. An empty response leaves it empty.
        adapter.clearMessages();
        if (response.getData() != null && response.getData().size() != 0) {
            selList.clear();
            selList.addAll(response.getData());
            adapter.addMessages(selList);
            adapter.notifyDataSetChanged();
        }
        if (response.getData() != null && response.getData().size() != 0) {
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // The empty view replaces the list only for a non-load-more request, which is every
            // call in this file.
            if (!isLoadMore) {
                search_none.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps the list passed in without copying it. addMessages skips null input, and clearMessages
     * empties the shared list.
     */
    class MyAdapter extends BaseAdapter {
        private List<ChufangmubanListBean> stuList;
        private Context context;
        private LayoutInflater inflater;
        public void addMessages(List<ChufangmubanListBean> messages) {
            if (messages != null) {
                this.stuList.addAll(messages);
            }
        }
        public void clearMessages() {
            this.stuList.clear();
        }
        public MyAdapter() {
        }
        public MyAdapter(List<ChufangmubanListBean> stuList, Context context) {
            super();
            this.stuList = stuList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            int i = 0;
            if (stuList == null) {
                i = 0;
            } else {
                i = stuList.size();
            }
            return i;
        }

        @Override
        public ChufangmubanListBean getItem(int position) {
            return stuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every position with no parent, so convertView is never
            // reused.
            convertView = inflater.inflate(R.layout.chufangmuban_list_item, null);
            final ChufangmubanListBean student = getItem(position);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            // The time and last-use fields are hidden in this selection list.
            tvTime.setVisibility(View.GONE);
            TextView rvlast= (TextView) convertView.findViewById(R.id.rvlast);
            rvlast.setVisibility(View.GONE);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvName.setText(student.getTemplate_name());//模板名称
            LinearLayout linbg = (LinearLayout) convertView.findViewById(R.id.linbg);
            linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                //查看模板
                    selMubanInfo(student.getTemplate_id());
                }
            });

            TextView tvBianji = (TextView) convertView.findViewById(R.id.tvBianji);
            tvBianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //编辑模板信息
                    Intent intent = new Intent(context,ChufangMubanAddActivity.class);
                    intent.putExtra("isbianji",true);
                    intent.putExtra("drug_type",drug_type);
                    intent.putExtra("title",student.getTemplate_name());
                    intent.putExtra("id",student.getTemplate_id());
                    intent.putExtra("yaochangid",student.getDrug_company_new_id());
                    intent.putExtra("name","编辑模板");
                    context.startActivity(intent);
                }
            });
            TextView tvDel = (TextView) convertView.findViewById(R.id.tvDel);
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.setGone()
                            .setTitle("温馨提醒")
                            .setMsg("是否确认删除模板？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    del(student.getTemplate_id());
                                }
                            })
                            .show();
                }
            });
            TextView tvnum = (TextView) convertView.findViewById(R.id.num);
            // The count is followed by a unit suffix, for example a sum of 3 shows as "3种".
            tvnum.setText(""+student.getSum()+"种");
            TextView a = (TextView) convertView.findViewById(R.id.a);
            TextView b = (TextView) convertView.findViewById(R.id.b);
            TextView c = (TextView) convertView.findViewById(R.id.c);
            TextView d = (TextView) convertView.findViewById(R.id.d);
            a.setText("");
            String vv="";
            // Each drug adds its name, a space, its amount with "g", and two spaces. Drugs A (10)
            // and B (5) give "A 10g  B 5g  ".
            for (int i = 0; i < student.getTemplateJson().size(); i++) {
                vv+=student.getTemplateJson().get(i).getDrug_name()+" "+student.getTemplateJson().get(i).getNum()+"g  ";
            }
            a.setText(vv);

            TextView ccc = (TextView) convertView.findViewById(R.id.ccc);
            // This button opens the same delete confirmation as tvDel.
            ccc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.setGone()
                            .setTitle("温馨提醒")
                            .setMsg("是否确认删除模板？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    del(student.getTemplate_id());
                                }
                            })
                            .show();

                }
            });
            TextView bbb = (TextView) convertView.findViewById(R.id.bbb);
            bbb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTop(student.getTemplate_id());
                }
            });
            // The pin button is hidden on the first row, since that template already heads the
            // list, and shown on every other row. The catch path also leaves it visible.
            try {
                bbb.setVisibility(View.GONE);
                if (position==0){
                }else{
                    bbb.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                bbb.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    //删除
    public static class DelParameter extends BaseParameter {
        /**
         * Adds template_id to whatever fillParameter puts in the base parameters.
         */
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
    public void del(String id) {
        // On success the list reloads unfiltered, whatever code the response carries.
        HttpUtil.postNewAsync("/drug/deleteTemplateById", new DelParameter(id), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                if( !NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> commonResponse) {
                loadData(1,true,false,"");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>(){};
            }
        });
    }
    public void setTop(String id) {
        // Pins the template with a GET keyed by templateId, then reloads the list unfiltered on
        // success.
        HttpUtil.getNewAsync("/template/toppingTemplate", new BaseParameter("templateId",id), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                if( !NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> commonResponse) {
                loadData(1,true,false,"");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>(){};
            }
        });
    }

    //选择某个模板信息
    public void selMubanInfo(String id) {
        // The id is placed inside quotes in the JSON body exactly as given.
        HttpUtil.postNewAsyncToBody("/template/queryTemplateData", "{\"templateId\":\""+id+"\"}", new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
            @Override
            public void onFailure() {
                if( !NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> commonResponse) {
                // An empty detail leaves the screen open with no message.
                if (commonResponse.getData() != null && commonResponse.getData().size() != 0) {
                    Intent intent = new Intent();
                    // The caller receives the detail list as a Serializable extra under
                    // "mubaninfolist" with result code 888, and this screen then closes.
                    intent.putExtra("mubaninfolist", (Serializable) commonResponse.getData());
                    setResult(888, intent);
                    finish();
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
            @Override
            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>(){};
            }
        });

    }

}
