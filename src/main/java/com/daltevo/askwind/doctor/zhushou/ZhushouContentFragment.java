/*
 * Shows a paged list of articles for one drug-type tag, fetched 20 per page from
 * "medical/info/pageList". onResume and pull-to-refresh request page 1, and load-more requests
 * mPageNo + 1. fillData replaces the list on page 1 and appends on later pages, then records the
 * page and stops load-more once the last page is reached. The fragment's arguments must hold a
 * "tag" entry. Tapping a row opens the article in BrowserActivity at a URL built from the current
 * user's id and the article's fields.
 */
package com.daltevo.askwind.doctor.zhushou;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseFragment;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.ArticleBean;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.CommonResponseData;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.Util;
import com.daltevo.askwind.util.ViewUtil;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class ZhushouContentFragment extends BaseFragment {
    XRecyclerView mRecyclerView;
    MyArticleAdapter mAdapter;
    /**
     * Created in onCreateView and released in onDestroyView, so it lives only as long as the view.
     */
    MediaMetadataRetriever mediaMetadataRetriever;
    String tagModel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout root must itself be an XRecyclerView, because it is cast and
        // returned as the fragment's whole view.
        mRecyclerView = (XRecyclerView) inflater.inflate(R.layout.zhushou_content, container, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mAdapter = new MyArticleAdapter();
        mediaMetadataRetriever = new MediaMetadataRetriever();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // isRefresh makes onFinish call refreshComplete, which ends the pull-to-refresh
                // indicator.
                loadData(1,true,false);
            }
            @Override
            public void onLoadMore() {
                // onFinish calls loadMoreComplete for this request because isLoadMore is true.
                loadData(mPageNo + 1,false,true);
            }
        });
        return mRecyclerView;
    }

    /**
     * Page number of the last page passed to fillData. It stays 0 until a response arrives, so an
     * early load-more asks for page 1.
     */
    int mPageNo ;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An exception from release is ignored, and the field is nulled so a second onDestroyView
        // does not release it again.
        if (mediaMetadataRetriever != null) {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
            mediaMetadataRetriever = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, replacing whatever pages were loaded before. Both flags are
        // false, so no refresh or load-more indicator is stopped for this request.
        loadData(1,false,false);
    }
    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        // The tag's toString is put into the JSON without quotes, so it must already be a JSON
        // value such as a number; a tag of 3 gives "drugType":3.
        tagModel = getArguments().getSerializable("tag").toString();
        HttpUtil.postNewAsyncZhushou("medical/info/pageList",
                "{\"pageNum\":"+pageNo+",\"pageSize\":20,\"drugType\":"+tagModel+",\"articleTitle\":\"\"}",
                new HttpCallback<CommonResponse<CommonResponseData<ArticleBean>>>() {
            @Override
            public void onSuccess(CommonResponse<CommonResponseData<ArticleBean>> response) {
                // A response that is not a success leaves the list as it is, as does onFailure.
                if (response.isSuccess()) {
                    fillData(response.getData().getList(),pageNo,response.getData().getPages());
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                }
                if (isLoadMore) {
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                // The anonymous subclass keeps the full generic type, so fastjson can parse nested
                // ArticleBean items instead of plain maps.
                return new TypeReference<CommonResponse<CommonResponseData<ArticleBean>>>() {
                };
            }
        });
    }

    private void fillData(List<ArticleBean> data, int pageNo, int pageCount) {
        // Page 1 starts a fresh list, so refresh and resume do not repeat articles already shown.
        if (pageNo == 1) {
            mAdapter.clearMessages();
        }
        mAdapter.addMessages(data);
        mAdapter.notifyDataSetChanged();
        mPageNo = pageNo;
        // With 3 pages, loading page 2 leaves load-more on, and loading page 3 turns it off. A
        // result of 0 pages also turns it off after page 1.
        mRecyclerView.setNoMore(mPageNo >= pageCount);
    }
    public class MyArticleAdapter extends RecyclerView.Adapter<MyArticleAdapter.MessageViewHolder> {
        private final List<ArticleBean> mMessageList = new ArrayList<>();

        @Override
        public int getItemCount() {
            return mMessageList != null ? mMessageList.size() : 0;
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // getItemViewType always returns 0, so every row uses this layout and TextViewHolder.
            return new TextViewHolder(inflater.inflate(R.layout.message_zhushouarticle, parent, false));
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.updateMessage(mMessageList.get(position));
        }
        @Override
        public int getItemViewType(int position) {
            return 0;
        }
        public abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            ArticleBean message;

            public MessageViewHolder(View itemView) {
                super(itemView);
                // The whole row is clickable. onClick uses the article from the most recent
                // updateMessage, which onBindViewHolder calls before the row is shown.
                itemView.setOnClickListener(this);
            }

            public void updateMessage(ArticleBean message) {
                this.message = message;
            }



            @Override
            public void onClick(View v) {
                // userType is fixed at 1. The other query values come from the signed-in user's id
                // and the tapped article's doctor id, article id and drug type.
                BrowserActivity.browseShowShare(v.getContext(),
                        "http://m.articles.example/team/articlesdetails?userId="
                        + UserManager.getIntance().getUserInfo().getId()+"&authorId="+message.getDoctorId()+"&userType=1"+"&medicalInfoId="+message.getId()+"&drug_type="+message.getDrugType());
            }
        }
        private class TextViewHolder extends MessageViewHolder {

            TextView tvtitle;
            TextView tvtcontent;
            TextView time;
            TextView pinglun;
            EaseImageView ivHeader;
            RoundAngleImageView pic;
            TextView picTag;
            public TextViewHolder(View itemView) {
                super(itemView);
                tvtitle = (TextView) itemView.findViewById(R.id.tvtitle);
                tvtcontent = (TextView) itemView.findViewById(R.id.tvtcontent);
                time = (TextView) itemView.findViewById(R.id.time);
                pinglun = (TextView) itemView.findViewById(R.id.pinglun);
                ivHeader = (EaseImageView) itemView.findViewById(R.id.ivHeader);
                pic = (RoundAngleImageView) itemView.findViewById(R.id.pic);
                picTag = (TextView) itemView.findViewById(R.id.pic_tag);

                // cover image height is half of its available width
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) pic.getLayoutParams();
                // For example, a screen width of 1080 and margins of 30 each give (1080 - 60) *
                // 0.5 = 510. The change is made on the params object directly and is set once,
                // when the holder is created.
                lp.height= (int) ((ViewUtil.SCREEN_WIDTH-lp.leftMargin-lp.rightMargin)*0.5f);
            }


            @Override
            public void updateMessage(ArticleBean message) {
                super.updateMessage(message);
                tvtitle.setText(message.getArticleTitle());
                tvtcontent.setText(message.getEfficacyIndications());
                time.setText(message.getDoctorName());
                pinglun.setText(message.getDoctorTitle()+" | "+message.getHospitalName());
                ivHeader.setShapeType(1);
                // Glide is given the application context, so these loads are tied to the app's
                // lifetime rather than to the fragment's.
                Glide.with(MyAppliation.getApplication()).load(message.getDoctorImg()).into(ivHeader);
                Glide.with(MyAppliation.getApplication()).load(message.getCoverPhoto()).into(pic);
                // If formatting the duration throws, picTag is cleared so it does not keep the
                // text from whichever item was last bound to this recycled view.
                try {
                    picTag.setText(Util.getFormatTime(message.getVideoDuration()));
                } catch (Exception e) {
                    picTag.setText("");
                }
            }
        }
        /**
         * A null list adds nothing, so fillData can pass a missing response list through without
         * checking it.
         */
        public void addMessages(List<ArticleBean> messages) {
            if (messages != null) {
                mMessageList.addAll(messages);
            }
        }

        public void clearMessages() {
            mMessageList.clear();
        }




    }
}
