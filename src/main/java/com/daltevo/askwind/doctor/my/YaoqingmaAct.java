/*
 * Shows the current user's invite code with their avatar, name and hospital, and lets them share
 * an image to WeChat. `getInfo` fetches the profile from `user/code` using the logged-in user's id
 * and fills the views. It then downloads the share image on a background thread into `localPath`.
 * The bottom-sheet `ShareDialog` reads `localPath`: its WeChat chat and Moments buttons send that
 * local file, and its other buttons only close the dialog. Sharing does nothing until the download
 * has stored a non-empty path.
 */
package com.daltevo.askwind.doctor.my;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.hyphenate.easeui.widget.EaseImageView;
import com.daltevo.askwind.R;
import com.daltevo.askwind.app.BaseActivity;
import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.doctor.parameter.YaoqingCadeParameter;
import com.daltevo.askwind.http.CommonResponse;
import com.daltevo.askwind.http.HttpCallback;
import com.daltevo.askwind.http.HttpUtil;
import com.daltevo.askwind.user.client.info.model.UserInfo;
import com.daltevo.askwind.user.manager.UserManager;
import com.daltevo.askwind.util.ImageDownloader;
import com.daltevo.askwind.util.NetworkUtil;
import com.daltevo.askwind.util.ShareImageToWeChat;
import com.daltevo.askwind.util.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class YaoqingmaAct extends BaseActivity implements View.OnClickListener {
    /**
     * URL of the image to download; it is set to the share URL, or to the code if filling the
     * views throws.
     */
    String strinfo = "";
    private ImageView ivewm;
    private TextView tv;
    private TextView tvyaoqingma;
    private EaseImageView ivHeader;
    private TextView tvname;
    private ImageDownloader imageDownloader;
    /**
     * Empty until the background download finishes, and null if `downloadImage` returns null; the
     * share buttons check for both.
     */
    private String localPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before `getInfo` runs, because the download thread it starts uses this instance.
        imageDownloader = new ImageDownloader(YaoqingmaAct.this);
        if (ShareUtils.getValue(YaoqingmaAct.this, "elder").equals("1")) {
            setContentView(R.layout.act_yaoqingma_elder);

        } else {
            setContentView(R.layout.act_yaoqingma);

        }
        tvyaoqingma = (TextView) findViewById(R.id.tvyaoqingma);
        ivewm = (ImageView) findViewById(R.id.ivewm);
        ivHeader = (EaseImageView) findViewById(R.id.ivHeader);
        // round avatar
        ivHeader.setShapeType(1);
        tvname = (TextView) findViewById(R.id.tvname);
        tv = (TextView) findViewById(R.id.tv);
        findViewById(R.id.title_left_back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        getInfo();
    }

    private void getInfo() {
        // Needs a logged-in user, since the request parameter is the current user's id.
        HttpUtil.getNewAsync("user/code", new YaoqingCadeParameter(UserManager.getIntance().getUserInfo().getId()), new HttpCallback<CommonResponse<UserInfo>>() {


            @Override
            public void onFailure() {
                // A failure is reported only when the device is offline; other failures show
                // nothing.
                if (!NetworkUtil.isNetAvailable())
                    showToast(R.string.network_error);
            }

            @Override
            public void onSuccess(CommonResponse<UserInfo> response) {

                if (response.getCode() == 200) {
                    // Without a code, the label gets no value and no image download starts.
                    if (response.getData().getCode() != null) {
                        tvyaoqingma.setText("我的邀请码:" + response.getData().getCode());
                        try {
                            // Any exception while filling the views falls through to the catch,
                            // which replaces the share URL with the code string.
                            strinfo = response.getData().getShareCoe();
                            Glide.with(MyAppliation.getApplication()).load(response.getData().getCode()).into(ivewm);

                            Glide.with(YaoqingmaAct.this).load(response.getData().getImg1())
                                    .error(R.drawable.icon_user_info_edit_male)
                                    .into(ivHeader);
                            tvname.setText(response.getData().getName());
                            tv.setText(response.getData().getHospital_name());
                        } catch (Exception e) {
                            strinfo = response.getData().getCode();
                        }
                        // Copied into a final local so that the anonymous thread can capture it.
                        final String imageUrl = strinfo;
                        // The download runs off the main thread. Its only result is `localPath`,
                        // so a share tapped before it finishes returns early.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //下载完成后，回调到本地
                                localPath = imageDownloader.downloadImage(imageUrl);
                                if (localPath != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        tvyaoqingma.setText("我的邀请码:");
                    }
                } else {
                    // Non-200 responses show the server's message as a toast.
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


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.title_left_back) {
            YaoqingmaAct.this.finish();

        } else if (i == R.id.share) {
            // Each tap builds a new dialog, which reads `localPath` at the moment a button is
            // pressed.
            new ShareDialog(this).show();

        }
    }

    /**
     * Bottom-anchored share sheet; each button dismisses it first, and only the WeChat buttons
     * share anything.
     */
    class ShareDialog extends Dialog {
        public ShareDialog(Context context) {
            super(context);
            configView(context);
        }

        private void configView(Context context) {
            // Android requires window features to be requested before content is set, so this call
            // must come before `setContentView`.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (ShareUtils.getValue(context, "elder").equals("1")) {
                setContentView(R.layout.dialog_share_elder);

            } else {
                setContentView(R.layout.dialog_share);

            }
            getWindow().setBackgroundDrawableResource(R.drawable.alert_btn_top);
            // Zero decor padding together with the width and gravity set below lets the sheet sit
            // flush across the bottom edge.
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            // Asks for a full-width, content-high window pinned to the bottom of the screen.
            WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog.this.dismiss();
                }
            });
            // The QQ option only closes the dialog.
            findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog.this.dismiss();
                }
            });
            findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog.this.dismiss();
                    // Shares only once the download has produced a local path.
                    if (localPath == null || localPath.isEmpty()) return;
                    new ShareImageToWeChat(YaoqingmaAct.this).shareImageToWeChat(localPath, SendMessageToWX.Req.WXSceneSession);
                }
            });
            findViewById(R.id.pyq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDialog.this.dismiss();
                    // Same as the wx button except the scene is Timeline instead of Session.
                    if (localPath == null || localPath.isEmpty()) return;
                    new ShareImageToWeChat(YaoqingmaAct.this).shareImageToWeChat(localPath, SendMessageToWX.Req.WXSceneTimeline);
                }
            });
        }
    }
}
