/*
 * Shows an auto-advancing carousel of banners fetched from the "banners" endpoint. After inflation
 * it loads data at once if the network is up; otherwise it waits for a connection callback.
 * fillData then sets up the dot indicator and a ViewPager whose adapter reports 1000 pages and
 * maps each page to a banner by modulo. While the view is attached, a Handler re-posts a slide
 * message every 5000 ms and moves one page forward each time. Tapping a page opens that banner's
 * url in BrowserActivity.
 */
package com.daltevo.askwind.main.home.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonListResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.model.Banner;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.view.DotIndicator;
import com.daltevo.askwind.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 首页广告banner展示
 */
public class BannerView extends RelativeLayout implements NetworkUtil.OnNetworkChangeListener {
    private static final String TAG = "BannerView";
    final int TIME_INTERVAL = 5000; // 轮播间隔 单位：毫秒
    final int MSG_SLIDE_TO_NEXT = 0; // 下一轮播消息
    private ViewPager mViewPager; // 轮播图片区域
    private DotIndicator mDotIndicator; // 轮播图片指示器
    public List<Banner> mBannerList, mBannerList111; // 数据源
    /**
     * Each slide message schedules the next one before moving, so the cycle runs until
     * onDetachedFromWindow removes pending messages; pages advance only once an adapter with pages
     * is set.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SLIDE_TO_NEXT) {
                sendEmptyMessageDelayed(MSG_SLIDE_TO_NEXT, TIME_INTERVAL);
                if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                    // 轮播到下一个
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
            }
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children can be found only once inflation has finished, and loadData's callback
        // depends on both fields.
        mViewPager = (ViewPager) findViewById(R.id.banners);
        mDotIndicator = (DotIndicator) findViewById(R.id.indicators);

        // 有网络才去请求服务接口
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        } else {
            // 否则注册网络连接状态监听
            NetworkUtil.registerListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //  启动轮播任务
        handler.sendEmptyMessageDelayed(MSG_SLIDE_TO_NEXT, TIME_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering here also covers a view that leaves the window before any connection
        // arrived.
        super.onDetachedFromWindow();
        NetworkUtil.unRegisterListener(this);
        // 停止轮播任务
        handler.removeMessages(MSG_SLIDE_TO_NEXT);
    }

    @Override
    public void onNetConnected() {
        // Unregisters first, so a later reconnect does not start a second load.
        NetworkUtil.unRegisterListener(this);
        loadData();
    }

    @Override
    public void onNetDisconnect() {
    }

    /**
     * Refetches banners; a non-empty response rebuilds the adapter and resets the start position.
     */
    public void refresh() {
        loadData();
    }

    private void loadData() {
        // Failure is ignored and leaves the current banners, or none, in place; only refresh or a
        // later network callback tries again.
        HttpUtil.getAsync("banners", new BaseParameter(), new HttpCallback<CommonListResponse<Banner>>() {
            @Override
            public void onSuccess(CommonListResponse<Banner> response) {
                fillData(response.getData());
            }

            @Override
            public void onFailure() {
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonListResponse<Banner>>() {
                };
            }
        });
    }

    private void fillData(List<Banner> bannerList) {
        // A null or empty result returns early, so the previous banners and adapter stay as they
        // are.
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }
        if (bannerList.size() == 0) {
            return;
        }
        mBannerList = bannerList;
        mBannerList111 = bannerList;
        for (Banner banner : mBannerList) {
            LogUtil.debug(TAG, "fillData: " + banner);
        }
        // Resets the indicator to the banner count, with the first dot selected.
        mDotIndicator.update(mBannerList != null ? mBannerList.size() : 0, 0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions run up to 999, so the indicator gets the position modulo the
                // banner count; e.g. page 502 with 3 banners selects dot 1.
                if (mBannerList.size() > 0) {
                    // 更新指示器
                    mDotIndicator.updatePosition(position % mBannerList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mViewPager.setAdapter(new PagerAdapter() {

            // destroyItem pushes removed views here and instantiateItem pops them, so views are
            // reused instead of being inflated for each of the 1000 pages.
            Stack<RoundAngleImageView> cachedViews = new Stack<>(); // 缓存的View

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the view itself as the page key.
                return view == object;
            }

            @Override
            public int getCount() {
                // A fixed 1000 pages lets the pager scroll far in both directions; with no banners
                // it reports 0, which the slide handler checks before advancing.
                return mBannerList.size() > 0 ? 1000 : 0;
            }

            @Override
            public Object instantiateItem(final ViewGroup container, int position) {
                // The page index wraps onto the list; e.g. page 7 with 3 banners shows banner 1.
                final Banner banner = mBannerList.get(position % mBannerList.size());
                RoundAngleImageView view = cachedViews.size() > 0 ? cachedViews.pop() : (RoundAngleImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.roundangleimageview, null);
                container.addView(view);
                Glide.with(MyAppliation.getApplication()).load(banner.getPicUrl()).into(view);
                // The click listener is set again on every instantiate, so a reused view opens the
                // url of the banner it now shows.
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String clickUrl = banner.getUrl();
                        BrowserActivity.browse(container.getContext(), clickUrl);
                    }
                });
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                // 放入缓存
                cachedViews.push((RoundAngleImageView) object);
            }
        });
        // 设置第一个可滑动位置 保证用户第一次进入不管是想左滚动还是想右滚动均有机会
        if (mBannerList.size() > 0) {
            // Rounds 500 down to a multiple of the banner count, so the start page maps to banner
            // 0 with about 500 pages on each side; e.g. 3 banners give 500 / 3 * 3 = 498, and 498
            // % 3 = 0.
            mViewPager.setCurrentItem(500 / mBannerList.size() * mBannerList.size());
        }
    }
}
