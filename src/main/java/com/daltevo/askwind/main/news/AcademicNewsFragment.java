/*
 * An activity, as it extends BaseActivity, that fetches tag names from "materials/tags" and shows
 * one AcademicNewsContentFragment per tag in a ViewPager with matching tabs. A "recommend" tab
 * with a null id always comes first. If the network is down at creation, the pager and tabs are
 * hidden, an error view is shown, and the activity listens for network changes; on reconnect it
 * stops listening, restores the views and loads the tags. The listener is also removed in
 * onDestroy.
 */
package com.daltevo.askwind.main.news;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.dakacourse.model.TagModel;
import com.daltevo.askwind.main.dakacourse.model.Tags;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class AcademicNewsFragment extends BaseActivity implements NetworkUtil.OnNetworkChangeListener {
    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Created fragments, keyed by page position; the same array is handed to each new adapter, so
     * a fragment already cached at a position keeps the tag it was first created with.
     */
    private SparseArray<AcademicNewsContentFragment> mSubFragments = new SparseArray<>();
    private List<TagModel> mTags;
    private View mNetworkErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.academic_news);
        ((TextView) findViewById(R.id.title)).setText(R.string.academic_news);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tags);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mNetworkErrorView = findViewById(R.id.network_error);
        ((TextView) findViewById(R.id.title)).setText(R.string.academic_news);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tags are loaded only when the network is up; otherwise loading waits for onNetConnected.
        if (NetworkUtil.isNetAvailable()){
            loadData();
        }else {
            mViewPager.setVisibility(View.GONE);
            mSlidingTabLayout.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
            NetworkUtil.registerListener(this);
        }

    }
    private void loadData() {
        BaseParameter parameter = new BaseParameter();
        parameter.put("ctype", UserModelManager.INSTANCE.getCType());
        HttpUtil.getAsync("materials/tags", parameter, new HttpCallback<CommonResponse<Tags>>() {
            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonResponse<Tags> response) {
                // A missing data body leaves tags null, so only the recommend tab is shown.
                String[] tags = null;
                if (response.getData() != null) {
                    tags = response.getData().getFeed();
                }
                onGotTags(tags);
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<Tags>>() {
                };
            }
        });
    }

    private void onGotTags(String[] tags) {
        mTags = new ArrayList<>();
        // Its null id makes the content fragment use the untagged endpoint.
        mTags.add(new TagModel(null, getString(R.string.recommend)));
        if (tags != null) {
            for (String tag : tags) {
                // Each tag string serves as both the id sent to the server and the tab label.
                mTags.add(new TagModel(tag, tag));
            }
        }
        fillData();
    }
    private void fillData() {
        // Must run after mTags is set, because the adapter's getCount and getItem read it.
        mViewPager.setAdapter(new MyAdapter(getFragmentManager(), mSubFragments));
        // Tabs follow mTags order, so tab i names page i.
        String[] tabs = new String[mTags.size()];
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = mTags.get(i).getName();
        }
        mSlidingTabLayout.setViewPager(mViewPager, tabs);
    }
    private class MyAdapter extends FragmentPagerAdapter {

        SparseArray<AcademicNewsContentFragment> fragments;

        public MyAdapter(FragmentManager fm, SparseArray<AcademicNewsContentFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages are created lazily; for example, position 2 gets a new fragment whose "tag"
            // argument is mTags.get(2), and later calls return the cached one.
            AcademicNewsContentFragment fragment = fragments.get(position);
            if (fragment == null){
                fragment = new AcademicNewsContentFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("tag", mTags.get(position));
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
            }
            return fragment;

        }

        @Override
        public int getCount() {
            // At least 1 once tags arrive, because the recommend tab is always added.
            return mTags.size();
        }
    }
    @Override
    public void onNetConnected() {
        // Unregistering first keeps a later connect event from loading the tags a second time.
        NetworkUtil.unRegisterListener(this);
        mViewPager.setVisibility(View.VISIBLE);
        mSlidingTabLayout.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onNetDisconnect() {

    }

    @Override
    protected void onDestroy() {
        // Also covers the case where the network never came back while the activity was open.
        NetworkUtil.unRegisterListener(this);
        super.onDestroy();
    }
}
