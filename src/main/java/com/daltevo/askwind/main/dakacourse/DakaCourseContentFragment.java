/*
 * Shows one tab's paged list of lecture materials in an XRecyclerView backed by a MessageAdapter,
 * 20 items per request. The TagModel in its arguments selects between the unfiltered "materials"
 * endpoint and "materials/tagged" with that tag's id. onResume and pull-to-refresh load page 1 and
 * replace the list. Load-more asks for the page after mPageNo, and totalPages from the response
 * switches the footer to no-more.
 */
package com.daltevo.askwind.main.dakacourse;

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

public class DakaCourseContentFragment extends BaseFragment {

    XRecyclerView mRecyclerView;
    MessageAdapter mAdapter;

    /**
     * Last page filled. It is 0 before any success and unchanged by a failed request, so load-more
     * then retries the same page.
     */
    int mPageNo;
    TagModel tagModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = (XRecyclerView) inflater.inflate(R.layout.daka_course_content, container, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(ViewUtil.getDefaultListDivider(container.getContext()));
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mAdapter = new MessageAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1, true, false);
            }

            @Override
            public void onLoadMore() {
                // If no load has succeeded yet, mPageNo is 0 and this requests page 1, which
                // clears the list before filling it.
                loadData(mPageNo + 1, false, true);
            }
        });
        return mRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(1, false, false);
    }

    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        // The arguments must carry a serializable TagModel under "tag", and it is read again on
        // each call.
        tagModel = (TagModel) getArguments().getSerializable("tag");
        BaseParameter parameter = new BaseParameter();
        String url;
        // A null or empty id uses the unfiltered endpoint. Both paths send type "lecture".
        if (TextUtils.isEmpty(tagModel.getId())) {
            url = "materials";
            parameter.put("type", "lecture");
        } else {
            url = "materials/tagged";
            parameter.put("type", "lecture");
            parameter.put("tag", tagModel.getId());
        }
        parameter.put("ctype", UserModelManager.INSTANCE.getCType());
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
                // Stops only the indicator of the gesture that started this request. Loads from
                // onResume set neither flag.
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

    private void fillData(List<Message> list, int pageNo, int totalPages) {
        // Responses can land after the fragment is detached, and they are dropped in that case.
        if (!isAdded()) {
            return;
        }
        if (pageNo == 1) {
            mAdapter.clearMessages();
        }
        mAdapter.addMessages(list);
        mAdapter.notifyDataSetChanged();
        this.mPageNo = pageNo;
        // Example: with totalPages 4, pages 1 to 3 keep load-more on and page 4 sets no-more. An
        // empty result with totalPages 0 sets it after page 1.
        mRecyclerView.setNoMore(mPageNo >= totalPages);
    }
}
