/*
 * Builds a tabbed pager of area groups from the "asso/hospitals" response. If the network is up
 * when the view is created, the data loads at once; otherwise the pager and tabs are hidden and
 * the fragment waits for NetworkUtil to report a connection. fillData makes the tab titles from
 * every entry after the first and attaches MyAdapter. MyAdapter lazily builds one
 * TeamDakaCourseFragment per page. Each page's arguments carry the first entry's name and url,
 * plus that page's own entry name, url and hospital list. mSubFragments is the page cache that
 * this fragment and its adapter share.
 */
package com.daltevo.askwind.team;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.main.search.ScreenActivity;
import com.daltevo.askwind.main.search.SearchActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.team.model.AreaTeam;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.view.tablayout.SlidingTabLayout;

import java.io.Serializable;
import java.util.List;

public class TeamAFragment extends BaseHomeTabFragment implements NetworkUtil.OnNetworkChangeListener {
    private static final String TAG = "TeamAFragment";
    private SlidingTabLayout mSlidingTabLayout;
    private View mNetworkErrorView;

    private List<AreaTeam> mAreaTeams;
    /**
     * Keyed by pager position. Because it is a field, it outlives a single adapter: after a
     * reconnect, fillData hands the same array to a new MyAdapter, and positions already cached
     * are returned as they are, not rebuilt from the new data.
     */
    private SparseArray<TeamDakaCourseFragment> mSubFragments = new SparseArray<>();

    private ViewPager mViewPager;
    private TextView nav_title;
    private LinearLayout ll_search;
    private RelativeLayout rel_screen;

    public TeamAFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_a, container, false);

        nav_title = (TextView) view.findViewById(R.id.nav_title);
        // TextUtils.equals accepts null, so a null selected model simply falls to the second
        // label; only the exact value "user" picks the first.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            nav_title.setText("医院医生");
        } else {
            nav_title.setText("团队");
        }

        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        rel_screen = (RelativeLayout) view.findViewById(R.id.rel_screen);
        rel_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ScreenActivity.class));
            }
        });


        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tags);
        mNetworkErrorView = view.findViewById(R.id.network_error);
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        // While offline no request is made; the error view stays in place of the pager until
        // onNetConnected runs.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        } else {
            // Registration lasts until the first onNetConnected or onDestroyView, whichever comes first.
            NetworkUtil.registerListener(this);

            mViewPager.setVisibility(View.GONE);
            mSlidingTabLayout.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void loadData() {
        // Sent with default parameters. A response goes straight to fillData; a failure only shows
        // a toast and leaves the views as they were.
        HttpUtil.getAsync("asso/hospitals", new BaseParameter(), new HttpCallback<CommonResponse<List<AreaTeam>>>() {
            @Override
            public void onSuccess(CommonResponse<List<AreaTeam>> response) {
                fillData(response.getData());
            }

            @Override
            public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<List<AreaTeam>>>() {
                };
            }
        });

    }

    private void fillData(List<AreaTeam> areaTeams) {
        mAreaTeams = areaTeams;
        // With null or empty data the pager never gets an adapter, so it shows no pages.
        if (mAreaTeams == null || mAreaTeams.size() == 0) {
            return;
        }
        // the first entry is the overall group; tabs start with the second one
        String[] titles = new String[mAreaTeams.size() - 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mAreaTeams.get(i + 1).getArea();
            if (titles[i] == null) {
                // A missing area becomes an empty title, so the tab layout never receives null.
                titles[i] = "";
            }
        }
        // mAreaTeams must already be set here, because MyAdapter reads it for both count and
        // items. Pages go to this fragment's child FragmentManager.
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(), mSubFragments));
        mSlidingTabLayout.setViewPager(mViewPager, titles);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This also covers the case where the connection never came back while the view existed;
        // unregistering here stops a callback from reaching views that are gone.
        NetworkUtil.unRegisterListener(this);
    }

    @Override
    public void onNetConnected() {
        // Unregistering first means a later connected event cannot start a second load. Visibility
        // is restored before the request, so the pager is shown while data arrives.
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

        SparseArray<TeamDakaCourseFragment> fragments;

        public MyAdapter(FragmentManager fm, SparseArray<TeamDakaCourseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // Cached pages are reused. FragmentPagerAdapter only calls getItem when its
            // FragmentManager holds no fragment for this position yet.
            TeamDakaCourseFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = new TeamDakaCourseFragment();
                Bundle bundle = new Bundle();
                // Every page gets the same first entry as its "big" tag, whatever its position.
                bundle.putString("tagtitlebig", mAreaTeams.get(0).getName());
                bundle.putString("tagtitlebigurl", mAreaTeams.get(0).getUrl());

                // Page positions are shifted by one against the list: page 0 reads entry 1, and
                // page 2 reads entry 3.
                bundle.putString("tagtitlesmall", mAreaTeams.get(position + 1).getName());
                bundle.putString("tagtitlesmallurl", mAreaTeams.get(position + 1).getUrl());
                // The cast needs the parsed hospital list to be a Serializable implementation;
                // otherwise it throws ClassCastException here.
                bundle.putSerializable("tag", (Serializable) mAreaTeams.get(position + 1).getHospitals());
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // This matches the titles array length. It is only reached after fillData has seen a
            // non-empty list, so the result is never negative.
            return mAreaTeams.size() - 1;
        }
    }
}
