/*
 * Shows a screen whose pager holds one content page per course tag. On create it either requests
 * the tags at once or, when offline, hides the pager and tabs, shows the error view and waits for
 * the network listener to call onNetConnected. The tag response becomes mTags with a leading
 * recommend entry, and fillData hands that list to both the pager adapter and the tab strip, so
 * tab i and page i match.
 */
package com.daltevo.askwind.main.dakacourse;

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

public class DakaCourseFragment extends BaseActivity implements NetworkUtil.OnNetworkChangeListener {
    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    private View mNetworkErrorView;

    /**
     * Null until the first successful response; entry 0 is always the recommend tag, and MyAdapter
     * reads its size and items from here.
     */
    private List<TagModel> mTags;



    /**
     * Pages cached by position and shared with MyAdapter, so getItem returns the same fragment for
     * a position instead of building a new one.
     */
    private SparseArray<DakaCourseContentFragment> mSubFragments = new SparseArray<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daka_courses);
        ((TextView) findViewById(R.id.title)).setText(R.string.daka_courses);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.tags);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mNetworkErrorView = findViewById(R.id.network_error);

        ((TextView) findViewById(R.id.title)).setText(R.string.daka_courses);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        // Online, the request goes out now; offline, nothing is requested here and loading starts
        // only when the listener reports a connection.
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
     * Unregisters first so a later reconnection does not load the tags a second time, then
     * reverses the view changes made in onCreate.
     */
    @Override public void onNetConnected() {
        NetworkUtil.unRegisterListener(this);
        mViewPager.setVisibility(View.VISIBLE);
        mSlidingTabLayout.setVisibility(View.VISIBLE);
        mNetworkErrorView.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Losing the connection changes nothing; pages already shown stay on screen.
     */
    @Override public void onNetDisconnect() {

    }

    /**
     * Also runs when the screen closes while still waiting for a connection, removing the listener
     * registered in onCreate.
     */
    @Override protected void onDestroy() {
        NetworkUtil.unRegisterListener(this);
        super.onDestroy();
    }

    /**
     * Requests the tags for the user's ctype. On failure only a toast is shown; the pager gets no
     * adapter and nothing retries.
     */
    private void loadData() {
        BaseParameter parameter = new BaseParameter();
        parameter.put("ctype", UserModelManager.INSTANCE.getCType());
        HttpUtil.getAsync("materials/tags", parameter, new HttpCallback<CommonResponse<Tags>>() {
            @Override public void onFailure() {
                showToast(R.string.load_failed);
            }

            @Override public void onSuccess(CommonResponse<Tags> baseResponse) {
                // A response without data counts as an empty tag list, which still yields the
                // single recommend page.
                onGotTags(baseResponse.getData() != null ? baseResponse.getData().getLecture() : null);
            }

            @Override public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<Tags>>() {
                };
            }
        });
    }

    /**
     * Builds the page list: a recommend entry with a null key, then each server tag as both key
     * and name. For example, tags {"a", "b"} give three pages (recommend, a, b), and a null array
     * gives only recommend.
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
        mViewPager.setAdapter(new MyAdapter(getFragmentManager(), mSubFragments));
        String[] names = new String[mTags.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = mTags.get(i).getName();
        }
        mSlidingTabLayout.setViewPager(mViewPager, names);
    }

    private class MyAdapter extends FragmentPagerAdapter {
        SparseArray<DakaCourseContentFragment> fragments;

        public MyAdapter(FragmentManager fm, SparseArray<DakaCourseContentFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Returns the cached page or creates one whose "tag" argument is the TagModel at the same
         * index, so the recommend page receives the entry with a null key.
         */
        @Override public Fragment getItem(int position) {
            DakaCourseContentFragment fragment = fragments.get(position);
            if (fragment == null) {
                fragment = new DakaCourseContentFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("tag", mTags.get(position));
                fragment.setArguments(bundle);
                fragments.put(position, fragment);
            }
            return fragment;
        }

        /**
         * Valid only once onGotTags has filled mTags, which is why the adapter is first set in
         * fillData.
         */
        @Override public int getCount() {
            return mTags.size();
        }
    }
}
