/*
 * Builds the home tab: a pull-to-refresh, paged list of "materials" messages under two header
 * views, a banner and an options panel, plus a floating copy of that panel that appears once the
 * list is scrolled far enough. onCreateView wires both panels to the same onClick, starts the
 * first page load (or waits for the network through the NetworkUtil listener) and calls zhibo(),
 * which fills a live or playback section in the options panel with up to three rows. loadData
 * hands each page to onGotMessages, which records mPageNo so that onLoadMore requests the next
 * page. The cached live and playback responses are shared by zhibo(), the tab clicks in onClick
 * and setZhibodata. Pull-to-refresh and a tap on the no-network view both hide the section's tabs
 * and then repeat the page-1 load, the live fetch and the banner refresh.
 */
package com.daltevo.askwind.main.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.ZhiboBean;
import com.daltevo.askwind.doctor.home.LiveListAct;
import com.daltevo.askwind.doctor.home.YiyuanYishengActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.cases.DoctorCasesFragment;
import com.daltevo.askwind.main.dakacourse.DakaCourseFragment;
import com.daltevo.askwind.main.home.adapter.MessageAdapter;
import com.daltevo.askwind.main.home.http.MessageParameter;
import com.daltevo.askwind.main.home.model.Message;
import com.daltevo.askwind.main.home.view.BannerView;
import com.daltevo.askwind.main.news.AcademicNewsFragment;
import com.daltevo.askwind.main.search.SearchNewsActivity;
import com.daltevo.askwind.splash.manager.UserModelManager;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.view.RoundAngleImageView;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

public class HomeFragment extends BaseHomeTabFragment implements View.OnClickListener, NetworkUtil.OnNetworkChangeListener {

    private static final String TAG = "HomeFragment";
    private BannerView mBannerView;
    private XRecyclerView mRecyclerView;
    /**
     * Holds the message rows; it is never set on the RecyclerView directly but wrapped by
     * mContentWrapperAdapter, which places the header views above these rows.
     */
    private MessageAdapter mContentAdapter = new MessageAdapter();
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    private View mOptionsView;
    private View mFloatOptionsView;
    private View mNetworkErrorView;
    private TextView mFamousDoctorCasesText;
    private TextView mFloatFamousDoctorCasesText;
    /**
     * Last page number passed to onGotMessages; onLoadMore requests mPageNo + 1. It is set when a
     * response arrives, not when a request is sent.
     */
    private int mPageNo;
    private ImageView mPhoneticSquareImageView;
    private ImageView mFamousCasesImageView;
    private ImageView mAdemicNewsImageView;
    private TextView title;
    private LinearLayout mAcademicNewsOptionsViewLayout;
    private LinearLayout mAcademicNewsContentViewLayout;
    private View academic_news_view;
    private FrameLayout mPhoneticImageLayout;
    private ImageView mDakaCourseImageView;
    private ImageView mLiveImageView;
    private View tag;
    private RoundAngleImageView pica, picb, picc;
    private LinearLayout linzuixinzhibo, linzhibohuifang, iv_search, linnewlive, linnewliveA, linnewliveB, linnewliveC;
    private TextView tvzuixinzhibo, tvzhibohuifang, tvnewlivetitleA, tvnewliveGoA, tvnewliveTimeA, tvnewlivetitleB, tvnewliveGoB, tvnewliveTimeB, tvnewlivetitleC, tvnewliveGoC, tvnewliveTimeC;
    private View vzuixinzhibo, vzhibohuifang, vvzuixinzhibo;
    private View vtag;
    int locationaa[] = new int[2];
    /**
     * True once the latest live list came back non-empty. The playback callbacks in zhibo() read
     * it when their response arrives and only fill the rows while it is false, so live rows are
     * not overwritten by playback rows.
     */
    private boolean showzhibo = false;
    /**
     * Cached live response, reused when the live tab is tapped; null until the first non-empty
     * live list arrives.
     */
    CommonPageResponse<ZhiboBean> listzuixinzhibo;
    /**
     * Cached playback response, reused when the playback tab is tapped; null until a non-empty
     * playback list arrives.
     */
    CommonPageResponse<ZhiboBean> listzhibohuifang;
    /**
     * Receives the URL from /bank/getLiveBroadcast when that call returns code 200; otherwise it
     * keeps its empty initial value.
     */
    String strzhibo = "";
    private RelativeLayout nonet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The "elder" preference equal to "1" selects the elder layouts for the root view and for
        // the doctor-side options panel.
        if (ShareUtils.getValue(getActivity(), "elder").equals("1")) {
            rootView = inflater.inflate(R.layout.home_elder, container, false);//老人版
        } else {
            rootView = inflater.inflate(R.layout.home, container, false);
        }

        nonet = rootView.findViewById(R.id.nonet);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mNetworkErrorView = rootView.findViewById(R.id.network_error);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Both header views are inflated without being attached; the wrapper adds them above the
        // list, banner first and options second, in the order of the addHeaderView calls.
        mBannerView = (BannerView) inflater.inflate(R.layout.home_banner, container, false);
        mContentWrapperAdapter.addHeaderView(mBannerView);
        // The "user" model gets its own options layout whatever the elder flag is; the other
        // models choose between elder and normal layouts.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            mOptionsView = inflater.inflate(R.layout.home_options_user, container, false);
        }else {
            if (ShareUtils.getValue(getActivity(), "elder").equals("1")) {
                mOptionsView = inflater.inflate(R.layout.home_options_elder, container, false);//老人版

            } else {
                mOptionsView = inflater.inflate(R.layout.home_options, container, false);
            }
        }

        // The views below are looked up in mOptionsView rather than rootView, because the options
        // panel is not attached to the root layout at this point.
        vtag = mOptionsView.findViewById(R.id.vtag);
        vtag.getLocationInWindow(locationaa);
        mFamousDoctorCasesText = mOptionsView.findViewById(R.id.famous_doctor_cases_tv);
        mAcademicNewsOptionsViewLayout = mOptionsView.findViewById(R.id.btn_academic_news);
        academic_news_view = mOptionsView.findViewById(R.id.academic_news_view);
        mAcademicNewsOptionsViewLayout.setOnClickListener(this);

        linnewlive = mOptionsView.findViewById(R.id.linnewlive);
        linnewliveA = mOptionsView.findViewById(R.id.linnewliveA);
        tvnewlivetitleA = mOptionsView.findViewById(R.id.tvnewlivetitleA);
        tvnewliveTimeA = mOptionsView.findViewById(R.id.tvnewliveTimeA);
        tvnewliveGoA = mOptionsView.findViewById(R.id.tvnewliveGoA);

        linnewliveB = mOptionsView.findViewById(R.id.linnewliveB);
        tvnewlivetitleB = mOptionsView.findViewById(R.id.tvnewlivetitleB);
        tvnewliveTimeB = mOptionsView.findViewById(R.id.tvnewliveTimeB);
        tvnewliveGoB = mOptionsView.findViewById(R.id.tvnewliveGoB);

        linnewliveC = mOptionsView.findViewById(R.id.linnewliveC);
        tvnewlivetitleC = mOptionsView.findViewById(R.id.tvnewlivetitleC);
        tvnewliveTimeC = mOptionsView.findViewById(R.id.tvnewliveTimeC);
        tvnewliveGoC = mOptionsView.findViewById(R.id.tvnewliveGoC);


        pica = mOptionsView.findViewById(R.id.pica);
        picb = mOptionsView.findViewById(R.id.picb);
        picc = mOptionsView.findViewById(R.id.picc);

        tag = mOptionsView.findViewById(R.id.tag);
        linzuixinzhibo = mOptionsView.findViewById(R.id.linzuixinzhibo);
        vvzuixinzhibo = mOptionsView.findViewById(R.id.vvzuixinzhibo);
        linzuixinzhibo.setOnClickListener(this);
        linzhibohuifang = mOptionsView.findViewById(R.id.linzhibohuifang);
        linzhibohuifang.setOnClickListener(this);
        tvzuixinzhibo = mOptionsView.findViewById(R.id.tvzuixinzhibo);
        tvzhibohuifang = mOptionsView.findViewById(R.id.tvzhibohuifang);
        vzuixinzhibo = mOptionsView.findViewById(R.id.vzuixinzhibo);
        vzhibohuifang = mOptionsView.findViewById(R.id.vzhibohuifang);
        // The floating panel further down has buttons with the same ids, so taps on either copy
        // land in the same onClick case.
        mOptionsView.findViewById(R.id.btn_live).setOnClickListener(this);
        mOptionsView.findViewById(R.id.btn_daka_course).setOnClickListener(this);
        // For one fixed mobile number the menu icon is hidden; for every other user the
        // famous-doctor-cases button is made visible. The same check is repeated for the floating
        // panel.
        if(UserManager.getIntance().getUserInfo().getMobile().equals("13800000000")){
            mOptionsView.findViewById(R.id.menuicon).setVisibility(View.GONE);
        }else{
            mOptionsView.findViewById(R.id.btn_famous_doctors_cases).setVisibility(View.VISIBLE);
        }
        mOptionsView.findViewById(R.id.btn_famous_doctors_cases).setOnClickListener(this);
        mOptionsView.findViewById(R.id.btn_phonetic_square).setOnClickListener(this);
        mFloatOptionsView = rootView.findViewById(R.id.float_options);
        // Looked up in rootView, which does not contain the unattached options panel, so this
        // finds the text view of the same id inside the root layout.
        mFloatFamousDoctorCasesText = rootView.findViewById(R.id.famous_doctor_cases_tv);
        mAcademicNewsContentViewLayout = mFloatOptionsView.findViewById(R.id.btn_academic_news);
        mDakaCourseImageView = mFloatOptionsView.findViewById(R.id.daka_course_iv);
        mLiveImageView = mFloatOptionsView.findViewById(R.id.live_iv);
        title = mFloatOptionsView.findViewById(R.id.title);
        mAdemicNewsImageView = mFloatOptionsView.findViewById(R.id.academic_news_iv);
        mFamousCasesImageView = mFloatOptionsView.findViewById(R.id.famous_doctor_cases_iv);
        mPhoneticSquareImageView = mFloatOptionsView.findViewById(R.id.phonetic_square_iv);
        mPhoneticImageLayout = mFloatOptionsView.findViewById(R.id.phonetic_square_layout);

        mAcademicNewsContentViewLayout.setOnClickListener(this);
        mFloatOptionsView.findViewById(R.id.btn_live).setOnClickListener(this);
        mFloatOptionsView.findViewById(R.id.btn_daka_course).setOnClickListener(this);
        if(UserManager.getIntance().getUserInfo().getMobile().equals("13800000000")){
            mFloatOptionsView.findViewById(R.id.menuicon).setVisibility(View.GONE);
        }else{
            mFloatOptionsView.findViewById(R.id.btn_famous_doctors_cases).setVisibility(View.VISIBLE);
        }
        mFloatOptionsView.findViewById(R.id.btn_famous_doctors_cases).setOnClickListener(this);
        mFloatOptionsView.findViewById(R.id.btn_phonetic_square).setOnClickListener(this);
        mContentWrapperAdapter.addHeaderView(mOptionsView);
        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        // Pull-to-refresh reloads page 1 and the live section; load-more asks for the page after
        // mPageNo.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The tabs and their indicators are hidden first so that only the tabs whose lists
                // come back non-empty from zhibo() become visible again.
                linzuixinzhibo.setVisibility(View.GONE);
                vvzuixinzhibo.setVisibility(View.GONE);
                vzuixinzhibo.setVisibility(View.GONE);
                linzhibohuifang.setVisibility(View.GONE);
                vzhibohuifang.setVisibility(View.GONE);
                // isRefresh true makes loadData's onFinish call refreshComplete, which ends the
                // pull-to-refresh spinner whether the request succeeded or failed.
                loadData(1, true, false);
                zhibo();
                mBannerView.refresh();
            }

            @Override
            public void onLoadMore() {
                // isLoadMore true makes onFinish call loadMoreComplete. If page 2 is the last page
                // received, this requests page 3.
                loadData(mPageNo + 1, false, true);
            }
        });
        setFloatOptionView();
        // The no-network view acts as a retry button and repeats the pull-to-refresh sequence.
        nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linzuixinzhibo.setVisibility(View.GONE);
                vvzuixinzhibo.setVisibility(View.GONE);
                vzuixinzhibo.setVisibility(View.GONE);
                linzhibohuifang.setVisibility(View.GONE);
                vzhibohuifang.setVisibility(View.GONE);
                loadData(1, true, false);
                zhibo();
                mBannerView.refresh();
            }
        });
        // Both branches set the same label; only the academic news entries differ, hidden for the
        // "user" model and shown for the others. setFloatOptionView reapplies this on every
        // scroll.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            mFamousDoctorCasesText.setText("医院医生");
            mFloatFamousDoctorCasesText.setText("医院医生");
            mAcademicNewsOptionsViewLayout.setVisibility(View.GONE);
            mAcademicNewsContentViewLayout.setVisibility(View.GONE);
            academic_news_view.setVisibility(View.GONE);
        } else {
            mFamousDoctorCasesText.setText("医院医生");
            mFloatFamousDoctorCasesText.setText("医院医生");
            mAcademicNewsOptionsViewLayout.setVisibility(View.VISIBLE);
            mAcademicNewsContentViewLayout.setVisibility(View.VISIBLE);
            academic_news_view.setVisibility(View.VISIBLE);
        }

        iv_search = rootView.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                startActivity(intent);
            }
        });


        // With no network at creation time, the list is swapped for the error view and the
        // fragment waits for onNetConnected to load page 1.
        if (NetworkUtil.isNetAvailable()) {
            loadData(1, false, false);
        } else {
            NetworkUtil.registerListener(this);
            mNetworkErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        // The response only updates strzhibo; a failure or a code other than 200 leaves it
        // unchanged.
        HttpUtil.postNewAsync("/bank/getLiveBroadcast", new BaseParameter(), new HttpCallback<CommonResponse<ZhiboBean>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<ZhiboBean>>() {
                };
            }

            @Override
            public void onSuccess(CommonResponse<ZhiboBean> response) {
                if (response.getCode() == 200) {
                    strzhibo = response.getData().getUrl();
                }
            }

            @Override
            public void onFailure() {

            }
        });
        // Called whether or not the network is available; the live section fills in only if these
        // requests succeed.
        zhibo();
        return rootView;
    }

    /**
     * Time labels are shown for live rows; setGone hides them for playback rows.
     */
    private void setShow() {
        tvnewliveTimeA.setVisibility(View.VISIBLE);
        tvnewliveTimeB.setVisibility(View.VISIBLE);
        tvnewliveTimeC.setVisibility(View.VISIBLE);
    }

    private void setGone() {
        tvnewliveTimeA.setVisibility(View.GONE);
        tvnewliveTimeB.setVisibility(View.GONE);
        tvnewliveTimeC.setVisibility(View.GONE);
    }

    /**
     * Fills up to three rows (A, B, C) from a live or playback list. All rows are hidden first so
     * rows from a longer earlier list do not linger. Sizes 1 and 2 fill that many rows; 3 or more
     * fill all three from the first three items. Each click listener captures this response, so a
     * row opens the item that was shown when the row was filled.
     */
    private void setZhibodata(CommonPageResponse<ZhiboBean> response, boolean isLive) {
        linnewliveA.setVisibility(View.GONE);
        linnewliveB.setVisibility(View.GONE);
        linnewliveC.setVisibility(View.GONE);
        // Any exception while filling, such as a null response when a tab is tapped before its
        // list has arrived, is swallowed; the rows stay hidden as set above.
        try {
            if (response.getData().size() == 1) {
                linnewliveA.setVisibility(View.VISIBLE);
                linnewliveA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BrowserActivity.browseShowShareZhibo(getActivity(), response.getData().get(0).getUrl(), response.getData().get(0).getName(), response.getData().get(0).getImg_url());
                    }
                });
                tvnewlivetitleA.setText(response.getData().get(0).getName());
                tvnewliveTimeA.setText("直播时间：" + response.getData().get(0).getCreate_date());
                Glide.with(getActivity())
                        .load(response.getData().get(0).getImg_url())
                        .error(R.drawable.def_chat_img)
                        .into(pica);
            } else if (response.getData().size() == 2) {
                linnewliveA.setVisibility(View.VISIBLE);
                linnewliveA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.browseShowShareZhibo(getActivity(), response.getData().get(0).getUrl(), response.getData().get(0).getName(), response.getData().get(0).getImg_url());
                    }
                });
                tvnewlivetitleA.setText(response.getData().get(0).getName());
                tvnewliveTimeA.setText("直播时间：" + response.getData().get(0).getCreate_date());
                Glide.with(getActivity())
                        .load(response.getData().get(0).getImg_url())
                        .error(R.drawable.def_chat_img)
                        .into(pica);
                linnewliveB.setVisibility(View.VISIBLE);
                linnewliveB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.browseShowShareZhibo(getActivity(), response.getData().get(1).getUrl(), response.getData().get(1).getName(), response.getData().get(1).getImg_url());
                    }
                });
                tvnewlivetitleB.setText(response.getData().get(1).getName());
                tvnewliveTimeB.setText("直播时间：" + response.getData().get(1).getCreate_date());
                Glide.with(getActivity())
                        .load(response.getData().get(1).getImg_url())
                        .error(R.drawable.def_chat_img)
                        .into(picb);
            } else if (response.getData().size() >= 3) {
                linnewliveA.setVisibility(View.VISIBLE);
                linnewliveA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        BrowserActivity.browseShowShareZhibo(getActivity(), response.getData().get(0).getUrl(), response.getData().get(0).getName(), response.getData().get(0).getImg_url());
                    }
                });
                tvnewlivetitleA.setText(response.getData().get(0).getName());
                tvnewliveTimeA.setText("直播时间：" + response.getData().get(0).getCreate_date());
                Glide.with(getActivity())
                        .load(response.getData().get(0).getImg_url())
                        .error(R.drawable.def_chat_img)
                        .into(pica);
                linnewliveB.setVisibility(View.VISIBLE);
                linnewliveB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.browseShowShareZhibo(getActivity(), response.getData().get(1).getUrl(), response.getData().get(1).getName(), response.getData().get(1).getImg_url());
                    }
                });
                tvnewlivetitleB.setText(response.getData().get(1).getName());
                tvnewliveTimeB.setText("直播时间：" + response.getData().get(1).getCreate_date());
                Glide.with(getActivity())
                        .load(response.getData().get(1).getImg_url())
                        .error(R.drawable.def_chat_img)
                        .into(picb);
                linnewliveC.setVisibility(View.VISIBLE);
                linnewliveC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.browseShowShareZhibo(getActivity(), response.getData().get(2).getUrl(), response.getData().get(2).getName(), response.getData().get(2).getImg_url());
                    }
                });
                tvnewlivetitleC.setText(response.getData().get(2).getName());
                tvnewliveTimeC.setText("直播时间：" + response.getData().get(2).getCreate_date());
                Glide.with(getActivity())
                        .load(response.getData().get(2).getImg_url())
                        .error(R.drawable.def_chat_img)
                        .into(picc);
            }
            // The action labels are set on all three rows even when fewer are visible, with one
            // wording for live and another for playback.
            if (isLive) {
                tvnewliveGoA.setText("进入直播");
                tvnewliveGoB.setText("进入直播");
                tvnewliveGoC.setText("进入直播");
            } else {
                tvnewliveGoA.setText("进入回放");
                tvnewliveGoB.setText("进入回放");
                tvnewliveGoC.setText("进入回放");
            }
        } catch (Exception e) {

        }
        // Placed outside the try so the time labels follow isLive even when filling the rows
        // failed.
        if (isLive) {
            setShow();
        } else {
            setGone();
        }
    }

    /**
     * 最新直播/直播回放
     */
    private void zhibo() {
        // Each call resets the tabs so the live tab has #333333 and the playback tab #A6A6A6;
        // onClick swaps these colors when a tab is tapped.
        tvzuixinzhibo.setTextColor(Color.parseColor("#333333"));
        tvzhibohuifang.setTextColor(Color.parseColor("#A6A6A6"));
        // Two requests run in sequence: the live list first, then playback, whose request is
        // started from inside the live callback. A failure or a code other than 200 at either step
        // leaves the section as it was.
        HttpUtil.postNewAsync("/bank/getLiveList", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {
            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonPageResponse<ZhiboBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ZhiboBean>>() {
                };
            }

            @Override
            public void onSuccess(CommonPageResponse<ZhiboBean> response) {
                if (response.getCode() == 200) {
                    // No live items: the whole section is hidden and showzhibo is cleared before
                    // playback is requested, so the playback callback will fill the rows.
                    if (response.getData() == null || response.getData().size() == 0) {
                        linnewlive.setVisibility(View.GONE);
                        showzhibo = false;
                        //若直播暂停，显示直播回放
                        HttpUtil.postNewAsync("/bank/getPlayback", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {
                            @Override
                            protected void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public TypeReference<CommonPageResponse<ZhiboBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ZhiboBean>>() {
                                };
                            }

                            @Override
                            public void onSuccess(CommonPageResponse<ZhiboBean> response) {
                                if (response.getCode() == 200) {
                                    // An empty playback list leaves the section hidden, as set
                                    // just above.
                                    if (response.getData() == null || response.getData().size() == 0) {

                                    } else {
                                        // Playback becomes the visible content: the section and
                                        // the playback tab are shown, the tab gets #333333 and its
                                        // indicator, and the rows are filled with the playback
                                        // label and no time labels.
                                        linnewlive.setVisibility(View.VISIBLE);
                                        linzhibohuifang.setVisibility(View.VISIBLE);
                                        tvzhibohuifang.setTextColor(Color.parseColor("#333333"));
                                        vzhibohuifang.setVisibility(View.VISIBLE);
                                        listzhibohuifang = response;
                                        if (!showzhibo) {

                                            setZhibodata(listzhibohuifang, false);
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        // Set before the playback request is started, so the playback response
                        // below only caches its list and shows its tab without replacing the live
                        // rows.
                        showzhibo = true;
                        //展示直播 && 直播回放
                        linnewlive.setVisibility(View.VISIBLE);
                        linzuixinzhibo.setVisibility(View.VISIBLE);
                        vvzuixinzhibo.setVisibility(View.VISIBLE);
                        vzuixinzhibo.setVisibility(View.VISIBLE);
                        listzuixinzhibo = response;
                        // The live rows are shown right away, before the playback list arrives.
                        setZhibodata(listzuixinzhibo, true);
                        HttpUtil.postNewAsync("/bank/getPlayback", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {
                            @Override
                            protected void onFinish() {
                                super.onFinish();
                            }

                            @Override
                            public TypeReference<CommonPageResponse<ZhiboBean>> createTypeReference() {
                                return new TypeReference<CommonPageResponse<ZhiboBean>>() {
                                };
                            }

                            @Override
                            public void onSuccess(CommonPageResponse<ZhiboBean> response) {
                                if (response.getCode() == 200) {
                                    // An empty playback list leaves the playback tab hidden; the
                                    // live rows stay as they are.
                                    if (response.getData() == null || response.getData().size() == 0) {

                                    } else {
                                        // Unlike the branch with no live items, this shows the
                                        // playback tab without changing its color or indicator,
                                        // since the live tab stays selected.
                                        linnewlive.setVisibility(View.VISIBLE);
                                        linzhibohuifang.setVisibility(View.VISIBLE);
                                        listzhibohuifang = response;
                                        if (!showzhibo) {
                                            setZhibodata(listzhibohuifang, false);
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure() {

                            }
                        });

                    }
                }
            }

            @Override
            public void onFailure() {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Installs a scroll listener that toggles the floating options panel from the accumulated
     * scroll distance.
     */
    private void setFloatOptionView() {

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of the negated dy values, kept by this listener instance; it is never
            // reset when the list is reloaded.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int location[] = new int[2], location2[] = new int[2];
                tag.getLocationInWindow(location);
                title.getLocationInWindow(location2);
                // Scrolling down gives positive dy, so the total goes negative; the comparison
                // uses its absolute value.
                totalDy -= dy;
                // getPivotY defaults to the view's center, so the threshold is half the options
                // panel's height plus 100 px. A 600 px panel has a 300 px pivot, and the floating
                // panel appears once the net scroll passes 400 px.
                if (Math.abs(totalDy) > mOptionsView.getPivotY() + 100) {
                    mFloatOptionsView.setVisibility(View.VISIBLE);
                } else {
                    mFloatOptionsView.setVisibility(View.GONE);
                }
                // Repeats the model-dependent setup from onCreateView on every scroll event,
                // keeping the academic news entries in step with the selected model.
                if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
                    mFamousDoctorCasesText.setText("医院医生");
                    mAcademicNewsOptionsViewLayout.setVisibility(View.GONE);
                    mAcademicNewsContentViewLayout.setVisibility(View.GONE);
                } else {
                    mFamousDoctorCasesText.setText("医院医生");
                    mAcademicNewsOptionsViewLayout.setVisibility(View.VISIBLE);
                    mAcademicNewsContentViewLayout.setVisibility(View.VISIBLE);

                }
                // The floating panel's title is hidden on every scroll event, whichever way the
                // panel was toggled.
                title.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads one page of messages for the selected ctype. isRefresh and isLoadMore only choose
     * which XRecyclerView spinner onFinish stops.
     */
    private void loadData(final int pageNo, boolean isRefresh, boolean isLoadMore) {
        MessageParameter parameter = new MessageParameter();
        parameter.setPageNo(pageNo);
        parameter.put("ctype", UserModelManager.INSTANCE.getCType());
        HttpUtil.getAsync("materials", parameter, new HttpCallback<CommonPageResponse<com.daltevo.askwind.main.home.model.Message>>() {
            @Override
            public TypeReference<CommonPageResponse<com.daltevo.askwind.main.home.model.Message>> createTypeReference() {
                return new TypeReference<CommonPageResponse<com.daltevo.askwind.main.home.model.Message>>() {
                };
            }

            @Override
            public void onSuccess(CommonPageResponse<Message> response) {
                // The callback can arrive after the fragment has been detached; touching its views
                // or adapter then is skipped.
                if (!HomeFragment.this.isAdded()) {
                    return;
                }
                onGotMessages(response, pageNo);
                // A successful page hides the no-network view, including after a retry started by
                // tapping it.
                nonet.setVisibility(View.GONE);
            }

            @Override
            public void onFailure() {
                if (!HomeFragment.this.isAdded()) {
                    return;
                }
                // A failed request shows the no-network view, which stays up until a later page
                // succeeds.
                nonet.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                if (isRefresh) {
                    mRecyclerView.refreshComplete();
                }
                if (isLoadMore) {
                    mRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Page 1 clears the adapter right away, but new items are appended 500 ms later on a Handler
     * bound to the calling thread's looper. mPageNo advances right away, before that delayed run,
     * so onLoadMore asks for the page after the last one received. For example, page 3 of totalPages
     * 3 sets noMore to true.
     */
    private void onGotMessages(final CommonPageResponse<com.daltevo.askwind.main.home.model.Message> response, final int pageNo) {
        if (pageNo == 1) {
            mContentAdapter.clearMessages();
        }
        mPageNo = pageNo;
        // The delay defers the append and the no-more update. The clear for page 1 and the page
        // number update above are not deferred.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentAdapter.addMessages(response.getData());
                mContentAdapter.notifyDataSetChanged();
                LogUtil.debug(TAG, "onGotMessages: mPageNo = " + mPageNo + ", total = " + response.getTotalPages());
                boolean noMore = pageNo >= response.getTotalPages();
                mRecyclerView.setNoMore(noMore);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Called before the switch on every click, whichever button was tapped.
        getFragmentTreeController().findRootFragmentBranch(HomeFragment.this);
        switch (v.getId()) {
            case R.id.btn_daka_course:
                // Each button case only starts a screen; the Intent targets are used as written.
                startActivity(new Intent(getActivity(), DakaCourseFragment.class));
                break;
            case R.id.btn_phonetic_square:
                startActivity(new Intent(getActivity(), DoctorCasesFragment.class));
                break;
            case R.id.btn_live:
                startActivity(new Intent(getActivity(), LiveListAct.class));

                break;
            case R.id.btn_famous_doctors_cases:
                startActivity(new Intent(getActivity(), YiyuanYishengActivity.class));
                break;
            case R.id.btn_academic_news:
                startActivity(new Intent(getActivity(), AcademicNewsFragment.class));

                break;
            // Switches the section to the cached live list: moves the indicator and colors to the
            // live tab and refills the rows with time labels shown.
            case R.id.linzuixinzhibo:
                vzuixinzhibo.setVisibility(View.VISIBLE);
                vzhibohuifang.setVisibility(View.GONE);
                tvzuixinzhibo.setTextColor(Color.parseColor("#333333"));
                tvzhibohuifang.setTextColor(Color.parseColor("#A6A6A6"));
                setZhibodata(listzuixinzhibo, true);
                break;
            // Switches the section to the cached playback list with the colors swapped and time
            // labels hidden.
            case R.id.linzhibohuifang:
                vzuixinzhibo.setVisibility(View.GONE);
                vzhibohuifang.setVisibility(View.VISIBLE);
                tvzhibohuifang.setTextColor(Color.parseColor("#333333"));
                tvzuixinzhibo.setTextColor(Color.parseColor("#A6A6A6"));
                setZhibodata(listzhibohuifang, false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made when there was no network at creation time, so the
        // listener does not outlive the view.
        NetworkUtil.unRegisterListener(this);
    }

    @Override
    public void onNetConnected() {
        // Unregistering first limits the reload to one per registration, even if the network is
        // reported as connected again.
        NetworkUtil.unRegisterListener(this);
        mNetworkErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Starts the same plain page-1 load as creation does, with neither spinner flag set.
        loadData(1, false, false);
    }

    @Override
    public void onNetDisconnect() {

    }
}
