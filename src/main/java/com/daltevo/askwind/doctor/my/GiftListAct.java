/*
 * Shows two gift lists for the logged-in doctor in two tabs, each backed by its own XRecyclerView,
 * adapter and page counter. Both lists load at startup from the same endpoint, told apart only by
 * a "type" value of "1" or "2" sent through SearchParameter. A pull or scroll event calls the
 * matching load method, whose callback passes the rows to the matching fill method; the fill
 * method updates the adapter, the tab's count label and the empty-state view. Tapping a tab header
 * only swaps which container is visible and recolours the headers, with no new request.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.GiftBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

//礼物列表
public class GiftListAct extends BaseActivity implements View.OnClickListener {

    /**
     * Tab header labels; each load's success handler also rewrites one of them with that
     * response's item count.
     */
    private TextView tvA, tvB;

    /**
     * Underline indicators under the two tab headers; exactly one is visible after any tab tap.
     */
    private View vA, vB;

    /**
     * Containers for each tab's list and its empty-state view; onClick shows one and hides the
     * other.
     */
    private LinearLayout linarticle, linreply;
    XRecyclerView mRecyclerViewarticle, mRecyclerViewreply;
    /**
     * Empty-state views, shown by the fill methods in place of the list when the adapter holds no
     * rows.
     */
    LinearLayout noarticle, noreply;

    MyArticleAdapter mAdapterarticle;
    MyReplyAdapter mAdapterreply;

    /**
     * Last page number handed to the fill method for each list; onLoadMore asks for this plus one.
     */
    int mPageNoarticle;
    int mPageNoreply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gift);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.relA).setOnClickListener(this);
        findViewById(R.id.relB).setOnClickListener(this);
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
        //锦旗
        mRecyclerViewarticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // XRecyclerView setup must come before setLoadingListener, and the listener must be set
        // before the first load so pull-to-refresh works once the data arrives.
        mRecyclerViewarticle.setHasFixedSize(true);
        mRecyclerViewarticle.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mAdapterarticle = new MyArticleAdapter();
        mRecyclerViewarticle.setAdapter(mAdapterarticle);
        mRecyclerViewarticle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDataarticle(1, true, false);
            }

            @Override
            public void onLoadMore() {
                loadDataarticle(mPageNoarticle + 1, false, true);
            }
        });
        //花花
        mRecyclerViewreply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewreply.setHasFixedSize(true);
        mRecyclerViewreply.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mAdapterreply = new MyReplyAdapter();
        mRecyclerViewreply.setAdapter(mAdapterreply);
        mRecyclerViewreply.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDatareply(1, true, false);
            }

            @Override
            public void onLoadMore() {
                loadDatareply(mPageNoreply + 1, false, true);
            }
        });
        // Both tabs load at once, so both count labels fill in even though only one list is
        // visible.
        loadDataarticle(1, true, false);
        loadDatareply(1, true, false);
    }

    //锦旗
    private void loadDataarticle(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        // The pageNo argument never goes into the request; SearchParameter carries only the doctor
        // id and type. pageNo only tells fillDataarticle whether to clear the old rows first.
        HttpUtil.getNewAsync("/doctorController/queryThankList",
                new SearchParameter(UserManager.getIntance().getUserInfo().getId(), "1"),
                new HttpCallback<CommonPageResponse<GiftBean>>() {
                    @Override
                    public void onSuccess(CommonPageResponse<GiftBean> response) {
                        // Any other code is ignored, so the list, label and indicators keep their
                        // earlier state apart from the onFinish cleanup. An exception here, such
                        // as getData() returning null, is swallowed at the same point.
                        if (response.getCode() == 200) {
                            try {
                                // The count comes from this response only, not the adapter total;
                                // after an appended page it would show just that page's size.
                                tvA.setText("锦旗(" + response.getData().size() + ")");
                                fillDataarticle(response.getData(), pageNo);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A failure while the network is reported as available produces no visible
                        // reaction here.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Only the indicator this request started is ended. The initial onCreate
                        // call passes isRefresh true, so refreshComplete runs there too.
                        if (isRefresh) {
                            mRecyclerViewarticle.refreshComplete();
                        }
                        if (isLoadMore) {
                            mRecyclerViewarticle.loadMoreComplete();
                        }
                    }

                    @Override
                    public TypeReference<CommonPageResponse<GiftBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<GiftBean>>() {
                        };
                    }
                });
    }

    //花花
    private void loadDatareply(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        // Same endpoint and flow as loadDataarticle; only the type value "2", the label tvB and
        // the target list differ.
        HttpUtil.getNewAsync("/doctorController/queryThankList",
                new SearchParameter(UserManager.getIntance().getUserInfo().getId(), "2"),
                new HttpCallback<CommonPageResponse<GiftBean>>() {
                    @Override
                    public void onSuccess(CommonPageResponse<GiftBean> response) {
                        if (response.getCode() == 200) {
                            try {
                                tvB.setText("花花(" + response.getData().size() + ")");
                                fillDatareply(response.getData(), pageNo);
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        if (isRefresh) {
                            mRecyclerViewreply.refreshComplete();
                        }
                        if (isLoadMore) {
                            mRecyclerViewreply.loadMoreComplete();
                        }
                    }

                    @Override
                    public TypeReference<CommonPageResponse<GiftBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<GiftBean>>() {
                        };
                    }
                });
    }

    //锦旗
    private void fillDataarticle(List<GiftBean> list, int pageNo) {
        // Page 1 replaces the rows and any other page appends. A refresh passes 1, so it never
        // duplicates rows, while a load-more call adds the whole list again.
        if (pageNo == 1) {
            mAdapterarticle.clearMessages();
        }
        mAdapterarticle.addMessages(list);
        mAdapterarticle.notifyDataSetChanged();
        mPageNoarticle = pageNo;
        // Load-more is switched off after every response, so the list acts as fully loaded after
        // its first fill.
        mRecyclerViewarticle.setNoMore(true);
        // The check uses the adapter total after the merge, so an empty later page does not hide
        // rows that are already shown.
        if (mAdapterarticle.getItemCount() == 0) {
            mRecyclerViewarticle.setVisibility(View.GONE);
            noarticle.setVisibility(View.VISIBLE);
        } else {
            mRecyclerViewarticle.setVisibility(View.VISIBLE);
            noarticle.setVisibility(View.GONE);
        }
    }

    //花花
    private void fillDatareply(List<GiftBean> list, int pageNo) {
        // Mirrors fillDataarticle for the second tab: page 1 clears, any other page appends, then
        // load-more is turned off.
        if (pageNo == 1) {
            mAdapterreply.clearMessages();
        }
        mAdapterreply.addMessages(list);
        mAdapterreply.notifyDataSetChanged();
        mPageNoreply = pageNo;
        mRecyclerViewreply.setNoMore(true);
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
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Tab switching only toggles visibility and colours. Both lists stay in memory, so
            // going back to a tab shows its loaded rows without another request.
            case R.id.relA:
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#333333"));
                vA.setVisibility(View.VISIBLE);
                vB.setVisibility(View.GONE);
                linarticle.setVisibility(View.VISIBLE);
                linreply.setVisibility(View.GONE);
                break;
            case R.id.relB:
                tvA.setTextColor(Color.parseColor("#333333"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                vB.setVisibility(View.VISIBLE);
                vA.setVisibility(View.GONE);
                linreply.setVisibility(View.VISIBLE);
                linarticle.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //锦旗
    public class MyArticleAdapter extends RecyclerView.Adapter<MyArticleAdapter.MessageViewHolder> {
        /**
         * Owned only by this adapter; it grows only through addMessages and is emptied only by
         * clearMessages, and callers must call notifyDataSetChanged afterwards.
         */
        private final List<GiftBean> mMessageList;

        public MyArticleAdapter() {
            super();
            mMessageList = new ArrayList<GiftBean>();
        }

        @Override
        public int getItemCount() {
            return mMessageList != null ? mMessageList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // A single view type, so onCreateViewHolder ignores viewType and always inflates the
            // same row layout.
            return 0;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TextViewHolder(inflater.inflate(R.layout.message_jinqi, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.updateMessage(mMessageList.get(position));
        }

        public void addMessages(List<GiftBean> messages) {
            // A null list is skipped, so fillDataarticle can pass getData() through without a
            // check.
            if (messages != null) {
                mMessageList.addAll(messages);
            }
        }

        public void clearMessages() {
            mMessageList.clear();
        }

        private class TextViewHolder extends MessageViewHolder {
            TextView contentText;
            TextView patientNameText;
            TextView createDateText;

            public TextViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.a);
                patientNameText = itemView.findViewById(R.id.b);
                createDateText = itemView.findViewById(R.id.c);
            }

            @Override
            public void updateMessage(GiftBean message) {
                super.updateMessage(message);
                // These two fields are cleared first because holders are recycled. If the
                // substring calls throw, the row shows blanks rather than the previous row's name
                // or date.
                patientNameText.setText("");
                createDateText.setText("");
                try {
                    contentText.setText(message.getContent());
                    // Only the first character of the patient name is shown, followed by "** 赠".
                    // An empty name, or a date under 16 characters, throws and is swallowed, so
                    // any field after the failing one stays empty.
                    patientNameText.setText(message.getPatientName().substring(0, 1) + "** 赠");
                    createDateText.setText(message.getCreateDate().substring(0, 16));
                } catch (Exception e) {
                }
            }
        }

        public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            /**
             * Kept so the click handler knows which row's id to send; it is set on every bind.
             */
            GiftBean message;

            public MessageViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void updateMessage(GiftBean message) {
                this.message = message;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opens the detail screen with the row's id under the extra key "id". A holder
                // clicked before its first bind would have a null message here.
                intent.putExtra("id", message.getId());
                intent.setClass(v.getContext(), GiftInfoAct.class);
                v.getContext().startActivity(intent);
            }
        }
    }

    //花花
    public class MyReplyAdapter extends RecyclerView.Adapter<MyReplyAdapter.MessageViewHolder> {
        private final List<GiftBean> mMessageList;

        public MyReplyAdapter() {
            super();
            mMessageList = new ArrayList<GiftBean>();
        }

        @Override
        public int getItemCount() {
            return mMessageList != null ? mMessageList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Same structure as MyArticleAdapter except for the row layout and a click handler
            // that does nothing.
            return new TextViewHolder(inflater.inflate(R.layout.message_huahua, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.updateMessage(mMessageList.get(position));
        }

        public void addMessages(List<GiftBean> messages) {
            if (messages != null) {
                mMessageList.addAll(messages);
            }
        }

        public void clearMessages() {
            mMessageList.clear();
        }

        private class TextViewHolder extends MessageViewHolder {
            TextView contentText;
            TextView patientNameText;
            TextView createDateText;

            public TextViewHolder(View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.a);
                patientNameText = itemView.findViewById(R.id.b);
                createDateText = itemView.findViewById(R.id.c);
            }

            @Override
            public void updateMessage(GiftBean message) {
                super.updateMessage(message);
                patientNameText.setText("");
                createDateText.setText("");
                try {
                    contentText.setText(message.getContent());
                    // Same trimming as the first adapter's rows: a name "Li" becomes "L** 赠", and
                    // a "yyyy-MM-dd HH:mm:ss" date keeps its first 16 characters, "yyyy-MM-dd
                    // HH:mm".
                    patientNameText.setText(message.getPatientName().substring(0, 1) + "** 赠");
                    createDateText.setText(message.getCreateDate().substring(0, 16));
                } catch (Exception e) {
                }
            }
        }

        public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            GiftBean message;

            public MessageViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void updateMessage(GiftBean message) {
                this.message = message;
            }

            /**
             * Rows in the second tab react to taps with no action.
             */
            @Override
            public void onClick(View v) {

            }
        }
    }

    /**
     * Request parameters for the gift list query. The type string picks which of the two lists the
     * server returns.
     */
    public class SearchParameter extends BaseParameter {
        private String doctorId;
        private String type;

        public SearchParameter(String doctorId, String type) {
            this.doctorId = doctorId;
            this.type = type;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctorId", doctorId);
            put("type", type);
        }
    }
}
