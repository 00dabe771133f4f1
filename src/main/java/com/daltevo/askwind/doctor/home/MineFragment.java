/*
 * Builds the doctor's "mine" tab, keeps its profile header and earnings figures up to date, and
 * sends each tap to another screen or to a dialog. onCreateView inflates the layout, wires the
 * click handlers and caches the text views. Each onResume calls getData for order and earnings
 * totals, then loads the profile through one of two endpoints, depending on the stored user
 * status. Several fields are shared between those network callbacks and onClick: research,
 * isxianshi, isHeader and the getMoney cache. Many taps first check UserManager's status and show
 * a dialog instead of opening the target screen when the status is "0", "1" or "3".
 */
package com.daltevo.askwind.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.umeng.analytics.MobclickAgent;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.RenZhengBean;
import com.daltevo.askwind.doctor.dialog.DialogRenzheng;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengWenwen;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengfail;
import com.daltevo.askwind.doctor.dialog.DialogRenzhenging;
import com.daltevo.askwind.doctor.dialog.DialogZixunfei;
import com.daltevo.askwind.doctor.my.BankCardListAct;
import com.daltevo.askwind.doctor.my.ChufangMubanActivity;
import com.daltevo.askwind.doctor.my.ChuzhenTimeAct;
import com.daltevo.askwind.doctor.my.KefuAct;
import com.daltevo.askwind.doctor.my.MyArticleListAct;
import com.daltevo.askwind.doctor.my.MyCollectAct;
import com.daltevo.askwind.doctor.my.OnlineAct;
import com.daltevo.askwind.doctor.my.RenzehngTypeAct;
import com.daltevo.askwind.doctor.my.SettingAct;
import com.daltevo.askwind.doctor.my.TixianAct;
import com.daltevo.askwind.doctor.my.YaoqingmaAct;
import com.daltevo.askwind.doctor.my.ZhangDanAct;
import com.daltevo.askwind.doctor.parameter.YaoqingCadeParameter;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.puchabiao.PuchabiaoActivity;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.doctor.info.DoctorEditActivity;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

/**我的页面
 *
 */
public class MineFragment extends BaseHomeTabFragment implements View.OnClickListener {

    private static final String TAG = "MeFragment";

    /**
     * The toggle icon that masks or reveals the three earnings amounts; onClick swaps its drawable
     * to match isxianshi.
     */
    private ImageView ivsetGone;
    private EaseImageView imageView;
    private TextView tvname,tvtitle,tvtitleaaa,tvmoney1,tvmoney2,tvmoney3,tvmoney4,yiyuan,tvwzhz,tvwcdz;

    /**
     * Built once in onCreateView and reused on every tap that needs them, rather than being
     * rebuilt per click.
     */
    private DialogRenzheng dialogRenzheng;
    private DialogZixunfei dialogZixunfei;
    /**
     * The last earnings strings received from getData, kept apart from the text views so the
     * amounts can be restored after masking. A withdrawal tap can also pass them on. Before the
     * first successful response they hold "0.00".
     */
    private String getMoney1 = "0.00",getMoney2 = "0.00",getMoney3 = "0.00";

    /**
     * Copied from the server's research value in getData. Stays 0 until a response arrives, so
     * linxinxipingtai and linchuzhentime show DialogRenzhengWenwen until the server reports 1.
     */
    private int research=0;


    /**
     * Inflates R.layout.me_k and builds both reusable dialogs before any click can reach them.
     * Caches every view that the network callbacks and onClick later write to, so it must run
     * before onResume's requests return.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dialogRenzheng=new DialogRenzheng(getActivity()).builder();
        dialogZixunfei=new DialogZixunfei(getActivity()).builder();

        View view = inflater.inflate(R.layout.me_k, container, false);


        // rz_a has its own listener instead of going through onClick, but it uses the same status
        // chain as linrenzhenginfo: "0" shows dialogRenzheng, "1" DialogRenzhenging, "3"
        // DialogRenzhengfail, and any other value opens RenzhengEditAct.
        view.findViewById(R.id.rz_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read from UserManager at click time, so it reflects whatever the
                // latest getData response handed to onLogined.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){

                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    startActivity(new Intent(getActivity(), RenzhengEditAct.class));
                }
            }
        });
        // rz_b opens DoctorEditActivity directly, with no status check.
        view.findViewById(R.id.rz_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DoctorEditActivity.class));
            }
        });

        // linqian is hidden on every inflation, so nothing in it can be tapped.
        view.findViewById(R.id.linqian).setVisibility(View.GONE);
        // All of these rows route through this fragment's onClick switch, which tells them apart
        // by view id.
        view.findViewById(R.id.linpuchabiao).setOnClickListener(this);
        view.findViewById(R.id.relheadtop).setOnClickListener(this);
        view.findViewById(R.id.linarticle).setOnClickListener(this);
        view.findViewById(R.id.linskefu).setOnClickListener(this);
        view.findViewById(R.id.linrzinfo).setOnClickListener(this);
        view.findViewById(R.id.lincollect).setOnClickListener(this);
        view.findViewById(R.id.linguanzhu).setOnClickListener(this);
        view.findViewById(R.id.linxianshang).setOnClickListener(this);
        view.findViewById(R.id.linbankcard).setOnClickListener(this);
        view.findViewById(R.id.linxinxipingtai).setOnClickListener(this);
        view.findViewById(R.id.tvrenzhengxinxi).setOnClickListener(this);
        view.findViewById(R.id.tvzhangdan).setOnClickListener(this);
        view.findViewById(R.id.ivzhangdan).setOnClickListener(this);
        view.findViewById(R.id.tvtixian).setOnClickListener(this);
        view.findViewById(R.id.linsetting).setOnClickListener(this);
        view.findViewById(R.id.linzixunfei).setOnClickListener(this);
        view.findViewById(R.id.linchuzhentime).setOnClickListener(this);
        view.findViewById(R.id.linyaoqingma).setOnClickListener(this);
        view.findViewById(R.id.linrenzhenginfo).setOnClickListener(this);
        view.findViewById(R.id.linchufangmuban).setOnClickListener(this);


        // The toggle uses the shared onClick too; its case flips isxianshi.
        ivsetGone = (ImageView) view.findViewById(R.id.ivsetGone);
        ivsetGone.setOnClickListener(this);

        imageView=view.findViewById(R.id.ivHeader);
        imageView.setShapeType(1);

        tvname=view.findViewById(R.id.tvname);
        tvtitle=view.findViewById(R.id.tvtitle);
        tvtitleaaa=view.findViewById(R.id.tvtitleaaa);
        tvmoney1=view.findViewById(R.id.tvmoney1);
        tvmoney2=view.findViewById(R.id.tvmoney2);
        tvmoney3=view.findViewById(R.id.tvmoney3);
        tvmoney4=view.findViewById(R.id.tvmoney4);
        yiyuan=view.findViewById(R.id.yiyuan);
        tvwzhz=view.findViewById(R.id.tvwzhz);
        tvwcdz=view.findViewById(R.id.tvwcdz);

        return view;
    }

    /**
     * Runs on every return to the tab, so the counts, earnings and profile are fetched again each
     * time rather than only once.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Starts the order and earnings request first; the profile request below is chosen
        // separately by the status UserManager holds at this moment.
        getData();

        // Status "2" loads the profile from /user/getDoctorById as a RenZhengBean. Every other
        // status posts to api/user/view/doctor with ctype "1" and reads a UserInfo, whose getters
        // differ (getTitle, getHospitalName, getDept).
        if (UserManager.getIntance().getUserInfo().getStatus().equals("2")){
            HttpUtil.getNewAsync("/user/getDoctorById", new YaoqingCadeParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<RenZhengBean>>() {
                @Override
                public void onFailure() {
                    // A toast appears only when the device reports no network; other failures
                    // leave the views unchanged and silent.
                    if (!NetworkUtil.isNetAvailable()) {
                        showToast(R.string.network_error);
                    }
                }



                @Override
                public void onSuccess(CommonResponse<RenZhengBean> response) {
                    // Only code 200 updates the views; any other code shows the server's message
                    // instead.
                    if (response.getCode() == 200) {
                        if (response.getData().getName()!=null){
                            tvname.setText(response.getData().getName());
                        }
                        // The title is shown only when it is non-null and not the literal text
                        // "NULL" or "null". Both tvtitle and tvtitleaaa get it. Nothing here hides
                        // tvtitle again, so once it is shown it stays visible.
                        if (response.getData().getTitle_name()!=null&&!response.getData().getTitle_name().equals("NULL") && !response.getData().getTitle_name().equals("null")){
                            tvtitle.setVisibility(View.VISIBLE);
                            tvtitle.setText(response.getData().getTitle_name());
                            tvtitleaaa.setText(response.getData().getTitle_name());
                        }
                        // The hospital line is built as "hospital ・ department". A null department
                        // name becomes the text "null" through string concatenation.
                        if (response.getData().getHospital_name() != null) {
                            // Whatever the "elder" setting holds, the same text is set. The catch
                            // makes any exception from reading that setting fall back to the same
                            // line.
                            try {
                                if (ShareUtils.getValue(getActivity(), "elder").equals("1")) {
                                    yiyuan.setText(response.getData().getHospital_name() + " ・ " + response.getData().getDepart_name());
                                } else {
                                    yiyuan.setText(response.getData().getHospital_name() + " ・ " + response.getData().getDepart_name());
                                }
                            } catch (Exception e) {
                                yiyuan.setText(response.getData().getHospital_name() + " ・ " + response.getData().getDepart_name());
                            }
                        }
                    }else showToast(response.getMsg());
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<RenZhengBean>>() {
                    };
                }
            });


        }else {
            // This branch checks only that data is present, not the response code.
            HttpUtil.postAsyncV1("api/user/view/doctor", new userInfoParameter(UserManager.getIntance().getUserInfo().getId(),"1"), new HttpCallback<CommonResponse<UserInfo>>() {
                @Override
                public void onSuccess(CommonResponse<UserInfo> response) {
                    // A null data field leaves the views untouched.
                    if (response.getData() != null) {
                        // The empty catch means an exception partway through, such as from the
                        // "elder" lookup, stops the remaining updates without any message. For
                        // example, the name may already be set while the hospital line is not.
                        try {
                            if (response.getData().getName()!=null){
                                tvname.setText(response.getData().getName());
                            }
                            if (response.getData().getTitle()!=null && !response.getData().getTitle().equals("NULL") && !response.getData().getTitle().equals("null")){
                                tvtitle.setVisibility(View.VISIBLE);
                                tvtitle.setText(response.getData().getTitle());
                                tvtitleaaa.setText(response.getData().getTitle());
                            }
                            if (response.getData().getHospitalName()!=null){
                                if (ShareUtils.getValue(getActivity(),"elder").equals("1")){
                                    yiyuan.setText(response.getData().getHospitalName()+" ・ "+response.getData().getDept());
                                }else {
                                    yiyuan.setText(response.getData().getHospitalName()+" ・ "+response.getData().getDept());
                                }
                            }
                        }catch (Exception e){}
                    }
                }

                // A failure here does nothing, unlike the status "2" branch, which toasts when the
                // network is down.
                @Override
                public void onFailure() {

                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<UserInfo>>() {
                    };
                }
            });
        }

    }




    /**
     * Shows the money value held in UserManager's user info, suffixed with "元". For example, "30"
     * displays as "30元". tvmoney4 is also overwritten by getData's consultation fee.
     */
    public void showzixunfei() {
        tvmoney4.setText(UserManager.getIntance().getUserInfo().getMoney() + "元");
    }

    /**
     * Guards the avatar load so Glide runs only on the first successful getData for this fragment
     * instance.
     */
    private boolean isHeader = true;

    /**
     * Requests order/orderInfoByDoctorId for the stored user id. On code 200 it refreshes the
     * shared user info, the research flag, the avatar (once), the two counts, the three earnings
     * amounts and the fee line.
     */
    private void getData() {
        HttpUtil.getNewAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onSuccess(final CommonResponse<UserInfo> response) {
                if (response.getCode() == 200) {

                    // The fresh UserInfo goes to UserManager.onLogined. The getUserInfo() reads
                    // elsewhere in this class (status, id, money) depend on what UserManager keeps
                    // from it.
                    UserManager.getIntance().onLogined(response.getData());

                    UserInfo userInfo = response.getData();

                    // getResearch must be a decimal integer string for parseInt. For example, "1"
                    // sets research to 1 and unlocks the two gated rows.
                    research=Integer.parseInt(userInfo.getResearch());

                    // If getImg1 is null on the first response, no image is loaded, yet isHeader
                    // still turns false, so later resumes never retry the avatar.
                    if (isHeader) {
                        if (response.getData().getImg1()!=null) {
                            Glide.with(MyAppliation.getApplication())
                                    .load(userInfo.getImg1())
                                    .error(R.drawable.icon_user_info_edit_male)
                                    .into(imageView);
                        }
                        isHeader = false;
                    }


                    userInfo.getTitle_name();
                    tvwzhz.setText(""+userInfo.getUser_count());
                    tvwcdz.setText(""+userInfo.getOrder_count());


                    // The cache is refreshed even while the amounts are masked, so unmasking later
                    // shows the newest figures rather than stale ones.
                    getMoney1=userInfo.getTotle_price();
                    getMoney2=userInfo.getSumServiceMoney();
                    getMoney3=userInfo.getSumPrescription();
                    // While masked, the text views keep "****" and only the cache changes.
                    if (isxianshi) {
                        tvmoney1.setText(userInfo.getTotle_price());
                        tvmoney2.setText(userInfo.getSumServiceMoney());
                        tvmoney3.setText(userInfo.getSumPrescription());
                    }
                    // The fee line is always rewritten, regardless of masking. For example, a
                    // consultation fee of "50" shows as "50元".
                    tvmoney4.setText(userInfo.getConsultation_fee() + "元");


                } else showToast(response.getMsg());
            }

            // Same failure handling as the status "2" profile request: a toast only when the
            // network is unavailable.
            @Override
            public void onFailure() {
                if (!NetworkUtil.isNetAvailable()) {
                    showToast(R.string.network_error);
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
     * True means the earnings amounts are shown. It starts true, matching the first getData
     * writing the real numbers.
     */
    boolean isxianshi = true;

    /**
     * Dispatches the shared listener by view id. Rows guarded by the status chain ("0", "1" or "3"
     * shows a dialog) are linxianshang, linrenzhenginfo, linzixunfei, linbankcard, tvzhangdan,
     * ivzhangdan and tvtixian. Rows gated on research == 1 are linxinxipingtai and linchuzhentime.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linsetting:
                startActivity(new Intent(getActivity(), SettingAct.class));
                break;
            case R.id.linyaoqingma:
                startActivity(new Intent(getActivity(), YaoqingmaAct.class));
                break;
            // Four ids share one case: each logs the "My_OldAuthentication" analytics event and
            // then opens RenzehngTypeAct.
            case R.id.linrzinfo:
            case R.id.relinfo:
            case R.id.tvrenzhengxinxi:
            case R.id.relheadtop:
                MobclickAgent.onEvent(getActivity(), "My_OldAuthentication");
                startActivity(new Intent(getActivity(), RenzehngTypeAct.class));
                break;
            case R.id.linpuchabiao:
                startActivity(new Intent(getActivity(), PuchabiaoActivity.class));
                break;
            // When the status is outside "0", "1" and "3", OnlineAct opens.
            case R.id.linxianshang:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    startActivity(new Intent(getActivity(), OnlineAct.class));
                }
                break;
            case R.id.linskefu:
                startActivity(new Intent(getActivity(), KefuAct.class));
                break;
            case R.id.linguanzhu:
                // Opens the follow page in BrowserActivity, with the user's id appended as the id
                // query value.
                BrowserActivity.browse(getActivity(),"http://m.doctorapp.example/myfollow?id=" +UserManager.getIntance().getUserInfo().getId(),true);
                break;
            case R.id.lincollect:
                startActivity(new Intent(getActivity(), MyCollectAct.class));
                break;
            case R.id.linxinxipingtai:
                // research comes from the latest successful getData; with the initial 0, this tap
                // always shows DialogRenzhengWenwen.
                if (research == 1) {
                    BrowserActivity.browseFromResearch(v.getContext(), "http://m.doctorapp.example/case/");
                }else {
                    new DialogRenzhengWenwen(getActivity()).builder().show();
                }
                break;
            case R.id.linrenzhenginfo:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    startActivity(new Intent(getActivity(), RenzhengEditAct.class));
                }
                break;
            case R.id.linzixunfei:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    // When the status is outside "0", "1" and "3", the fee dialog receives
                    // tvmoney4 and the money held in UserManager's user info.
                    dialogZixunfei.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setIsyuan(true)
                            .setText(tvmoney4)
                            .setMoney(UserManager.getIntance().getUserInfo().getMoney())
                            .show();
                }
                break;
            case R.id.linchuzhentime:
                if (research == 1) {
                    startActivity(new Intent(getActivity(), ChuzhenTimeAct.class));
                }else {
                    new DialogRenzhengWenwen(getActivity()).builder().show();
                }
                break;
            case R.id.linarticle:
                startActivity(new Intent(getActivity(), MyArticleListAct.class));
                break;
            case R.id.linbankcard:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    startActivity(new Intent(getActivity(), BankCardListAct.class));
                }
                break;
            case R.id.linchufangmuban:
                startActivity(new Intent(getActivity(), ChufangMubanActivity.class));
                break;
            case R.id.ivsetGone:
                // Masking replaces all three amounts with "****" and swaps the icon. The real
                // values stay in getMoney1 to getMoney3.
                if (isxianshi) {
                    isxianshi = false;
                    ivsetGone.setImageResource(R.drawable.my_yinchang);
                    tvmoney1.setText("****");
                    tvmoney2.setText("****");
                    tvmoney3.setText("****");
                } else {
                    // Unmasking restores the cached strings. For example, with getMoney1 at
                    // "120.00", tvmoney1 shows "120.00" again.
                    isxianshi = true;
                    ivsetGone.setImageResource(R.drawable.my_xianshi);
                    tvmoney1.setText(getMoney1);
                    tvmoney2.setText(getMoney2);
                    tvmoney3.setText(getMoney3);
                }
                break;
            // tvzhangdan and ivzhangdan run the same status chain and both open ZhangDanAct.
            case R.id.tvzhangdan:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    startActivity(new Intent(getActivity(), ZhangDanAct.class));
                }
                break;
            case R.id.ivzhangdan:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    startActivity(new Intent(getActivity(), ZhangDanAct.class));
                }
                break;
            // When the status is outside "0", "1" and "3", TixianAct opens with the cached total.
            case R.id.tvtixian:
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")){
                    dialogRenzheng.setTitle("温馨提醒").setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                }else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                }else {
                    Intent intent = new Intent();
                    // Passes getMoney1 under the key "getMoney1". This is the cached total, which
                    // is sent even while the amounts are masked, and is "0.00" if getData has not
                    // yet succeeded.
                    intent.putExtra("getMoney1", getMoney1);
                    intent.setClass(getActivity(), TixianAct.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Query parameters for getData; adds doctor_id to whatever the base class fills in.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;

        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        /**
         * super.fillParameter runs first so the base entries are in place before doctor_id is
         * added.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }








    /**
     * Parameters for the api/user/view/doctor profile request; onResume passes the stored user id
     * and ctype "1".
     */
    public class userInfoParameter extends BaseParameter {
        private String userId;
        private String ctype;

        public userInfoParameter(String userId,String ctype) {
            this.userId = userId;
            this.ctype = ctype;
        }

        /**
         * Adds userId and ctype after the base class's entries.
         */
        @Override
        protected void fillParameter() {
            super.fillParameter();
            put("userId", userId);
            put("ctype", ctype);
        }
    }


}
