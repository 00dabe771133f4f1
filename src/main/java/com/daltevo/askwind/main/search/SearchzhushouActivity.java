/*
 * Searches medical articles by title with paging. The keyboard's search action stores the trimmed
 * text in searchKeyword and loads page 1, pull-to-refresh reloads page 1, and load-more asks for
 * the page after mPageNo. loadData posts a JSON body with a page size of 20. fillData replaces or
 * appends the rows, records the page, and stops load-more at the last page. MyArticleAdapter shows
 * each article as a row, and a click opens its detail page in BrowserActivity.
 */
package com.daltevo.askwind.main.search;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.widget.EaseImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.ArticleBean;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

public class SearchzhushouActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";

    // 下拉刷新布局
    private XRecyclerView mRecyclerView;
    private AppCompatEditText input_search;
    private LinearLayout search_none;
    MyArticleAdapter mAdapter;
    /**
     * Query used by every page request. It is set only by the keyboard search action, so refresh
     * and load-more reuse the last submitted text.
     */
    String searchKeyword = "";
    /**
     * Last page that loaded successfully. It is updated only in fillData, so a failed load-more
     * asks for the same page again next time.
     */
    int mPageNo;
    MediaMetadataRetriever mediaMetadataRetriever;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mediaMetadataRetriever = new MediaMetadataRetriever();
        setContentView(R.layout.search_zhushou);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.tvback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        input_search = (AppCompatEditText) findViewById(R.id.input_search);
        input_search.setFocusable(true);
        input_search.setFocusableInTouchMode(true);
        input_search.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query is consumed without searching, and the list keeps its current
                    // rows.
                    if (input_search.getText().toString().trim().isEmpty()) {
                        return true;
                    }
                    ((InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                    if (NetworkUtil.isNetAvailable()) {
                        searchKeyword = input_search.getText().toString().trim();
                        // A new search starts again at page 1 and passes isRefresh as true, so
                        // onFinish also calls refreshComplete.
                        loadData(1, true, false);

                    }
                    return true;
                }

                return false;
            }
        });
        // Only the text box is emptied. searchKeyword and the loaded results stay, so a later refresh
        // repeats the previous query.
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_search.setText("");

                search_none.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        });
        search_none = (LinearLayout) findViewById(R.id.search_none);
        // 布局控件
        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mAdapter = new MyArticleAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1, true, false);

            }

            @Override
            public void onLoadMore() {
                // With mPageNo 2, this requests page 3 and appends the results.
                loadData(mPageNo + 1, false, true);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the retriever made in onCreate. A failure while releasing is ignored, and the
        // field is set to null so a later pass skips the release.
        if (mediaMetadataRetriever != null) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
            mediaMetadataRetriever = null;
        }
        super.onDestroy();
    }

    // 更新信息
    private void loadData(int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        // 标题经JSON转义后再拼入请求体
        HttpUtil.postNewAsyncZhushou("medical/info/pageList", "{\"pageNum\":" + pageNo + ",\"pageSize\":20,\"articleTitle\":" + JSON.toJSONString(searchKeyword) + ",\"drugType\":\"\"}",
                new HttpCallback<CommonResponse<CommonResponseData<ArticleBean>>>() {
                    @Override
                    public void onFailure() {
                        // A failure shows the loading-failed view only when the network is down.
                        // Other failures leave the screen as it is.
                        if (!NetworkUtil.isNetAvailable()) {
                            MyLoadingFail();
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse<CommonResponseData<ArticleBean>> response) {
                        // Results are applied only when the response reports success. pageNo is
                        // the page this request asked for, not the current mPageNo.
                        if (response.isSuccess()) {
                            fillData(response.getData().getList(), pageNo, response.getData().getPages());
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Stops only the indicator that this request started, whether the request
                        // succeeded or failed.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        }
                        if (isLoadMore) {
                            mRecyclerView.loadMoreComplete();
                        }
                    }


                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<CommonResponseData<ArticleBean>>>() {
                        };
                    }

                });
    }

    private void fillData(List<ArticleBean> Messages, int pageNo, int pages1) {
        // 第一页添加数据前需要清空
        if (pageNo == 1) {
            mAdapter.clearMessages();
        }
        mAdapter.addMessages(Messages);
        mAdapter.notifyDataSetChanged();
        mPageNo = pageNo;
        // 已到最后一页则不再加载更多
        mRecyclerView.setNoMore(mPageNo >= pages1);
        // Checks the adapter's total count rather than this page's size, so an empty later page
        // still leaves the earlier rows visible.
        if (mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            search_none.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            search_none.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for article rows. It has one view type, and every row uses TextViewHolder.
     */
    public class MyArticleAdapter extends RecyclerView.Adapter<MyArticleAdapter.MessageViewHolder> {

        // 保存ui上展示的数据
        private final List<ArticleBean> mMessageList = new ArrayList<ArticleBean>();

        @Override
        public int getItemCount() {
            return mMessageList != null ? mMessageList.size() : 0;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.message_zhushouarticle, parent, false);
            return new TextViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int i) {
            holder.updateMessage(mMessageList.get(i));
        }

        /**
         * A null list is ignored. Neither this method nor clearMessages notifies the view, so
         * callers must call notifyDataSetChanged afterwards, as fillData does.
         */
        public void addMessages(List<ArticleBean> messages) {

            if (messages != null) {
                mMessageList.addAll(messages);
            }
        }

        public void clearMessages() {

            mMessageList.clear();
        }

        @Override
        public int getItemViewType(int position) {

            return 0;
        }

        /**
         * Base row holder that keeps the last bound article so clicks open that article.
         */
        public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ArticleBean message;

            public MessageViewHolder(View itemView) {

                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void updateMessage(ArticleBean message) {

                this.message = message;
            }

            @Override
            public void onClick(View v) {
                // Opens the detail page for the bound article. The URL takes the current user's
                // id, the article's doctor id and id, and its drug type, so getUserInfo() must
                // return a user here.
                BrowserActivity.browseShowShare(v.getContext(), "http://m.app-host.example/team/articlesdetails?userId="
                        + UserManager.getIntance().getUserInfo().getId() + "&authorId=" + message.getDoctorId() + "&userType=1" + "&medicalInfoId=" + message.getId() + "&drug_type=" + message.getDrugType());
            }
        }

        private class TextViewHolder extends MessageViewHolder {
            private EaseImageView ivHeader;
            private TextView tvtitle, tvtcontent, time, pinglun;
            RoundAngleImageView pic;
            TextView picTag;

            public TextViewHolder(View itemView) {
                super(itemView);
                tvtitle = itemView.findViewById(R.id.tvtitle);
                tvtcontent = itemView.findViewById(R.id.tvtcontent);
                time = itemView.findViewById(R.id.time);
                pinglun = itemView.findViewById(R.id.pinglun);
                ivHeader = (EaseImageView) itemView.findViewById(R.id.ivHeader);
                pic = (RoundAngleImageView) itemView.findViewById(R.id.pic);
                picTag = (TextView) itemView.findViewById(R.id.pic_tag);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
                // Makes the cover image half as tall as the width left after its margins: with
                // SCREEN_WIDTH 1080 and 30 on each side, the height is (1080 − 60) × 0.5 = 510.
                layoutParams.height = (int) ((ViewUtil.SCREEN_WIDTH - layoutParams.leftMargin - layoutParams.rightMargin) * 0.5f);
            }

            @Override
            public void updateMessage(ArticleBean message) {

                super.updateMessage(message);

                tvtitle.setText(message.getArticleTitle());
                tvtcontent.setText(message.getEfficacyIndications());
                time.setText(message.getDoctorName());
                pinglun.setText(message.getDoctorTitle() + " | " + message.getHospitalName());
                ivHeader.setShapeType(1);
                // The doctor's avatar skips Glide's memory and disk caches, so it is fetched again
                // on each bind. The cover photo uses the default caching.
                Glide.with(SearchzhushouActivity.this).load(message.getDoctorImg()).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(ivHeader);
                Glide.with(SearchzhushouActivity.this).load(message.getCoverPhoto()).into(pic);
                // If formatting throws, picTag is cleared, so it does not keep the recycled row's
                // text.
                try {
                    picTag.setText(Util.getFormatTime(message.getVideoDuration()));
                } catch (Exception e) {
                    picTag.setText("");
                }
            }


        }
    }
}
