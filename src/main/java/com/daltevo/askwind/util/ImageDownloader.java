/*
 * Fetches an image over HTTP with OkHttp and streams the body into a new file in the app's
 * external Pictures directory. It returns the saved file's absolute path, or null.
 */
package com.daltevo.askwind.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageDownloader {
    private static final String TAG = "ImageDownloader"; // 用于日志记录的标签
    private Context context; // 上下文，用于访问文件系统等系统服务

    // ImageDownloader 构造函数，接受一个 Context 参数
    public ImageDownloader(Context context) {
        this.context = context; // 将传入的上下文参数保存到对象中
    }

    /**
     * 从指定的 URL 下载图片并保存到本地存储
     *
     * @param imageUrl 图片的下载链接
     * @return 保存成功时返回图片的绝对路径，若保存失败则返回 null
     */
    public String downloadImage(String imageUrl) {
        // execute below is synchronous, so downloadImage blocks the calling thread and must not
        // run on the Android main thread.
        OkHttpClient client = new OkHttpClient(); // 创建 OkHttpClient 实例，用于执行网络请求

        // 构建一个 GET 请求，指定下载图片的 URL
        Request request = new Request.Builder()
                .url(imageUrl)
                .build();

        // The inner try-with-resources closes the response, and with it the body stream, on every
        // path, including the early return and an IOException.
        try {
            // 发起网络请求并获取响应
            try (Response response = client.newCall(request).execute()) {
            // A non-2xx status, a missing Pictures directory or any IOException during the copy
            // all fall through to the final return null.
            if (response.isSuccessful()) { // 如果响应码为 2xx，请求成功
                // 获取响应体中的输入流
                InputStream inputStream = response.body().byteStream();

                // 创建保存图片的文件
                File imageFile = createImageFile(); // 创建一个文件用于保存图片

                if (imageFile != null) { // 检查文件是否创建成功
                    // 创建文件输出流，用于将图片数据写入到文件
                    try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {

                    // 定义缓冲区，用于从输入流中读取数据
                    byte[] buffer = new byte[4096];
                    int bytesRead;

                    // 循环读取输入流中的数据，并将其写入到文件输出流中
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead); // 写入文件
                    }

                    // 关闭输入和输出流
                    outputStream.close();
                    inputStream.close();

                    // 返回保存的图片的绝对路径
                    return imageFile.getAbsolutePath();
                    }
                }
            }
            }
        } catch (IOException e) {
            Log.e(TAG, "下载图片时出错: " + e.getMessage()); // 记录错误日志
        }
        return null; // 如果保存失败，返回 null
    }

    /**
     * 创建一个用于保存图片的文件
     *
     * @return 返回一个新的文件对象，用于保存图片
     */
    private File createImageFile() {
        // 获取图片文件的文件名，这里使用当前时间戳来确保文件名唯一
        String imageFileName = "JPEG_" + System.currentTimeMillis() + ".jpg";

        // 获取应用的外部存储目录中的图片目录
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // 如果目录存在，创建文件对象；否则返回 null
        if (storageDir != null) {
            // Only a File object is built here, and the file itself is created when
            // FileOutputStream opens it. Two calls in the same millisecond get the same name, so
            // the second write replaces the first.
            return new File(storageDir, imageFileName);
        }
        return null; // 如果无法获取图片目录，则返回 null
    }
}
