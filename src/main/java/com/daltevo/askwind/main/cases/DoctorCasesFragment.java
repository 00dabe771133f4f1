/*
 * Activity that lists case materials under tabs. It fetches the case tag names from
 * "materials/tags", puts a recommend tab first, and gives each tab a DoctorCasesContentFragment
 * through a ViewPager and a SlidingTabLayout. When the network is down at start, it shows an error
 * view instead and waits for NetworkUtil to report a connection before loading tags. mTags is
 * filled before the pager adapter is set, and the adapter reads it both for the tab count and for
 * each page's argument.
 */
package com.daltevo.askwind.main.cases;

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

public class DoctorCasesFragment extends BaseActivity implements NetworkUtil.OnNetworkChangeListener {

    /**
     * Cache of page fragments keyed by tab position. The activity keeps it and hands it to
     * MyAdapter, so getItem returns the same fragment instance for a given position.
     */
    private SparseArray<DoctorCasesContentFragment> mSubFragments = new SparseArray<>();
    private List<TagModel> mTags;

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private View mNetworkErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daka_courses);
        ((TextView)findViewById(R.id.top_title)).setText(R.string.rheumatism_knowledge);
        findViewById(R.id.top_left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tags);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mNetworkErrorView = findViewById(R.id.network_error);

        ((TextView)findViewById(R.id.top_title)).setText(R.string.rheumatism_knowledge);
        findViewById(R.id.top_left_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Either the tags load now, or the listener stays registered and the error view stays up
        // until onNetConnected runs.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        } else {
            NetworkUtil.registerListener(this);
            mViewPager.setVisibility(View.GONE);
            mSlidingTabLayout.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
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
                // Null data passes null to onGotTags, which still yields a single recommend tab.
                onGotTags(response.getData() != null ? response.getData().getCases() : null);
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<Tags>>() {
                };
            }
        });
    }

    /**
     * Builds the tab list. Index 0 is the recommend tab with a null id, which
     * DoctorCasesContentFragment treats as unfiltered. Each server tag follows and is used both as
     * id and as title, so tags {"A","B"} give three tabs.
     */
    private void onGotTags(String[] tags) {
        mTags = new ArrayList<>();
        mTags.add(new TagModel(null, getString(R.string.recommend)));
        if (tags != null) {
            for (String tag : tags) {
                mTags.add(new TagModel(tag, tag));
            }
        }
        fillData();
    }

    private void fillData() {
        // tagNames is built in mTags order, so tab i's title matches the page that getItem creates
        // for position i.
        mViewPager.setAdapter(new MyAdapter(getFragmentManager(), mSubFragments));
        String[] tagNames = new String[mTags.size()];
        for (int i = 0; i < tagNames.length; i++) {
            tagNames[i] = mTags.get(i).getName();
        }
        mSlidingTabLayout.setViewPager(mViewPager, tagNames);
    }

    @Override
    public void onNetConnected() {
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
        // Drops the listener registered in onCreate in case the screen closes before any
        // connection arrives.
        NetworkUtil.unRegisterListener(this);
        super.onDestroy();
    }

    /**
     * Pager adapter whose pages come from the shared fragment cache. Each new page gets the
     * TagModel at its position as the "tag" argument that DoctorCasesContentFragment.loadData
     * reads.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        SparseArray<DoctorCasesContentFragment> fragments;

        public MyAdapter(FragmentManager fm, SparseArray<DoctorCasesContentFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            DoctorCasesContentFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = new DoctorCasesContentFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("tag", mTags.get(position));
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // mTags is assigned in onGotTags before this adapter is created, so it is non-null
            // here.
            return mTags.size();
        }
    }
}
