/*
 * Asynchronous JSON POST helper built on one shared OkHttp client, plus a synchronous connectivity
 * check. Request bodies come from JsonUtil.toJson, and responses are parsed into the caller's
 * class. Results are posted back to the main thread: each post call ends in exactly one onResponse
 * or onError.
 */
package cn.org.bjca.signet.coss.impl.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.callback.NetworkCallback;
import cn.org.bjca.signet.coss.impl.callback.RequestCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** JSON over HTTP POST to CossApiCore's server; callbacks run on the main thread. */
public class HttpUtil2 {

    /**
     * A single client is shared by every request, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Runs synchronously: the callback is invoked at once on the caller's thread.
     */
    public static void checkNetwork(Context context, NetworkCallback callback) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        callback.onResult(info != null && info.isConnected());
    }

    public static <T> void post(Context context, String path, Object req, final Class<T> cls,
                                final RequestCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(CossApiCore.getInstance().getServerUrl() + path)
                .post(RequestBody.create(JSON, JsonUtil.toJson(req)))
                .build();
        // enqueue runs the call on OkHttp's worker threads, which is why each result is handed to
        // the main-thread handler.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("0x14000001", "网络请求失败：" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final T t;
                try {
                    // Both a non-2xx status and a body that JsonUtil cannot parse leave t null,
                    // and both end in the same error.
                    t = response.isSuccessful() ? JsonUtil.fromJson(response.body().string(), cls) : null;
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                // The status code is read before close, because it is needed on the main thread
                // afterwards.
                final int code = response.code();
                response.close();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (t != null) {
                            callback.onResponse(t);
                        } else {
                            // A 200 response whose body is not valid JSON still shows "HTTP 200"
                            // here.
                            callback.onError("0x12200000", "服务端返回数据异常：HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
