/*
 * Shows every area in one vertical RecyclerView, with a tab strip acting as an index over it.
 * Loading and the offline wait work as in the pager variant: one request to "asso/hospitals", or a
 * wait for NetworkUtil to report a connection. Tapping a tab scrolls to the matching item.
 * RecyclerViewLocator reports which item is at the current location, and that index moves the tab
 * highlight back. The two directions share ignoreALocationChange, so a scroll started by a tab tap
 * does not feed its own location report back into the tabs.
 */
package com.daltevo.askwind.team;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.team.adapter.AreaAdapter;
import com.daltevo.askwind.team.model.AreaTeam;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.RecyclerViewLocator;
import com.daltevo.askwind.view.tablayout.OnTabSelectListener;
import com.daltevo.askwind.view.tablayout.SlidingTabLayout;

import java.util.List;

/**
 * 团队
 */

public class TeamFragment extends BaseHomeTabFragment implements NetworkUtil.OnNetworkChangeListener {
    private static final String TAG = "TeamFragment";
    private SlidingTabLayout mSlidingTabLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private View mNetworkErrorView;

    private List<AreaTeam> mAreaTeams;

    /**
     * Set by a tab tap and cleared by the first location callback that follows; that one callback
     * is then dropped.
     */
    private boolean ignoreALocationChange = false;
    private RecyclerViewLocator recyclerViewLocator;

    public TeamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team, container, false);
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.tags);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.content);
        mNetworkErrorView = view.findViewById(R.id.network_error);

        mLinearLayoutManager = new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        if (NetworkUtil.isNetAvailable()) {
            loadData();
        } else {
            NetworkUtil.registerListener(this);
            // Only the list is hidden while offline; the tab strip stays visible, with no titles
            // yet.
            mRecyclerView.setVisibility(View.GONE);
            mNetworkErrorView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void loadData() {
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
        if (mAreaTeams == null || mAreaTeams.size() == 0) {
            return;
        }
        String[] titles = new String[mAreaTeams.size() - 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = mAreaTeams.get(i + 1).getArea();
            if (titles[i] == null) {
                titles[i] = "";
            }
        }
        // No ViewPager is given, so the strip holds titles only, and its selection is driven by
        // hand through onPageSelected and onPageScrolled.
        mSlidingTabLayout.setViewPager(null, titles);
        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtil.debug(TAG, "onTabSelect: " + position);
                // Tab i stands for adapter item i + 1, because item 0 is the first, overall entry.
                // So tab 0 scrolls to item 1.
                mSlidingTabLayout.onPageScrolled(position, 0, 0);
                moveToPosition(position + 1);
                ignoreALocationChange = true;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        recyclerViewLocator = new RecyclerViewLocator(mRecyclerView, mLinearLayoutManager, new RecyclerViewLocator.GetViewPositonListener() {
            @Override
            public int getViewPosition(View view) {
                // Each item view carries its AreaTeam under R.id.view_data. indexOf compares using
                // AreaTeam.equals and gives -1 when the tag is missing or unknown.
                AreaTeam areaTeam = (AreaTeam) view.getTag(R.id.view_data);
                return mAreaTeams.indexOf(areaTeam);
            }
        }, new RecyclerViewLocator.OnLocationChangedCallback() {
            @Override
            public void onLocationChanged(int i) {
                LogUtil.debug(TAG, "onLocationChanged: " + i);
                if (ignoreALocationChange) {
                    ignoreALocationChange = false;
                    return;
                }
                // This maps an item index to a tab: index 3 selects tab 2. Index 0 (the overall
                // entry) and -1 both clamp to tab 0.
                i -= 1;
                if (i < 0) {
                    i = 0;
                }
                mSlidingTabLayout.onPageSelected(i);
                mSlidingTabLayout.onPageScrolled(i, 0, 0);
            }
        });
        mRecyclerView.setAdapter(new AreaAdapter(mAreaTeams));
        // One locator object serves as both the scroll listener and the child attach listener, so
        // it sees scrolling as well as items being laid out.
        mRecyclerView.addOnScrollListener(recyclerViewLocator);
        mRecyclerView.addOnChildAttachStateChangeListener(recyclerViewLocator);
    }

    private void moveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            recyclerViewLocator.setMoveToTop(true);
            // After scrollToPosition, the target index and the move-to-top flag are left with the
            // locator so its scroll handling can finish the move.
            recyclerViewLocator.setIndex(n);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregisters even when registration never happened or already ended, so no network
        // callback outlives the view.
        NetworkUtil.unRegisterListener(this);
    }

    @Override
    public void onNetConnected() {
        // Removed first, so a repeated connected event cannot trigger a second load.
        NetworkUtil.unRegisterListener(this);

        mRecyclerView.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onNetDisconnect() {
    }
}
