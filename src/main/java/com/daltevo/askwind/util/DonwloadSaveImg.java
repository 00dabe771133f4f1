/*
 * Downloads an image from a URL on a background thread, decodes it, writes it as a JPEG into
 * DCIM/Camera and asks the media scanner to index it, then shows the result in a toast.
 * donwloadImg stores the context and URL in static fields, shows a progress dialog and starts
 * saveFileRunnable. The runnable leaves its outcome in mSaveMessage and signals messageHandler,
 * which closes the dialog and shows that message. All state is static, so a second call before the
 * first finishes replaces the context, URL and dialog the first one is still using.
 */
package com.daltevo.askwind.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * @description：保存图片到本地相册，需在清单中配置存储读写权限
 */
public class DonwloadSaveImg {
    /**
     * Set by donwloadImg and dismissed by messageHandler, which relies on this same instance.
     */
    private static ProgressDialog mSaveDialog = null;
    /**
     * Text for the final toast; run resets it to the failure text at the start and switches to the
     * success text only after saveFile returns.
     */
    private static String mSaveMessage = "图片保存失败，请打开相册权限和存储权限";
    private static final String TAG = "PictureActivity";
    private static Bitmap mBitmap;
    private static String filePath = null;
    /**
     * Used both for the toast and for the media-scan broadcast in saveFile, so a direct saveFile
     * call also needs donwloadImg to have set it earlier.
     */
    private static Context context;

    public static void donwloadImg(Context context, String filePath) {
        DonwloadSaveImg.context = context;
        DonwloadSaveImg.filePath = filePath;
        mSaveDialog = ProgressDialog.show(DonwloadSaveImg.context, "保存图片",
                "图片正在保存中，请稍等...", true);

        new Thread(saveFileRunnable).start();
    }

    /*
     * 子线程接收数据 下载图片，保存到手机相册
     */

    private static Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            mSaveMessage = "图片保存失败，请打开相册权限和存储权限！";
            try {
                // With an empty path nothing is downloaded, and the failure message set above stays.
                if (!TextUtils.isEmpty(filePath)) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    int w = opts.outWidth;
                    int h = opts.outHeight;

                    if (w > h && w > 100f) {
                        int be = (int) (opts.outWidth / 100f);
                    } else if (w < h && h > 100f) {
                        int be = (int) (opts.outHeight / 100f);
                    }

                    opts.inSampleSize = 2;// 该值必须大于1才有效果

                    // getBytes buffers the whole response in memory before it is decoded, and the
                    // finally block closes the stream even when reading fails.
                    URL url = new URL(filePath);

                    InputStream is = url.openStream();
                    byte[] bytes;
                    try {
                        bytes = getBytes(is);
                    } finally {
                        is.close();
                    }
                    mBitmap = BitmapFactory.decodeByteArray(bytes, 0,
                            bytes.length);

                    // decodeByteArray returns null for bytes that are not a decodable image; then
                    // nothing is saved and the failure text stays.
                    if (mBitmap != null) {
                        saveFile(mBitmap);
                        mSaveMessage = "图片保存成功！";
                    }
                }
            } catch (IOException e) {
                mSaveMessage = "图片保存失败，请打开相册权限和存储权限！";
                e.printStackTrace();

            } catch (Exception e) {
                // Any other exception also keeps the failure text set at the start of run.
                e.printStackTrace();
            }

            // Sent on every path, including failures, so the progress dialog is always dismissed.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Made with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that initializes this class, and handleMessage runs there. That thread must be one allowed
     * to touch the dialog and show a toast.
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mSaveDialog.dismiss();
            Log.d(TAG, mSaveMessage);
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /*
     * 将网络图片读成bitmap
     */
    public static Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        // Returns null on any failure, including a connect slower than 6000 ms or a body
        // BitmapFactory cannot decode; the call blocks, so it must run off the main thread.
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); // 超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); // 设置不使用缓存
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            bitmap = BitmapFactory.decodeStream(inputStream);

            // 关闭数据流
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    public static byte[] getBytes(InputStream is) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1; the stream stays open for the caller
        // to close, as run does in its finally block.
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        baos.close();
        return baos.toByteArray();
    }

    /***
     *
     * saveFile:(保存图片方法)
     */
    public static void saveFile(Bitmap bmp) throws IOException {
        // This creates the DCIM/Camera folder when it is missing, so the FileOutputStream below
        // can open the file.
        File file = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/DCIM/Camera");
        if (!file.exists()) {
            file.mkdirs();
        }
        // A random UUID name keeps repeated saves of the same image from overwriting one another.
        String picName = UUID.randomUUID() + ".jpg";
        File imgFile = new File(Environment.getExternalStorageDirectory()
                .getPath() + "/DCIM/Camera/" + picName);
        FileOutputStream fos = new FileOutputStream(imgFile);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        // Always written as JPEG at quality 80 of 100, whatever format the source had.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);

        bos.flush();
        bos.close();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imgFile);
        intent.setData(uri);
        context.sendBroadcast(intent);// 通知图库扫描新保存的图片，使其在相册中可见
    }
}
