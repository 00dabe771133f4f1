/*
 * Shows the area teams returned by "asso/queryAssoList" as tabs over a ViewPager, one
 * YiyuanFragment per team, with buttons that open the screening and search screens. onCreate loads
 * at once when the network is up. Otherwise it hides the pager and tabs, shows the error view and
 * listens for connectivity. onResume and onPause register and unregister that listener, and
 * onNetConnected restores the views and loads. A successful load passes the team list to fillData,
 * which sets the adapter and the tab titles.
 */
package com.daltevo.askwind.doctor.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.search.ScreenActivity;
import com.daltevo.askwind.main.search.SearchActivity;
import com.daltevo.askwind.team.YiyuanFragment;
import com.daltevo.askwind.team.model.AreaTeam;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.view.tablayout.SlidingTabLayout;

import java.util.List;

public class YiyuanYishengActivity extends BaseActivity implements View.OnClickListener, NetworkUtil.OnNetworkChangeListener {

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;
    private View mNetworkErrorView;

    private List<AreaTeam> mAreaTeams;
    /**
     * Fragments cached by tab position; the adapter fills it as tabs are first requested and
     * returns the cached entry afterwards.
     */
    private  SparseArray<YiyuanFragment> mSubFragments = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareUtils.getValue(this, "elder").equals("1")) {
            setContentView(R.layout.act_yiyuanyisheng_elder);
        } else {
            setContentView(R.layout.act_yiyuanyisheng);
        }
        findViewById(R.id.nav_back).setOnClickListener(this);
        findViewById(R.id.btn_sel).setOnClickListener(this);
        findViewById(R.id.ll_search).setOnClickListener(this);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tags);
        mNetworkErrorView = findViewById(R.id.network_error);
        mViewPager = (ViewPager) findViewById(R.id.vp);

        // When the screen starts offline, the error view stays up until onNetConnected runs or
        // onResume finds the network available.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        } else {
            NetworkUtil.registerListener(this);

            mViewPager.setVisibility(View.GONE);
            mSlidingTabLayout.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading indicator is hidden on both success and failure.
        showLoadingDelay();
        HttpUtil.getAsync("asso/queryAssoList", new BaseParameter(), new HttpCallback<CommonResponse<List<AreaTeam>>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
                showToast(R.string.load_failed);
            }

            @Override
            public void onSuccess(CommonResponse<List<AreaTeam>> response) {
                hideLoadingDelay();
                fillData(response.getData());
            }

            @Override
            public TypeReference<CommonResponse<List<AreaTeam>>> createTypeReference() {
                return new TypeReference<CommonResponse<List<AreaTeam>>>() {};
            }
        });
    }

    private void fillData(List<AreaTeam> data) {
        mAreaTeams = data;
        // A null or empty list leaves the pager without an adapter, so no tabs appear.
        if (mAreaTeams == null || mAreaTeams.size() == 0) {
            return;
        }

        String[] tabsSub = new String[mAreaTeams.size()];
        for (int i = 0; i < tabsSub.length; i++) {
            tabsSub[i] = mAreaTeams.get(i).getName();
            // A null name becomes an empty title, so the tab layout gets a non-null string for
            // each tab.
            if (tabsSub[i] == null) {
                tabsSub[i] = "";
            }
        }
        // mAreaTeams is assigned before the adapter is set, because getCount and getItem read it.
        mViewPager.setAdapter(new MyAdapter(getFragmentManager(), mSubFragments));
        mSlidingTabLayout.setViewPager(mViewPager, tabsSub);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a screen still showing the network error checks again: it loads at once if the
        // network is back, or listens again otherwise.
        if (mNetworkErrorView.getVisibility() == View.VISIBLE) {
            if (NetworkUtil.isNetAvailable()) {
                onNetConnected();
            } else {
                NetworkUtil.registerListener(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered again in onResume while the screen still waits for a
        // connection.
        NetworkUtil.unRegisterListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.btn_sel:
                startActivity(new Intent(YiyuanYishengActivity.this, ScreenActivity.class));
                break;
            case R.id.ll_search:
                startActivity(new Intent(YiyuanYishengActivity.this, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onNetConnected() {
        // Stops listening first, so later connectivity events do not start further loads.
        NetworkUtil.unRegisterListener(this);
        mViewPager.setVisibility(View.VISIBLE);
        mSlidingTabLayout.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onNetDisconnect() {

    }

    private class MyAdapter extends FragmentPagerAdapter {
        SparseArray<YiyuanFragment> fragments;
        public MyAdapter(FragmentManager fm, SparseArray<YiyuanFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses the cached fragment for this position; otherwise it creates one whose "tag"
            // argument is the team id at that position and caches it.
            YiyuanFragment fragment = fragments.get(position);
            if(fragment == null) {
                fragment = new YiyuanFragment();
                Bundle bundle = new Bundle();
                bundle.putString("tag", mAreaTeams.get(position).getId());
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the team count, which matches the number of titles given to
            // the tab layout in fillData.
            return mAreaTeams.size();
        }
    }

}
