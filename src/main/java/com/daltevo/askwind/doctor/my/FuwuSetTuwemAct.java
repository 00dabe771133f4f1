/*
 * Shows one switch for the signed-in doctor's image consultation setting. onCreate shows the
 * loading indicator and reads the status with a GET that carries doctorId. A "1" shows ic_g and
 * sets isShow to "1"; any other value shows ic_k and sets it to "0". onClick sends the opposite
 * choice to updateImageDoctor through ImageConsultationParameter, and only a 200 reply changes the
 * image and isShow. Every request hides the loading indicator on both success and failure, and
 * non-200 replies show the server message in a long toast.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.manager.UserManager;

public class FuwuSetTuwemAct extends BaseActivity implements View.OnClickListener {

    ImageView iv;
    /**
     * Local copy of the status. Its default of "1" means a tap before the status has loaded sends
     * "2".
     */
    String isShow = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fuwusettuwen);
        findViewById(R.id.back).setOnClickListener(this);
        iv = (ImageView) findViewById(R.id.iv);
        iv.setOnClickListener(this);
        showLoadingDelay();
        // Both the read here and the updates in onClick use GET with query parameters.
        HttpUtil.getNewAsync("/doctorController/imageConsultationStatus", new BaseParameter("doctorId", UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<String>>() {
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
                    } else {
                        iv.setImageResource(R.drawable.ic_k);
                        isShow = "0";
                    }
                } else {
                    Toast.makeText(FuwuSetTuwemAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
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
                // The read reports "1" or another value, but the update sends "2" to switch away
                // from "1" and "1" to switch back.
                if (isShow.equals("1")) {
                    showLoadingDelay();
                    HttpUtil.getNewAsync("/doctorController/updateImageDoctor", new ImageConsultationParameter("2"), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            hideLoadingDelay();
                            // Unlike the read, the reply data is not checked here; code 200 alone
                            // counts as success.
                            if (response.getCode() == 200) {

                                iv.setImageResource(R.drawable.ic_k);
                                isShow = "0";

                            } else {
                                Toast.makeText(FuwuSetTuwemAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public TypeReference createTypeReference() {
                            return new TypeReference<CommonResponse<String>>() {
                            };
                        }
                    });
                } else {
                    // Taken when isShow is "0", which covers any status value other than "1".
                    showLoadingDelay();
                    HttpUtil.getNewAsync("/doctorController/updateImageDoctor", new ImageConsultationParameter("1"), new HttpCallback<CommonResponse<String>>() {
                        @Override
                        public void onFailure() {
                            hideLoadingDelay();
                        }

                        @Override
                        public void onSuccess(CommonResponse<String> response) {
                            hideLoadingDelay();
                            if (response.getCode() == 200) {
                                iv.setImageResource(R.drawable.ic_g);
                                isShow = "1";

                            } else {
                                Toast.makeText(FuwuSetTuwemAct.this, response.getMsg(), Toast.LENGTH_LONG).show();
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

    /**
     * Query parameters for the update call: the chosen imageConsultation value plus the current
     * doctor's id.
     */
    class ImageConsultationParameter extends BaseParameter {

        private String imageConsultation;

        public ImageConsultationParameter(String imageConsultation) {
            this.imageConsultation = imageConsultation;
        }

        @Override
        protected void fillParameter() {
            // The parent fills its own entries first, and these two are added after them.
            super.fillParameter();

            put("imageConsultation", imageConsultation);
            // The id comes from UserManager, so the signed-in user's id is always sent rather than
            // one passed to the constructor.
            put("doctorId", UserManager.getIntance().getUserInfo().getId());
        }
    }
}
