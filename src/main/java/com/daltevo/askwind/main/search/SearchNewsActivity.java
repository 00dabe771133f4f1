/*
 * Runs a single-page material search: the user types a term or taps a suggested keyword or a past
 * term, and the title is posted to the server and the results replace the list. Suggested keywords
 * are fetched when the screen opens. Search history is one string stored through ShareUtils under
 * ghjklghjkl, and each search appends an underscore plus the term. Each search path calls
 * loadData, which clears the list and numbers the request so that only the newest response is
 * shown. setkey rebuilds the history tag cloud from key, and the clear buttons reset either the
 * stored history or the input box.
 */
package com.daltevo.askwind.main.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.adapter.SearchMessageAdapter;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import com.jcodecraeer.xrecyclerview.ProgressStyle;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

public class SearchNewsActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";
    private RelativeLayout clear;

    // 下拉刷新布局
    private XRecyclerView mRecyclerView;
    /**
     * Holds the result rows. loadData clears it and onGotMessages fills it, and it is shown
     * through the wrapper below rather than set on the list directly.
     */
    private SearchMessageAdapter mContentAdapter = new SearchMessageAdapter(); // 搜索结果列表
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    private AppCompatEditText input_search;
    private LinearLayout search_none;
    private TagFlowLayout idFlowlayout, id_flowlayout_key;
    LayoutInflater mInflater;
    TagAdapter mAdapter, mAdapterKey;
    LinearLayout lin_keywords;
    /**
     * Server keyword list. Positions from tag clicks on the suggested-keyword cloud index into
     * this list.
     */
    List<LabelBean> messages = new ArrayList<>();
    /**
     * key holds history terms in stored order, with duplicates. newkey is the de-duplicated copy
     * built by setkey, and it backs the history cloud and its click positions.
     */
    List<String> key = new ArrayList<>(), newkey = new ArrayList<>();
    /**
     * Increases with each loadData call. Only a response whose captured number still equals this
     * value is shown.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search_news);
        try {
            mInflater = LayoutInflater.from(SearchNewsActivity.this);
            lin_keywords = (LinearLayout) findViewById(R.id.lin_keywords);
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
            // The keyboard opens together with the focused search box.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        // A blank or whitespace-only query is consumed without searching, so the
                        // keyboard's search key does nothing.
                        if (input_search.getText().toString().trim().isEmpty()) {
                            return true;
                        }
                        ((InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                        // When offline, the keyboard is already hidden, but the term is neither
                        // saved to history nor searched.
                        if (NetworkUtil.isNetAvailable()) {
                            lin_keywords.setVisibility(View.GONE);
                            String str = ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl");
                            // Adds the term to history, e.g. "_flu" becomes "_flu_cold" after
                            // searching "cold". The same term can be appended more than once.
                            str += ("_" + input_search.getText().toString().trim());
                            ShareUtils.putValue(SearchNewsActivity.this, "ghjklghjkl", str);
                            loadData(input_search.getText().toString().trim());
                        }
                        return true;
                    }

                    // Other editor actions return false so the default handling still runs.
                    return false;
                }
            });
            id_flowlayout_key = (TagFlowLayout) findViewById(R.id.id_flowlayout_key);
            search_none = (LinearLayout) findViewById(R.id.search_none);
            // 布局控件
            mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerViewSearch);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
            mRecyclerView.setAdapter(mContentWrapperAdapter);
            // Results are a single page, so pull-to-refresh and load-more only stop their
            // indicators and never query again.
            mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    mRecyclerView.refreshComplete();
                }

                @Override
                public void onLoadMore() {
                    mRecyclerView.loadMoreComplete();
                }
            });
            idFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
            // 加载关键词
            HttpUtil.getNewAsync("/materialKeywords/getKeywords", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onFailure() {
                    showToast(R.string.load_failed);
                }

                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {
                    // Replaces the empty placeholder list with the server keywords. Tag positions
                    // in the click handler below are read from this list.
                    messages = response.getData();
                    idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, final int pos, FlowLayout parent) {
                            String str = messages.get(pos).getKeywords();
                            if (NetworkUtil.isNetAvailable()) {
                                lin_keywords.setVisibility(View.GONE);
                                String str1 = ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl");
                                str1 += ("_" + str);
                                ShareUtils.putValue(SearchNewsActivity.this, "ghjklghjkl", str1);
                                input_search.setText(str);
                                loadData(str);
                            }
                            return true;
                        }
                    });
                    // The cloud shows a de-duplicated copy, where duplicates are judged by
                    // LabelBean's equals.
                    idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(messages.stream().distinct().collect(Collectors.toList())) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelBean o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.lable_search,
                                    idFlowlayout, false);
                            tv.setText(o.getKeywords());
                            return tv;
                        }
                    });
                    idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {

                        }
                    });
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

            });
            // Rebuilds history from storage on open. After the clear button stores "" and "flu"
            // and "cold" are searched, the text is "_flu_cold", which splits into ["", "flu",
            // "cold"].
            if (!ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl").equals("")) {
                for (int i = 0; i < ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl").split("_").length; i++
                ) {
                    key.add(ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl").split("_")[i]);
                }
                // Drops the first split element, which is the empty piece in front of the leading
                // underscore in the example above.
                key.remove(0);
                setkey();
            }
            findViewById(R.id.linclear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores an empty history, so the next search writes a value that starts with
                    // an underscore. That is the form the remove(0) calls expect.
                    ShareUtils.putValue(SearchNewsActivity.this, "ghjklghjkl", "");
                    key.clear();
                    setkey();
                }
            });
            findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the keyword panel again and reloads history from storage, so terms
                    // searched since the screen opened also appear.
                    lin_keywords.setVisibility(View.VISIBLE);
                    key.clear();
                    if (!ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl").equals("")) {
                        for (int i = 0; i < ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl").split("_").length; i++
                        ) {
                            key.add(ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl").split("_")[i]);
                        }
                        key.remove(0);
                        setkey();
                    }

                    input_search.setText("");
                    search_none.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {

        }


    }

    /**
     * Rebuilds the history cloud from key. It binds a new adapter and click listener each time,
     * and taps search the tapped term and append it to history again.
     */
    private void setkey() {
        newkey.clear();
        // distinct keeps first occurrences in order, e.g. [flu, cold, flu] becomes [flu, cold].
        // Positions in the listener below index into this list.
        newkey = key.stream().distinct().collect(Collectors.toList());
        id_flowlayout_key.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int pos, FlowLayout parent) {
                if (NetworkUtil.isNetAvailable()) {
                    lin_keywords.setVisibility(View.GONE);
                    String str1 = ShareUtils.getValue(SearchNewsActivity.this, "ghjklghjkl");
                    str1 += ("_" + newkey.get(pos));
                    ShareUtils.putValue(SearchNewsActivity.this, "ghjklghjkl", str1);
                    input_search.setText(newkey.get(pos));
                    loadData(newkey.get(pos));
                }
                return true;
            }
        });
        id_flowlayout_key.setAdapter(mAdapterKey = new TagAdapter<String>(newkey) {

            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.lable_search,
                        id_flowlayout_key, false);
                tv.setText(o);
                return tv;
            }
        });
        id_flowlayout_key.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {

            }
        });
    }

    // 获取消息回调
    private void onGotMessages(CommonPageResponse<Message> list) {
        // loadData already emptied the adapter, so these rows replace the previous results.
        mContentAdapter.addMessages(list.getData()); // 添加消息
        mContentAdapter.notifyDataSetChanged(); // 拉取后需要完全刷新数据
        // Load-more is switched off after every response because the search asks for only one
        // page.
        mRecyclerView.setNoMore(true); // 没有更多数据了
        // A null or empty data list hides the list and shows the no-results view. Otherwise the
        // list is shown.
        if (list.getData() == null || list.getData().size() == 0) {
            search_none.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            search_none.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    // 更新信息
    private void loadData(String newsearch) {

        // Clears the old results right away, so they are not shown while the new request is
        // pending.
        mContentAdapter.clearMessages();
        mContentAdapter.notifyDataSetChanged();
        // Captures this request's number. If the user searches "a" and then "b" before "a"
        // answers, "a" holds 1 while searchSeq is 2, so its late response is dropped.
        final int seq = ++searchSeq;
        HttpUtil.postAsync("materials/lists",
                new SearchParameter(newsearch), new HttpCallback<CommonPageResponse<Message>>() {
                    @Override
                    public void onFailure() {
                        showToast(R.string.load_failed);
                    }

                    @Override
                    public void onSuccess(CommonPageResponse<Message> response) {
                        if (seq != searchSeq) {
                            return;
                        }
                        onGotMessages(response);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }


                    @Override
                    public TypeReference<CommonPageResponse<Message>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<Message>>() {
                        };
                    }

                });
    }

    /**
     * Request parameters for a material search. It adds the query as title on top of whatever the
     * base parameter fills in.
     */
    public class SearchParameter extends BaseParameter {

        private String title;

        public SearchParameter(String title) {
            super();
            this.title = title;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            // Calls the base fill first, then adds title, so the base parameters are sent along
            // with it.
            put("title", title);
        }
    }

}
