/*
 * Displays a swipeable, auto-advancing strip of banner images fetched from the server. Inflation
 * either starts the HTTP load at once or registers a network listener that starts it on the first
 * connection. fillData stores the list in mBannerList, which the dot indicator, the page listener
 * and a new adapter all read. The adapter maps 1000 virtual pages onto the banners by modulo and
 * reuses image views from a stack. A Handler message loop, started when the view is attached and
 * cancelled when it is detached, advances one page every TIME_INTERVAL milliseconds.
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
import android.widget.ImageView;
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

public class BannerViewJiezhen extends RelativeLayout implements NetworkUtil.OnNetworkChangeListener {

    private static final String TAG = "BannerView";

    private ViewPager mViewPager;
    private DotIndicator mDotIndicator;
    /**
     * Holds the latest non-empty list from fillData. The adapter and the page listener read it on
     * every call, so reassigning it changes what later pages show.
     */
    public List<Banner> mBannerList;
    /**
     * Gets the same list reference as mBannerList in fillData and is not read anywhere in this
     * class.
     */
    public List<Banner> mBannerList111;
    public BannerViewJiezhen(Context context) {
        super(context);
    }

    public BannerViewJiezhen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewJiezhen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be in the inflated layout, because fillData and the handler use them
        // without null checks.
        mViewPager = (ViewPager) findViewById(R.id.banners);
        mDotIndicator = (DotIndicator) findViewById(R.id.indicators);
        // Loads at once if the network is up. Otherwise it waits for onNetConnected, so the first
        // load happens only after a connection.
        if (NetworkUtil.isNetAvailable()) {
            loadData();
        } else {
            NetworkUtil.registerListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the slide loop. After this, handleMessage keeps the loop going by queueing the
        // next message itself.
        handler.sendEmptyMessageDelayed(MSG_SLIDE_TO_NEXT, TIME_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops a detached view from loading on reconnect, and removing the pending
        // message ends the self-rescheduling loop.
        NetworkUtil.unRegisterListener(this);
        handler.removeMessages(MSG_SLIDE_TO_NEXT);
    }

    @Override
    public void onNetConnected() {
        // Unregisters before loading, so the listener triggers at most one load per registration.
        NetworkUtil.unRegisterListener(this);
        loadData();
    }

    @Override
    public void onNetDisconnect() {}

    /**
     * Reissues the request. A non-empty reply replaces the adapter, and the pager jumps back to
     * the middle page.
     */
    public void refresh() {
        loadData();
    }

    private void loadData() {
        // A failed request is ignored, so any banners already shown stay in place.
        HttpUtil.postNewAsync("/bank/getBannerList", new BaseParameter(), new HttpCallback<CommonListResponse<Banner>>() {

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
        // A null list is treated as empty. Empty replies return early and leave the previous list,
        // adapter and indicator untouched.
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

        mDotIndicator.update(mBannerList != null ? mBannerList.size() : 0, 0);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual page to a dot. For example, with 3 banners, page 499 gives 499
                // % 3 = 1, the second dot.
                if (mBannerList.size() > 0) {
                    mDotIndicator.updatePosition(position % mBannerList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        mViewPager.setAdapter(new PagerAdapter() {

            // Views removed in destroyItem are pushed here and popped in instantiateItem, so only
            // about as many views as the pager keeps alive are ever inflated.
            Stack<RoundAngleImageView> cachedViews = new Stack<>();

            @Override
            public int getCount() {
                // Exposes a fixed 1000 virtual pages so the user can swipe in either direction for
                // a long time. A count of zero means no pages.
                return mBannerList.size() > 0 ? 1000 : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Several virtual positions share one banner. For example, with 4 banners,
                // positions 2, 6 and 10 all show banner index 2.
                final Banner banner = mBannerList.get(position % mBannerList.size());
                RoundAngleImageView imageView = null;
                if (cachedViews.size() > 0) {
                    imageView = cachedViews.pop();
                } else {
                    // The view is inflated without a parent, because container.addView below
                    // attaches it.
                    imageView = (RoundAngleImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.roundangleimageview, null);
                }

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                container.addView(imageView);

                Glide.with(MyAppliation.getApplication())
                        .load(banner.getImg_url())
                        .into(imageView);
                // The listener is reset on every bind, so a reused view opens the URL of the
                // banner it now shows.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = banner.getUrl();
                        BrowserActivity.browse(container.getContext(), url);
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                cachedViews.push((RoundAngleImageView) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object obj) {
                return view == obj;
            }
        });
        // Integer division aligns the start to banner 0. For example, with 3 banners, 1000/2 =
        // 500, 500/3 = 166, 166*3 = 498, and 498 % 3 = 0.
        if (mBannerList.size() > 0) {
            // start in the middle of the virtual page range, aligned to the first banner
            mViewPager.setCurrentItem(1000 / 2 / mBannerList.size() * mBannerList.size());
        }
    }

    /**
     * Delay between automatic page advances, in milliseconds.
     */
    final int TIME_INTERVAL = 5000;
    final int MSG_SLIDE_TO_NEXT = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this view, so page
     * changes run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SLIDE_TO_NEXT) {
                // Reschedules before checking the adapter. This keeps the loop alive while no
                // banners are loaded yet, and it only moves pages once the count is above zero.
                sendEmptyMessageDelayed(MSG_SLIDE_TO_NEXT, TIME_INTERVAL);
                if (mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
            }
        }
    };
}
