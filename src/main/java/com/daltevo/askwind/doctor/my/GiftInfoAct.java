/*
 * Displays one thank-you gift record whose id arrives as the "id" intent extra. onCreate wires the
 * back button and the views, then queries queryThankInfo with that id through SearchParameter.
 * From the UserInfo reply it fills the doctor photo, name, title, gift image, message, sender and
 * time. Only the back button takes clicks.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.http.BaseParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.util.NetworkUtil;

public class GiftInfoAct extends BaseActivity implements View.OnClickListener {

    EaseImageView ivHeader;
    ImageView imgqi;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_giftinfo);
        // Any exception thrown while reading the extra, finding views or starting the request is
        // caught and dropped, so the activity stays open with whatever was already set.
        try {
            id=getIntent().getStringExtra("id");
            findViewById(R.id.back).setOnClickListener(this);
            ivHeader =  findViewById(R.id.ivHeader);
            ivHeader.setShapeType(1);
            imgqi=findViewById(R.id.imgqi);

             HttpUtil.getNewAsync("/doctorController/queryThankInfo", new SearchParameter(id), new HttpCallback<CommonResponse<UserInfo>>() {
                @Override
                public void onFailure() {
                    // A failure shows the loading-error state only when no network is available;
                    // other failures leave the screen unfilled.
                    if (!NetworkUtil.isNetAvailable()) {
                        MyLoadingFail();
                    }
                }

                @Override
                public void onSuccess(CommonResponse<UserInfo> response) {
                    if (response.getCode() == 200) {
                        // Glide shows the given fallback drawable when an image fails to load.
                        Glide.with(GiftInfoAct.this)
                                .load(response.getData().getDoctorImg())
                                .error(R.drawable.icon_user_info_edit_male)
                                .into(ivHeader);
                        ((TextView) findViewById(R.id.name)).setText(response.getData().getDoctorName());
                        ((TextView) findViewById(R.id.title)).setText(response.getData().getDoctorTitle());
                        // The sender name below keeps only its first character before the fixed
                        // suffix, and the date keeps at most its first 16 characters. Math.min
                        // keeps both substring calls in range: an empty name gives an empty
                        // prefix, and a 10-character date is kept whole.
                        Glide.with(GiftInfoAct.this)
                                .load(response.getData().getImgUrl())
                                .error(R.drawable.jinqiicon)
                                .into(imgqi);
                        ((TextView) findViewById(R.id.content)).setText(response.getData().getContent());
                        ((TextView) findViewById(R.id.a)).setText("——"+response.getData().getPatientName().substring(0,Math.min(1,response.getData().getPatientName().length()))+"***赠");
                        ((TextView) findViewById(R.id.b)).setText(response.getData().getCreateDate().substring(0,Math.min(16,response.getData().getCreateDate().length())));

                    }
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }

                @Override
                public TypeReference createTypeReference() {
                    return new TypeReference<CommonResponse<UserInfo>>() {
                    };
                }
            });

        }catch (Exception e){}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Query parameters for queryThankInfo, carrying only thankId.
     */
    public class SearchParameter extends BaseParameter {

        private String thankId;

        public SearchParameter(String thankId) {
            this.thankId = thankId;
        }

        @Override
        protected void fillParameter() {
            // The parent's entries come first, and thankId is added after them.
            super.fillParameter();

            put("thankId", thankId);
        }
    }
}
