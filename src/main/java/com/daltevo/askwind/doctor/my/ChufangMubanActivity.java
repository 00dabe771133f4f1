package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.bean.ChufangmubanListBean;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.my.wenzhencfdel.OnlhdSwipItemClickListener;
import com.daltevo.askwind.doctor.parameter.YaochangParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.puchabiao.dialog.AlertDialog;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 处方模板
 */

public class ChufangMubanActivity extends BaseActivity {

    private Handler handler;
    String yaochangid = "";
    private EditText input_search;
    private lhdswipadapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnlhdSwipItemClickListener mlistener;
    private AlertDialog myDialog;
    private List<LabelBean> technicalTitleData = new ArrayList<>();
    private List<LabelBean> yaochangData = new ArrayList<>();
    private String jixing = "";//剂型名字
    private String yaochang = "";//药厂名字
    private LinearLayout search_none,linno;
    List<ChufangmubanListBean> stuList = new ArrayList<>();
    private String drug_type = "";//药品类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.act_chufangmuban);
            //获取类型
            HttpUtil.postNewAsync("/drug/getCompanyType1", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {

                    if (response.getData() == null || response.getData().isEmpty()) return;
                    technicalTitleData = response.getData();
                    // Only the first drug form decides the defaults: 颗粒剂 gives drug_type "1", 饮片
                    // gives "4". Any other name leaves drug_type and jixing as they were, which is
                    // "" on first load.
                    if(technicalTitleData.get(0).getName().equals("颗粒剂")){
                        drug_type="1";
                        jixing = "颗粒剂";
                    }else if (technicalTitleData.get(0).getName().equals("饮片")){
                        drug_type="4";
                        jixing = "饮片";
                    }
                    //获取药厂
                    getYaochang(technicalTitleData.get(0).getType());
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>() {
                    };
                }

                @Override
                public void onFailure() {
                    // The failure screen appears only when the network is down. Other failures
                    // change nothing on screen.
                    if (!NetworkUtil.isNetAvailable()) {
                        MyLoadingFail();
                    }
                }
            });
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
                    Intent intent = new Intent(ChufangMubanActivity.this, ChufangMubanAddActivity.class);
                    intent.putExtra("yaochangid", yaochangid);
                    intent.putExtra("drug_type",drug_type);
                    intent.putExtra("name","新增模板");
                    startActivity(intent);
                }
            });
            search_none = (LinearLayout) findViewById(R.id.search_none);
            linno = (LinearLayout) findViewById(R.id.linno);
            //用户查询
            input_search = (EditText) findViewById(R.id.input_search);
            input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                        // An empty query reloads the full list without checking the network. A
                        // non-empty query is sent only when the network is available and is
                        // otherwise dropped. The search action is consumed in both cases.
                        if (input_search.getText().toString().trim().isEmpty()) {
                            loadData(1, true, false,"","");
                        } else if (NetworkUtil.isNetAvailable()) {
                                loadData(1, true, false,"",input_search.getText().toString().trim());

                            }
                        return true;
                    }
                    return false;
                }
            });
            //获取刷新
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiprefresh);

            // 设置下拉进度的颜色
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                    android.R.color.holo_green_light);
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            loadData(1, true, false,"","");

                        }
                    });
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView = (RecyclerView) findViewById(R.id.listview);
            // 设置布局管理器
            recyclerView.setLayoutManager(manager);
            // 设置Adapter
            adapter = new lhdswipadapter(this, stuList, new OnlhdSwipItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    //点击事件
                    Intent intent = new Intent(ChufangMubanActivity.this, ChufangMubanAddActivity.class);
                    intent.putExtra("isbianji", true);
                    // Editing passes the template's own company and drug type, not the ones picked
                    // for new templates.
                    intent.putExtra("title",stuList.get(postion).getTemplate_name());
                    intent.putExtra("id",stuList.get(postion).getTemplate_id());
                    intent.putExtra("yaochangid",stuList.get(postion).getDrug_company_new_id());
                    intent.putExtra("drug_type",stuList.get(postion).getDrug_type());
                    intent.putExtra("name","编辑模板");
                    startActivity(intent);
                }


            });
            recyclerView.setAdapter(adapter);
            //获取数据
            loadData(1, true, false,"","");
        } catch (Exception e) {
            Log.e("ChufangMubanActivity", "onCreate", e);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading on return shows templates added or edited in ChufangMubanAddActivity. It also
        // drops any search filter, although the text stays in the box.
        loadData(1, true, false,"","");
    }
    private void getYaochang(String companyType){
        HttpUtil.postNewAsync("/drug/getCompany", new YaochangParameter(companyType), new HttpCallback<CommonPageResponse<LabelBean>>() {
            @Override
            public void onSuccess(CommonPageResponse<LabelBean> response) {
                if (response.getData() == null || response.getData().isEmpty()) return;
                yaochangData = response.getData();
                // The first company becomes the default, so btn_right can open the add screen
                // without the picker dialog.
                yaochangid = response.getData().get(0).getCompany_id();
                yaochang = response.getData().get(0).getCompany_name();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<LabelBean>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
        });
    }
    /**
     * Picker dialog for drug form and company before a new template is added. Its selections are
     * written straight into the activity's drug_type, jixing, yaochangid and yaochang fields.
     */
    class SDKXinxiheshiDia {
        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private Spinner jixingSpinner, yaochangSpinner;
        private CustomButton btn_next;
        private ImageView ivclose;
        private Display display;
        private JixingAdapter jixingAdapter = null;
        private YaochangAdapter yaochangAdapter = null;

        public SDKXinxiheshiDia(Context context) {
            this.context = context;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * builder() must run before show(), because the Dialog is created here. The spinners are
         * bound to technicalTitleData and yaochangData as they are at this moment, so building
         * before those fetches return shows empty lists.
         */
        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(R.layout.dia_selyaochang, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            //剂型
            jixingSpinner = (Spinner) view.findViewById(R.id.jixingSpinner);
            jixingAdapter = new JixingAdapter(technicalTitleData, context);
            jixingSpinner.setAdapter(jixingAdapter);
            jixingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LabelBean data = (LabelBean) jixingAdapter.getItem(position);
                    if (data.getName().equals("颗粒剂")) {
                        drug_type="1";
                        jixing = "颗粒剂";
                    }else if (data.getName().equals("饮片")){
                        drug_type="4";
                        jixing = "饮片";
                    }
                    // Each form selection reloads the company list for that form's type. A Spinner
                    // also reports its first item once it is laid out, so opening the dialog
                    // triggers one fetch.
                    getYaochangDia(data.getType());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //药厂
            yaochangSpinner = (Spinner) view.findViewById(R.id.yaochangSpinner);
            yaochangAdapter = new YaochangAdapter(yaochangData, context);
            yaochangSpinner.setAdapter(yaochangAdapter);
            yaochangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    LabelBean data = (LabelBean) yaochangAdapter.getItem(position);
                    yaochangid = data.getCompany_id();
                    yaochang = data.getCompany_name();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            //关闭
            ivclose = (ImageView) view.findViewById(R.id.ivclose);
            ivclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_next = (CustomButton) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty yaochangid means no company is chosen yet, so the add screen is not
                    // opened.
                    if (yaochangid.equals("")) {
                        //未选择药厂
                        Toast.makeText(context, "请选择药厂", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, ChufangMubanAddActivity.class);
                        intent.putExtra("yaochangid", yaochangid);
                        intent.putExtra("drug_type",drug_type);
                        // The title joins company and form. For example, company name C with form
                        // 饮片 gives "C-饮片".
                        intent.putExtra("name",yaochang+"-"+jixing);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }

                }
            });

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Touching outside and pressing back both leave the dialog open. Only ivclose or a
            // successful btn_next dismisses it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

            return this;
        }

        public void show() {
            dialog.show();
        }

        private void getYaochangDia(String companyType){
            HttpUtil.postNewAsync("/drug/getCompany", new YaochangParameter(companyType), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {
                    yaochangData = response.getData();
                    yaochangid = response.getData().get(0).getCompany_id();
                    yaochang = response.getData().get(0).getCompany_name();
                    // A new adapter is built because the old one keeps a reference to the previous
                    // list, and yaochangData is reassigned here rather than changed in place.
                    // Setting the adapter moves the spinner back to position 0, which matches the
                    // first company stored just above.
                    yaochangAdapter = new YaochangAdapter(yaochangData, context);
                    yaochangSpinner.setAdapter(yaochangAdapter);
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>() {
                    };
                }

                @Override
                public void onFailure() {
                    if (!NetworkUtil.isNetAvailable()) {
                        MyLoadingFail();
                    }
                }
            });
        }

        class JixingAdapter extends BaseAdapter {

            private List<LabelBean> list;
            private Context context;

            public JixingAdapter(List<LabelBean> list, Context context) {
                this.list = list;
                this.context = context;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(context);
                JixingAdapter.ListItemView listItemView = null;
                // Standard view-holder reuse: a recycled row keeps its TextView in the tag, so
                // findViewById runs only once per row. Both spinner adapters use the item_jixing
                // layout.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_jixing, null);
                    listItemView = new JixingAdapter.ListItemView();
                    listItemView.textView1 = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(listItemView);
                } else {
                    listItemView = (JixingAdapter.ListItemView) convertView.getTag();
                }
                listItemView.textView1.setText(list.get(position).getName());
                return convertView;

            }

            public final class ListItemView {
                public TextView textView1;
            }
        }

        class YaochangAdapter extends BaseAdapter {

            private List<LabelBean> list;
            private Context context;

            public YaochangAdapter(List<LabelBean> list, Context context) {
                this.list = list;
                this.context = context;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(context);
                ListItemView listItemView = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_jixing, null);
                    listItemView = new ListItemView();
                    listItemView.textView1 = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(listItemView);
                } else {
                    listItemView = (ListItemView) convertView.getTag();
                }

                listItemView.textView1.setText(list.get(position).getCompany_name());

                return convertView;

            }

            public final class ListItemView {
                public TextView textView1;

            }
        }
    }
    /**
     * Template list rows with top and delete actions. It shows whatever list instance it was given
     * and never copies it.
     */
    class lhdswipadapter extends RecyclerView.Adapter<lhdswipadapter.ViewHolder> {

        private List<ChufangmubanListBean> mItems = new ArrayList<>();
        private Context mcontext;
        private OnlhdSwipItemClickListener listener;

        public lhdswipadapter(Context mcontext, List<ChufangmubanListBean> mItems, OnlhdSwipItemClickListener listener) {
            this.mcontext = mcontext;
            this.mItems = mItems;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mcontext).inflate(R.layout.swipitem, parent, false);

            return new ViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final ChufangmubanListBean user = mItems.get(position);
            holder.tvName.setText(user.getTemplate_name());
            holder.num.setText(user.getSum()+"种");
            // Listeners are set again on every bind, each holding the current item. A recycled
            // holder therefore acts on the template it now shows.
            holder.topButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTop(user.getTemplate_id());
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // myDialog is one shared AlertDialog. Each tap sets it up again, and only
                    // confirming calls del.
                    myDialog
                            .setGone()
                            .setTitle("温馨提醒")
                            .setMsg("是否确认删除模板？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    del(user.getTemplate_id());
                                }
                            }).show();
                }
            });
            holder.summaryText.setText("");
            String summary = "";
            // Each drug adds its name, amount and "g" followed by two spaces. For example, drugs A
            // at 10 and B at 5 give "A 10g  B 5g  ", trailing spaces included.
            for (int i = 0; i < user.getTemplateJson().size(); i++) {
                summary = summary + user.getTemplateJson().get(i).getDrug_name()+" "+user.getTemplateJson().get(i).getNum()+"g  ";
            }
            holder.summaryText.setText(summary);
            holder.deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deletebutton and removeButton lead to the same confirmation and deletion.
                    myDialog
                            .setGone()
                            .setTitle("温馨提醒")
                            .setMsg("是否确认删除模板？")
                            .setNegativeButton("取消",null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    del(user.getTemplate_id());
                                }
                            }).show();
                }
            });
            // Visibility is set on every bind because holders are recycled. The first row has no
            // top button.
            try {
                holder.topButton.setVisibility(View.GONE);
                if(position!=0){
                    holder.topButton.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                holder.topButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView deletebutton;
            TextView tvName, num, summaryText, extraTextB, extraTextC, extraTextD, topButton, removeButton;
            LinearLayout linyaocao;
            private OnlhdSwipItemClickListener mListener;

            public ViewHolder(View itemView, OnlhdSwipItemClickListener listener) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                num = (TextView) itemView.findViewById(R.id.num);
                deletebutton = (TextView) itemView.findViewById(R.id.delete_button);
                summaryText = (TextView) itemView.findViewById(R.id.a);
                extraTextB = (TextView) itemView.findViewById(R.id.b);
                extraTextC = (TextView) itemView.findViewById(R.id.c);
                extraTextD = (TextView) itemView.findViewById(R.id.d);
                linyaocao = (LinearLayout) itemView.findViewById(R.id.linyaocao);
                topButton = (TextView) itemView.findViewById(R.id.bbb);

                removeButton = (TextView) itemView.findViewById(R.id.ccc);
                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getAdapterPosition gives the row's current position, so this stays correct
                    // after the list changes.
                    mListener.onItemClick(view, getAdapterPosition());
                }
            }

        }
    }
    /**
     * 获取数据
     *
     * @param page
     * @param overWrite
     * @param isLoadMore
     */
    private void loadData(int page, boolean overWrite, final boolean isLoadMore,String lkcode,String template_name) {
        // 模板名称拼入JSON前转义引号和反斜杠
        String safeName = template_name == null ? null : template_name.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped. The reverse order would double the
        // backslash just added in front of each quote. For example, the name a"b is sent as a\"b
        // and a\b as a\\b, so both stay inside one JSON string. The lkCode field is always sent
        // empty, and doctorId comes from the current user in UserManager.
        HttpUtil.postNewAsyncZhushou("/template/queryTemplateList", "{\"lkCode\":\"\",\"templateName\":\"" +safeName +"\",\"doctorId\":\""+ UserManager.getIntance().getUserInfo().getId() +"\"}", new HttpCallback<CommonPageResponse<ChufangmubanListBean>>() {
            @Override
            public void onSuccess(CommonPageResponse<ChufangmubanListBean> response) {
                onGotMessages(response, page, isLoadMore);

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public TypeReference<CommonPageResponse<ChufangmubanListBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ChufangmubanListBean>>() {
                };
            }

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
        });
    }

    private void onGotMessages(CommonPageResponse<ChufangmubanListBean> stuResponse, int page, boolean isLoadMore) {


        // The shared list is replaced only when the response has items. A null or empty result
        // leaves the previous items in stuList, and the block below hides them by switching to
        // search_none.
        if ((stuResponse.getData() != null && stuResponse.getData().size() != 0)) {
            stuList.clear();
            stuList.addAll(stuResponse.getData());
            swipeRefreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }

        // Every caller shown passes isLoadMore as false, so an empty or null result always shows
        // search_none and hides the refresh layout.
        if (stuResponse.getData() != null && stuResponse.getData().size() != 0) {
            search_none.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else if (!isLoadMore) {//当前无数据显示暂无数据
            search_none.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
    public void del(String templateId) {
        HttpUtil.postNewAsync("/drug/deleteTemplateById", new DelParameter(templateId), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                // After deleting, the first page is reloaded with no filter, whatever was searched
                // before.
                loadData(1, true, false,"","");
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
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
        });
    }
    //置顶
    public void setTop(String template_id) {
        // This endpoint is called with GET and takes templateId. Deletion uses POST with
        // template_id. Each key must match its own endpoint.
        HttpUtil.getNewAsync("/template/toppingTemplate", new BaseParameter("templateId", template_id), new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                loadData(1, true, false,"","");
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
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }
        });
    }
    /**
     * A static nested class, so it holds no reference to the activity. fillParameter adds
     * template_id after the base parameters.
     */
    public static class DelParameter extends BaseParameter {
        private String template_id;//模板ID

        public DelParameter(String template_id) {
            this.template_id = template_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("template_id", template_id);
        }
    }
}
