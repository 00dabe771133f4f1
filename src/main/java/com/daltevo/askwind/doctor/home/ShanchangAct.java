/*
 * Lets the user pick labels from a list fetched from "/user/label", shown in a tag flow layout,
 * and returns the picks to the caller. onCreate reads the labels chosen earlier from the
 * "tbItemBeanList" extra, loads the list, and preselects entries whose names match. The select
 * listener keeps the current selection as a string in tagbiaoqian. When the right title button is
 * pressed, onClick parses that string back into positions and returns new LabelBean copies under
 * "lablist" with result code 777.
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShanchangAct extends BaseActivity implements View.OnClickListener {

    private TextView nav_titleright;
    /**
     * Labels from the server, replaced on a successful load; positions in the flow layout and in
     * tagbiaoqian are indexes into this list.
     */
    List<LabelBean> messages = new ArrayList<>();
    private TagFlowLayout idFlowlayout;
    /**
     * Text form of the last selected position set, as produced by Set.toString, for example "[0,
     * 3]"; onClick parses it back into positions.
     */
    private String tagbiaoqian = "";
    TagAdapter mAdapter;
    ArrayList<LabelBean> selectedBeans = new ArrayList<>();
    /**
     * Set only when the select listener fires; while it is false, the right button closes the
     * screen without setting a result.
     */
    private boolean isinit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names in this list decide which fetched labels start selected; the extra is read as an
        // ArrayList of LabelBean.
        selectedBeans = (ArrayList<LabelBean>) getIntent().getExtras().getSerializable("tbItemBeanList");

        // A stored "elder" value of "1" picks the alternative layout; both layouts must provide
        // the view ids looked up below.
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_shanchang_elder);
        } else {
            setContentView(R.layout.act_shanchang);
        }
        findViewById(R.id.nav_back).setOnClickListener(this);
        nav_titleright = (TextView) findViewById(R.id.nav_titleright);
        nav_titleright.setOnClickListener(this);
        idFlowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        HttpUtil.getNewAsync("/user/label", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {

            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonPageResponse<LabelBean> response) {
                // The click listener, the adapter and the preselection below all read this list,
                // so it is assigned first.
                messages = response.getData();

                idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        String tag = messages.get(position).getName();
                        return true;
                    }
                });
                idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(messages) {

                    @Override
                    public View getView(FlowLayout parent, int position, LabelBean s) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.shanchang,
                                idFlowlayout, false);
                        tv.setText(s.getName());
                        return tv;
                    }


                });


                // Fires with the current set of selected positions; only its string form is kept.
                idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        tagbiaoqian = selectPosSet.toString();
                        isinit = true;
                    }
                });
                // Compares every earlier label with every fetched label by name, and each matching
                // position j goes into the set; a name that appears twice in the fetched list
                // selects both positions.
                Set<Integer> set = new HashSet<Integer>();
                for (int i = 0; i < selectedBeans.size(); i++) {
                    for (int j = 0; j < messages.size(); j++) {
                        if (selectedBeans.get(i).getName().equals(messages.get(j).getName())) {
                            set.add(Integer.parseInt(j + ""));
                        }
                    }
                }
                // Marks the matched positions as selected in the adapter.
                mAdapter.setSelectedList(set);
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


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.nav_titleright:
                // No selection change since opening, so the screen closes without setting a
                // result.
                if (!isinit) {
                    finish();
                    break;
                }
                // An empty string or "[]" means nothing is selected, so a toast asks for a choice
                // and the screen stays open.
                if (TextUtils.isEmpty(tagbiaoqian)) {
                    showToast("请选择标签");
                    break;
                }
                if ("[]".equals(tagbiaoqian)) {
                    showToast("请选择标签");
                    break;
                }

                // Strips the brackets and splits on commas: "[0, 3]" gives "0" and " 3", which
                // trim turns into positions 0 and 3 of messages.
                String s = tagbiaoqian.substring(1, (tagbiaoqian.length() - 1));
                String[] strings = s.split(",");
                ArrayList<LabelBean> lablist = new ArrayList<>();
                for (int i = 0; i < strings.length; i++) {
                    // Each result is a new LabelBean that carries only the label's name and its id
                    // converted to a string.
                    LabelBean dialogLab = new LabelBean();
                    dialogLab.setId(""+messages.get(Integer.parseInt(strings[i].trim())).getId());
                    dialogLab.setName(messages.get(Integer.parseInt(strings[i].trim())).getName());
                    lablist.add(dialogLab);
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("lablist", lablist);
                // Returns the list under "lablist" with result code 777.
                setResult(777, mIntent);
                finish();
                break;
        }
    }


}
