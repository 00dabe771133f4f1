/*
 * Lets the user pick one entry from a searchable drug list and hands the pick back to the screen
 * that opened it. On start it asks the "/drug/getDrug1" endpoint for an empty-keyword list, and
 * every edit of the search box sends another request with the typed keyword. Both kinds of
 * response write into the same adapter list. Each callback first checks the current box text, so a
 * late answer cannot overwrite the list for a newer keyword. Tapping a row ends the activity with
 * result code 3, the chosen bean and the launch "position" extra.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.ChufangMubanAddBean;
import com.daltevo.askwind.doctor.parameter.YaocaiParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.ShareUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 代茶饮--添加
 */
public class DaichayinSelActivity extends BaseActivity implements View.OnClickListener {

    private EditText etName;
    /**
     * Pharmacy id from the launching intent, sent with every search request so results are
     * filtered by it.
     */
    private String yaofangid="";
    /**
     * The "position" extra from the launching intent; it is never read here, only echoed back in
     * the result so the caller knows which slot the pick belongs to.
     */
    private String strposition="";
    private RecyclerView recyclerViewYaocai;
    /**
     * Backing list for the adapter; the adapter keeps this same list object, so clearing or
     * filling it through the adapter changes this field too.
     */
    private ArrayList<ChufangMubanAddBean> gridDataBeans = new ArrayList<>();
    private YaocaiTishiAdapter gridAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate; either is null if the caller did not supply
        // it.
        yaofangid = getIntent().getStringExtra("yaofangid");
        strposition = getIntent().getStringExtra("position");
        super.onCreate(savedInstanceState);
        // An "elder" preference of "1" selects the larger-print layout; any other value uses the
        // normal one.
        if (ShareUtils.getValue(DaichayinSelActivity.this,"elder").equals("1")){
            setContentView(R.layout.act_xiyaosel_elder);
        }else {
            setContentView(R.layout.act_xiyaosel);
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        recyclerViewYaocai = (RecyclerView) findViewById(R.id.recyclerViewYaocai);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewYaocai.setLayoutManager(linearLayoutManager);
        // The adapter starts empty and stays empty until the first response arrives.
        gridAdapter = new YaocaiTishiAdapter(gridDataBeans);
        recyclerViewYaocai.setAdapter(gridAdapter);

        etName = (EditText) findViewById(R.id.etName);

        //打开输入法，并聚焦
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT only asks for the keyboard; the system may ignore it if the field has no
        // focus yet.
        imm.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT);//开启软键盘

        //绑定内容改变事件
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // The keyword is captured per edit so that its callback can later compare it with
                // what is in the box.
                final String keyword = s.toString();
                // One request goes out per text change, with no debounce, so responses can arrive
                // in any order; the keyword check in onSuccess drops stale ones. For example,
                // typing "ab" sends "a" then "ab", and a late "a" reply is ignored.
                HttpUtil.postNewAsync("/drug/getDrug1", new YaocaiParameter(keyword,yaofangid),
                        new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                            @Override
                            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> response) {
                                // Responses for a keyword that is no longer in the box are ignored.
                                if (!keyword.equals(etName.getText().toString())) {
                                    return;
                                }
                                // An empty or missing result clears the list instead of leaving
                                // the previous keyword's rows on screen.
                                if (response.getData() == null || response.getData().size() == 0) {
                                    gridAdapter.clearMessages();
                                    gridAdapter.notifyDataSetChanged();
                                    return;
                                }

                                // addMessages replaces the whole list, and scrolling to position 0
                                // puts the best matches in view.
                                gridAdapter.addMessages(response.getData());
                                gridAdapter.notifyDataSetChanged();
                                recyclerViewYaocai.scrollToPosition(0);
                                return;
                            }

                            @Override
                            protected void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                                };
                            }

                            // On failure the list is left as it was.
                            @Override
                            public void onFailure() {
                            }
                        });
            }
        });
        //加载默认的
        HttpUtil.postNewAsync("/drug/getDrug1", new YaocaiParameter("",yaofangid),
                new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                    @Override
                    public void onSuccess(CommonPageResponse<ChufangMubanAddBean> response) {
                        // Once a keyword is in the box, its own search decides the list.
                        if (!etName.getText().toString().isEmpty()) {
                            return;
                        }
                        // This initial load follows the same empty-or-replace rule as the keyword
                        // search, but it only applies while the box is still empty.
                        if (response.getData() == null || response.getData().size() == 0) {
                            gridAdapter.clearMessages();
                            gridAdapter.notifyDataSetChanged();
                            return;
                        }

                        gridAdapter.addMessages(response.getData());
                        gridAdapter.notifyDataSetChanged();
                        recyclerViewYaocai.scrollToPosition(0);
                        return;
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                        };
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
    /**
     * Row adapter over the activity's shared list; it also owns the click that returns the result.
     */
    class YaocaiTishiAdapter extends RecyclerView.Adapter<YaocaiTishiAdapter.ViewHolder> {

        private ArrayList<ChufangMubanAddBean> mList;

        /**
         * Only empties the list; callers must call notifyDataSetChanged themselves.
         */
        public void clearMessages() {
            mList.clear();
        }

        /**
         * Replaces rather than appends; a null argument just leaves the list empty.
         */
        public void addMessages(List<ChufangMubanAddBean> messages) {
            mList.clear();
            if (messages != null) {
                mList.addAll(messages);
            }
        }

        public YaocaiTishiAdapter(ArrayList<ChufangMubanAddBean> lists) {
            mList = lists;
        }

        /**
         * The elder preference is read again for each new row, so rows match the layout chosen in
         * onCreate.
         */
        @Override
        public YaocaiTishiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            if (ShareUtils.getValue(DaichayinSelActivity.this,"elder").equals("1")){
                view = View.inflate(parent.getContext(), R.layout.list_yaocaiselxiyao_elder, null);
            }else {
                view = View.inflate(parent.getContext(),R.layout.list_yaocaiselxiyao, null);
            }

            return new YaocaiTishiAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ChufangMubanAddBean vo = mList.get(position);
            holder.company_name.setText(vo.getCompany_name());
            try {
                // A non-empty second name is added in parentheses, e.g. drug_name "A" and
                // drug_name2 "B" show "A (B)"; otherwise only drug_name is shown.
                if (vo.getDrug_name2() != null && !vo.getDrug_name2().equals("")){
                    holder.tvname.setText(vo.getDrug_name() + " (" + vo.getDrug_name2() + ")");
                }else{
                    holder.tvname.setText(vo.getDrug_name());
                }
            }catch (Exception e){
                // If building the combined name throws, the row falls back to the plain drug name.
                holder.tvname.setText(vo.getDrug_name());
            }

            holder.tvunitprice.setText(vo.getDosis_unit());
            // The listener is set again on every bind, so a recycled row always returns its
            // current bean.
            holder.linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //finish返回传值
                    Intent intent = new Intent();
                    // 把返回数据存入Intent
                    intent.putExtra("daichayin",vo);
                    intent.putExtra("position",strposition);
                    // 设置返回数据
                    setResult(3, intent);
                    // Result code 3 plus the "daichayin" bean and the echoed position are what the
                    // caller receives in onActivityResult.
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Caches the row's views once per holder so that binding does not look them up again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linbg;
            TextView tvname,tvunitprice,company_name;

            public ViewHolder(View itemView) {
                super(itemView);

                linbg = (LinearLayout) itemView.findViewById(R.id.linbg);
                tvname = (TextView) itemView.findViewById(R.id.tvname);
                tvunitprice = (TextView) itemView.findViewById(R.id.tvunitprice);
                company_name = (TextView) itemView.findViewById(R.id.company_name);
            }
        }
    }
}
