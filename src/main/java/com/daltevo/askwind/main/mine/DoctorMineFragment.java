/*
 * Shows the signed-in doctor's own page: avatar, name, title, three income amounts and a
 * consultation fee. onCreateView wires every clickable id to this fragment's onClick and builds
 * two reusable dialogs. onResume fetches the doctor's data each time, using SearchParameter to
 * send the doctor id. The response fills the views and caches two amounts. The isxianshi flag,
 * shared by getData and onClick, decides whether the three amounts show real values or "****".
 * Most click targets first check the user's status string: "0", "1" and "3" each show a dialog,
 * and any other value opens the target screen.
 */
package com.daltevo.askwind.main.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.browser.BrowserActivity;
import com.daltevo.askwind.doctor.bean.MyBean;
import com.daltevo.askwind.doctor.dialog.DialogRenzheng;
import com.daltevo.askwind.doctor.dialog.DialogRenzhengfail;
import com.daltevo.askwind.doctor.dialog.DialogRenzhenging;
import com.daltevo.askwind.doctor.dialog.DialogZixunfei;
import com.daltevo.askwind.doctor.home.RenzhengEditAct;
import com.daltevo.askwind.doctor.my.BankCardListAct;
import com.daltevo.askwind.doctor.my.SettingAct;
import com.daltevo.askwind.doctor.my.TixianAct;
import com.daltevo.askwind.doctor.my.YaoqingmaAct;
import com.daltevo.askwind.doctor.my.ZhangDanAct;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.main.home.BaseHomeTabFragment;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;

public class DoctorMineFragment extends BaseHomeTabFragment implements View.OnClickListener {

    private static final String TAG = "MeFragment";
    /**
     * Built once per view creation and reused by every status "0" branch in onClick. Each use
     * resets its title, message and buttons before show.
     */
    private DialogRenzheng dialogRenzheng;
    private TextView tvmoney1,tvmoney2,tvmoney3,tvmoney4;
    /**
     * Caches the last fetched amounts so unmasking can restore them without a new request. They
     * hold "0.00" until the first successful response.
     */
    private String getMoney = "0.00";
    private String getDrug_fee = "0.00";

    /**
     * ivsetGone is the mask toggle, whose icon also shows the current state. imageView receives
     * the avatar.
     */
    private ImageView ivsetGone,imageView;
    private TextView tvname,tvtitle;
    /**
     * Built once in onCreateView and shown only from the linzixunfei branch, where it is handed
     * tvmoney4 and the user's money.
     */
    private DialogZixunfei dialogZixunfei;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds both dialogs against the current activity before the layout is inflated, so they
        // exist before any click can reach onClick.
        dialogRenzheng = new DialogRenzheng(getActivity()).builder();
        dialogZixunfei = new DialogZixunfei(getActivity()).builder();
        View view = inflater.inflate(R.layout.me, container, false);
        // Every id registered here is handled by the switch in onClick. linrenzhenginfo and
        // tvrenzhengxinxi share a single case.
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
        ivsetGone = (ImageView) view.findViewById(R.id.ivsetGone);
        ivsetGone.setOnClickListener(this);
        imageView =(ImageView) view.findViewById(R.id.ivHeader);
        tvname =(TextView) view.findViewById(R.id.tvname);
        tvtitle =(TextView) view.findViewById(R.id.tvtitle);
        tvmoney1 =(TextView) view.findViewById(R.id.tvmoney1);
        tvmoney2 =(TextView) view.findViewById(R.id.tvmoney2);
        tvmoney3 =(TextView) view.findViewById(R.id.tvmoney3);
        tvmoney4 =(TextView) view.findViewById(R.id.tvmoney4);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from any screen opened by onClick reloads the
        // profile and amounts.
        getData();
    }

    /**
     * Fills tvmoney4 from the locally cached user info's money plus the "元" suffix, not from a
     * server response. getData overwrites the same view with consultation_fee.
     */
    public void showzixunfei() {
        tvmoney4.setText(UserManager.getIntance().getUserInfo().getMoney()+"元");
    }
    /**
     * Request parameters that add doctor_id to whatever BaseParameter fills. This is an inner
     * class, so each instance holds a reference to the fragment.
     */
    public class SearchParameter extends BaseParameter {
        private String doctor_id;
        public SearchParameter(String doctor_id) {
            this.doctor_id = doctor_id;
        }

        @Override
        protected void fillParameter() {
            // Calls super first so the base fields are filled before doctor_id is added.
            super.fillParameter();
            put("doctor_id", doctor_id);
        }
    }

    private void getData() {
        // Sends the current user's id as doctor_id. The callback runs against views created in
        // onCreateView.
        HttpUtil.getAsync("order/orderInfoByDoctorId", new SearchParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<MyBean>>() {
                    @Override
                    public void onSuccess(CommonResponse<MyBean> response) {
                        // Only code 200 counts as success. Any other code shows the server's
                        // message as a toast and leaves the views unchanged.
                        if (response.getCode() == 200) {
                            MyBean data = response.getData();
                            // Loads the avatar only when img1 is non-null. A failed load shows the
                            // default male icon, and a null img1 leaves whatever image was there
                            // before.
                            if (response.getData().getImg1()!=null){
                                Glide.with(MyAppliation.getApplication())
                                        .load(data.getImg1())
                                        .error(R.drawable.icon_user_info_edit_male)
                                        .into(imageView);
                            }
                            tvname.setText(data.getName());
                            tvtitle.setText("风湿科 "+data.getTitle());
                            // Caches the amounts even while they are masked, so toggling
                            // visibility later shows the latest fetch rather than stale values.
                            getMoney = data.getMoney();
                            getDrug_fee = data.getDrug_fee();

                            // While masked, the three amount views keep "****". Only the cached
                            // fields are updated.
                            if (isxianshi) {
                                tvmoney1.setText(data.getMoney());
                                tvmoney2.setText(data.getMoney());
                                tvmoney3.setText(data.getDrug_fee());
                            }
                            // The consultation fee is not affected by the mask and always shows
                            // with the "元" suffix.
                            tvmoney4.setText(data.getConsultation_fee()+"元");
                        } else {
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A toast appears only when the network is down. Failures with a working
                        // network are silent.
                        if (!NetworkUtil.isNetAvailable()) {
                            showToast(R.string.network_error);
                        }
                    }

                    @Override
                    public TypeReference createTypeReference() {
                        return new TypeReference<CommonResponse<MyBean>>() {
                        };
                    }
                }

        );

    }

    /**
     * True means the three amount views show real values. It starts true, and onClick flips it.
     */
    boolean isxianshi = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the mask flag, swaps the icon and writes either "****" or the cached strings
            // into tvmoney1 to tvmoney3. tvmoney1 and tvmoney2 both show getMoney.
            case R.id.ivsetGone://隐藏收益
                if (isxianshi) {
                    isxianshi = false;
                    ivsetGone.setImageResource(R.drawable.my_yinchang);
                    tvmoney1.setText("****");
                    tvmoney2.setText("****");
                    tvmoney3.setText("****");
                } else {
                    isxianshi = true;
                    ivsetGone.setImageResource(R.drawable.my_xianshi);
                    tvmoney1.setText(getMoney);
                    tvmoney2.setText(getMoney);
                    tvmoney3.setText(getDrug_fee);
                }
                break;
            case R.id.ivzhangdan:
                // Status is compared as a string. "0" reuses dialogRenzheng, "1" builds a new
                // DialogRenzhenging, "3" builds a new DialogRenzhengfail, and any other value, for
                // example "2", opens the bill screen.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    // A new dialog is built on each click rather than reused.
                    new DialogRenzhenging(getActivity()).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                } else {
                    // The same destination as the tvzhangdan case, so both views behave
                    // identically.
                    startActivity(new Intent(getActivity(), ZhangDanAct.class));
                }
                break;
            case R.id.linbankcard:
                // Same status gate as the other gated cases. Only a status outside "0", "1" and
                // "3" reaches the bank card list.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                } else {
                    // Reached only when the status is none of "0", "1" or "3".
                    startActivity(new Intent(getActivity(), BankCardListAct.class));
                }
                break;
            case R.id.linrenzhenginfo:
            case R.id.tvrenzhengxinxi:
                // Both profile ids pass the same status gate before opening RenzhengEditAct.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                } else {
                    startActivity(new Intent(getActivity(), RenzhengEditAct.class));
                }
                break;
            // Settings opens with no status check.
            case R.id.linsetting://设置
                startActivity(new Intent(getActivity(), SettingAct.class));
                break;
            case R.id.linxinxipingtai:
                // Opens a fixed web page through BrowserActivity with no status check, using the
                // clicked view's context.
                BrowserActivity.browseFromResearch(v.getContext(), "http://m.casehub.example/case/");
                break;
            case R.id.linyaoqingma:
                // The invite code screen opens with no status check.
                startActivity(new Intent(getActivity(), YaoqingmaAct.class));
                break;
            case R.id.linzixunfei://咨询费
                // The fee dialog is gated on the same status values as the screens above.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                } else {
                    // For any status other than "0", "1" or "3", shows the fee dialog. It is given
                    // tvmoney4 as the target text view and the cached user money at click time.
                    dialogZixunfei.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setIsyuan(true).setText(tvmoney4)
                            .setMoney(UserManager.getIntance().getUserInfo().getMoney())
                            .show();
                }
                break;
            case R.id.tvtixian:
                // The withdrawal screen is gated on the same status values.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                } else {
                    // Reached only when the status is none of "0", "1" or "3".
                    startActivity(new Intent(getActivity(), TixianAct.class));
                }
                break;
            case R.id.tvzhangdan:
                // Mirrors the ivzhangdan case: the same gate and the same destination.
                if (UserManager.getIntance().getUserInfo().getStatus().equals("0")) {
                    dialogRenzheng.setTitle("温馨提醒")
                            .setMsg("发现新版本，是否更新")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("更新", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            })
                            .show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("1")){
                    new DialogRenzhenging(getActivity()).builder().show();
                } else if (UserManager.getIntance().getUserInfo().getStatus().equals("3")){
                    new DialogRenzhengfail(getActivity()).builder().show();
                } else {
                    // Reached only when the status is none of "0", "1" or "3".
                    startActivity(new Intent(getActivity(), ZhangDanAct.class));
                }
                break;
        }
    }
}
