/*
 * Searches hospitals by name and lists the results, and each result opens its URL in
 * BrowserActivity when tapped. onCreate picks one of two layouts from the stored "elder" value and
 * focuses the search box with the keyboard shown. A search starts from the keyboard's search
 * action, or, in the "elder" layout, also from the tvsear view. loadData posts the trimmed query
 * and, on success with data, replaces the list shown by the adapter.
 */
package com.daltevo.askwind.main.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity {

    private static final String TAG = SearchActivity.class.getSimpleName();

    private AppCompatEditText input_search;
    private RelativeLayout clear;
    private ListView list_view;
    private List<SearchBean> mData = null;
    private MyAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same check is repeated further down, and the tvsear listener is set only when this
        // layout is chosen.
        if (ShareUtils.getValue(this,"elder").equals("1")) {
            setContentView(R.layout.search_elder);
        }else {
            setContentView(R.layout.search);
        }

        list_view = (ListView) findViewById(R.id.list_view);
        // The activity and the adapter start out sharing this one list. Each search response then
        // points both at the returned list.
        mData = new LinkedList<>();
        mAdapter = new MyAdapter(mData, this);
        list_view.setAdapter(mAdapter);

        ((TextView) findViewById(R.id.title)).setText("");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        input_search = (AppCompatEditText) findViewById(R.id.input_search);

        input_search.setFocusable(true);
        input_search.setFocusableInTouchMode(true);
        input_search.requestFocus();

        // Keeps the soft keyboard visible on entry so the focused box can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query still consumes the action, so nothing happens and the keyboard
                    // stays up.
                    if (input_search.getText().toString().trim().isEmpty()) {
                        return true;
                    }
                    // 现在开始在这里执行获取数据之类的操作
                    // 收起软键盘
                    InputMethodManager imm = (InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);

                    // When offline, the search is skipped with no message, after the keyboard has
                    // already been hidden.
                    if (NetworkUtil.isNetAvailable()) {
                        loadData(input_search.getText().toString().trim());
                    }
                    // Returning true marks the search action as handled. Any other action returns
                    // false and gets the default handling.
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                input_search.setText("");
            }
        });

        // Unlike the keyboard path, this button has no network check, so an offline tap still
        // sends the request and the failure callback shows the network message.
        if (ShareUtils.getValue(this,"elder").equals("1")) {
            findViewById(R.id.tvsear).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 收起软键盘
                    InputMethodManager imm = (InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                    if (!input_search.getText().toString().trim().isEmpty()) {
                        loadData(input_search.getText().toString().trim());
                    }
                }
            });
        }

    }

    private void loadData(String name) {
        HttpUtil.postAsyncV1("api/hospital/list/by/hospital/name", new SearchParameter(name), new HttpCallback<CommonResponse<List<SearchBean>>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                // Only an offline device gets a message. Other failures leave the previous results
                // on screen.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<List<SearchBean>> response) {
                hideLoadingDelay();
                if (response.isSuccess()) {
                    if (response.getData() != null) {
                        // Clears the list shared with the adapter before pointing at the new one.
                        // setDataNew then clears the adapter's reference, which by then is that
                        // same, already empty list.
                        mData.clear();
                        mData = response.getData();
                        mAdapter.setDataNew(mData);
                    }
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<SearchBean>>>() {
                };
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        private List<SearchBean> mData = null;
        private Context mContext = null;

        public MyAdapter(List<SearchBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Always null. The click listener in getView reads mData by position instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call rather than reusing convertView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search, parent, false);
            TextView tv = (TextView) convertView.findViewById(R.id.tv);
            tv.setText(mData.get(position).getName());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row opens its own URL, and position is captured when the row is built.
                    BrowserActivity.browse(mContext, mData.get(position).getUrl());
                }
            });
            return convertView;
        }

        public void setDataNew(List<SearchBean> data) {
            this.mData.clear();
            this.mData = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Request parameters for the search: the base-class values plus the query under name.
     */
    public class SearchParameter extends BaseParameter {

        private String name;

        public SearchParameter(String name) {
            this.name = name;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("name", name);
        }
    }

}
