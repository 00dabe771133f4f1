/*
 * Collects feedback text and posts it with the current user's id to `user/proposal`. A 200
 * response opens `YijianSuccessAct` and closes this screen, and any other code shows the server
 * message. Blank input is rejected locally with a toast before any request is sent.
 */
package com.daltevo.askwind.doctor.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.parameter.YijianfankuiParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareUtils;

public class YijianAct extends BaseActivity implements View.OnClickListener {
    private EditText etyijian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored "elder" flag of "1" selects the larger layout; both layouts must provide
        // `etyijian`, `title_left_back` and `btnTijiao`.
        if (ShareUtils.getValue(YijianAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_yijian_elder);

        } else {
            setContentView(R.layout.act_yijian);
        }
        etyijian = (EditText) findViewById(R.id.etyijian);
        findViewById(R.id.title_left_back).setOnClickListener(this);
        findViewById(R.id.btnTijiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_back) {
            YijianAct.this.finish();
        } else if (i == R.id.btnTijiao) {
            // Whitespace-only text counts as empty here, so it never reaches the server.
            if (TextUtils.isEmpty(etyijian.getText().toString().trim())) {
                showToast("请输入您宝贵的意见");
                return;
            }
            // Trimming is used only for the check above; the text is sent as typed, so " ok "
            // keeps its spaces.
            HttpUtil.postNewAsync("user/proposal", new YijianfankuiParameter(UserManager.getIntance().getUserInfo().getId(), etyijian.getText().toString()), new HttpCallback<CommonResponse<UserInfo>>() {


                @Override
                public void onFailure() {
                    // An online failure is silent; only an offline failure shows the
                    // loading-failed state.
                    if (!NetworkUtil.isNetAvailable())
                        MyLoadingFail();
                }

                @Override
                public void onSuccess(CommonResponse<UserInfo> response) {

                    if (response.getCode() == 200) {
                        startActivity(new Intent(YijianAct.this, YijianSuccessAct.class));
                        // Finishing after starting the success screen means Back from there skips
                        // this form.
                        finish();

                    } else {
                        showToast(response.getMsg());
                    }
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<UserInfo>>() {
                    };
                }
            });
        }
    }
}
