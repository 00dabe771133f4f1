/*
 * Shows a single on/off switch for the signed-in doctor's isShow setting and keeps the last
 * confirmed value in isShow. onCreate picks a layout from the stored "elder" preference, fetches
 * the current value from getIsShow and sets the image. onClick then posts the opposite value to
 * updateIsShow. Each request shows the loading indicator first and hides it in both onSuccess and
 * onFailure, so every path clears it. When the server answers with an error code, its message is
 * shown in a long toast.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ShareUtils;

public class FuwuSetAct extends BaseActivity implements View.OnClickListener {

    /**
     * Switch image: ic_g goes with isShow "1" and ic_k with "0" throughout this class.
     */
    ImageView iv;
    /**
     * Starts as "1", so a tap before the first reply arrives sends "0".
     */
    String isShow = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any stored value other than "1" falls back to the standard layout.
        if (ShareUtils.getValue(this,"elder").equals("1")){
            setContentView(R.layout.act_fuwuset_elder);
        }else {
            setContentView(R.layout.act_fuwuset);
        }
        findViewById(R.id.back).setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv);
        iv.setOnClickListener(this);
        showLoadingDelay();
        HttpUtil.postNewAsyncToBody("doctorController/getIsShow", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\"}", new HttpCallback<CommonResponse<String>>() {
            @Override
            public void onFailure() {
                hideLoadingDelay();
            }

            @Override
            public void onSuccess(CommonResponse<String> response) {
                hideLoadingDelay();
                if (response.getCode() == 200) {
                    // Any returned data other than "1" is treated as "0".
                    if (response.getData().equals("1")) {
                        iv.setImageResource(R.drawable.ic_g);
                        isShow = "1";
                    } else {
                        iv.setImageResource(R.drawable.ic_k);
                        isShow = "0";
                    }
                } else {
                    Toast.makeText(FuwuSetAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {
                };
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv:
                // The flag changes only after a confirmed reply, never in advance, so a failed
                // request leaves both the image and the flag untouched.
                if (isShow.equals("1")) {
                    showLoadingDelay();
                    // Sends the body {"doctorId":"<id>","isShow":"0"}, built by string
                    // concatenation.
                    HttpUtil.postNewAsyncToBody("doctorController/updateIsShow", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"isShow\":\"0\"}", new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            hideLoadingDelay();
                            if (response.getCode() == 200) {
                                // A 200 reply counts as applied only when its data is "1"; any
                                // other data keeps the old image and flag.
                                if (response.getData().equals("1")) {
                                    iv.setImageResource(R.drawable.ic_k);
                                    isShow = "0";
                                }
                            } else {
                                Toast.makeText(FuwuSetAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                } else {
                    // Mirror of the branch above: it sends "1" and, once confirmed, shows ic_g and
                    // sets isShow to "1".
                    showLoadingDelay();
                    HttpUtil.postNewAsyncToBody("doctorController/updateIsShow", "{\"doctorId\":\"" + UserManager.getIntance().getUserInfo().getId() + "\",\"isShow\":\"1\"}", new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            hideLoadingDelay();
                            if (response.getCode() == 200) {
                                if (response.getData().equals("1")) {
                                    iv.setImageResource(R.drawable.ic_g);
                                    isShow = "1";
                                }
                            } else {
                                Toast.makeText(FuwuSetAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                }
                break;
        }
    }
}
