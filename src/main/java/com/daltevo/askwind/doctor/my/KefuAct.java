/*
 * Shows a customer-service phone entry, using an alternate layout when the stored "elder" value is
 * "1". On create it requests a number and a type code from /bank/getTelephone and keeps both in
 * fields. Tapping the entry opens a dialog with the number, and its dial button opens the system
 * dialer only when the type is "1".
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.GetTelephoneBean;
import com.daltevo.askwind.doctor.dialog.DialogTelephone;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

public class KefuAct extends BaseActivity implements View.OnClickListener{
    private DialogTelephone dialogTelephone;
    /**
     * Both stay empty until getTelephone succeeds, so an early tap shows an empty number and does
     * not dial.
     */
    private String type="";
    private String telephone="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShareUtils.getValue(KefuAct.this, "elder").equals("1")){
            setContentView(R.layout.act_kefu_elder);
        }else {
            setContentView(R.layout.act_kefu);
        }
        // The dialog is built once and reused; each tap sets its text again, so it shows the
        // latest number.
        dialogTelephone = new DialogTelephone(KefuAct.this).builder();
        findViewById(R.id.fanhui).setOnClickListener(this);
        findViewById(R.id.linkefu).setOnClickListener(this);
        HttpUtil.postNewAsync("/bank/getTelephone",new BaseParameter(), new HttpCallback<CommonResponse<GetTelephoneBean>>() {
            @Override
            public void onFailure() {
                // A failure without network shows the base class's load-failure state; with
                // network, only a toast appears.
                if (!NetworkUtil.isNetAvailable()) {
                    MyLoadingFail();
                } else {
                    showToast("获取客服电话失败");
                }
            }

            @Override
            public void onSuccess(CommonResponse<GetTelephoneBean> data) {
                // Non-200 replies show the server's message and leave type and telephone
                // unchanged.
                if (data.getCode()==200){
                    type=data.getData().getType();
                    telephone=data.getData().getTelephone();
                }else {
                    showToast(data.getMsg());
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<GetTelephoneBean>>() {
                };
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui: {
                finish();
            }
            break;
            case R.id.linkefu: {
                dialogTelephone
                        .setTitle("客服电话")
                        .setMsg(telephone)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes first. Any type other than "1" just closes it.
                                dialogTelephone.dismiss();
                                if (type.equals("1")){
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
                                    //开启系统拨号器
                                    startActivity(intent);
                                }


                            }
                        })
                        .show();
            }
            break;
        }
    }
}
