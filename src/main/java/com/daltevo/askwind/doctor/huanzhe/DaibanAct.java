/*
 * Shows a doctor's backlog screen with two server-loaded lists. Items fetched from
 * /backlog/getBacklog with status "1" fill the first tab, and items fetched with status "2" fill
 * the second. Both lists reload in onResume and after every bulk or per-item action, and each load
 * builds a fresh adapter over the returned list. Tapping a row opens a screen chosen by the item's
 * type string, and tapping a first-tab row also posts status "2" for it. A row's delete button
 * posts status "3". The header's right button calls one of two bulk endpoints, depending on which
 * tab isDaiban records as selected.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.DaibanBean;
import com.daltevo.askwind.doctor.bean.GetNane;
import com.daltevo.askwind.doctor.home.OrderListNewAct;
import com.daltevo.askwind.doctor.my.GiftListAct;
import com.daltevo.askwind.doctor.my.wenzhencfdel.OnlhdSwipItemClickListener;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on the back button, the banner close image and the two tab headers through
 * onClick. btn_right gets its own anonymous listener because its action depends on the selected
 * tab.
 */
public class DaibanAct extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced with a new instance on every successful first-tab load, so holding a reference
     * across loads points at stale data.
     */
    MyArticleAdapter mAdapterarticle;
    MyReplyAdapter mAdapterreply;
    RecyclerView mRecyclerViewarticle;
    RecyclerView mRecyclerViewreply;
    LinearLayout noarticle;
    LinearLayout noreply;
    /**
     * Banner that is hidden by the imggone click or when the first-tab list comes back empty. No
     * code here makes it visible again.
     */
    private LinearLayout viewgone;
    private LinearLayout linarticle;
    private LinearLayout linreply;

    private TextView tvA;
    private TextView tvB;

    private View vA;
    private View vB;

    private TextView btn_right;

    /**
     * Set to true when relA is clicked and false when relB is clicked. It decides both btn_right's
     * label and which bulk endpoint btn_right calls.
     */
    private boolean isDaiban = true;//是否是待办

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_daiban);

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.imggone).setOnClickListener(this);
        findViewById(R.id.relA).setOnClickListener(this);
        findViewById(R.id.relB).setOnClickListener(this);

        btn_right = findViewById(R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDaiban is read at click time, so the request follows whichever tab was
                // selected last.
                if (isDaiban) {
                    // Bulk request scoped by the current user's id. onSuccess and onFailure ignore
                    // the outcome, and both lists are re-fetched from onFinish.
                    HttpUtil.getNewAsync("/backlog/oneClickRead", new BaseParameter( "doctorId",UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<GetNane>>() {

                        @Override
                        public void onSuccess(CommonPageResponse<GetNane> response) {

                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();

                            loadDataarticle();
                            loadDatareply();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<GetNane>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<GetNane>>() {
                            };
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }else{
                    // Same shape as the other branch but calls /backlog/deleteBacklog. It is used
                    // while the second tab is selected, and both lists are again re-fetched from
                    // onFinish.
                    HttpUtil.getNewAsync("/backlog/deleteBacklog", new BaseParameter( "doctorId",UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonPageResponse<GetNane>>() {

                        @Override
                        public void onSuccess(CommonPageResponse<GetNane> response) {

                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();

                            loadDataarticle();
                            loadDatareply();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<GetNane>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<GetNane>>() {
                            };
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }

            }
        });

        viewgone = findViewById(R.id.viewgone);
        tvA = findViewById(R.id.tvA);
        tvB = findViewById(R.id.tvB);
        vA = findViewById(R.id.vA);
        vB = findViewById(R.id.vB);
        linarticle = findViewById(R.id.linarticle);
        linreply = findViewById(R.id.linreply);
        noarticle = findViewById(R.id.noarticle);
        noreply = findViewById(R.id.noreply);
        mRecyclerViewarticle = findViewById(R.id.mRecyclerViewarticle);
        mRecyclerViewreply = findViewById(R.id.mRecyclerViewreply);

        // Layout managers are attached here once. The adapters are attached later by
        // fillDataarticle and fillDatareply when responses arrive.
        mRecyclerViewarticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewreply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreate and again on return from screens opened by row taps. Both
        // lists are therefore re-fetched on first display and after each visit to a detail screen.
        loadDataarticle();
        loadDatareply();
    }

    /**
     * Query parameters for /backlog/getBacklog. The doctorId is read from UserManager when
     * fillParameter runs, not when the object is built.
     */
    public class SearchParameter extends BaseParameter {
        private String status;

        public SearchParameter(String status) {
            this.status = status;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
            put("status", status);
        }
    }

    /**
     * Parameters for /backlog/updateBacklog: the item id and its new status string. Unlike
     * SearchParameter, it sends no doctorId.
     */
    public class BacklogStatusParameter extends BaseParameter {
        private String status;
        private String id;

        public BacklogStatusParameter(String id, String status) {
            this.id = id;
            this.status = status;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("id", id);
            put("status", status);
        }
    }

    /**
     * 远程url得到数据
     */
    private void loadDataarticle() {
        // Fetches first-tab items with status "1". The list is filled only on code 200. On any
        // other code, or on failure, the previous adapter and label stay as they were.
        HttpUtil.getNewAsync("/backlog/getBacklog", new SearchParameter( "1"), new HttpCallback<CommonPageResponse<DaibanBean>>() {

            @Override
            public void onSuccess(CommonPageResponse<DaibanBean> response) {

                if (response.getCode() == 200) {
                    fillDataarticle(response.getData());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }

            @Override
            public TypeReference<CommonPageResponse<DaibanBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<DaibanBean>>() {
                };
            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * 远程url得到数据
     */
    private void loadDatareply() {
        // Fetches second-tab items with status "2". This runs in parallel with loadDataarticle,
        // and each response fills only its own list, so the order of arrival does not matter.
        HttpUtil.getNewAsync("/backlog/getBacklog", new SearchParameter( "2"), new HttpCallback<CommonPageResponse<DaibanBean>>() {

            @Override
            public void onSuccess(CommonPageResponse<DaibanBean> response) {
                if (response.getCode() == 200) {
                    fillDatareply(response.getData());
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }

            @Override
            public TypeReference<CommonPageResponse<DaibanBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<DaibanBean>>() {
                };
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 绘制界面初始化数据列表
     */
    private void fillDataarticle(final List<DaibanBean> stuList) {
        // The adapter and the click listener share the same stuList reference, so position i from
        // a click indexes the list that was bound.
        mAdapterarticle = new MyArticleAdapter(this, stuList, new OnlhdSwipItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // Posts status "2" for the tapped item without waiting. Navigation below starts at
                // once, and the lists show the change on the next onResume after the user returns.
                HttpUtil.getNewAsync("/backlog/updateBacklog", new BacklogStatusParameter(stuList.get(i).getId(),"2"), new HttpCallback<CommonPageResponse<DaibanBean>>() {

                    @Override
                    public void onSuccess(CommonPageResponse<DaibanBean> response) {

                        response.getCode();
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();

                    }

                    @Override
                    public TypeReference<CommonPageResponse<DaibanBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<DaibanBean>>() {
                        };
                    }

                    @Override
                    public void onFailure() {

                    }
                });

                // Routes by type. "1" opens GiftListAct with the item id as extra "id". "2" opens
                // OrderListNewAct with "tagid" set to "1" in a bundle. "3" opens PingLunAct. Any
                // other type opens nothing, but the status update above has already been sent.
                if (stuList.get(i).getType().equals("1")){
                    Intent intent_1 = new Intent();
                    intent_1.putExtra("id",stuList.get(i).getId());
                    intent_1.setClass(DaibanAct.this, GiftListAct.class);
                    startActivity(intent_1);
                }else if (stuList.get(i).getType().equals("2")){
                    Intent intent_1 = new Intent(DaibanAct.this, OrderListNewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tagid", "1");
                    intent_1.putExtras(bundle);
                    startActivity(intent_1);
                }else  if (stuList.get(i).getType().equals("3")){
                    startActivity(new Intent(DaibanAct.this, PingLunAct.class));
                }
            }
        });

        mRecyclerViewarticle.setAdapter(mAdapterarticle);
        // The tab label shows the list size. For example, 3 items give "待我处理(3)" and an empty list
        // gives "待我处理(0)".
        tvA.setText("待我处理" + "(" + stuList.size() + ")");

        // An empty list also hides the viewgone banner. A later non-empty load does not show it
        // again.
        if (mAdapterarticle.getItemCount() == 0) {
            viewgone.setVisibility(View.GONE);
            mRecyclerViewarticle.setVisibility(View.GONE);
            noarticle.setVisibility(View.VISIBLE);
        } else {
            mRecyclerViewarticle.setVisibility(View.VISIBLE);
            noarticle.setVisibility(View.GONE);
        }
    }


    /**
     * 绘制界面初始化数据列表
     */
    private void fillDatareply(final List<DaibanBean> stuList) {
        // Second-tab rows route by type with the same mapping as the first tab. Unlike first-tab
        // rows, tapping sends no status update.
        mAdapterreply = new MyReplyAdapter(this, stuList, new OnlhdSwipItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                if (stuList.get(i).getType().equals("1")){
                    Intent intent_1 = new Intent();
                    intent_1.putExtra("id",stuList.get(i).getId());
                    intent_1.setClass(DaibanAct.this, GiftListAct.class);
                    startActivity(intent_1);
                }else if (stuList.get(i).getType().equals("2")){
                    Intent intent_1 = new Intent(DaibanAct.this, OrderListNewAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tagid", "1");
                    intent_1.putExtras(bundle);
                    startActivity(intent_1);
                }else  if (stuList.get(i).getType().equals("3")){
                    startActivity(new Intent(DaibanAct.this, PingLunAct.class));
                }
            }
        });

        mRecyclerViewreply.setAdapter(mAdapterreply);
        // Label count follows the same rule as the first tab, for example 0 items give "已完成(0)".
        tvB.setText("已完成" + "(" + stuList.size() + ")");

        // An empty list swaps the RecyclerView for the noreply placeholder, and a non-empty list
        // swaps back.
        if (mAdapterreply.getItemCount() == 0) {
            mRecyclerViewreply.setVisibility(View.GONE);
            noreply.setVisibility(View.VISIBLE);
        } else {
            mRecyclerViewreply.setVisibility(View.VISIBLE);
            noreply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        // Handles only the four ids registered in onCreate. btn_right is routed to its own
        // listener instead.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.imggone:
                viewgone.setVisibility(View.GONE);
                break;
            case R.id.relA:
                // relA highlights tab A's text and hides B's underline. It also shows linarticle
                // in place of linreply and switches btn_right to its first-tab label, with
                // isDaiban set to true.
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#333333"));

                vA.setVisibility(View.VISIBLE);
                vB.setVisibility(View.GONE);

                linarticle.setVisibility(View.VISIBLE);
                linreply.setVisibility(View.GONE);

                btn_right.setText("一键已读");
                isDaiban = true;

                break;
            case R.id.relB:
                // Mirror of relA. It highlights tab B, shows linreply and sets isDaiban to false,
                // so btn_right now calls /backlog/deleteBacklog.
                tvA.setTextColor(Color.parseColor("#333333"));
                tvB.setTextColor(Color.parseColor("#208FE3"));

                vB.setVisibility(View.VISIBLE);
                vA.setVisibility(View.GONE);

                linreply.setVisibility(View.VISIBLE);
                linarticle.setVisibility(View.GONE);

                btn_right.setText("清空");
                isDaiban = false;
                break;
        }
    }

    /**
     * Binds DaibanBean items to rows inflated from R.layout.swipitemdaiban. A row tap goes to the
     * listener passed in by fillDataarticle, and a delete-button tap is handled here.
     */
    class MyArticleAdapter extends RecyclerView.Adapter<MyArticleAdapter.ViewHolder> {

        /**
         * The empty ArrayList is always replaced by the constructor argument. The adapter uses the
         * caller's list directly, with no copy made here.
         */
        private List<DaibanBean> mItems = new ArrayList<>();
        private Context mcontext;
        private OnlhdSwipItemClickListener listener;

        // 在构造函数中，把数据集合users赋给mItems
        public MyArticleAdapter(Context context, List<DaibanBean> users, OnlhdSwipItemClickListener listener) {
            mcontext = context;
            mItems = users;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mcontext).inflate(R.layout.swipitemdaiban, parent, false);
            return new ViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Declared final so the delete-button listener below can capture the item bound at
            // this position.
            final DaibanBean user = mItems.get(position);

            holder.title.setText(user.getBacklogName());

            // The icon background is chosen by type string "1", "2" or "3". Other types set no
            // background here.
            if (user.getType().equals("1")){
                holder.icon.setBackgroundResource(R.drawable.ic_bbb);
            }else if (user.getType().equals("2")){
                holder.icon.setBackgroundResource(R.drawable.ic_aaa);
            }else if (user.getType().equals("3")){
                holder.icon.setBackgroundResource(R.drawable.ic_ccc);
            }

            // The listener is re-set on every bind, so a recycled row's delete button always acts
            // on the item currently bound to it.
            holder.deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts status "3" for this item and ignores the response. Both lists are then
                    // re-fetched from onFinish, which rebuilds both adapters.
                    HttpUtil.getNewAsync("/backlog/updateBacklog", new BacklogStatusParameter(user.getId(),"3"), new HttpCallback<CommonPageResponse<DaibanBean>>() {

                        @Override
                        public void onSuccess(CommonPageResponse<DaibanBean> response) {

                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();

                            loadDataarticle();
                            loadDatareply();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<DaibanBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<DaibanBean>>() {
                            };
                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list, which is the same list fillDataarticle used for
            // the tab label count.
            return mItems.size();
        }

        /**
         * Holds the row's icon (R.id.a), title (R.id.b) and delete button. The whole row view
         * forwards taps to the adapter's listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private OnlhdSwipItemClickListener mListener;

            private TextView deletebutton;

            ImageView icon;
            TextView title;

            public ViewHolder(View itemView, OnlhdSwipItemClickListener listener) {
                super(itemView);
                icon = itemView.findViewById(R.id.a);
                title = itemView.findViewById(R.id.b);

                deletebutton = itemView.findViewById(R.id.delete_button);

                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // getAdapterPosition is read at tap time, so the position reflects the row's
                    // current place in the adapter rather than its place at bind time.
                    mListener.onItemClick(view, getAdapterPosition());
                }
            }

        }
    }

    /**
     * Same layout, binding and delete behaviour as MyArticleAdapter. Only the row-tap listener
     * passed in by fillDatareply differs.
     */
    class MyReplyAdapter extends RecyclerView.Adapter<MyReplyAdapter.ViewHolder> {

        /**
         * Replaced by the constructor argument, so the adapter reads the caller's list directly.
         */
        private List<DaibanBean> mItems = new ArrayList<>();
        private Context mcontext;
        private OnlhdSwipItemClickListener listener;

        // 在构造函数中，把数据集合users赋给mItems
        public MyReplyAdapter(Context context, List<DaibanBean> users, OnlhdSwipItemClickListener listener) {
            mcontext = context;
            mItems = users;
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mcontext).inflate(R.layout.swipitemdaiban, parent, false);
            return new ViewHolder(itemView, listener);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Final so the delete-button listener can capture this item.
            final DaibanBean user = mItems.get(position);

            holder.title.setText(user.getBacklogName());

            if (user.getType().equals("1")){
                holder.icon.setBackgroundResource(R.drawable.ic_bbb);
            }else if (user.getType().equals("2")){
                holder.icon.setBackgroundResource(R.drawable.ic_aaa);
            }else if (user.getType().equals("3")){
                holder.icon.setBackgroundResource(R.drawable.ic_ccc);
            }

            // Re-set on each bind so the button targets the item currently bound to this recycled
            // row.
            holder.deletebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Posts status "3" for a second-tab item, then re-fetches both lists from
                    // onFinish regardless of the response body.
                    HttpUtil.getNewAsync("/backlog/updateBacklog", new BacklogStatusParameter(user.getId(),"3"), new HttpCallback<CommonPageResponse<DaibanBean>>() {

                        @Override
                        public void onSuccess(CommonPageResponse<DaibanBean> response) {

                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();

                            loadDataarticle();
                            loadDatareply();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<DaibanBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<DaibanBean>>() {
                            };
                        }

                        @Override
                        public void onFailure() {

                        }
                    });

                }
            });
        }

        @Override
        public int getItemCount() {
            // Matches the count used in the second tab's label, since both read the same list.
            return mItems.size();
        }

        /**
         * Same view lookups and tap forwarding as MyArticleAdapter.ViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private OnlhdSwipItemClickListener mListener;

            private TextView deletebutton;

            ImageView icon;
            TextView title;

            public ViewHolder(View itemView, OnlhdSwipItemClickListener listener) {
                super(itemView);
                icon = itemView.findViewById(R.id.a);
                title = itemView.findViewById(R.id.b);

                deletebutton = itemView.findViewById(R.id.delete_button);

                mListener = listener;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Passes the adapter position read at tap time to the listener, which uses it
                    // to index stuList in fillDatareply.
                    mListener.onItemClick(view, getAdapterPosition());
                }
            }

        }
    }
}
