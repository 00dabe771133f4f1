/*
 * Sends an image file to WeChat through the WeChat open SDK. The constructor creates the API
 * object and registers the app ID. shareImageToWeChat checks that WeChat is installed and that the
 * file exists, then decodes the file. It attaches the full bitmap and a 150x150 PNG thumbnail to a
 * media message and sends it to the scene the caller passes in. Each failure is logged, and the
 * method returns without sending.
 */
package com.daltevo.askwind.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ShareImageToWeChat {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    public ShareImageToWeChat(Context context) {
        /// 注册WX信息的appId。
        api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // The app ID must be registered before sendReq can deliver requests.
        api.registerApp(WX_APP_ID);
    }

    /**
     * wechatType is copied straight into req.scene, so it has to be one of the SendMessageToWX.Req
     * scene constants.
     */
    public void shareImageToWeChat(String filePathName, int wechatType) {
        //先要判断是否安装了微信
        if (!api.isWXAppInstalled()) {
            Log.i("sxxxx", "未安装微信");
            return;
        }
        File file = new File(filePathName);
        if (!file.exists()) {
            Log.i("sxxxx", "图片文件不存在");
            return;
        }
        try {
            // Only opening or closing the file can throw IOException here; a file that cannot be decoded
            // yields a null bitmap instead.
            FileInputStream inputStream = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap == null) {
                Log.i("sxxxx", "无法加载图片");
                return;
            }
            WXImageObject wxImageObject = new WXImageObject(bitmap);
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = wxImageObject;
            // The fixed 150x150 size ignores the aspect ratio; only this thumbnail is recycled,
            // and the full bitmap stays in the image object.
            Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            mediaMessage.thumbData = bmpToByteArray(bmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction ID is "img" followed by the current milliseconds.
            req.transaction = buildTransaction("img");
            req.message = mediaMessage;
            req.scene = wechatType;

            api.sendReq(req);

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("sxxxx", "分享图片时出错");
        }
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. With needRecycle true the bitmap's
     * memory is freed after compressing, and the caller must not use it afterwards.
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the catch exists only for the checked
            // exception.
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
