/*
 * Lets the user search a drug catalogue and pick one entry, which is returned to the calling
 * screen. On creation it reads the "yaofangid" and "position" extras and loads the list once with
 * an empty keyword. After that, every text change in the name field sends a new request to
 * /drug/getDrug1. Each successful reply replaces the contents of one list that the activity and
 * its inner adapter share, and a sequence counter keeps late replies from overwriting newer ones.
 * Tapping a row packs the drug's fields into a result intent with code 3 and closes the activity.
 */
package com.daltevo.askwind.doctor.huanzhe;

import android.content.Context;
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

public class XiyaoSelActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerViewYaocai;
    private YaocaiTishiAdapter gridAdapter;
    /**
     * Backing list handed to the adapter by reference, so clearMessages and addMessages on the
     * adapter change this same list.
     */
    private ArrayList<ChufangMubanAddBean> gridDataBeans = new ArrayList<ChufangMubanAddBean>();
    private EditText etName;
    /**
     * Sent with every search request; onCreate overwrites it with the "yaofangid" extra, which is
     * null if the caller did not set it.
     */
    private String yaofangid = "";
    /**
     * Read from the "position" extra and copied unchanged into the result intent.
     */
    private String strposition = "";
    // Counts the typed searches sent so far; only the reply to the newest one is shown.
    private int searchSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read from the launching intent before any view is built or request sent.
        yaofangid = getIntent().getStringExtra("yaofangid");
        strposition = getIntent().getStringExtra("position");
        super.onCreate(savedInstanceState);
        // The "elder" preference picks between two screen layouts; the same check in
        // onCreateViewHolder picks the row layout, so screen and rows match.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_xiyaosel_elder);
        } else {
            setContentView(R.layout.act_xiyaosel);
        }
        this.findViewById(R.id.back).setOnClickListener(this);
        recyclerViewYaocai = (RecyclerView) findViewById(R.id.recyclerViewYaocai);
        recyclerViewYaocai.setLayoutManager(new LinearLayoutManager(this));
        gridAdapter = new YaocaiTishiAdapter(gridDataBeans);
        recyclerViewYaocai.setAdapter(gridAdapter);
        etName = (EditText) findViewById(R.id.etName);
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested but not forced.
        imm.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit takes the next number and keeps it in seq. For example, typing "a"
                // then "ab" sends requests 1 and 2, and if reply 1 arrives after request 2 was
                // sent, it is ignored.
                final int seq = ++searchSeq;
                // The whole field text is sent as the keyword, including an empty string after the
                // field is cleared.
                HttpUtil.postNewAsync("/drug/getDrug1", new YaocaiParameter(editable.toString(), yaofangid), new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
                    @Override
                    protected void onFinish() {
                        super.onFinish();
                    }

                    // A failed request leaves the current list untouched.
                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onSuccess(CommonPageResponse<ChufangMubanAddBean> response) {
                        // A reply to an older keyword is dropped once a newer search was sent.
                        if (seq != searchSeq) {
                            return;
                        }
                        // A null or empty result empties the list, so no matches from an earlier
                        // keyword stay on screen.
                        if (response.getData() == null || response.getData().size() == 0) {
                            gridAdapter.clearMessages();
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            // addMessages clears before adding, so the results replace the
                            // previous ones; scrolling to position 0 shows the top match.
                            gridAdapter.addMessages(response.getData());
                            gridAdapter.notifyDataSetChanged();
                            recyclerViewYaocai.scrollToPosition(0);
                        }
                    }

                    @Override
                    public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                        return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                        };
                    }
                });
            }
        });
        // Initial load with an empty keyword, sent after the text watcher is installed; the
        // searchSeq check below makes it lose to any typed search.
        HttpUtil.postNewAsync("/drug/getDrug1", new YaocaiParameter("", yaofangid), new HttpCallback<CommonPageResponse<ChufangMubanAddBean>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(CommonPageResponse<ChufangMubanAddBean> response) {
                // Once a typed search was sent, its reply decides the list.
                if (searchSeq != 0) {
                    return;
                }
                if (response.getData() == null || response.getData().size() == 0) {
                    gridAdapter.clearMessages();
                    gridAdapter.notifyDataSetChanged();
                } else {
                    gridAdapter.addMessages(response.getData());
                    gridAdapter.notifyDataSetChanged();
                    recyclerViewYaocai.scrollToPosition(0);
                }
            }

            @Override
            public TypeReference<CommonPageResponse<ChufangMubanAddBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ChufangMubanAddBean>>() {
                };
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Row adapter over the activity's shared list; it never copies the data, so getItemCount
     * reflects whatever the last reply left in it.
     */
    class YaocaiTishiAdapter extends RecyclerView.Adapter<YaocaiTishiAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout linbg;
            TextView tvname;
            TextView tvunitprice;
            TextView company_name;

            public ViewHolder(View rootView) {
                super(rootView);
                linbg = (LinearLayout) rootView.findViewById(R.id.linbg);
                tvname = (TextView) rootView.findViewById(R.id.tvname);
                tvunitprice = (TextView) rootView.findViewById(R.id.tvunitprice);
                company_name = (TextView) rootView.findViewById(R.id.company_name);
            }
        }

        private ArrayList<ChufangMubanAddBean> mList;

        public void clearMessages() {
            mList.clear();
        }

        /**
         * Replaces rather than appends: the list is cleared first, and a null argument leaves it
         * empty.
         */
        public void addMessages(List<ChufangMubanAddBean> messages) {
            mList.clear();
            if (messages != null)
                mList.addAll(messages);
        }

        public YaocaiTishiAdapter(ArrayList<ChufangMubanAddBean> mList) {
            this.mList = mList;
        }

        @Override
        public YaocaiTishiAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View rootView = null;
            if (ShareUtils.getValue(XiyaoSelActivity.this, "elder").equals("1")) {
                rootView = View.inflate(viewGroup.getContext(), R.layout.list_yaocaiselxiyao_elder, null);
            } else {
                rootView = View.inflate(viewGroup.getContext(), R.layout.list_yaocaiselxiyao, null);
            }
            return new YaocaiTishiAdapter.ViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(final YaocaiTishiAdapter.ViewHolder viewHolder, int position) {
            final ChufangMubanAddBean vo = mList.get(position);
            viewHolder.company_name.setText(vo.getCompany_name());
            try {
                // Shows the drug name alone when drug_name2 is null or empty, otherwise "name
                // (name2)"; any exception while building the text falls back to the name alone.
                if (vo.getDrug_name2() == null || vo.getDrug_name2().equals("")) {
                    viewHolder.tvname.setText(vo.getDrug_name());
                } else {
                    viewHolder.tvname.setText(vo.getDrug_name() + " (" + vo.getDrug_name2() + ")");
                }
            } catch (Exception e) {
                viewHolder.tvname.setText(vo.getDrug_name());
            }
            // The second text view shows the dosis unit, not a price.
            viewHolder.tvunitprice.setText(vo.getDosis_unit());
            viewHolder.linbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result carries one "drugname" string of 16 fields joined by "-kgh", in
                    // this order: name, name2, dosis unit, money, id, single, other, is_oral,
                    // specifications, frequency, specifications name, frequency name, usage name,
                    // drugNum, drugWeight, type.
                    Intent intent = new Intent();
                    try {
                        // A null drug_name2 throws here and lands in the catch, which builds the
                        // same string as the empty case, so both null and empty put the literal
                        // "无" in the second field.
                        if (vo.getDrug_name2().equals("")) {
                            intent.putExtra("drugname", vo.getDrug_name() + "-kgh" + "无" + "-kgh" + vo.getDosis_unit() + "-kgh"
                                    + vo.getDrug_money() + "-kgh" + vo.getId() + "-kgh" + vo.getSingle() + "-kgh" + vo.getOther() + "-kgh"
                                    + vo.getIs_oral() + "-kgh" + vo.getSpecifications() + "-kgh" + vo.getFrequency() + "-kgh"
                                    + vo.getSpecifications_name() + "-kgh" + vo.getFrequency_name() + "-kgh" + vo.getUsage_name()
                                    + "-kgh" + vo.getDrugNum() + "-kgh" + vo.getDrugWeight() + "-kgh" + vo.getType());
                        } else {
                            intent.putExtra("drugname", vo.getDrug_name() + "-kgh" + vo.getDrug_name2() + "-kgh" + vo.getDosis_unit() + "-kgh"
                                    + vo.getDrug_money() + "-kgh" + vo.getId() + "-kgh" + vo.getSingle() + "-kgh" + vo.getOther() + "-kgh"
                                    + vo.getIs_oral() + "-kgh" + vo.getSpecifications() + "-kgh" + vo.getFrequency() + "-kgh"
                                    + vo.getSpecifications_name() + "-kgh" + vo.getFrequency_name() + "-kgh" + vo.getUsage_name()
                                    + "-kgh" + vo.getDrugNum() + "-kgh" + vo.getDrugWeight() + "-kgh" + vo.getType());
                        }
                    } catch (Exception e) {
                        intent.putExtra("drugname", vo.getDrug_name() + "-kgh" + "无" + "-kgh" + vo.getDosis_unit() + "-kgh"
                                + vo.getDrug_money() + "-kgh" + vo.getId() + "-kgh" + vo.getSingle() + "-kgh" + vo.getOther() + "-kgh"
                                + vo.getIs_oral() + "-kgh" + vo.getSpecifications() + "-kgh" + vo.getFrequency() + "-kgh"
                                + vo.getSpecifications_name() + "-kgh" + vo.getFrequency_name() + "-kgh" + vo.getUsage_name()
                                + "-kgh" + vo.getDrugNum() + "-kgh" + vo.getDrugWeight() + "-kgh" + vo.getType());
                    }
                    // The commission values travel as separate extras rather than inside the
                    // joined string.
                    intent.putExtra("commission", vo.getCommission());
                    intent.putExtra("saleCommission", vo.getSaleCommission());
                    intent.putExtra("position", strposition);
                    // Result code 3 reaches the caller's onActivityResult, and finish follows at
                    // once, so a single tap returns the choice.
                    setResult(3, intent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

    }
}
