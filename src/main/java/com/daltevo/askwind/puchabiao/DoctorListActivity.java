/*
 * Shows the current user's entries as a paged list with pull-down refresh and pull-up paging, and
 * lets the user add, edit or delete entries. loadData requests a page from "table/list" for the
 * user id taken from UserManager. onGotMessages clears the shared stuList on page 1, appends rows,
 * toggles between the list and the empty-state view, and records the page in mPageNo for the next
 * pull-up. Add and edit open DoctorBiaoActivity with isBianji false or true. Deleting posts to
 * "table/delete" and then reloads page 1, as does coming back through onRestart.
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

public class DoctorListActivity extends BaseActivity {

    private TextView mTitle;
    /**
     * mPageNo is static, so every instance of this activity shares it. mPageNo is the last
     * page whose response was applied.
     */
    private PullToRefreshListView mRecyclerView;
    /**
     * Empty-state layout, shown in place of the list when a non-load-more request returns no rows.
     */
    private LinearLayout search_none;
    MyAdapter adapter;
    private static int mPageNo;// 当前页

    private LinearLayout btn_back;
    private TextView btn_right;

    /**
     * One dialog built in onCreate and reused by every row's delete prompt. Each prompt sets the
     * title, message and both buttons again before show.
     */
    private com.daltevo.askwind.puchabiao.dialog.AlertDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        myDialog = new com.daltevo.askwind.puchabiao.dialog.AlertDialog(this).builder();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorlist);

        mTitle = (TextView) findViewById(R.id.title_header_text);
        mTitle.setText("从业人员普查表");

        btn_back = (LinearLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_right=(TextView)findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an empty form with isBianji false and an int id of 0, whereas the edit
                // action in the adapter passes the row's own id.
                Intent intent=new Intent(DoctorListActivity.this,DoctorBiaoActivity.class);
                intent.putExtra("isBianji",false);
                intent.putExtra("id",0);
                startActivity(intent);
            }
        });

        search_none=(LinearLayout)findViewById(R.id.search_none);
        mRecyclerView = (PullToRefreshListView) findViewById(R.id.recyclerViewSearch);

        // The adapter receives the same list object as stuList, which is initialised with the
        // instance before onCreate runs, so clearMessages and addMessages change the activity's
        // list as well.
        adapter = new MyAdapter(stuList,this);
        mRecyclerView.setAdapter(adapter);

        // BOTH enables both gestures, which are routed to the two callbacks below.
        mRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(1, true, false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last one applied: if page 3 was applied, this asks
                // for 4. mPageNo changes only in onGotMessages, so after a failed load the next
                // pull asks for the same page again.
                loadData(mPageNo + 1, false, true);

            }
        });

        // The first load passes isRefresh true, so onFinish calls onRefreshComplete even though no
        // pull started it.
        loadData(1, true, false);



    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 whenever the stopped activity comes back to the foreground, replacing the
        // rows shown.
        loadData(1, true, false);
    }

    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore){

        MessageParameter param = new MessageParameter();
        param.setPageNo(pageNo);
        // The user id is sent under "doctor_id" with an underscore, whereas the form parameter
        // classes in this package use "doctorId".
        param.put("doctor_id", UserManager.getIntance().getUserInfo().getId());
        HttpUtil.getAsync("table/list", param ,new HttpCallback<CommonPageResponse<DoctorBiaoBean>>() {
            @Override
            public void onSuccess(CommonPageResponse<DoctorBiaoBean> response) {
                onGotMessages(response, pageNo, isLoadMore);
            }

            @Override
            public void onFailure() {

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Either flag stops the pull indicator, so both gestures end the same way.
                if (isRefresh) {
                    mRecyclerView.onRefreshComplete();
                }
                if(isLoadMore) {
                    mRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public TypeReference<CommonPageResponse<DoctorBiaoBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<DoctorBiaoBean>>(){};
            }
        });

    }

    private void onGotMessages(CommonPageResponse<DoctorBiaoBean> response, int pageNo, boolean isLoadMore){
        // Page 1 replaces the rows; any later page appends to them.
        if (pageNo == 1) {
            adapter.clearMessages();
        }

        if (response.getData() != null && response.getData().size() != 0) {
            adapter.addMessages(response.getData());
            adapter.notifyDataSetChanged();
        }
        // Set even when the page was empty: an empty page 4 still makes the next pull-up ask for
        // page 5.
        mPageNo = pageNo;

        if (response.getData() != null && response.getData().size() != 0) {
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {

            // An empty pull-up page leaves both views unchanged and keeps the rows already shown.
            // An empty load with isLoadMore false hides the list and shows the empty-state layout.
            if (!isLoadMore) {
                search_none.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request parameter for deletion. It adds only the row id under "id", after the base entries.
     */
    public static class DelParameter extends BaseParameter {

        private String id;         //编号

        public DelParameter(String id) {
            this.id = id;
        }
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("id", id);
        }

    }

    public void del(String id){

        DelParameter param = new DelParameter(id);
        // On success the whole list is reloaded from page 1 rather than the row being removed
        // locally, so positions and numbering follow the server's list.
        HttpUtil.postAsync("table/delete", param ,new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onSuccess(CommonResponse<String> response) {
                loadData(1,true,false);
            }

            @Override
            public void onFailure() {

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

    List<DoctorBiaoBean> stuList = new ArrayList<>();

    /**
     * Inner class, so row actions can reach the activity's myDialog and del. Its own stuList field
     * shadows the activity's, but onCreate passes in that same list object.
     */
    class MyAdapter extends BaseAdapter {

        private List<DoctorBiaoBean> stuList;
        private Context context;
        private LayoutInflater inflater;





        public MyAdapter(List<DoctorBiaoBean> stuList, Context context) {
            this.stuList = stuList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }


        /**
         * Leaves the list, context and inflater null; getCount then reports 0.
         */
        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return stuList == null ? 0 : stuList.size();
        }

        @Override
        public DoctorBiaoBean getItem(int i) {
            return stuList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever rows are cleared or reloaded.
            return i;
        }

        public void addMessages(List<DoctorBiaoBean> messages) {
            if (messages != null) {
                stuList.addAll(messages);
            }
        }

        public void clearMessages() {
            stuList.clear();
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {

            // A new row view is inflated on every call and the view passed in is not reused, so
            // each row's listeners capture the item at this position.
            view = inflater.inflate(R.layout.doctor_biao_item, null);
            final DoctorBiaoBean student = getItem(i);

            TextView xuhao = view.findViewById(R.id.tvID);
            // Shows the 1-based position, e.g. 1 for i = 0. The string concatenation matters
            // because setText with an int would look up a string resource.
            xuhao.setText("" + (i + 1));

            TextView name = view.findViewById(R.id.tvName);
            name.setText(student.getName());


            TextView bianji = view.findViewById(R.id.tvBianji);
            bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(context,DoctorBiaoActivity.class);
                    intent.putExtra("isBianji",true);
                    // Passes the row id from getId, which is a String here because del takes the
                    // same value. The add button puts int 0 under the same key.
                    intent.putExtra("id",student.getId());
                    context.startActivity(intent);
                }
            });

            TextView del = view.findViewById(R.id.tvDel);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks for confirmation with the shared dialog. The cancel button has no
                    // listener, and only confirm calls del.
                    myDialog.setGone().setTitle("温馨提醒")
                            .setMsg("是否确认删除？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Uses the student captured when this row was bound, so the id
                                    // sent is the id of the row that was tapped.
                                    del(student.getId());

                                }
                            }).show();
                }
            });



            return view;
        }

    }


}
