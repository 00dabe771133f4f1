/*
 * Shows a searchable drug list loaded from the server and picks its row layout from the kind of
 * list it was opened with. The activity reads `ycid` and `ytype` from the launching intent and
 * builds the screen. It then runs `getList()`, which posts the trimmed search text and `ycid` to
 * `DrugModular/AllDrugList`. The response replaces the contents of the list that the activity and
 * `MyAdapter` share, and an empty result swaps the list for the `search_none` panel. `getList()`
 * runs again when the clear button is pressed, on the keyboard search action, and on `tvsearch` in
 * the elder layout.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.YaopinBean;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

public class YaoPinListAct extends BaseActivity implements View.OnClickListener {
    /**
     * Id sent as `id` in every list request; it comes from the intent extra of the same name.
     */
    String ycid = "";
    /**
     * Row format selector read in `getView`: "1" gives the short row with price per gram, "2" the
     * per-box row, and any other value the per-pack row.
     */
    String ytype = "";
    MyAdapter adapter;
    /**
     * Last search key sent; `getList` rewrites it before each request, so it always matches the
     * request in flight.
     */
    String strKey = "";
    private PullToRefreshListView mRecyclerView;
    private AppCompatEditText input_search;
    private LinearLayout search_none;
    /**
     * The same list object is handed to `MyAdapter`, so `clearMessages`/`addMessages` change this
     * field's contents too.
     */
    List<YaopinBean> stuList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored "elder" flag of "1" selects the larger layouts; `getView` and the `tvsearch`
        // wiring below make the same check.
        if (ShareUtils.getValue(YaoPinListAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_yaopinlist_elder);
        } else {
            setContentView(R.layout.act_yaopinlist);

        }
        findViewById(R.id.title_left_back).setOnClickListener(this);
        // Both extras are read once here and used later by `getList` (`ycid`) and every `getView`
        // call (`ytype`).
        ycid = getIntent().getStringExtra("ycid");
        ytype = getIntent().getStringExtra("ytype");
        input_search = (AppCompatEditText) findViewById(R.id.input_search);
        search_none = (LinearLayout) findViewById(R.id.search_none);
        mRecyclerView = (PullToRefreshListView) findViewById(R.id.recyclerViewSearch);
        // The adapter must be attached before the first `getList`, because the success callback
        // writes through it.
        adapter = new MyAdapter(stuList, YaoPinListAct.this);
        mRecyclerView.setAdapter(adapter);
        // The input is still empty here, so the first request is sent with an empty `drugName`.
        getList();
        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first makes the following reload use an empty key; the list
                // view is also shown again before the response arrives.
                input_search.setText("");
                search_none.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                getList();
            }
        });
        input_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 处理事件
                    if (input_search.getText().toString().trim().isEmpty()) {
                        return true;
                    }
                    InputMethodManager imm = (InputMethodManager) input_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input_search.getWindowToken(), 0);
                    // When the network check fails, the search is silently skipped and the current
                    // list stays.
                    if (NetworkUtil.isNetAvailable()) {
                        getList();
                    }
                    return true;
                }
                return false;
            }
        });
        // Only the elder layout wires `tvsearch`; it skips blank input like the keyboard action,
        // but does not hide the keyboard or check the network.
        if (ShareUtils.getValue(YaoPinListAct.this, "elder").equals("1")) {
            findViewById(R.id.tvsearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!input_search.getText().toString().trim().isEmpty()) {
                        getList();
                    }
                }
            });

        }
    }

    /**
     * Builds the request from the current input and reloads the whole list; each call replaces the
     * previous results rather than adding a page.
     */
    private void getList() {
        if (TextUtils.isEmpty(input_search.getText().toString().trim())) {
            strKey = "";
        } else {
            strKey = input_search.getText().toString().trim();
        }

        // `JSON.toJSONString` quotes and escapes the key, and `ycid` goes between literal quotes
        // as is; with an empty key and `ycid` "7" this gives {"drugName":"","id":"7"}.
        String params = "{\"drugName\":" + JSON.toJSONString(strKey) + ",\"id\":\"" + ycid + "\"}";
        showLoadingDelay();
        HttpUtil.postNewAsyncToBody("DrugModular/AllDrugList", params, new HttpCallback<CommonPageResponse<YaopinBean>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                // A failure while the network is still available shows nothing beyond hiding the
                // loader.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonPageResponse<YaopinBean> response) {
                hideLoadingDelay();
                // Any code other than 200 leaves the list and the panel visibility untouched.
                if (response.getCode() == 200) {
                    // Clearing before adding makes each response replace the rows, since the list
                    // is shared with the activity.
                    adapter.clearMessages();
                    if (response.getData() != null && response.getData().size() != 0) {
                        adapter.addMessages(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                    // Null or empty data hides the list and shows `search_none`; any rows show the
                    // list again.
                    if (response.getData() != null && response.getData().size() != 0) {
                        search_none.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        search_none.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public TypeReference<CommonPageResponse<YaopinBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<YaopinBean>>() {
                };
            }


        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_back) {
            YaoPinListAct.this.finish();

        }
    }

    /**
     * Wraps the list it is given without copying, and reads the outer activity's `ytype` for every
     * row.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<YaopinBean> stuList;
        private LayoutInflater inflater;

        public void addMessages(List<YaopinBean> list) {
            if (list != null) {
                stuList.addAll(list);
            }
        }

        public void clearMessages() {
            stuList.clear();
        }

        /**
         * Leaves all fields null; `getCount` treats a null list as empty.
         */
        public MyAdapter() {
        }

        public MyAdapter(List<YaopinBean> stuList, Context context) {
            this.stuList = stuList;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return stuList == null ? 0 : stuList.size();
        }

        @Override
        public YaopinBean getItem(int position) {
            return stuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, choosing the elder row layout by the same flag
            // as the activity.
            View button1 = null;
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                button1 = inflater.inflate(R.layout.yaopin_biao_item_elder, null);

            } else {
                button1 = inflater.inflate(R.layout.yaopin_biao_item, null);

            }

            final YaopinBean mm = getItem(position);
            TextView tvleft = (TextView) button1.findViewById(R.id.tvleft);
            // Rows are numbered from 1, so position 0 shows "1".
            tvleft.setText(position + 1 + "");
            TextView tvright = (TextView) button1.findViewById(R.id.tvright);
            TextView tvA = (TextView) button1.findViewById(R.id.tva);
            TextView tvB = (TextView) button1.findViewById(R.id.tvb);
            // `tvB` and `tvC` start hidden, and only the non-"1" branch below shows them again.
            tvB.setVisibility(View.GONE);
            TextView tvC = (TextView) button1.findViewById(R.id.tvc);
            tvC.setVisibility(View.GONE);
            // Type "1" shows just the name and a per-gram price; for example a price of 0.5 shows
            // "0.5元/g".
            if (ytype.equals("1")) {
                tvA.setText(mm.getDrugName());
                tvright.setText(mm.getDrugMoney() + "元/g");
            } else {
                // A null second name makes `equals` throw, and the catch then falls back to the
                // plain name; with names "A" and "B" the label is "A(B)".
                try {
                    if (mm.getDrugName2().equals("")) {
                        tvA.setText(mm.getDrugName());
                    } else {
                        tvA.setText(mm.getDrugName() + "(" + mm.getDrugName2() + ")");
                    }
                } catch (Exception e) {
                    tvA.setText(mm.getDrugName());
                }

                // Type "2" prices per box; any other non-"1" type prices per pack.
                if (ytype.equals("2")) {
                    tvright.setText(mm.getDrugMoney() + "元/盒");
                } else {
                    tvright.setText(mm.getDrugMoney() + "元/包");
                }
                // Dosage unit and company name are shown only for non-"1" types.
                tvB.setVisibility(View.VISIBLE);
                tvB.setText(mm.getDosisUnit());
                tvC.setVisibility(View.VISIBLE);
                tvC.setText(mm.getCompanyName());
            }
            return button1;
        }
    }

}
