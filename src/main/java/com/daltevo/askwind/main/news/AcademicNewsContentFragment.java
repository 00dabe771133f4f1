/*
 * Shows a paged list of messages for the one tag passed in the "tag" argument. A tag with an empty
 * id loads from "materials", any other from "materials/tagged" with that id. Pull-to-refresh and
 * resume reload page 1, and load-more asks for the page after mPageNo. Each success goes through
 * fillData, which replaces the list on page 1, appends on later pages, records the page and sets
 * the no-more flag. A first showing loads page 1 twice, from onCreateView and then onResume, and
 * each result replaces the list.
 */
package com.daltevo.askwind.main.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseFragment;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.dakacourse.model.TagModel;
import com.daltevo.askwind.main.home.adapter.MessageAdapter;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.util.ViewUtil;

import java.util.List;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class AcademicNewsContentFragment extends BaseFragment {
    XRecyclerView mRecyclerView;
    MessageAdapter messageAdapter;
    TagModel tagModel;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must itself be an XRecyclerView, since the inflated view is cast and
        // returned as the fragment's whole view.
        mRecyclerView = (XRecyclerView) inflater.inflate(R.layout.academic_news_content,container,false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(ViewUtil.getDefaultListDivider(container.getContext()));
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        messageAdapter=new MessageAdapter();
        mRecyclerView.setAdapter(messageAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1, true, false);
            }

            @Override
            public void onLoadMore() {
                // mPageNo is the last page actually filled, so a failed load leaves it unchanged
                // and the next load-more asks for the same page again.
                loadData(mPageNo + 1, false, true);
            }
        });


        loadData(1, false, false);

        return  mRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(1,false,false);
    }

    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        tagModel = (TagModel) getArguments().get("tag");
        tagModel = (TagModel) getArguments().getSerializable("tag");

        String url;
        BaseParameter parameter = new BaseParameter();
        // The null-id recommend tab built by the hosting screen takes this branch, since
        // TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(tagModel.getId())) {
            url = "materials";
            parameter.put("type", "feed");
        } else {
            url = "materials/tagged";
            parameter.put("type", "feed");
            parameter.put("tag", tagModel.getId());
        }
        parameter.put("ctype", UserModelManager.INSTANCE.getCType());
        // Pages are 1-based and fixed at 20 items.
        parameter.put("pageSize", 20);
        parameter.put("pageNo", pageNo);
        HttpUtil.getAsync(url, parameter, new HttpCallback<CommonPageResponse<Message>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonPageResponse<Message> response) {
                fillData(response.getData(), pageNo, response.getTotalPages());
            }

            @Override
            protected void onFinish() {
                super.onFinish();

                // Only stops the indicator the caller started; the initial and resume loads pass
                // false for both, so nothing is stopped.
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                }
                if (isLoadMore) {
                    mRecyclerView.loadMoreComplete();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonPageResponse<Message>>() {
                };
            }
        });
    }
    private void fillData(List<Message> list, int pageNo, int totalPage) {
        // Drops results that arrive after the fragment is detached, before the adapter or view is
        // touched.
        if (!isAdded()) {
            return ;
        }
        if (pageNo == 1) {
            messageAdapter.clearMessages();
        }
        messageAdapter.addMessages(list);
        messageAdapter.notifyDataSetChanged();

        mPageNo = pageNo;
        // Example: pageNo 3 with totalPages 3 gives 3 >= 3, so load-more stops; a totalPages of 0
        // also stops it after page 1.
        mRecyclerView.setNoMore(mPageNo >= totalPage);
    }
    /**
     * Stays 0 until the first successful load, so an early load-more asks for page 1.
     */
    int mPageNo;
    }
