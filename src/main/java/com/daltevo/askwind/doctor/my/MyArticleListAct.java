/*
 * Shows the signed-in doctor's own articles and the comments on them in two switchable tabs, each
 * a paged XRecyclerView with pull-to-refresh and load-more. onResume reloads page 1 of both lists,
 * and the loading listeners call loadDataarticle or loadDatareply. Those requests hand their
 * results to fillDataarticle or fillDatareply, which record the current page that the next
 * load-more adds one to. Article rows open a detail page in BrowserActivity, and their menu dialog
 * can open an edit page or call delArticle. Reply rows open HuiFuDialog, which calls huiFu, or
 * DelDia, which calls delHuiFu, and each successful write reloads page 1 of the list it changed.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.ArticleBean;
import com.daltevo.askwind.doctor.bean.ReplyBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.CommonResponseData;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.Util;
import com.daltevo.askwind.util.ViewUtil;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

/**
 * Hosts both tabs at once. Only the visibility of linarticle and linreply changes on a tab switch,
 * so both lists stay loaded and keep their scroll and page state.
 */
public class MyArticleListAct extends BaseActivity implements View.OnClickListener{


    /**
     * Article list and reply list. Each has its own adapter, page counter and empty-state view,
     * and none of these are shared between the two tabs.
     */
    XRecyclerView mRecyclerViewarticle;
    XRecyclerView mRecyclerViewreply;
    MyArticleAdapter mAdapterarticle;
    MyReplyAdapter mAdapterreply;

    private TextView tvA;
    private TextView tvB;
    /**
     * Last page number successfully filled for each list. It changes only inside the fill methods,
     * so a failed or unsuccessful request leaves it as it was and the next load-more asks for the
     * same page again.
     */
    int mPageNoarticle;
    int mPageNoreply;

    private View vA;
    private View vB;

    private LinearLayout linarticle;
    private LinearLayout linreply;

    LinearLayout noarticle;
    LinearLayout noreply;

    /**
     * Flattened reply rows for every page loaded so far: each top-level comment followed directly
     * by its child replies. It is cleared only when page 1 is filled, and the reply adapter is
     * rebuilt from it on every fill.
     */
    List<ReplyBean> messagesreply=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myarticle);
        findViewById(R.id.back).setOnClickListener(this);
        // Created here and released in onDestroy.
        mediaMetadataRetriever = new MediaMetadataRetriever();

        // The two tab headers. onClick swaps the highlighted tab and which list container is
        // visible.
        findViewById(R.id.relA).setOnClickListener(this);
        findViewById(R.id.relB).setOnClickListener(this);

        tvA=(TextView)findViewById(R.id.tvA);
        tvB=(TextView) findViewById(R.id.tvB);

        vA=findViewById(R.id.vA);
        vB=findViewById(R.id.vB);

        linarticle=(LinearLayout)findViewById(R.id.linarticle);
        linreply=(LinearLayout)findViewById(R.id.linreply);

        noarticle=(LinearLayout)findViewById(R.id.noarticle);
        noreply=(LinearLayout)findViewById(R.id.noreply);


        mRecyclerViewarticle = findViewById(R.id.mRecyclerViewarticle);
        mRecyclerViewreply = findViewById(R.id.mRecyclerViewreply);
        //创建布局管理
        mRecyclerViewarticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows are full-width, and adding items does not change the RecyclerView's own size, so a
        // fixed size lets it skip relayout of itself on data changes.
        mRecyclerViewarticle.setHasFixedSize(true);
        mRecyclerViewarticle.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        //创建并设置Adapter
        mAdapterarticle = new MyArticleAdapter();
        mRecyclerViewarticle.setAdapter(mAdapterarticle);
        // Pull-to-refresh asks for page 1 with isRefresh set, so the request's onFinish calls
        // refreshComplete. Load-more asks for the page after the last one filled with isLoadMore
        // set, so onFinish calls loadMoreComplete instead.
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


        mRecyclerViewreply.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerViewreply.setHasFixedSize(true);
        mRecyclerViewreply.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        //创建并设置Adapter
        mAdapterreply = new MyReplyAdapter();
        mRecyclerViewreply.setAdapter(mAdapterreply);
        // Same paging wiring as the article list, but driven by mPageNoreply and loadDatareply.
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


    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display as well, since onResume follows onCreate, and again on every
        // return to this screen. Both flags are false, so neither the refresh nor the load-more
        // indicator is touched.
        loadDataarticle(1, false, false);
        loadDatareply(1, false, false);
    }

    @Override
    protected void onDestroy() {
        // The release is wrapped in a try with an empty catch so that any exception from it cannot
        // stop super.onDestroy from running.
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    /**
     * Builds the JSON body by string concatenation: pageNum from pageNo, a fixed pageSize of 20,
     * the current user's id as doctorId (inserted without quotes), and empty drugType and
     * articleTitle. For example, pageNo 3 sends pageNum 3 and, with 20 items a page, asks for
     * items 41 to 60. The request is asynchronous, and results arrive through the callback below.
     */
    private void loadDataarticle(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        HttpUtil.postNewAsyncZhushou("medical/info/myPageList",
              "{\"pageNum\":"+pageNo+","+"\"pageSize\":20"+","+
                "\"doctorId\":"+ UserManager.getIntance().getUserInfo().getId()+","+
                "\"drugType\":\"\",\"articleTitle\":\"\"}", new HttpCallback<CommonResponse<CommonResponseData<ArticleBean>>>() {

                    @Override
                    public void onFailure() {
                        // On failure the loading-failed UI is shown only when the device reports
                        // no network. Other failures change nothing on screen.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<CommonResponseData<ArticleBean>> response) {
                        // A response whose isSuccess is false is dropped silently, leaving the
                        // list and page counter unchanged. getPages is passed on as the total page
                        // count used to stop load-more.
                        if (response.isSuccess()) {
                            fillDataarticle(response.getData().getList(), pageNo,response.getData().getPages());
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        if (isRefresh) {
                            mRecyclerViewarticle.refreshComplete();
                        }
                        if (isLoadMore) {
                            mRecyclerViewarticle.loadMoreComplete();
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<CommonResponseData<ArticleBean>>>() {
                        };
                    }
                });
    }


    /**
     * Same request pattern as loadDataarticle, but it lists comments filtered by commentUserId,
     * with the current user's id inserted unquoted and a page size of 20.
     */
    private void loadDatareply(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        HttpUtil.postNewAsyncZhushou("medical/info/comments/myPageList",
              "{\"pageNum\":"+pageNo+","+"\"pageSize\":20"+","+
                "\"commentUserId\":"+ UserManager.getIntance().getUserInfo().getId()+"}", new HttpCallback<CommonResponse<CommonResponseData<ReplyBean>>>() {

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<CommonResponseData<ReplyBean>> response) {
                        if (response.isSuccess()) {
                            // The raw page of top-level comments goes to fillDatareply, which
                            // flattens the child replies into the list.
                            fillDatareply(response.getData().getList(), pageNo,response.getData().getPages());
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
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<CommonResponseData<ReplyBean>>>() {
                        };
                    }
                });
    }
    /**
     * On page 1 the adapter is emptied first, so a refresh replaces the list instead of appending
     * to it. Any later page is appended. setNoMore stops load-more once the filled page reaches
     * the total: page 2 of 3 keeps it enabled, and page 3 of 3 disables it. A total of 0 pages on
     * page 1 also disables it.
     */
    private void fillDataarticle(List<ArticleBean> messages, int pageNo, int totalPages) {
        if (pageNo == 1) {//如果是第一页数据，需要清除原先的缓存数据
            mAdapterarticle.clearMessages();
        }
        mAdapterarticle.addMessages(messages);
        mAdapterarticle.notifyDataSetChanged();
        mPageNoarticle = pageNo;
        mRecyclerViewarticle.setNoMore(mPageNoarticle >= totalPages);
        // When no article remains after the fill, the list is hidden and the empty-state layout is
        // shown in its place.
        if(mAdapterarticle.getItemCount()==0){
            mRecyclerViewarticle.setVisibility(View.GONE);
            noarticle.setVisibility(View.VISIBLE);
        }else {
            mRecyclerViewarticle.setVisibility(View.VISIBLE);
            noarticle.setVisibility(View.GONE);
        }
    }


    /**
     * Flattens each page and rebuilds the whole adapter from messagesreply. Page 1 clears the
     * accumulated list first, so a refresh after a delete or a new reply starts over from the
     * server's first page.
     */
    private void fillDatareply(List<ReplyBean> messages, int pageNo, int totalPages) {
        if (pageNo == 1) {//如果是第一页数据，需要清除原先的缓存数据
           messagesreply.clear();
            mAdapterreply.clearMessages();
        }

        // Each top-level comment is added first, then its children in order. A comment with two
        // children on a page of 20 therefore becomes three consecutive rows: parent, first child,
        // second child. The row count can exceed 20 per page.
        for (int i=0;i<messages.size();i++){
            messagesreply.add(messages.get(i));
            if (messages.get(i).getSonList().size()>0){
                for(int j=0;j<messages.get(i).getSonList().size();j++){
                    messagesreply.add(messages.get(i).getSonList().get(j));
                }
            }

        }
        // messagesreply holds all pages loaded so far
        mAdapterreply.clearMessages();
        // The adapter is refilled from the full accumulated list rather than only this page, which
        // is why it is cleared first.
        mAdapterreply.addMessages(messagesreply);
        mAdapterreply.notifyDataSetChanged();
        mPageNoreply = pageNo;
        // Uses the page count of top-level comments reported by the server, not the number of
        // flattened rows.
        mRecyclerViewreply.setNoMore(mPageNoreply >= totalPages);
        // The empty-state layout is shown when no rows remain after flattening, and the list is
        // hidden.
        if(mAdapterreply.getItemCount()==0){
            mRecyclerViewreply.setVisibility(View.GONE);
            noreply.setVisibility(View.VISIBLE);
        }else {
            mRecyclerViewreply.setVisibility(View.VISIBLE);
            noreply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        // The back button finishes the activity. The two tab headers mirror each other: the chosen
        // tab gets the highlight text color and its underline view, its list container becomes
        // visible, and the other tab's container is hidden. Neither tab reloads its data here.
        switch (v.getId()){
            case R.id.back:
             finish();
                break;
            case R.id.relA:
                tvA.setTextColor(Color.parseColor("#208FE3"));
                tvB.setTextColor(Color.parseColor("#4D4D4D"));

                vA.setVisibility(View.VISIBLE);
                vB.setVisibility(View.GONE);
                linarticle.setVisibility(View.VISIBLE);
                linreply.setVisibility(View.GONE);
                break;
            case R.id.relB:
                tvA.setTextColor(Color.parseColor("#4D4D4D"));
                tvB.setTextColor(Color.parseColor("#208FE3"));
                vB.setVisibility(View.VISIBLE);
                vA.setVisibility(View.GONE);
                linreply.setVisibility(View.VISIBLE);
                linarticle.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Adapter for the article tab. It holds its own list of ArticleBean and uses a single row
     * layout. The owner calls clearMessages and addMessages and then notifyDataSetChanged itself,
     * because neither method notifies.
     */
    public class MyArticleAdapter extends RecyclerView.Adapter<MyArticleAdapter.MessageViewHolder> {

        private final List<ArticleBean> mMessageList = new ArrayList<>();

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
            // Every position uses the same holder type, since getItemViewType always returns 0.
            return new TextViewHolder(inflater.inflate(R.layout.message_article, parent, false));


        }


        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.updateMessage(mMessageList.get(position));

        }

        /**
         * A null list is ignored, so a success response carrying no list leaves the current rows
         * in place.
         */
        public void addMessages(List<ArticleBean> messageList) {
            if (messageList != null) {

                mMessageList.addAll(messageList);
            }
        }

        public void clearMessages() {
            mMessageList.clear();
        }

        /**
         * Binds one article row: title, efficacy text, creation date, comment count, cover image
         * and video-duration tag.
         */
        private class TextViewHolder extends MessageViewHolder {
            TextView tvtitle;
            TextView tvtcontent;
            TextView time;
            TextView pinglun;
            ImageView ivmore;
            RoundAngleImageView pic;
            TextView picTag;

            public TextViewHolder(View v) {
                super(v);
                tvtitle = (TextView) v.findViewById(R.id.tvtitle);
                tvtcontent = (TextView) v.findViewById(R.id.tvtcontent);
                time = (TextView) v.findViewById(R.id.time);
                pinglun = (TextView) v.findViewById(R.id.pinglun);
                ivmore = (ImageView) v.findViewById(R.id.ivmore);
                pic = (RoundAngleImageView) v.findViewById(R.id.pic);
                picTag = (TextView) v.findViewById(R.id.pic_tag);
                //设置封面图高度为宽度的0.5
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
                // The cover fills the screen width minus its left and right margins, and its
                // height is half of that width. For example, a 1080-pixel screen with 30-pixel
                // margins gives a 1020-pixel-wide cover that is 510 pixels high. This is set once
                // per holder and is reused across recycled rows.
                int picWidth = (int) ((float) ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin);
                int picHeight = (int) (picWidth * 0.5f);
                layoutParams.height = picHeight;


            }

            @Override
            public void updateMessage(ArticleBean message) {
                // The base class stores the bound article so that a click on the whole row knows
                // which article to open.
                super.updateMessage(message);
                tvtitle.setText(message.getArticleTitle());
                tvtcontent.setText(message.getEfficacyIndications());
                time.setText(message.getCreateDate());
                // Shows the comment count followed by the "comments" label.
                pinglun.setText(message.getCommentCount()+"评论");
                // The more icon opens the bottom menu for this article. It passes an edit-page URL
                // built from the current user's id, the article's drug type and the article's id,
                // plus the id alone for deletion. The listener is set on every bind, so a recycled
                // holder always refers to the article currently bound.
                ivmore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ArSingleElectionDialog(v.getContext(),"http://m.doctorapp.example/team/articlescreate?userId="
                                + UserManager.getIntance().getUserInfo().getId()+"&drug_type="+message.getDrugType()+"&medicalInfoId="+message.getId(),message.getId()).show();
                    }
                });
                // Glide is given the application context rather than the activity, so the load is
                // tied to the application instead of this screen's lifecycle.
                Glide.with(MyAppliation.getApplication()).load(message.getCoverPhoto()).into(pic);
                // Any exception from formatting the duration clears picTag.
                try{
                    picTag.setText(Util.getFormatTime(message.getVideoDuration()));
                }catch (Exception e){
                    picTag.setText("");
                }


            }


        }


        /**
         * Base holder that makes the whole row clickable. It keeps the last bound article for the
         * click handler.
         */
        public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ArticleBean message;

            public MessageViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
            }


            public void updateMessage(ArticleBean message) {
                this.message = message;
            }

            @Override
            public void onClick(View v) {

                // Opens the article's detail page with sharing enabled. The query carries the
                // current user's id, the author's doctorId, userType 1, the article id and the
                // drug type. message is set on every bind before any click can occur.
                BrowserActivity.browseShowShare(v.getContext(), "http://m.doctorapp.example/team/articlesdetails?userId="
                        + UserManager.getIntance().getUserInfo().getId()+"&authorId="+message.getDoctorId()+"&userType=1"+"&medicalInfoId="+message.getId()+"&drug_type="+message.getDrugType());

            }
        }


    }


    /**
     * Adapter for the reply tab. It holds flattened ReplyBean rows, top-level comments and child
     * replies alike, in one row layout. The view type does not tell them apart, so updateMessage
     * branches on parentId instead.
     */
    public class MyReplyAdapter extends RecyclerView.Adapter<MyReplyAdapter.MessageViewHolder> {

        private final List<ReplyBean> mMessageList = new ArrayList<>();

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
            return new TextViewHolder(inflater.inflate(R.layout.message_reply, parent, false));


        }


        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.updateMessage(mMessageList.get(position));

        }

        /**
         * As in the article adapter, null is ignored and the caller must call
         * notifyDataSetChanged.
         */
        public void addMessages(List<ReplyBean> messageList) {
            if (messageList != null) {

                mMessageList.addAll(messageList);
            }
        }

        public void clearMessages() {
            mMessageList.clear();
        }

        /**
         * Binds one comment row: the article title, one or two text lines, and the reply and
         * delete actions, whose color and listener depend on the kind of row.
         */
        private class TextViewHolder extends MessageViewHolder {
            TextView tvtitle;
            TextView tvtop;
            TextView tvbottom;
            TextView huifu;
            TextView del;

            public TextViewHolder(View v) {
                super(v);
                tvtitle = (TextView) v.findViewById(R.id.tvtitle);
                tvtop = (TextView) v.findViewById(R.id.tvtop);
                tvbottom = (TextView) v.findViewById(R.id.tvbottom);
                huifu = (TextView) v.findViewById(R.id.huifu);
                del = (TextView) v.findViewById(R.id.del);


            }

            @Override
            public void updateMessage(ReplyBean message) {
                super.updateMessage(message);

                tvtitle.setText(message.getArticleTitle());
                // A parentId equal to the empty string selects the top-level layout: a single
                // "name comment: text" line, the second line hidden, the reply action grey and
                // delete always available.
                if(message.getParentId().equals("")){//一级
                    huifu.setTextColor(Color.parseColor("#A6A6A6"));
                    del.setTextColor(Color.parseColor("#208FE3"));

                    tvtop.setText(message.getCommentUserName()+"评论: "+message.getCommentText());
                    tvbottom.setVisibility(View.GONE);

                    // A listener is set here even though it does nothing, so a recycled holder
                    // does not keep the reply listener set by a child row bound earlier.
                    huifu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });
                    // Deletion always goes through the DelDia confirmation, which then calls
                    // delHuiFu with this comment's id and its article id.
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new DelDia(MyArticleListAct.this,message.getId(),message.getMedicalInfoId()).builder().show();
                        }
                    });


                }else {
                    // Child-reply branch. Both actions start in the active color, and delete may
                    // be greyed below.
                    del.setTextColor(Color.parseColor("#208FE3"));
                    huifu.setTextColor(Color.parseColor("#208FE3"));
                    // If the reply was addressed to someone other than the current user, the top
                    // line quotes the reply-target's name and text and the second line shows this
                    // reply. If it was addressed to the current user, only this reply is shown on
                    // one line.
                    if(!message.getToReplyUserId().equals(UserManager.getIntance().getUserInfo().getId())){
                        tvtop.setText(message.getToReplyUserName()+": "+message.getToReplyCommentText());
                        tvbottom.setVisibility(View.VISIBLE);
                        tvbottom.setText(message.getCommentUserName()+"回复: "+message.getCommentText());

                    }else {
                        tvtop.setText(message.getCommentUserName()+"回复: "+message.getCommentText());
                        tvbottom.setVisibility(View.GONE);
                    }


                    // Replying to a child reply uses this reply's id as the new parent and passes
                    // its toReplyUserId and article id to the input dialog.
                    huifu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           new HuiFuDialog(v.getContext(),message.getId(),message.getToReplyUserId(),message.getMedicalInfoId()).show();
                        }
                    });
                    // Only replies written by the current user can be deleted. Otherwise delete is
                    // greyed out and its listener is cleared, so a recycled holder cannot keep a
                    // delete action left from the previous row.
                    if(!UserManager.getIntance().getUserInfo().getId().equals(message.getCommentUserId())){
                        del.setTextColor(Color.parseColor("#A6A6A6"));
                        del.setOnClickListener(null);
                    }else {
                        del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除 dialog
                                new DelDia(MyArticleListAct.this,message.getId(),message.getMedicalInfoId()).builder().show();
                            }
                        });
                    }
                }


            }


        }


        /**
         * Base holder for reply rows. It stores the bound reply, and its row click does nothing.
         */
        public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ReplyBean message;

            public MessageViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
            }


            public void updateMessage(ReplyBean message) {
                this.message = message;
            }

            @Override
            public void onClick(View v) {

            }
        }


    }

    /**
     * Sends the article id and the current user's id as form parameters. On success it reloads
     * page 1 with isRefresh set, so refreshComplete runs and the deleted article disappears. If
     * the server rejects the delete, a "delete failed" toast is shown.
     */
    public void delArticle(String id){
        BaseParameter baseParameter = new BaseParameter();
        baseParameter.put("medicalInfoId", id);
        baseParameter.put("doctorId", UserManager.getIntance().getUserInfo().getId());
        HttpUtil.postNewAsync("medical/info/delete", baseParameter, new HttpCallback<CommonResponse<String>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.isSuccess()) {
                    loadDataarticle(1, true, false);
                } else {
                    showToast("删除失败！");
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });

    }


    /**
     * Deletes one comment by its id together with its article id. On success the reply list is
     * reloaded from page 1, and a rejected delete shows the failure toast.
     */
    public void delHuiFu(String commentsId,String medicalInfoId){

        BaseParameter baseParameter = new BaseParameter();
        baseParameter.put("commentsId", commentsId);
        baseParameter.put("medicalInfoId", medicalInfoId);
        HttpUtil.postNewAsync("medical/info/comments/delete", baseParameter, new HttpCallback<CommonResponse<String>>() {

            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                if (response.isSuccess()) {

                    loadDatareply(1, true, false);
                } else {
                    showToast("删除失败！");
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    /**
     * Builds the JSON body by hand. Only commentText goes through JSON.toJSONString, which quotes
     * and escapes it, so text such as say "hi" is sent as "say \"hi\"". The ids are wrapped in
     * quotes as they are. On success the reply list reloads from page 1, and otherwise a "reply
     * failed" toast is shown.
     */
    public void huiFu(String plid,String commentText,String userid,String replyUserId,String medicalId){

        HttpUtil.postNewAsyncZhushou("medical/info/comments/insert",
                "{\"parentId\":"+"\""+plid+"\""+","+"\"toReplyUserId\":\""+replyUserId+"\""+","+
                        "\"medicalInfoId\":"+"\""+medicalId+"\""+","+"\"commentText\":"+JSON.toJSONString(commentText)+","+
                        "\"commentUserId\":"+"\""+userid+"\"}", new HttpCallback<CommonResponse<String>>() {

                    @Override
                    public void onFailure() {
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<String> response) {
                     if(response.isSuccess()){

                         loadDatareply(1, true, false);


                     }else {
                         showToast("回复失败！");
                     }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<String>>() {
                        };
                    }
                });


    }
    /**
     * Bottom-sheet menu for one article with cancel, edit and delete. It keeps the edit URL and
     * the article id passed in by the row that opened it.
     */
    class ArSingleElectionDialog extends Dialog {
        public Context mContext;
        private String url = "";
        private String mid = "";

        public ArSingleElectionDialog(Context context, String url,String mid) {
            super(context);
            this.url = url;
            this.mContext = context;
            this.mid = mid;
            configView(context);
        }

        private void configView(final Context context) {
            // requestWindowFeature has to come before setContentView, or Android throws. The
            // window attributes are then changed in place to full width, content height and bottom
            // gravity.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_article_singleelection);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });



            // Edit closes the menu, then opens the edit page in the in-app browser using the
            // context the dialog was created with.
            findViewById(R.id.tvxiugai).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    BrowserActivity.browse(mContext, url);
                }
            });
            // Delete closes the menu and calls the outer activity's delArticle straight away, with
            // no second confirmation.
            findViewById(R.id.tvdel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                   delArticle(mid);

                }
            });
        }
    }
    /**
     * Bottom input dialog for replying to a comment. It holds the parent comment id, the user
     * being replied to and the article id until submit.
     */
    class HuiFuDialog extends Dialog {
        public Context mContext;
        private String parentId = "";
        private String toReplyUserId = "";
        private String medicalInfoId = "";
        private EditText etyijian;


        public HuiFuDialog(Context context,String parentId,String toReplyUserId, String medicalInfoId) {
            super(context);
            this.parentId = parentId;
            this.mContext = context;
            this.toReplyUserId = toReplyUserId;
            this.medicalInfoId = medicalInfoId;
            configView(context);
        }

        private void configView(final Context context) {


            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_huifu_input);
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;

            // The dialog's content view is set above, so the input field and buttons can be looked
            // up on the dialog itself.
            etyijian = findViewById(R.id.etyijian);
            findViewById(R.id.tvquxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });


            findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Empty or whitespace-only input is ignored, and the dialog stays open so the
                    // user can keep typing.
                    if(TextUtils.isEmpty(etyijian.getText().toString().trim())){
                        return;
                    }

                    // Sends the trimmed text with the current user's id as the author and closes
                    // the dialog at once. The request's result shows up only through the reloaded
                    // list or a toast.
                    huiFu(parentId,etyijian.getText().toString().trim(), UserManager.getIntance().getUserInfo().getId(),toReplyUserId,medicalInfoId);
                    dismiss();
        }
      });

    }
    }

    /**
     * Confirmation dialog for deleting a comment. The constructor stores the ids and the display,
     * and builder() creates the Dialog. builder() must therefore run before show, which uses the
     * dialog field.
     */
    class DelDia {
        private Context context;
        private Dialog dialog;
        private TextView btn_next;
        private TextView btn_go;
        private Display display;
        private LinearLayout lLayout_bg;
        LayoutInflater mInflater;
        private String id ="";
        private String medicalInfoId ="";

        public DelDia(Context context,String id,String medicalInfoId) {
            this.context = context;
            this.id = id;
            this.medicalInfoId = medicalInfoId;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // The display is kept so that builder() can size the dialog to a fraction of the
            // screen width.
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Inflates the layout, wires both buttons, creates the Dialog, and sizes its background to
         * 85% of the display width, so 1080 pixels gives 918. It returns this so the call can be
         * chained as builder().show().
         */
        public DelDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_huifu_del, null);
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);

            btn_next = (TextView) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel only closes the dialog.
                    dialog.dismiss();
                }
            });

            btn_go = (TextView) view.findViewById(R.id.btn_go);
            btn_go.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Confirm closes the dialog, then calls the activity's delHuiFu with the ids
                    // captured in the constructor.
                    dialog.dismiss();
                    delHuiFu(id,medicalInfoId);
                }
            });

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Neither back nor an outside tap closes this dialog, so it ends only through one of
            // its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // 调整dialog背景大小
            lLayout_bg
                    .setLayoutParams(new FrameLayout.LayoutParams(
                            (int) (display.getWidth() * 0.85),
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            return this;
        }

        public void show() {

            dialog.show();

        }
    }
    /**
     * Created in onCreate and released in onDestroy.
     */
    MediaMetadataRetriever mediaMetadataRetriever;


}
