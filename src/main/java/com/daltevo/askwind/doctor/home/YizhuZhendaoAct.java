/*
 * Opens the same label-picking layout as YizhuAct, but hides the tt block and returns only the
 * free-text note. onCreate picks the elder or normal layout, sets up the ScrollView focus
 * handling, and loads the two label lists from "/user/drugLabel" into two TagFlowLayouts. The
 * title-bar button sends back result 778 with the "position" extra and the trimmed text from
 * etother, or "无" when that text is blank. Unlike YizhuAct, onClick reads neither selection
 * string, so it needs no prior tag selection and does no parsing.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.YizhuListBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class YizhuZhendaoAct extends BaseActivity implements View.OnClickListener {
    private ScrollView sv;
    private TextView nav_titleright;
    private TagFlowLayout idFlowlayout;
    TagAdapter mAdapter;
    List<LabelBean> messages = new ArrayList<>();
    private String tagbiaoqian = "";
    private EditText etother;

    TagAdapter mBdapter;
    List<LabelBean> messagestime = new ArrayList<>();
    private String tagbiaoqiantime = "";
    private TagFlowLayout idFlowlayoutTime;
    /**
     * Read from the "position" extra and returned unchanged in the result. It is null if the
     * caller supplied none.
     */
    private String strposition = "";
    /**
     * A section of the shared layout that this screen hides as soon as the view is set.
     */
    private LinearLayout tt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strposition = getIntent().getStringExtra("position");
        // A stored "1" picks the larger elder layout, the same rule as in YizhuAct.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_yizhu_elder);
        } else {
            setContentView(R.layout.act_yizhu);
        }
        findViewById(R.id.nav_back).setOnClickListener(this);


        tt = (LinearLayout) findViewById(R.id.tt);
        // GONE removes the section from layout entirely, so it takes up no space, not just drawn
        // invisible.
        tt.setVisibility(View.GONE);


        sv = (ScrollView) findViewById(R.id.sv);
        // The ScrollView takes focus before its children and asks for it on every touch, pulling
        // focus off etother. The listener returns false, so scrolling still works.
        sv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            return false;
        });

        etother = (EditText) findViewById(R.id.etother);
        nav_titleright = (TextView) findViewById(R.id.nav_titleright);
        nav_titleright.setOnClickListener(this);

        idFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        idFlowlayoutTime = (TagFlowLayout) findViewById(R.id.id_flowlayout_time);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        BaseParameter httpParam = new BaseParameter();
        // Same request and callback as YizhuAct. The tag layouts are filled only when it succeeds.
        HttpUtil.postNewAsync("/user/drugLabel", httpParam, new HttpCallback<CommonResponse<YizhuListBean>>() {
            @Override
            public void onFailure() {
                // A failure shows the loading-failed state only when there is no network.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<YizhuListBean> response) {
                // The server lists replace the empty initial lists before the adapters wrap them.
                messages = response.getData().getContraindications();
                messagestime = response.getData().getMedication_time();

                idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The click is reported as handled; selection changes arrive through the
                        // select listener.
                        return true;
                    }
                });
                mAdapter = new TagAdapter<LabelBean>(messages) {
                    @Override
                    public View getView(FlowLayout parent, int position, LabelBean o) {
                        // Each tag is an unattached TextView from the shanchang layout, showing
                        // the label name.
                        TextView tv = (TextView) mInflater.inflate(R.layout.shanchang,
                                idFlowlayout, false);
                        tv.setText(o.getName());
                        return tv;
                    }
                };
                idFlowlayout.setAdapter(mAdapter);
                idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {

                        // Stores the selected positions in Set.toString() form, for example "[0,
                        // 2]".
                        tagbiaoqian = selectPosSet.toString();


                    }
                });

                idFlowlayoutTime.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        return true;
                    }
                });
                mBdapter = new TagAdapter<LabelBean>(messagestime) {
                    @Override
                    public View getView(FlowLayout parent, int position, LabelBean o) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.shanchang,
                                idFlowlayoutTime, false);
                        tv.setText(o.getName());
                        return tv;
                    }
                };
                idFlowlayoutTime.setAdapter(mBdapter);
                idFlowlayoutTime.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {

                        // Same string form, for the medication-time tags.
                        tagbiaoqiantime = selectPosSet.toString();


                    }
                });

            }

            @Override
            protected void onFinish() {
                super.onFinish();

            }

            @Override
            public TypeReference<CommonResponse<YizhuListBean>> createTypeReference() {
                return new TypeReference<CommonResponse<YizhuListBean>>() {
                };
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_titleright:

                    // The result is built at once, with no check on the tag selections.
                    Intent it = new Intent();
                    it.putExtra("position", strposition);
                    // Blank or whitespace-only input is sent as "无"; otherwise the trimmed text is
                    // sent.
                    if (etother.getText().toString().trim().equals("")) {
                        it.putExtra("other", "无");
                    } else {
                        it.putExtra("other", etother.getText().toString().trim());
                    }
                    // Result code 778 lets the caller tell this result apart from YizhuAct's 777.
                    setResult(778, it);
                    finish();

                break;
        }
    }
}
