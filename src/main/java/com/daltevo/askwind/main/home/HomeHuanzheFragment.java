/*
 * Builds a scrolling home screen whose list shows paged messages under two header views: a banner
 * and an options panel with navigation buttons, two list-source tabs and three slots for live or
 * playback entries. onCreateView wires the views and then starts several independent async
 * requests: doctor info (which may open a label-picking dialog), the first message page via
 * loadData, and the live and playback lists, both through an inline chain and through zhibo().
 * Message pages flow from loadData into onGotMessages, which appends them to mContentAdapter after
 * a delay and tells XRecyclerView whether more pages exist. isTuijian decides which endpoint
 * loadData calls, so it must be set before each load. showzhibo is shared between the live and
 * playback callbacks so that live entries take the slots whenever any exist, and the cached
 * responses let the two tabs swap the slots without a new request.
 */
package com.daltevo.askwind.main.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.daltevo.askwind.customview.CustomButton;
import com.daltevo.askwind.doctor.bean.LabelBean;
import com.daltevo.askwind.doctor.bean.ZhiboBean;
import com.daltevo.askwind.doctor.home.LiveListAct;
import com.daltevo.askwind.doctor.home.YiyuanYishengActivity;
import com.daltevo.askwind.doctor.parameter.SaveReadlabelParameter;
import com.daltevo.askwind.doctor.parameter.ShouyeParameter;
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
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.HeaderAndFooterWrapper;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;
import com.daltevo.askwind.view.RoundAngleImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import com.jcodecraeer.xrecyclerview.ProgressStyle;

/**
 * @desc 首页
 */
public class HomeHuanzheFragment extends BaseHomeTabFragment implements View.OnClickListener, NetworkUtil.OnNetworkChangeListener {

    /**
     * Log tag; only onGotMessages writes with it.
     */
    private static final String TAG = "HomeFragment";

    /**
     * Static, so one value is shared by every instance of this fragment. getreload reloads only
     * when both this flag and isTuijian are true, and it resets the flag to false before
     * reloading, so each set causes at most one reload.
     */
    public static boolean isref = false;
    private XRecyclerView mRecyclerView;
    /**
     * Shown in place of the list when the fragment is created offline; onNetConnected hides it
     * again.
     */
    private View mNetworkErrorView;

    /**
     * Second header of the list, inflated in onCreateView from one of three layouts chosen by the
     * selected model and the "elder" preference.
     */
    private View mOptionsView;
    private LinearLayout mAcademicNewsOptionsViewLayout;
    private View academic_news_view;
    private TextView mFamousDoctorCasesText;

    /**
     * Floating copy of the navigation buttons, found in the fragment's own layout rather than in
     * the list; the scroll listener toggles its visibility.
     */
    private View mFloatOptionsView;
    private LinearLayout mAcademicNewsContentViewLayout;
    private ImageView mDakaCourseImageView;
    private ImageView mAdemicNewsImageView;
    private ImageView mLiveImageView;
    private ImageView mFamousCasesImageView;
    private ImageView mPhoneticSquareImageView;
    private FrameLayout mPhoneticImageLayout;
    private TextView mFloatFamousDoctorCasesText;

    /**
     * Last page received; load-more asks for mPageNo + 1.
     */
    private int mPageNo;

    /**
     * First list header; refreshed on pull-to-refresh and on the retry tap.
     */
    private BannerView mBannerView;
    /**
     * Cover images for slots A, B and C, in that order; setZhibodata loads item 0, 1 and 2 into
     * them.
     */
    private RoundAngleImageView pica, picb, picc;
    /**
     * Text views for the two list tabs and, per slot A/B/C, the title, the time line and the
     * action label.
     */
    private TextView tvall, tvtuijian, tvnewlivetitleA, tvnewlivetitleB, tvnewlivetitleC, tvnewliveTimeA, tvnewliveTimeB, tvnewliveTimeC, tvnewliveGoA, tvnewliveGoB, tvnewliveGoC;

    /**
     * Called only from setZhibodata with isLive true, so the time line is visible for live
     * entries.
     */
    private void setShow() {
        tvnewliveTimeA.setVisibility(View.VISIBLE);
        tvnewliveTimeB.setVisibility(View.VISIBLE);
        tvnewliveTimeC.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of setShow for playback entries: the time lines of all three slots are hidden,
     * even for slots that are currently hidden as well.
     */
    private void setGone() {
        tvnewliveTimeA.setVisibility(View.GONE);
        tvnewliveTimeB.setVisibility(View.GONE);
        tvnewliveTimeC.setVisibility(View.GONE);
    }

    /**
     * Fetches the current user's doctor info and, when the server answers with code 200 and a
     * label status of "0", opens the label-picking dialog. onCreateView calls it before inflating
     * any view; the dialog does not use this fragment's views, so the order does not matter.
     */
    public void getData() {
        // The user id comes from UserManager, so a signed-in user must already be stored when this
        // runs.
        HttpUtil.getNewAsync("/user/getDoctorInfo", new ShouyeParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {

            @Override
            public void onFailure() {
                // Failures only raise a toast when the device is offline; other failures are
                // silent.
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
                }
            }

            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {
                // The response can arrive after the fragment has been detached, when getActivity
                // would no longer give a usable context for the dialog.
                if (!(isAdded())) return;

                // Code and status are both checked so a non-200 response with a null data body is
                // never dereferenced; getLabel_status must be non-null on a 200 response.
                if (response.getCode() == 200 && response.getData().getLabel_status().equals("0")) {
                    // The "elder" preference equal to "1" picks SDKXinxiheshiDiaA; any other value
                    // picks SDKXinxiheshiDia. The preference value must be non-null for this
                    // equals call.
                    if (ShareUtils.getValue(getActivity(), "elder").equals("1")) {
                        new SDKXinxiheshiDiaA(getActivity()).builder().show();
                    } else {
                        new SDKXinxiheshiDia(getActivity()).builder().show();
                    }
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {
                };
            }
        });
    }

    /**
     * Chooses the message source: true uses the tagged endpoint, false the materials endpoint. Set
     * only by the two tab clicks in onClick.
     */
    private boolean isTuijian = false;
    /**
     * True once a non-empty live list has been shown. Playback callbacks fill the slots only while
     * this is false, so live entries win over playback.
     */
    private boolean showzhibo = false;
    private LinearLayout iv_search;
    private LinearLayout linnewliveA, linnewliveB, linnewliveC;
    /**
     * Last non-empty live list, kept so the live tab can refill the slots without a new request.
     */
    CommonPageResponse<ZhiboBean> listzuixinzhibo;
    /**
     * Last non-empty playback list, used the same way by the playback tab.
     */
    CommonPageResponse<ZhiboBean> listzhibohuifang;
    private LinearLayout linzuixinzhibo, linzhibohuifang;
    /**
     * Indicator and divider views for the two live/playback tabs; the fetch callbacks show them
     * and a refresh hides them again.
     */
    private View vvzuixinzhibo, vzuixinzhibo, vzhibohuifang;
    private TextView tvzuixinzhibo, tvzhibohuifang;

    /**
     * Inflates the screen, adds the banner and options views as list headers, binds every
     * clickable view to this fragment, and starts the first data requests. Both headers go through
     * mContentWrapperAdapter, so the order of addHeaderView calls fixes the order they appear
     * above the messages.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        // Started before inflation; its callback only needs the activity, not these views.
        getData();
        if (ShareUtils.getValue(getActivity(), "elder").equals("1")) {
            view = inflater.inflate(R.layout.home_huanzhe_elder, container, false);
        } else {
            view = inflater.inflate(R.layout.home_huanzhe, container, false);
        }
        nonet = view.findViewById(R.id.nonet);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mNetworkErrorView = view.findViewById(R.id.network_error);
        // Uses the container's context, so this fragment must be attached with a non-null
        // container.
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        //添加列表头部轮播
        mBannerView = (BannerView) inflater.inflate(R.layout.home_banner, container, false);
        // Added first, so the banner sits above the options header.
        mContentWrapperAdapter.addHeaderView(mBannerView);

        // The "user" model gets its own options layout, split again by the elder preference; every
        // other model shares one layout.
        if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
            if (ShareUtils.getValue(getActivity(), "elder").equals("1")) {
                mOptionsView = inflater.inflate(R.layout.home_options_user_elder, container, false);
            }else {
                mOptionsView = inflater.inflate(R.layout.home_options_user, container, false);
            }
        } else {
            mOptionsView = inflater.inflate(R.layout.home_options, container, false);
        }
        // All the lookups below run on the options header, which is not yet attached to the
        // fragment's tree, so they can only find views inside that header.
        vtag = mOptionsView.findViewById(R.id.vtag);
        mFamousDoctorCasesText = mOptionsView.findViewById(R.id.famous_doctor_cases_tv);
        mAcademicNewsOptionsViewLayout = mOptionsView.findViewById(R.id.btn_academic_news);
        academic_news_view = (View) mOptionsView.findViewById(R.id.academic_news_view);
        mAcademicNewsOptionsViewLayout.setOnClickListener(this);


        // Container for the whole live/playback block; the fetch callbacks make it visible only
        // when some list is non-empty.
        linnewlive = (LinearLayout) mOptionsView.findViewById(R.id.linnewlive);
        linnewliveA = (LinearLayout) mOptionsView.findViewById(R.id.linnewliveA);
        tvnewlivetitleA = (TextView) mOptionsView.findViewById(R.id.tvnewlivetitleA);
        tvnewliveTimeA = (TextView) mOptionsView.findViewById(R.id.tvnewliveTimeA);
        tvnewliveGoA = (TextView) mOptionsView.findViewById(R.id.tvnewliveGoA);

        linnewliveB = (LinearLayout) mOptionsView.findViewById(R.id.linnewliveB);
        tvnewlivetitleB = (TextView) mOptionsView.findViewById(R.id.tvnewlivetitleB);
        tvnewliveTimeB = (TextView) mOptionsView.findViewById(R.id.tvnewliveTimeB);
        tvnewliveGoB = (TextView) mOptionsView.findViewById(R.id.tvnewliveGoB);

        linnewliveC = (LinearLayout) mOptionsView.findViewById(R.id.linnewliveC);
        tvnewlivetitleC = (TextView) mOptionsView.findViewById(R.id.tvnewlivetitleC);
        tvnewliveTimeC = (TextView) mOptionsView.findViewById(R.id.tvnewliveTimeC);
        tvnewliveGoC = (TextView) mOptionsView.findViewById(R.id.tvnewliveGoC);

        pica = (RoundAngleImageView) mOptionsView.findViewById(R.id.pica);
        picb = (RoundAngleImageView) mOptionsView.findViewById(R.id.picb);
        picc = (RoundAngleImageView) mOptionsView.findViewById(R.id.picc);
        tag = mOptionsView.findViewById(R.id.tag);
        vvzuixinzhibo = mOptionsView.findViewById(R.id.vvzuixinzhibo);
        linzuixinzhibo = (LinearLayout) mOptionsView.findViewById(R.id.linzuixinzhibo);
        // Both tab containers route to onClick, which swaps the slots between the cached live and
        // playback lists.
        linzuixinzhibo.setOnClickListener(this);
        linzhibohuifang = (LinearLayout) mOptionsView.findViewById(R.id.linzhibohuifang);
        linzhibohuifang.setOnClickListener(this);
        tvzuixinzhibo = (TextView) mOptionsView.findViewById(R.id.tvzuixinzhibo);
        tvzhibohuifang = (TextView) mOptionsView.findViewById(R.id.tvzhibohuifang);

        vzuixinzhibo = mOptionsView.findViewById(R.id.vzuixinzhibo);
        vzhibohuifang = mOptionsView.findViewById(R.id.vzhibohuifang);
        mOptionsView.findViewById(R.id.btn_live).setOnClickListener(this);
        mOptionsView.findViewById(R.id.btn_daka_course).setOnClickListener(this);

        // When the signed-in user's mobile equals the fixed number compared here, the whole menu
        // icon group is hidden; otherwise the cases button is made visible. getMobile must be
        // non-null.
        if (UserManager.getIntance().getUserInfo().getMobile().equals("13800000000")) {
            mOptionsView.findViewById(R.id.menuicon).setVisibility(View.GONE);
        } else {
            mOptionsView.findViewById(R.id.btn_famous_doctors_cases).setVisibility(View.VISIBLE);
        }
        mOptionsView.findViewById(R.id.btn_famous_doctors_cases).setOnClickListener(this);
        mOptionsView.findViewById(R.id.btn_phonetic_square).setOnClickListener(this);

        // The floating bar repeats the header's button ids, so both copies land in the same
        // onClick cases.
        mFloatOptionsView = view.findViewById(R.id.float_options);
        // Looked up on the fragment root, which holds the floating bar; the options header is not
        // part of this tree, so it cannot match here.
        mFloatFamousDoctorCasesText = view.findViewById(R.id.famous_doctor_cases_tv);
        mAcademicNewsContentViewLayout = (LinearLayout) mFloatOptionsView.findViewById(R.id.btn_academic_news);
        mDakaCourseImageView = mFloatOptionsView.findViewById(R.id.daka_course_iv);
        mLiveImageView = mFloatOptionsView.findViewById(R.id.live_iv);
        // Hidden on every scroll event by the listener in setFloatOptionView.
        title = mFloatOptionsView.findViewById(R.id.title);
        // The two message-source tabs live in the options header; their clicks set isTuijian and
        // reload page 1.
        lintuijian = (LinearLayout) mOptionsView.findViewById(R.id.lintuijian);
        lintuijian.setOnClickListener(this);
        vtuijian = (View) mOptionsView.findViewById(R.id.vtuijian);
        linall = (LinearLayout) mOptionsView.findViewById(R.id.linall);
        linall.setOnClickListener(this);
        vall = (View) mOptionsView.findViewById(R.id.vall);
        tvtuijian = (TextView) mOptionsView.findViewById(R.id.tvtuijian);
        tvall = (TextView) mOptionsView.findViewById(R.id.tvall);
        mAdemicNewsImageView = mFloatOptionsView.findViewById(R.id.academic_news_iv);
        mFamousCasesImageView = mFloatOptionsView.findViewById(R.id.famous_doctor_cases_iv);
        mPhoneticSquareImageView = mFloatOptionsView.findViewById(R.id.phonetic_square_iv);
        mPhoneticImageLayout = mFloatOptionsView.findViewById(R.id.phonetic_square_layout);
        mAcademicNewsContentViewLayout.setOnClickListener(this);
        mFloatOptionsView.findViewById(R.id.btn_live).setOnClickListener(this);
        mFloatOptionsView.findViewById(R.id.btn_daka_course).setOnClickListener(this);
        if (UserManager.getIntance().getUserInfo().getMobile().equals("13800000000")) {
            mFloatOptionsView.findViewById(R.id.menuicon).setVisibility(View.GONE);
        } else {
            mFloatOptionsView.findViewById(R.id.btn_famous_doctors_cases).setVisibility(View.VISIBLE);
        }
        mFloatOptionsView.findViewById(R.id.btn_famous_doctors_cases).setOnClickListener(this);
        mFloatOptionsView.findViewById(R.id.btn_phonetic_square).setOnClickListener(this);

        // Added after the banner, so it appears second.
        mContentWrapperAdapter.addHeaderView(mOptionsView);

        mRecyclerView.setLoadingMoreProgressStyle(ProgressStyle.BallPulse);

        // The adapter is set after both headers are added, so the first layout already includes
        // them.
        mRecyclerView.setAdapter(mContentWrapperAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh hides the tab views first; zhibo() shows them again as its
                // responses arrive, so a list that has become empty stays hidden.
                linzuixinzhibo.setVisibility(View.GONE);
                vvzuixinzhibo.setVisibility(View.GONE);
                vzuixinzhibo.setVisibility(View.GONE);
                linzhibohuifang.setVisibility(View.GONE);
                vzhibohuifang.setVisibility(View.GONE);
                // isRefresh true makes loadData's onFinish call refreshComplete to stop the pull
                // indicator.
                loadData(1, true, false);
                zhibo();
                mBannerView.refresh();
            }

            @Override
            public void onLoadMore() {
                // Requests the page after the last one received.
                loadData(mPageNo + 1, false, true);
            }

        });

        // Installs the scroll listener that drives the floating bar.
        setFloatOptionView();
        // Retry tap on the error layer repeats the pull-to-refresh steps.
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

        // Both branches set the same label text; only the academic news entries and their divider
        // differ in visibility between models.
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

        iv_search = (LinearLayout) view.findViewById(R.id.iv_search);
        // Search opens its own activity; no state is passed.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                startActivity(intent);
            }
        });

        // Online: load page 1 with neither completion flag, since no refresh or load-more
        // indicator is running. Offline: wait for onNetConnected, which unregisters itself and
        // loads page 1.
        if (NetworkUtil.isNetAvailable()) {
            loadData(1, false, false);
        } else {
            NetworkUtil.registerListener(this);
            mNetworkErrorView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }


        //查询正在直播视频
        HttpUtil.postNewAsync("/bank/getLiveBroadcast", new BaseParameter(), new HttpCallback<CommonResponse<ZhiboBean>>() {

            // Stores the URL of the current broadcast in strzhibo when the code is 200. Only a
            // field is written, so this callback has no isAdded check.
            @Override
            public void onSuccess(CommonResponse<ZhiboBean> response) {
                if (response.getCode() == 200) {//成功
                    strzhibo = response.getData().getUrl();
                }
            }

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
            public void onFailure() {

            }

        });

        //查询直播列表数据的接口地址：/bank/getLiveList，请求方式：POST。
        HttpUtil.postNewAsync("/bank/getLiveList", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {

            // First live-list fetch. zhibo() at the end of onCreateView fetches the same list
            // again, so on creation both chains run and the last response to arrive decides what
            // the slots show.
            @Override
            public void onSuccess(CommonPageResponse<ZhiboBean> listzuixinzhibo) {
                // Guards the view updates below, which would act on a view that is no longer
                // shown.
                if (!(isAdded())) return;

                if (listzuixinzhibo.getCode() == 200) {
                    // A non-empty list shows the block, the live tab and its indicator, caches the
                    // response and fills the slots as live entries.
                    if (listzuixinzhibo.getData() != null && listzuixinzhibo.getData().size() != 0) {
                        showzhibo = true;
                        linnewlive.setVisibility(View.VISIBLE);
                        linzuixinzhibo.setVisibility(View.VISIBLE);
                        vzuixinzhibo.setVisibility(View.VISIBLE);
                        HomeHuanzheFragment.this.listzuixinzhibo = listzuixinzhibo;
                        setZhibodata(listzuixinzhibo, true);//是直播传true
                    } else {
                        // An empty live list hides the whole block; a non-empty playback response
                        // below makes it visible again.
                        linnewlive.setVisibility(View.GONE);
                        showzhibo = false;
                    }
                    //查询回播数据的接口地址：/bank/getPlayback，请求方式：POST。
                    HttpUtil.postNewAsync("/bank/getPlayback", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {

                        // Playback is requested only after the live list has answered with code
                        // 200, so the check of showzhibo below sees the live result of this chain.
                        @Override
                        public void onSuccess(CommonPageResponse<ZhiboBean> listzhibohuifang) {
                            // An empty or failed playback list changes nothing, leaving whatever
                            // the live response set up.
                            if (listzhibohuifang.getCode() == 200 && listzhibohuifang.getData() != null && listzhibohuifang.getData().size() != 0) {
                                linnewlive.setVisibility(View.VISIBLE);
                                linzhibohuifang.setVisibility(View.VISIBLE);

                                HomeHuanzheFragment.this.listzhibohuifang = listzhibohuifang;
                                // Playback fills the slots only when no live entries were found.
                                if (!(showzhibo)) {
                                    setZhibodata(listzhibohuifang, false);//是直播传true
                                }
                            }
                        }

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
                        public void onFailure() {

                        }

                    });
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }

            @Override
            public TypeReference<CommonPageResponse<ZhiboBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<ZhiboBean>>() {
                };
            }

            // A failed live fetch also skips the playback request, since that request is made only
            // inside onSuccess.
            @Override
            public void onFailure() {

            }

        });
        // Second fetch of live and playback lists; it also resets the tab text colours to the
        // live-selected state.
        zhibo();
        return view;
    }

    /**
     * Fills the three fixed slots A, B and C from a live or playback response. All slots are
     * hidden first. A list of 1 or 2 items reveals that many slots; 3 or more items fill all
     * three slots from the first three; an empty list leaves all three hidden. The response and
     * its data list must be non-null.
     */
    private void setZhibodata(final CommonPageResponse<ZhiboBean> zhiboData, boolean isLive) {
        // Glide.with(getActivity()) and the slot views need an attached fragment; a late response
        // is dropped here.
        if (!(isAdded())) return;
        // Hiding all slots first keeps a shorter list from leaving entries of an earlier, longer
        // list on screen.
        linnewliveA.setVisibility(View.GONE);
        linnewliveB.setVisibility(View.GONE);
        linnewliveC.setVisibility(View.GONE);
        // Example: a list of 2 items takes the second branch, showing A and B filled from items 0
        // and 1 while C stays hidden.
        if (zhiboData.getData().size() == 1) {
            linnewliveA.setVisibility(View.VISIBLE);
            // The click listener reads from the captured response, so each slot keeps opening the
            // item it was filled from until setZhibodata runs again.
            linnewliveA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.browseShowShareZhibo(getActivity(), zhiboData.getData().get(0).getUrl(), zhiboData.getData().get(0).getName(), zhiboData.getData().get(0).getImg_url());
                }
            });
            tvnewlivetitleA.setText(zhiboData.getData().get(0).getName());
            // The time line is the fixed prefix followed by the item's create date; setGone hides
            // it again for playback lists.
            tvnewliveTimeA.setText("直播时间：" + zhiboData.getData().get(0).getCreate_date());
            // A missing or failing image URL falls back to the default chat drawable.
            Glide.with(getActivity()).load(zhiboData.getData().get(0).getImg_url()).error(R.drawable.def_chat_img).into(pica);
        } else if (zhiboData.getData().size() == 2) {
            linnewliveA.setVisibility(View.VISIBLE);
            linnewliveA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.browseShowShareZhibo(getActivity(), zhiboData.getData().get(0).getUrl(), zhiboData.getData().get(0).getName(), zhiboData.getData().get(0).getImg_url());
                }
            });
            tvnewlivetitleA.setText(zhiboData.getData().get(0).getName());
            tvnewliveTimeA.setText("直播时间：" + zhiboData.getData().get(0).getCreate_date());
            Glide.with(getActivity()).load(zhiboData.getData().get(0).getImg_url()).error(R.drawable.def_chat_img).into(pica);

            linnewliveB.setVisibility(View.VISIBLE);
            linnewliveB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.browseShowShareZhibo(getActivity(), zhiboData.getData().get(1).getUrl(), zhiboData.getData().get(1).getName(), zhiboData.getData().get(1).getImg_url());
                }
            });
            tvnewlivetitleB.setText(zhiboData.getData().get(1).getName());
            tvnewliveTimeB.setText("直播时间：" + zhiboData.getData().get(1).getCreate_date());
            Glide.with(getActivity()).load(zhiboData.getData().get(1).getImg_url()).error(R.drawable.def_chat_img).into(picb);
        } else if (zhiboData.getData().size() >= 3) {
            linnewliveA.setVisibility(View.VISIBLE);
            linnewliveA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.browseShowShareZhibo(getActivity(), zhiboData.getData().get(0).getUrl(), zhiboData.getData().get(0).getName(), zhiboData.getData().get(0).getImg_url());
                }
            });
            tvnewlivetitleA.setText(zhiboData.getData().get(0).getName());
            tvnewliveTimeA.setText("直播时间：" + zhiboData.getData().get(0).getCreate_date());
            Glide.with(getActivity()).load(zhiboData.getData().get(0).getImg_url()).error(R.drawable.def_chat_img).into(pica);

            linnewliveB.setVisibility(View.VISIBLE);
            linnewliveB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.browseShowShareZhibo(getActivity(), zhiboData.getData().get(1).getUrl(), zhiboData.getData().get(1).getName(), zhiboData.getData().get(1).getImg_url());
                }
            });
            tvnewlivetitleB.setText(zhiboData.getData().get(1).getName());
            tvnewliveTimeB.setText("直播时间：" + zhiboData.getData().get(1).getCreate_date());
            Glide.with(getActivity()).load(zhiboData.getData().get(1).getImg_url()).error(R.drawable.def_chat_img).into(picb);

            linnewliveC.setVisibility(View.VISIBLE);
            linnewliveC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserActivity.browseShowShareZhibo(getActivity(), zhiboData.getData().get(2).getUrl(), zhiboData.getData().get(2).getName(), zhiboData.getData().get(2).getImg_url());
                }
            });
            tvnewlivetitleC.setText(zhiboData.getData().get(2).getName());
            tvnewliveTimeC.setText("直播时间：" + zhiboData.getData().get(2).getCreate_date());
            Glide.with(getActivity()).load(zhiboData.getData().get(2).getImg_url()).error(R.drawable.def_chat_img).into(picc);
        }
        // The action labels of all three slots are set even when a slot is hidden, so a slot
        // revealed later already carries the right label.
        if (isLive) {
            tvnewliveGoA.setText("进入直播");
            tvnewliveGoB.setText("进入直播");
            tvnewliveGoC.setText("进入直播");
        } else {
            tvnewliveGoA.setText("进入回放");
            tvnewliveGoB.setText("进入回放");
            tvnewliveGoC.setText("进入回放");
        }
        if (isLive) {
            setShow();
        } else {
            setGone();
        }
    }

    /**
     * Re-fetches the live list and then the playback list, resetting the tab colours to the
     * live-selected state first. The live branch shows the live tab and fills the slots; the empty
     * branch hides the block and lets the playback response show it with the playback tab styled
     * as selected. setZhibodata checks isAdded itself before touching views.
     */
    private void zhibo() {
        tvzuixinzhibo.setTextColor(Color.parseColor("#333333"));
        tvzhibohuifang.setTextColor(Color.parseColor("#A6A6A6"));
        HttpUtil.postNewAsync("/bank/getLiveList", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {

            @Override
            public void onSuccess(CommonPageResponse<ZhiboBean> listzuixinzhibo) {
                // Any code other than 200 ends the chain here: no playback request is made and the
                // tab views hidden by the caller stay hidden.
                if (listzuixinzhibo.getCode() == 200) {
                    if (listzuixinzhibo.getData() != null && listzuixinzhibo.getData().size() != 0) {
                        showzhibo = true;
                        linnewlive.setVisibility(View.VISIBLE);
                        linzuixinzhibo.setVisibility(View.VISIBLE);
                        // Unlike the first chain in onCreateView, this branch also shows the
                        // divider vvzuixinzhibo.
                        vvzuixinzhibo.setVisibility(View.VISIBLE);
                        vzuixinzhibo.setVisibility(View.VISIBLE);
                        HomeHuanzheFragment.this.listzuixinzhibo = listzuixinzhibo;
                        setZhibodata(listzuixinzhibo, true);//是直播传true

                        //查询回播数据的接口地址：/bank/getPlayback，请求方式：POST。
                        HttpUtil.postNewAsync("/bank/getPlayback", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {

                            @Override
                            public void onSuccess(CommonPageResponse<ZhiboBean> listzhibohuifang) {
                                // Caches a non-empty playback list and shows its tab; the slots
                                // keep the live entries because showzhibo is normally true in this
                                // branch.
                                if (listzhibohuifang.getCode() == 200 && listzhibohuifang.getData() != null && listzhibohuifang.getData().size() != 0) {
                                    linnewlive.setVisibility(View.VISIBLE);
                                    linzhibohuifang.setVisibility(View.VISIBLE);
                                    HomeHuanzheFragment.this.listzhibohuifang = listzhibohuifang;
                                    // showzhibo is read when this response arrives, so a parallel
                                    // chain that changed it in the meantime decides the outcome.
                                    if (!(showzhibo)) {
                                        setZhibodata(listzhibohuifang, false);//是直播传true
                                    }
                                }
                            }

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
                            public void onFailure() {

                            }

                        });
                    } else {
                        // No live entries: the block stays hidden unless the playback request
                        // below returns items.
                        linnewlive.setVisibility(View.GONE);
                        showzhibo = false;
                        //查询回播数据的接口地址：/bank/getPlayback，请求方式：POST。
                        HttpUtil.postNewAsync("/bank/getPlayback", new BaseParameter(), new HttpCallback<CommonPageResponse<ZhiboBean>>() {

                            @Override
                            public void onSuccess(CommonPageResponse<ZhiboBean> listzhibohuifang) {
                                if (listzhibohuifang.getCode() == 200 && listzhibohuifang.getData() != null && listzhibohuifang.getData().size() != 0) {
                                    linnewlive.setVisibility(View.VISIBLE);
                                    linzhibohuifang.setVisibility(View.VISIBLE);
                                    // With no live entries the playback tab is the only one shown,
                                    // so it is given the selected colour and indicator.
                                    tvzhibohuifang.setTextColor(Color.parseColor("#333333"));
                                    vzhibohuifang.setVisibility(View.VISIBLE);
                                    HomeHuanzheFragment.this.listzhibohuifang = listzhibohuifang;
                                    // showzhibo was set false just above, so the playback items
                                    // normally fill the slots here.
                                    if (!(showzhibo)) {
                                        setZhibodata(listzhibohuifang, false);//是直播传true
                                    }
                                }
                            }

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
                            public void onFailure() {

                            }

                        });
                    }
                }
            }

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
            public void onFailure() {

            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads page 1 of the tagged list when the recommended tab is active and isref has been set.
     * The adapter is cleared and redrawn first, so old items vanish before the new page arrives;
     * no completion flag is passed because no indicator is running.
     */
    public void getreload() {
        if (isTuijian) {
            if (isref) {
                isref = false;
                mContentAdapter.clearMessages();
                mContentAdapter.notifyDataSetChanged();
                loadData(1, false, false);

            }
        }
    }

    /**
     * The views from here to lintuijian are assigned in onCreateView: tag from the options header,
     * title from the floating bar, and the tab views from the options header.
     */
    private View tag;
    private View vtag;
    private LinearLayout title;
    private LinearLayout linall;
    private View vtuijian;
    private View vall;
    private LinearLayout lintuijian;

    /**
     * Keeps a running scroll offset and shows the floating bar once it passes a threshold.
     * Example: an options header 400 px tall has a default pivotY of 200, so the threshold is 300;
     * after scrolling down 350 px in total, totalDy is -350, its absolute value exceeds 300 and
     * the bar becomes visible.
     */
    private void setFloatOptionView() {
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Lives in the listener instance and is never reset, so refreshing or replacing the
            // list data does not restart the count.
            private int totalDy = 0;

            @SuppressLint("ResourceAsColor")
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final int[] location = new int[2];
                final int[] locationa = new int[2];
                tag.getLocationInWindow(location);
                title.getLocationInWindow(locationa);
                // Scrolling down gives positive dy, so totalDy becomes negative; Math.abs makes
                // the comparison independent of sign.
                totalDy -= dy;
                if (Math.abs(totalDy) > mOptionsView.getPivotY() + 100) {
                    mFloatOptionsView.setVisibility(View.VISIBLE);
                } else {
                    mFloatOptionsView.setVisibility(View.GONE);
                }
                // Reapplies the same model-based label and visibility as onCreateView on every
                // scroll event.
                if (TextUtils.equals(UserModelManager.INSTANCE.getSelectedModel(), "user")) {
                    mFamousDoctorCasesText.setText("医院医生");
                    mAcademicNewsOptionsViewLayout.setVisibility(View.GONE);
                    mAcademicNewsContentViewLayout.setVisibility(View.GONE);
                } else {
                    mFamousDoctorCasesText.setText("医院医生");
                    mAcademicNewsOptionsViewLayout.setVisibility(View.VISIBLE);
                    mAcademicNewsContentViewLayout.setVisibility(View.VISIBLE);
                }
                title.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests one page of messages. With isTuijian set it GETs "user/tagged" with ctype, type
     * "case" and the doctor id, and toasts on failure; otherwise it GETs "materials" with ctype
     * only and shows the retry layer on failure. Both paths pass successful pages to
     * onGotMessages. isRefresh and isLoadMore say which XRecyclerView indicator onFinish must
     * stop; callers pass at most one of them as true.
     */
    private void loadData(final int pageNo, final boolean isRefresh, final boolean isLoadMore) {
        if (isTuijian) {
            MessageParameter parameter = new MessageParameter();
            parameter.setPageNo(pageNo);
            parameter.put("ctype", UserModelManager.INSTANCE.getCType());
            parameter.put("type", "case");
            // The doctor id is the signed-in user's id, so a user must be stored before the tagged
            // tab can load.
            parameter.put("doctor_id", UserManager.getIntance().getUserInfo().getId());
            HttpUtil.getNewAsync("user/tagged", parameter, new HttpCallback<CommonPageResponse<Message>>() {

                @Override
                public void onFailure() {
                    // A failure after detaching would toast with no attached fragment; it is
                    // ignored.
                    if (!(isAdded())) return;

                    showToast(R.string.load_failed);
                }

                @Override
                public void onSuccess(CommonPageResponse<Message> response) {
                    if (!(isAdded())) return;

                    onGotMessages(response, pageNo);
                }

                @Override
                protected void onFinish() {
                    super.onFinish();

                    // Each flag stops only the indicator its caller started; an initial load
                    // passes neither.
                    if (isRefresh) mRecyclerView.refreshComplete();
                    if (isLoadMore) mRecyclerView.loadMoreComplete();
                }

                @Override
                public TypeReference<CommonPageResponse<Message>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<Message>>() {
                    };
                }

            });
        } else {
            MessageParameter parameter = new MessageParameter();
            parameter.setPageNo(pageNo);
            parameter.put("ctype", UserModelManager.INSTANCE.getCType());
            HttpUtil.getAsync("materials", parameter, new HttpCallback<CommonPageResponse<Message>>() {

                @Override
                public void onFailure() {
                    if (!(isAdded())) return;

                    // Shows the retry layer whose tap reloads page 1, the live lists and the
                    // banner.
                    nonet.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(CommonPageResponse<Message> response) {
                    if (!(isAdded())) return;

                    onGotMessages(response, pageNo);
                    // Hidden only after the page has been handed on, so a successful retry removes
                    // the error layer.
                    nonet.setVisibility(View.GONE);
                }

                @Override
                protected void onFinish() {
                    super.onFinish();

                    if (isRefresh) mRecyclerView.refreshComplete();
                    if (isLoadMore) mRecyclerView.loadMoreComplete();
                }

                @Override
                public TypeReference<CommonPageResponse<Message>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<Message>>() {
                    };
                }

            });
        }
    }

    /**
     * Puts one received page into mContentAdapter. Page 1 replaces the list; any other page is
     * appended. The adapter is also redrawn and XRecyclerView told whether more pages remain.
     */
    private void onGotMessages(final CommonPageResponse<Message> response, final int pageNo) {
        if (pageNo == 1) {
            mContentAdapter.clearMessages();
        }
        // Items are appended 500 ms after the response arrives, but page 1 has already cleared the
        // list above. mPageNo advances right away, so load-more asks for the page after the last
        // one received.
        mPageNo = pageNo;
        // new Handler() posts to the looper of the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears again just before appending, so any items added to the adapter during the
                // 500 ms wait are dropped and page 1 shows only this response.
                if (pageNo == 1) {
                    mContentAdapter.clearMessages();
                }
                // response.getData() is appended as the page received; the adapter decides how a
                // null list is treated.
                mContentAdapter.addMessages(response.getData());
                mContentAdapter.notifyDataSetChanged();

                LogUtil.debug(TAG, "onGotMessages: mPageNo = " + mPageNo + ", total = " + response.getTotalPages());

                // For example, with pageNo 2 and getTotalPages() 2, noMore is true and
                // XRecyclerView stops calling onLoadMore. With 1 of 3 it stays false.
                boolean noMore = pageNo >= response.getTotalPages();
                mRecyclerView.setNoMore(noMore);
            }
        },500);
    }

    /**
     * Dispatches every click in this fragment by view id. The header and the floating bar reuse
     * the same ids, so either copy triggers the same case. findRootFragmentBranch runs before
     * every case, including the tab clicks.
     */
    @Override
    public void onClick(View v) {
        getFragmentTreeController().findRootFragmentBranch(this);
        switch (v.getId()) {
            case R.id.btn_academic_news:
                startActivity(new Intent(getActivity(), AcademicNewsFragment.class));
                break;

            case R.id.btn_daka_course:
                startActivity(new Intent(getActivity(), DakaCourseFragment.class));
                break;

            case R.id.btn_famous_doctors_cases:
                startActivity(new Intent(getActivity(), YiyuanYishengActivity.class));
                break;

            case R.id.btn_phonetic_square:
                startActivity(new Intent(getActivity(), DoctorCasesFragment.class));
                break;

            case R.id.btn_live:
                startActivity(new Intent(getActivity(), LiveListAct.class));
                break;

            // isTuijian must be set before loadData runs, since loadData reads it to choose the
            // tagged endpoint. The adapter is cleared and redrawn first so old items of the other
            // source disappear at once.
            case R.id.lintuijian:
                isTuijian = true;
                vtuijian.setVisibility(View.VISIBLE);
                vall.setVisibility(View.GONE);
                tvtuijian.setTextColor(Color.parseColor("#333333"));
                tvall.setTextColor(Color.parseColor("#A6A6A6"));
                mContentAdapter.clearMessages();
                mContentAdapter.notifyDataSetChanged();
                // isRefresh true makes onFinish call refreshComplete.
                loadData(1, true, false);
                break;

            // Refills the slots from the cached live list without a request; listzuixinzhibo must
            // already hold a response, as setZhibodata reads its data.
            case R.id.linzuixinzhibo:
                vzuixinzhibo.setVisibility(View.VISIBLE);
                vzhibohuifang.setVisibility(View.GONE);
                tvzuixinzhibo.setTextColor(Color.parseColor("#333333"));
                tvzhibohuifang.setTextColor(Color.parseColor("#A6A6A6"));
                setZhibodata(listzuixinzhibo, true);
                break;

            // Same swap for the cached playback list, shown with the playback labels and the time
            // lines hidden.
            case R.id.linzhibohuifang:
                vzuixinzhibo.setVisibility(View.GONE);
                vzhibohuifang.setVisibility(View.VISIBLE);
                tvzhibohuifang.setTextColor(Color.parseColor("#333333"));
                tvzuixinzhibo.setTextColor(Color.parseColor("#A6A6A6"));
                setZhibodata(listzhibohuifang, false);
                break;

            // Mirrors the tagged tab: isTuijian is cleared first so loadData switches back to the
            // materials endpoint.
            case R.id.linall:
                isTuijian = false;
                vall.setVisibility(View.VISIBLE);
                vtuijian.setVisibility(View.GONE);
                tvall.setTextColor(Color.parseColor("#333333"));
                tvtuijian.setTextColor(Color.parseColor("#A6A6A6"));
                mContentAdapter.clearMessages();
                mContentAdapter.notifyDataSetChanged();
                loadData(1, true, false);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops network callbacks that would otherwise update this fragment's views after they are
        // destroyed.
        NetworkUtil.unRegisterListener(this);
    }

    @Override
    public void onNetConnected() {
        NetworkUtil.unRegisterListener(this);
        mNetworkErrorView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        loadData(1, false, false);
    }

    @Override
    public void onNetDisconnect() {}

    /**
     * Full-screen retry layer, shown when a materials request fails and hidden after one succeeds.
     */
    private RelativeLayout nonet;

    /**
     * Created with the fragment object, so it exists before onCreateView adds headers through
     * mContentWrapperAdapter.
     */
    private MessageAdapter mContentAdapter = new MessageAdapter();
    private HeaderAndFooterWrapper mContentWrapperAdapter = new HeaderAndFooterWrapper(mContentAdapter);
    /**
     * URL of the current broadcast, written by the getLiveBroadcast callback; stays empty until
     * that succeeds.
     */
    String strzhibo = "";
    private LinearLayout linnewlive;

    /**
     * Bottom dialog that lets the user pick labels. builder inflates the layout, starts the label
     * request, wires the next button and creates the dialog; show must come after builder. The
     * labels fill in whenever the request returns, possibly after the dialog is already visible.
     * As an inner class it uses the fragment's showToast.
     */
    class SDKXinxiheshiDiaA {
        private LinearLayout lLayout_bg;
        private TagFlowLayout idFlowlayout;
        private CustomButton btn_next;
        private Display display;
        private Dialog dialog;
        private Context context;
        /**
         * String form of the selected position set, such as "[0, 2]"; empty until the first
         * selection.
         */
        private String tagbiaoqian = "";
        /**
         * Replaced by the server's label list; the selected positions index into it.
         */
        List<LabelBean> messages = new ArrayList<LabelBean>();

        TagAdapter mAdapter;
        LayoutInflater mInflater;

        /**
         * Only stores the context, inflater and display; nothing is shown until builder and show
         * run.
         */
        public SDKXinxiheshiDiaA(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        /**
         * Returns this so the fragment can chain builder().show().
         */
        public SDKXinxiheshiDiaA builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_huanzhelable, null);
            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg.setBackgroundResource(R.drawable.alert_btn_top);
            idFlowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            // The label list is loaded asynchronously, so the tags appear only after this response
            // arrives.
            HttpUtil.postNewAsync("/user/getReadlabel", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onFailure() {
                    showToast(R.string.load_failed);
                }

                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {
                    // The selected indices are resolved against this list, so it must stay the
                    // list the adapter was built from.
                    messages = response.getData();
                    idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            return true;
                        }
                    });
                    // Each label becomes one TextView inflated from the shanchang layout and
                    // showing its name.
                    idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(messages) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelBean s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.shanchang, idFlowlayout,
                                    false);
                            tv.setText(s.getName());
                            return tv;
                        }
                    });

                    //设置选择的按钮
                    idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        // Stores the set's string form, such as "[0, 2]" for the first and third
                        // tags; clearing the selection gives "[]".
                        public void onSelected(Set<Integer> selectPosSet) {
                            tagbiaoqian = selectPosSet.toString();
                        }
                    });
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>() {};
                }
            });

            btn_next = (CustomButton) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View pArg0) {
                    // Both the initial empty string and a cleared selection "[]" block submission
                    // with the same toast.
                    if (TextUtils.isEmpty(tagbiaoqian)) {
                        showToast("请选择您的病种");
                    } else {
                        if (tagbiaoqian.equals("[]")) {
                            showToast("请选择您的病种");
                        } else {
                            // Example: "[0, 2]" has its brackets cut to "0, 2", splits to "0" and
                            // " 2", and the trimmed indices pick labels 0 and 2; with ids 7 and 9
                            // the loop builds "7,9," and the trailing comma is cut before sending
                            // "7,9".
                            String[] xuanzebiaoqain = tagbiaoqian.substring(1, tagbiaoqian.length() - 1).split(",");
                            String biaoqian = "";
                            for (int i = 0; i < xuanzebiaoqain.length; i++) {
                                biaoqian += messages.get(Integer.parseInt(xuanzebiaoqain[i].trim())).getId() + ",";
                            }
                            // Saves the chosen label ids for the signed-in user; the dialog stays
                            // open until the server accepts them.
                            HttpUtil.postNewAsync("user/saveReadlabel",new SaveReadlabelParameter(UserManager.getIntance().getUserInfo().getId(),biaoqian.substring(0,biaoqian.length()-1)), new HttpCallback<CommonResponse<String>>() {

                                @Override
                                public void onFailure() {
                                    if (!NetworkUtil.isNetAvailable()) {
                                        showToast(R.string.network_error);
                                    }
                                }

                                @Override
                                public void onSuccess(CommonResponse<String> response) {
                                    if (response.getCode() == 200) {//成功
                                        // Code 200 closes the dialog; any other code shows the
                                        // server's message and keeps it open.
                                        dialog.dismiss();
                                    } else {
                                        showToast(response.getMsg());
                                    }

                                }

                                @Override
                                public TypeReference createTypeReference() {
                                    return new TypeReference<CommonResponse<String>>() {
                                    };
                                }
                            });
                        }
                    }

                }
            });

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            // The user can dismiss the dialog by tapping outside or pressing back without saving
            // labels.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            // The background is stretched to the full display width and the window anchored to the
            // bottom of the screen.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            return this;
        }

        /**
         * dialog is created in builder, so builder must run first.
         */
        public void show() {
            dialog.show();
        }
    }

    /**
     * Same dialog as SDKXinxiheshiDiaA in every shown step: same layout, requests and selection
     * handling. getData shows this one whenever the elder preference is not "1".
     */
    class SDKXinxiheshiDia {
        private LinearLayout lLayout_bg;
        private TagFlowLayout idFlowlayout;
        private CustomButton btn_next;
        private Display display;
        private Dialog dialog;
        private Context context;
        /**
         * Holds the same "[0, 2]"-style selection text as in the elder variant.
         */
        private String tagbiaoqian = "";
        List<LabelBean> messages = new ArrayList<LabelBean>();

        TagAdapter mAdapter;
        LayoutInflater mInflater;

        public SDKXinxiheshiDia(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            display = windowManager.getDefaultDisplay();
        }

        public SDKXinxiheshiDia builder() {
            // 获取Dialog布局
            View view = LayoutInflater.from(context).inflate(
                    R.layout.dia_huanzhelable, null);
            // 获取自定义Dialog布局中的控件
            lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
            lLayout_bg.setBackgroundResource(R.drawable.alert_btn_top);
            idFlowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            // Loads the selectable labels after the view is inflated; the dialog can be shown
            // before they arrive.
            HttpUtil.postNewAsync("/user/getReadlabel", new BaseParameter(), new HttpCallback<CommonPageResponse<LabelBean>>() {
                @Override
                public void onFailure() {
                    showToast(R.string.load_failed);
                }

                @Override
                public void onSuccess(CommonPageResponse<LabelBean> response) {
                    messages = response.getData();
                    idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            return true;
                        }
                    });
                    idFlowlayout.setAdapter(mAdapter = new TagAdapter<LabelBean>(messages) {
                        @Override
                        public View getView(FlowLayout parent, int position, LabelBean s) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.shanchang, idFlowlayout,
                                    false);
                            tv.setText(s.getName());
                            return tv;
                        }
                    });

                    //设置选择的按钮
                    idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        public void onSelected(Set<Integer> selectPosSet) {
                            // An empty selection gives "[]", which the next button rejects like
                            // the initial empty string.
                            tagbiaoqian = selectPosSet.toString();
                        }
                    });
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference<CommonPageResponse<LabelBean>> createTypeReference() {
                    return new TypeReference<CommonPageResponse<LabelBean>>() {};
                }
            });

            btn_next = (CustomButton) view.findViewById(R.id.btn_next);
            btn_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View pArg0) {
                    if (TextUtils.isEmpty(tagbiaoqian)) {
                        showToast("请选择您的病种");
                    } else {
                        if (tagbiaoqian.equals("[]")) {
                            showToast("请选择您的病种");
                        } else {
                            // Indices are parsed back from the set's text and mapped to label ids,
                            // then joined with commas without a trailing one.
                            String[] xuanzebiaoqain = tagbiaoqian.substring(1, tagbiaoqian.length() - 1).split(",");
                            String biaoqian = "";
                            for (int i = 0; i < xuanzebiaoqain.length; i++) {
                                biaoqian += messages.get(Integer.parseInt(xuanzebiaoqain[i].trim())).getId() + ",";
                            }
                            HttpUtil.postNewAsync("user/saveReadlabel",new SaveReadlabelParameter(UserManager.getIntance().getUserInfo().getId(),biaoqian.substring(0,biaoqian.length()-1)), new HttpCallback<CommonResponse<String>>() {

                                @Override
                                public void onFailure() {
                                    if (!NetworkUtil.isNetAvailable()) {
                                        showToast(R.string.network_error);
                                    }
                                }

                                @Override
                                public void onSuccess(CommonResponse<String> response) {
                                    if (response.getCode() == 200) {//成功
                                        // Only a successful save closes the dialog.
                                        dialog.dismiss();
                                    } else {
                                        showToast(response.getMsg());
                                    }

                                }

                                @Override
                                public TypeReference createTypeReference() {
                                    return new TypeReference<CommonResponse<String>>() {
                                    };
                                }
                            });
                        }
                    }

                }
            });

            // 定义Dialog布局和参数
            dialog = new Dialog(context, R.style.AlertDialogStyle);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            // 调整dialog背景大小
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    display.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            return this;
        }

        public void show() {
            dialog.show();
        }
    }
}
