/*
 * Shows a screen where two sets of labels, loaded from the server, are picked as tags, and sends
 * the chosen labels back to the calling screen. onCreate picks a layout from the "elder" setting,
 * sets up the views and posts to "/user/drugLabel". The success callback stores the two label
 * lists, binds them to two TagFlowLayouts, and records each layout's selected positions as a
 * string. When the title-bar button is tapped, onClick turns those position strings back into
 * LabelBean lists and returns them as result 777. The result also carries the "position" extra and
 * the free text.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class YizhuAct extends BaseActivity implements View.OnClickListener {
    private ScrollView sv;
    private TextView nav_titleright;
    private TagFlowLayout idFlowlayout;
    TagAdapter mAdapter;
    /**
     * Contraindication labels from the server. The positions picked in idFlowlayout are indexes
     * into this list, so it must stay the same list the adapter was built from.
     */
    List<LabelBean> messages = new ArrayList<>();
    /**
     * Selected contraindication positions as Set.toString(), for example "[0, 2]". It stays ""
     * until a first selection arrives, and reads "[]" once every tag is deselected again.
     */
    private String tagbiaoqian = "";
    private EditText etother;

    TagAdapter mBdapter;
    /**
     * Medication-time labels from the server. The positions picked in idFlowlayoutTime are indexes
     * into this list.
     */
    List<LabelBean> messagestime = new ArrayList<>();
    private String tagbiaoqiantime = "";
    private TagFlowLayout idFlowlayoutTime;
    /**
     * Comes from the "position" extra and is passed back unchanged in the result. It is null if
     * the caller put no such extra.
     */
    private String strposition = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strposition = getIntent().getStringExtra("position");
        // A stored value of "1" selects the larger elder layout; any other value uses the normal
        // one.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_yizhu_elder);
        } else {
            setContentView(R.layout.act_yizhu);
        }
        findViewById(R.id.nav_back).setOnClickListener(this);
        sv = (ScrollView) findViewById(R.id.sv);
        // The ScrollView takes focus ahead of its children, and on touch it asks for focus itself.
        // This draws focus away from etother when the user touches the list area.
        sv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener((v, event) -> {
            v.requestFocusFromTouch();
            // Returning false leaves the touch unconsumed, so the ScrollView still scrolls
            // normally.
            return false;
        });

        etother = (EditText) findViewById(R.id.etother);
        nav_titleright = (TextView) findViewById(R.id.nav_titleright);
        nav_titleright.setOnClickListener(this);

        idFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        idFlowlayoutTime = (TagFlowLayout) findViewById(R.id.id_flowlayout_time);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // An empty parameter object: the request sends no filters of its own.
        BaseParameter httpParam = new BaseParameter();
        HttpUtil.postNewAsync("/user/drugLabel", httpParam, new HttpCallback<CommonResponse<YizhuListBean>>() {
            @Override
            public void onFailure() {
                // A failure shows the loading-failed state only when the network is down; other
                // failures leave the screen without tags and give no message here.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                }
            }

            @Override
            public void onSuccess(CommonResponse<YizhuListBean> response) {
                // Both lists are replaced by the server's lists before the adapters are built. The
                // indexes stored later therefore point into these lists.
                messages = response.getData().getContraindications();
                messagestime = response.getData().getMedication_time();

                idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // The click is reported as handled; selection state is tracked only
                        // through the select listener below.
                        return true;
                    }
                });
                mAdapter = new TagAdapter<LabelBean>(messages) {
                    @Override
                    public View getView(FlowLayout parent, int position, LabelBean o) {
                        // Each tag is a TextView inflated from the shanchang layout without being
                        // attached. The flow layout adds it itself.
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

                        // Only the string form of the set is kept. onClick parses it back into
                        // indexes.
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

                        // Same string form as tagbiaoqian, for the medication-time tags.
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
                //标签选中
                // a selection that was cleared again reads "[]"
                if (TextUtils.isEmpty(tagbiaoqian) || tagbiaoqian.equals("[]")) {
                    showToast("请选择用药禁忌");
                } else if (TextUtils.isEmpty(tagbiaoqiantime) || tagbiaoqiantime.equals("[]")) {
                    showToast("请选择服药时间");
                } else {
                    // Strips the brackets and splits on commas. For example, "[0, 2]" becomes "0,
                    // 2" and then ["0", " 2"]; trim and parseInt turn these into indexes 0 and 2.
                    String ss = tagbiaoqian.substring(1, tagbiaoqian.length() - 1);
                    String[] mm = ss.split(",");
                    List<LabelBean> lablist = new ArrayList<>();
                    for (int i = 0; i < mm.length; i++) {

                        LabelBean l = new LabelBean();
                        // Builds a new LabelBean from the label at that index. The id is turned
                        // into a String by appending "".
                        l.setId(messages.get(Integer.parseInt(mm[i].trim())).getId() + "");
                        l.setName(messages.get(Integer.parseInt(mm[i].trim())).getName());
                        lablist.add(l);
                    }

                    //服药时间
                    String sstime = tagbiaoqiantime.substring(1, tagbiaoqiantime.length() - 1);
                    // Parsed the same way as the contraindication string, for example "[1]" gives
                    // index 1 into messagestime.
                    String[] mmtime = sstime.split(",");
                    List<LabelBean> lablisttime = new ArrayList<>();
                    for (int i = 0; i < mmtime.length; i++) {

                        LabelBean l = new LabelBean();
                        l.setId(messagestime.get(Integer.parseInt(mmtime[i].trim())).getId() + "");
                        l.setName(messagestime.get(Integer.parseInt(mmtime[i].trim())).getName());
                        lablisttime.add(l);

                    }


                    Intent it = new Intent();
                    // Both lists are cast to Serializable so they can go into the Intent; the
                    // caller reads them back under these keys.
                    it.putExtra("lablist", (Serializable) lablist);
                    it.putExtra("lablisttime", (Serializable) lablisttime);
                    it.putExtra("position", strposition);
                    // Blank or whitespace-only text is sent as "无", so "other" always carries a
                    // non-empty value.
                    if (etother.getText().toString().trim().equals("")) {
                        it.putExtra("other", "无");
                    } else {
                        it.putExtra("other", etother.getText().toString().trim());
                    }
                    // The caller tells this result apart by the code 777.
                    setResult(777, it);
                    finish();
                }


                break;
        }
    }
}
