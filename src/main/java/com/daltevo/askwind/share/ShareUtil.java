/*
 * Shares a web page to WeChat. showShare offers a choice between chat and Moments, and
 * shareToWeixin builds a webpage message with a thumbnail and sends it through the WeChat open
 * SDK. initWeixin creates the SDK handle lazily in a static field, and every later share reuses
 * it. ShareData carries the context, page URL, thumbnail URL, title and description that both
 * steps read.
 */
package com.daltevo.askwind.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltevo.askwind.R;
import com.daltevo.askwind.util.LogUtil;
import com.daltevo.askwind.util.Util;

public class ShareUtil {

    private static final String TAG = "ShareUtil";

    /**
     * Created on the first share and reused by every later call; only initWeixin assigns it.
     */
    private static IWXAPI iwxapi;

    public static void showShare(final ShareData shareData) {
        LogUtil.debug(TAG, "showShare: shareData = " + shareData);
        AlertDialog.Builder builder = new AlertDialog.Builder(shareData.getContext());
        builder.setTitle(R.string.share_title);
        // The item's index decides the scene: index 0 sends to a chat session, index 1 to the
        // timeline, and any other index does nothing.
        builder.setItems(R.array.share_items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.debug(TAG, "share: which = " + which);
                switch (which) {
                    case 0: //微信
                        shareToWeixin(shareData, SendMessageToWX.Req.WXSceneSession);
                        break;
                    case 1: //朋友圈
                        shareToWeixin(shareData, SendMessageToWX.Req.WXSceneTimeline);
                        break;
                }
            }
        });
        builder.show();
    }

    public static void shareToWeixin(final ShareData shareData, final int scene) {
        // Initialised on the calling thread before the worker starts, so iwxapi is already set
        // when sendReq runs.
        initWeixin(shareData.getContext());
        // A worker thread is used because Glide's get() blocks until the image has loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap;
                    // When the image URL is null or empty, the bundled app icon becomes the
                    // thumbnail.
                    if (TextUtils.isEmpty(shareData.getImageUrl())) {
                        bitmap = BitmapFactory.decodeResource(shareData.getContext().getResources(), R.drawable.ic_app_for_share);
                    } else {
                        try {
                            // Loads the remote image as a 100 by 100 centre-cropped bitmap and
                            // waits for it.
                            bitmap = Glide.with(shareData.getContext()).load(shareData.getImageUrl())
                                    .asBitmap()
                                    .centerCrop()
                                    .into(100, 100)
                                    .get();
                        } catch (Exception e) {
                            // A thumbnail that fails to load also falls back to the bundled app icon.
                            e.printStackTrace();
                            bitmap = BitmapFactory.decodeResource(shareData.getContext().getResources(), R.drawable.ic_app_for_share);
                        }
                    }
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareData.getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareData.getTitle();
                    msg.description = shareData.getDescription();
                    msg.thumbData = Util.bitmap2Bytes(bitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds tags the request; two shares started in the
                    // same millisecond would carry the same tag.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene;
                    iwxapi.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static void initWeixin(Context context) {
        if (iwxapi == null) {
            // The application context is used so that the static handle does not keep an activity
            // alive; the app is registered once, right after the handle is created.
            iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WEIXIN_APP_ID", false);
            iwxapi.registerApp("YOUR_WEIXIN_APP_ID");
        }
    }

    /**
     * Holder that the caller fills before calling showShare; the context must be set, because the
     * dialog, the resource lookup and Glide all use it.
     */
    public static class ShareData {

        private Context context;
        private String url;
        private String imageUrl;
        private String title;
        private String description;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Written to the debug log when showShare starts.
         */
        @Override
        public String toString() {
            return "ShareData{" +
                    "context=" + context +
                    ", url='" + url + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
