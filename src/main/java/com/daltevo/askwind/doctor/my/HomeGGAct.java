/*
 * Fetches the announcement list once when the screen opens and shows the title, content and update
 * text of its first entry in three TextViews. The request posts an empty JSON object as its body.
 * The back button is the only interactive control.
 */
package com.daltevo.askwind.doctor.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.doctor.bean.PingLunBean;
import com.daltevo.askwind.http.CommonPageResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;

//最新公告
public class HomeGGAct extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homegg);
        // Any exception thrown while wiring the back button or starting the request is swallowed,
        // and the screen stays with its layout defaults.
        try {
        findViewById(R.id.ivBack).setOnClickListener(this);
            // No filter or paging goes into the body; the response is parsed as a paged list of
            // PingLunBean.
            HttpUtil.postNewAsyncToBody("/announcement/app",
                    "{}",
                    new HttpCallback<CommonPageResponse<PingLunBean>>() {
                        @Override
                        public void onSuccess(CommonPageResponse<PingLunBean> response) {
                            // Only the first announcement is shown, and only when data holds at least
                            // one item. Title, content and update text all come from that item.
                            if (response.getCode() == 200 && !response.getData().isEmpty()) {
                                ((TextView) findViewById(R.id.tva)).setText(response.getData().get(0).getAnnouncementTitle());
                                ((TextView) findViewById(R.id.tvb)).setText(response.getData().get(0).getAnnouncementContent());
                                ((TextView) findViewById(R.id.tvc)).setText(response.getData().get(0).getUpdateContent());
                            }
                        }

                        // A failed request leaves the three TextViews with whatever the layout
                        // provides.
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        protected void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public TypeReference<CommonPageResponse<PingLunBean>> createTypeReference() {
                            return new TypeReference<CommonPageResponse<PingLunBean>>() {
                            };
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back is the only click handled; any other id falls to the default branch and does
            // nothing.
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
    }
}
