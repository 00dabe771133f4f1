/*
 * Builds a home tab that pages through content lists, one page per dictionary type loaded from the
 * server, and lets a doctor start writing an article. onCreateView fires two independent requests.
 * One refreshes the logged-in user and stores its research value. The other fills mTags and
 * mSubFragments and wires them into the ViewPager and the tab strip. The create button reads
 * research to choose between the category picker dialog and the certification dialog. The picker
 * shows mTags as its tag list, writes the chosen positions into the tag field, and its next button
 * parses that field to find the dictionary type id it passes to the browser.
 */
package com.daltevo.askwind.doctor.zhushou;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.DictionaryTypeBean;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengWenwen;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.main.search.SearchzhushouActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.view.tablayout.SlidingTabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import android.os.Build;

public class ZhushouFragment extends BaseHomeTabFragment implements View.OnClickListener {
    private RelativeLayout relSearch;
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private  TextView tvCreat;
    /**
     * Picker selection, stored as the Set's string form such as "[2]" or "[]". It is empty until a
     * tag is chosen and is reset to empty after a successful next click.
     */
    private String tag = "";
    /**
     * Stays 0 until the order info request succeeds. Only the value 1 opens the category picker;
     * any other value opens the certification dialog.
     */
    private int research = 0;
    /**
     * Dictionary types in server order. Index i here matches tab i, sub-fragment i and tag
     * position i in the picker.
     */
    private List<DictionaryTypeBean> mTags = new ArrayList<DictionaryTypeBean>();
    private List<ZhushouContentFragment> mSubFragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhushou, container, false);
        // This request runs asynchronously and independently of loadData, so the view is returned
        // before research is known. A click on the create button before the reply arrives still
        // sees research as 0.
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {

            @Override
            public void onFailure() {
                // A toast is shown only when the network is unavailable; other failures leave
                // research unchanged.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                if (response.getCode() == 200) {
                    // A 200 code replaces the stored user with the returned data, then parses its
                    // research string. For example, "1" sets research to 1.
                    UserManager.getIntance().onLogined(response.getData());
                    UserInfo userInfo = response.getData();
                    research = Integer.parseInt(userInfo.getResearch());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {
                };
            }
        });
        relSearch = view.findViewById(R.id.relSearch);
        relSearch.setOnClickListener(this);
        tvCreat = view.findViewById(R.id.tvCreat);
        tvCreat.setOnClickListener(this);
        mSlidingTabLayout = view.findViewById(R.id.tags);
        mViewPager = view.findViewById(R.id.vp);
        // The create button is hidden for every selected model other than "doctor".
        if (!UserModelManager.INSTANCE.getSelectedModel().equals("doctor")) {
            tvCreat.setVisibility(View.GONE);
        }
        loadData();
        return view;
    }

    /**
     * Requests the dictionary types and, on success, rebuilds the tabs and pages from scratch.
     */
    private void loadData() {
        HttpUtil.postNewAsync("medical/info/dictionaryType", new BaseParameter(), new HttpCallback<CommonPageResponse<DictionaryTypeBean>>() {

            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            public void onSuccess(CommonPageResponse<DictionaryTypeBean> response) {
                if (response.isSuccess()) {
                    // Both lists are cleared first, so a repeated load does not append duplicates.
                    // They are then filled in step, so page i and title i describe the same type.
                    mTags.clear();
                    mSubFragments.clear();

                    for (int i = 0; i < response.getData().size(); i++) {
                        mTags.add(response.getData().get(i));
                        ZhushouContentFragment fragment = new ZhushouContentFragment();
                        Bundle bundle = new Bundle();
                        // Each page receives its type id under the "tag" argument key.
                        bundle.putSerializable("tag", response.getData().get(i).getId());
                        fragment.setArguments(bundle);
                        mSubFragments.add(fragment);
                    }
                    // A new adapter is set on every load, and it keeps a reference to
                    // mSubFragments itself.
                    mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(), mSubFragments));
                    // Titles are taken from mTags in the same order. With three types, the strip
                    // shows three names matched to pages 0 to 2.
                    String[] strings=new String[mTags.size()];
                    for (int i=0;i<strings.length;i++) {
                        strings[i] = mTags.get(i).getDictionaryName();
                    }
                    mSlidingTabLayout.setViewPager(mViewPager, strings);

                }


            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonPageResponse<DictionaryTypeBean>>() {
                };
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relSearch:
                startActivity(new Intent(getActivity(), SearchzhushouActivity.class));
                break;
            case R.id.tvCreat:
                // research decides which dialog opens.
                if(research==1) {
                    new TongZhiDia(getActivity()).builder().show();
                } else {
                    new DialogRenzhengWenwen(getActivity()).builder().show();
                }
                break;
        }
    }
    /**
     * Dialog that lists the dictionary types as selectable tags and, once one is chosen, opens the
     * article editor in the in-app browser. builder must be called before show, because builder
     * creates the Dialog that show displays.
     */
    class TongZhiDia {

        private Context context;
        private Dialog dialog;
        private LinearLayout lLayout_bg;
        private TagFlowLayout idFlowlayout;
        private TextView btn_next;
        private TextView txt_title;
        private Display display;
        LayoutInflater mInflater;
        TagAdapter mAdapter;

        /**
         * Keeps the default display so builder can size the dialog to the screen width.
         */
        public TongZhiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);

            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public TongZhiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_creat, null);

            // 获取自定义Dialog布局中的控件
            lLayout_bg = view.findViewById(R.id.lLayout_bg);

            btn_next = view.findViewById( R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the initial empty string and "[]" (every tag deselected) mean nothing
                    // is chosen, and the dialog stays open.
                    if (TextUtils.isEmpty(tag)){
                        showToast("请选择文章类别");
                    }else if ("[]".equals(tag)){
                        showToast("请选择文章类别");
                    }else {
                        // Keeps the first position between the brackets. For example, "[12]"
                        // becomes "12", which then indexes mTags. The selection is then cleared.
                        String pos = tag.substring(1, tag.length() - 1).split(",")[0].trim();
                        tag = "";
                        // The parsed position indexes the shared mTags, so it must still match the
                        // list the flow layout was built from. The browser receives the user id
                        // and that type's id.
                        BrowserActivity.browse(getActivity(), "http://m.app-host.example/team/articlescreate?userId="+ UserManager.getIntance().getUserInfo().getId()+"&drug_type="+mTags.get(Integer.parseInt(pos)).getId()+"&medicalInfoId=");

                        // The dialog closes on this path only; the empty cases leave it open.
                        dialog.dismiss();
                    }


                }
            });

            txt_title = view.findViewById(R.id.txt_title);
            txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });


            idFlowlayout = view.findViewById(R.id.id_flowlayout);
            idFlowlayout
                    .setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        // Does no work on a tag click; the selection is tracked by the select
                        // listener below.
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {

                            return true;
                        }
                    });

            // Built over mTags, so the dialog shows the types from the last successful load. Each
            // tag view shows the type's dictionary name.
            mAdapter = new TagAdapter<DictionaryTypeBean>(mTags) {
                @Override
                public View getView(FlowLayout parent, int position, DictionaryTypeBean s) {

                    TextView tv = (TextView) mInflater.inflate(R.layout.shanchang_wenzhang,
                            idFlowlayout, false);
                    tv.setText(s.getDictionaryName());
                    return tv;
                }
            };
            idFlowlayout.setAdapter(mAdapter);
            idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    // Every change overwrites tag with the Set's string form. For example, a set
                    // holding 0 gives "[0]", and an empty set gives "[]".
                    tag=selectPosSet.toString();

                }
            });


            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // Touching outside or pressing back dismisses the dialog without clearing tag.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

            // By this point the background spans 85% of the display width, e.g. (int)(1080 * 0.85)
            // = 918 px, and its height wraps the content.
            return this;
        }
        public void show() {
            dialog.show();
        }

    }

    /**
     * Serves the fragments already built in loadData by position. It never creates pages itself,
     * so its count and order follow mSubFragments.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        List<ZhushouContentFragment> fragments;

        public MyAdapter(FragmentManager fm, List<ZhushouContentFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Request parameter that adds doctor_id to what the base parameter fills. It is used for the
     * order info request, with the current user's id.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }

    }
}
