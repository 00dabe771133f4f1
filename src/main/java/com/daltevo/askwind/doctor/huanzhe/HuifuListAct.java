/*
 * Shows the current doctor's quick replies, capped at 40, and lets the user pick, edit, delete,
 * add and drag-reorder them. getList fetches page 1 with size 40 into the shared stuList, which
 * the adapter reads directly. It runs at creation, on pull-to-refresh, in onRestart after HuifuAct
 * returns, and after a successful delete. Each successful non-empty load installs a new
 * ItemTouchHelper, whose move callback swaps entries and posts the whole new order to the sorting
 * endpoint. Tapping a reply's text returns it to the caller as result code 20.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.HuifuBean;
import com.daltevo.askwind.doctor.bean.SortingBean;
import com.daltevo.askwind.doctor.bean.SortingListBean;
import com.daltevo.askwind.doctor.my.wenzhencfdel.OnlhdSwipItemClickListener;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.CommonResponseData;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.MyItemTouchHelperNew;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuifuListAct extends BaseActivity implements View.OnClickListener {

    SwipeRefreshLayout swipeRefreshLayout;
    TextView nav_title;
    LinearLayout nodata;
    RecyclerView recyclerView;
    lhdswipadapter lhdswipadapter_2;
    ItemTouchHelper mItemTouchHelper;
    private OnlhdSwipItemClickListener mlistener;
    /**
     * The same list object is shared with the adapter and the drag helper, so it is changed in
     * place and never reassigned.
     */
    List<HuifuBean> stuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareUtils.getValue(HuifuListAct.this, "elder").equals("1")){
            setContentView(R.layout.act_huifulist_elder);
        }else {
            setContentView(R.layout.act_huifulist);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.relAdd).setOnClickListener(this);
        nav_title = findViewById(R.id.nav_title);
        nodata = findViewById(R.id.nodata);
        swipeRefreshLayout = findViewById(R.id.swiprefresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getList();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(layoutManager);
        // The row-click listener does nothing. Selecting, editing and deleting are wired to child
        // views in onBindViewHolder.
        lhdswipadapter_2 = new lhdswipadapter(HuifuListAct.this, stuList, new OnlhdSwipItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(lhdswipadapter_2);
        getList();
    }
    /**
     * Deletes by id and reloads the whole list on success. A server-reported failure changes
     * nothing on screen.
     */
    private void deleteReply(String id){
        BaseParameter bp=new BaseParameter();
        bp.put("fastReplyId",id);
        HttpUtil.postNewAsync("newApi/doctorFastReply/delete",bp, new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> data) {
                if (data.isSuccess()) {
                    getList();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {};
            }
        });
    }


    /**
     * Reloads when the user comes back from HuifuAct, so inserts and updates appear without a
     * manual refresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getList();
    }

    private void getList(){
        BaseParameter bp = new BaseParameter();
        bp.put("doctorId", UserManager.getIntance().getUserInfo().getId());
        bp.put("pageNum", "1");
        // A page size of 40 matches the cap in onClick, so one request covers every reply the
        // doctor can hold.
        bp.put("pageSize", "40");

        HttpUtil.postNewAsync("newApi/doctorFastReply/pageList", bp, new HttpCallback<CommonResponse<CommonResponseData<HuifuBean>>>() {
            @Override
            public void onFailure() {
                swipeRefreshLayout.setRefreshing(false);
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<CommonResponseData<HuifuBean>> data) {
                swipeRefreshLayout.setRefreshing(false);
                if (data.isSuccess()) {
                    // A null data block or an empty list both fall through to the "no data" view.
                    if (data.getData() != null && data.getData().getList().size() != 0) {
                        nodata.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        // Cleared and refilled in place because the adapter and drag helper hold
                        // this same list reference.
                        stuList.clear();
                        stuList.addAll(data.getData().getList());
                        for (int i = 0; i < stuList.size(); i++) {
                            Log.i("sszz", stuList.get(i).getReplyContent());
                        }
                        // The title shows the count against the cap; 7 replies give "(7/40)".
                        nav_title.setText("快捷回复(" + data.getData().getList().size() + "/40)");
                        swipeRefreshLayout.setRefreshing(false);

                        lhdswipadapter_2.notifyDataSetChanged();

                        // The previous helper is detached before a new one is made, so repeated
                        // reloads leave only one drag handler on the RecyclerView.
                        if (mItemTouchHelper != null) {
                            mItemTouchHelper.attachToRecyclerView(null);
                        }
                        mItemTouchHelper = new ItemTouchHelper(new MyItemTouchHelperNew(HuifuListAct.this, stuList, lhdswipadapter_2, (fromPosition, toPosition) -> {
                                // A from-position of -1 is ignored, so no swap or sort request is
                                // sent.
                                if (fromPosition == -1)
                                    return;
                                // Swaps only the two positions the callback reports; dragging from
                                // 2 to 3 exchanges those entries, then the whole list is redrawn.
                                Collections.swap(stuList, fromPosition, toPosition);
                                lhdswipadapter_2.notifyDataSetChanged();
                                SortingBean bean = new SortingBean();
                                bean.setDoctorId(UserManager.getIntance().getUserInfo().getId());
                                List<SortingListBean> list = new ArrayList<>();
                                for (int i = 0; i < stuList.size(); i++) {
                                    SortingListBean sortingListBean = new SortingListBean();
                                    sortingListBean.setId(stuList.get(i).getId());
                                    // Each reply's sort value is its new index as a string: "0"
                                    // for the first, "1" for the next, and so on. The server
                                    // receives the full order, not just the moved pair.
                                    sortingListBean.setSort(i + "");
                                    list.add(sortingListBean);
                                }
                                bean.setList(list);
                                // The JSON body is stored in the encoded field before posting. The
                                // response is ignored, so a failed sort is not reported or rolled
                                // back.
                                encoded = JSON.toJSONString(bean);
                                HttpUtil.postNewAsyncToBody("/newApi/doctorFastReply/sorting", encoded, new HttpCallback<CommonResponse<String>>() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onSuccess(CommonResponse<String> data) {

                                    }

                                    @Override
                                    public TypeReference createTypeReference() {
                                        return new TypeReference<CommonResponse<String>>() {
                                        };
                                    }
                                });
                        }));
                        mItemTouchHelper.attachToRecyclerView(recyclerView);
                    } else {//没有数据
                        // An empty result shows the placeholder and hides the list. stuList keeps
                        // its old entries, so the add cap in onClick still counts them.
                        nav_title.setText("快捷回复(0/40)");
                        nodata.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // A server-reported failure only resets the title. The list and its visibility
                    // are left as they were.
                    nav_title.setText("快捷回复(0/40)");

                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<CommonResponseData<HuifuBean>>>() {};
            }
        });
    }

    /**
     * Holds the last sorting request body built by the drag callback.
     */
    String encoded = "";//编码后的参数

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.relAdd:
                // At 40 or more loaded replies, a TongZhiDiaA dialog is shown instead of opening
                // the editor.
                if (stuList.size()>=40){
                    new TongZhiDiaA(this).builder().show();
                    return;
                }
                Intent intent = new Intent(HuifuListAct.this, HuifuAct.class);
                // An empty id makes HuifuAct insert a new reply rather than update one.
                intent.putExtra("id","");
                intent.putExtra("replyContent","");
                startActivity(intent);
                break;
        }
    }


    /**
     * Binds stuList to rows with select, delete and edit actions. It reads the activity's list
     * directly and does not copy it.
     */
    public class lhdswipadapter extends RecyclerView.Adapter<lhdswipadapter.ViewHolder> {

        private List<HuifuBean> mItems = new ArrayList<>();
        private Context mcontext;
        private OnlhdSwipItemClickListener listener;

        public lhdswipadapter(Context context, List<HuifuBean> items, OnlhdSwipItemClickListener listener) {
            this.mcontext = context;
            // Keeps the caller's list reference, so notifyDataSetChanged reflects in-place changes
            // made by getList and the drag callback.
            this.mItems = items;
            this.listener = listener;
        }

        @Override
        public lhdswipadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if (ShareUtils.getValue(mcontext, "elder").equals("1")){
                view = LayoutInflater.from(mcontext).inflate(R.layout.swipitemhuifu_elder, parent, false);
            }else {
                view = LayoutInflater.from(mcontext).inflate(R.layout.swipitemhuifu, parent, false);
            }
            return new lhdswipadapter.ViewHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(final lhdswipadapter.ViewHolder holder, final int position) {
            // The bean is captured by the listeners below, so each button acts on the reply bound
            // at this position.
            final HuifuBean user = mItems.get(position);
            holder.tvName.setText(user.getReplyContent());
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//填上要发送的数据进行发送
                    Intent intent = new Intent();

                    intent.putExtra("ReplyContent", user.getReplyContent());

                    // Hands the chosen text back to the launching screen with result code 20 under
                    // the key "ReplyContent", then closes.
                    setResult(20, intent);

                    finish();
                }
            });
            //删除按钮
            holder.deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the reply on the server. The row disappears only once the follow-up
                    // getList succeeds.
                    deleteReply(user.getId());
                }
            });
            holder.bianji_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HuifuListAct.this, HuifuAct.class);
                    // Passing the existing id makes HuifuAct take its update path.
                    intent.putExtra("id",user.getId());
                    intent.putExtra("replyContent",user.getReplyContent());
                    startActivity(intent);
                }
            });

        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * Caches the row's three views and forwards whole-row clicks to the adapter listener with
         * the row's current adapter position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView tvName;
            //删除按钮
            private TextView deletebutton;
            private TextView bianji_button;

            private OnlhdSwipItemClickListener mListener;

            public ViewHolder(View itemView, OnlhdSwipItemClickListener listener) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tvName);
                deletebutton = (TextView) itemView.findViewById(R.id.delete_button);
                bianji_button = (TextView) itemView.findViewById(R.id.bianji_button);
                this.mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getAdapterPosition gives the row's current position, which can differ from
                    // the one it was bound at after a drag.
                    mListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

}
