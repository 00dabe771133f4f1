/*
 * Lets the user choose skill tags from the configuration returned by "user/config" and hands the
 * chosen strings back to the caller. onCreate reads the earlier choices as strings from the
 * "tbItemBeanList" extra. If the response succeeds and its dept, skill and title arrays are all
 * non-null and non-empty, it fills messages with the skills, shows them in a tag flow layout and
 * preselects equal strings. The select listener keeps the selection's string form, and onClick
 * turns it back into positions and returns the matching skill strings under "lablist" with result
 * code 777.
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
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.doctor.info.model.DocAttributes;
import com.daltevo.askwind.util.ShareUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShanchangTwoAct extends BaseActivity implements View.OnClickListener {

    private TextView nav_titleright;
    /**
     * Skill strings appended from the response; positions in the layout and in tagbiaoqian are
     * indexes into this list.
     */
    List<String> messages = new ArrayList<>();
    private TagFlowLayout idFlowlayout;
    /**
     * String form of the selected position set, for example "[1, 2]"; onClick parses it.
     */
    private String tagbiaoqian = "";
    TagAdapter mAdapter;
    ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Set only by the select listener; false means the user has not touched the selection.
     */
    private boolean isinit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Earlier choices as plain strings; skills equal to one of them start selected.
        selectedTags = (ArrayList<String>) getIntent().getExtras().getSerializable("tbItemBeanList");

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
        HttpUtil.getAsync("user/config", new BaseParameter(), new HttpCallback<CommonResponse<DocAttributes>>() {


            @Override
            public void onSuccess(CommonResponse<DocAttributes> response) {
                if (response.isSuccess()) {
                    if (response.getData()!=null) {
                        // All three arrays must be present and non-empty; if any one fails,
                        // nothing is shown and messages stays empty, even when skills exist.
                        if (response.getData().getDept() != null && response.getData().getDept().length > 0
                                && response.getData().getSkill() != null && response.getData().getSkill().length > 0
                                && response.getData().getTitle() != null && response.getData().getTitle().length > 0) {
                            // Appends in response order, so a position in the layout is the same
                            // index into the skill array.
                            for (int i = 0; i < response.getData().getSkill().length; i++) {
                                messages.add(response.getData().getSkill()[i]);
                            }

                            idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                                @Override
                                public boolean onTagClick(View view, int position, FlowLayout parent) {
                                    // Returning true consumes the tag click.
                                    String tag = messages.get(position);
                                    return true;
                                }
                            });
                            idFlowlayout.setAdapter(mAdapter = new TagAdapter<String>(messages) {

                                @Override
                                public View getView(FlowLayout parent, int position, String tag) {
                                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang,
                                            idFlowlayout, false);
                                    tv.setText(tag);
                                    return tv;
                                }


                            });


                            // Fires with the current set of selected positions; only its string
                            // form is kept.
                            idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                                @Override
                                public void onSelected(Set<Integer> selectPosSet) {
                                    tagbiaoqian = selectPosSet.toString();
                                    isinit = true;
                                }
                            });
                            // Matches each earlier choice against every skill with equals: for the
                            // choices ["A"] and the skills ["B", "A"], the set becomes {1}.
                            Set<Integer> set = new HashSet<Integer>();
                            for (int i = 0; i < selectedTags.size(); i++) {
                                for (int j = 0; j < messages.size(); j++) {
                                    if (selectedTags.get(i).equals(messages.get(j))) {
                                        set.add(Integer.parseInt(j + ""));
                                    }
                                }
                            }
                            // Marks the matched positions as selected in the adapter.
                            mAdapter.setSelectedList(set);
                        }
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<DocAttributes>>() {

                };
            }

            // A failed request leaves the layout empty and shows no message.
            @Override
            public void onFailure() {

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
                // Without any change to the selection, the right button just closes the screen
                // with no result.
                if (!isinit) {
                    finish();
                    break;
                }
                // An empty string or "[]" keeps the screen open and shows a toast asking for a
                // choice.
                if (TextUtils.isEmpty(tagbiaoqian)) {
                    showToast("请选择标签");
                    break;
                }
                if ("[]".equals(tagbiaoqian)) {
                    showToast("请选择标签");
                    break;
                }

                // Removes the brackets and splits on commas: "[1, 2]" gives "1" and " 2", trimmed
                // to positions 1 and 2, so the result holds the skills at those positions, in the
                // set's order.
                String s = tagbiaoqian.substring(1, (tagbiaoqian.length() - 1));
                String[] strings = s.split(",");
                ArrayList<String> lablist = new ArrayList<>();
                for (int i = 0; i < strings.length; i++) {
                    String dialogLab = "";
                    dialogLab=messages.get(Integer.parseInt(strings[i].trim()));
                    lablist.add(dialogLab);
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("lablist", lablist);
                // Returns the strings under "lablist" with result code 777.
                setResult(777, mIntent);
                finish();
                break;
        }
    }


}
