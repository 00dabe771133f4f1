/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient that has 15-second connect and
 * read timeouts and a static CookieManager as its cookie jar, so cookies carry across every call.
 * Most helpers prefix the relative path with the v2 or root base URL, build a GET query or POST
 * body from a BaseParameter, and enqueue the call with the HttpCallback's OkHttp callback, which
 * posts results to the UI thread. Some POST helpers ignore their url argument and hit a fixed
 * endpoint. The JSON helpers post a raw string, and the upload helpers send a file body to an
 * absolute URL with a caller-supplied raw Callback.
 */
package com.daltevo.askwind.http;

import android.text.TextUtils;

import com.daltevo.askwind.http.cookie.CookieManager;
import com.daltevo.askwind.util.LogUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @desc 类功能：http Util
 */

public class HttpUtil {

    public static final String TAG = "HttpUtil";
    /**
     * Built once in the static block, so every helper shares its connection pool, timeouts and
     * cookie jar.
     */
    private static final OkHttpClient sClient;

    private static final String DOMAIN = "http://api.service.example/v2/";
    private static final String DOMAINV1 = "http://api.service.example/";

    /**
     * Not final, but reassigning it after class load would not change the jar already installed in
     * sClient.
     */
    public static CookieManager sCookieManager = new CookieManager();

    static {
        // 15 * 1000 ms gives 15 seconds each for connect and read. No write timeout is set here,
        // so the OkHttp default applies.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS) //设置连接超时时间
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS); //设置读取超时时间
        // Must come before build(), because the built client cannot be changed afterwards.
        builder.cookieJar(sCookieManager);
        sClient = builder.build();
    }

    /**
     * An instance method that returns the static manager, so every instance sees the same object.
     */
    public CookieManager getCookieManager() {
        return sCookieManager;
    }

    public static void getAsync(String url, BaseParameter parameter, HttpCallback callback) {
        // Path and query are joined as they are. For example, url "list" with {page=2} requests
        // the v2 base + "list?page=2", and spaces or ampersands in values are not encoded.
        url = DOMAIN + url + parameter.getParametersForGet();
        Request request = new Request.Builder().url(url).build();
        sClient.newCall(request).enqueue(callback.getCallback());
    }
    public static void getNewAsync(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAINV1 + url + parameter.getParametersForGet();
        Request request = new Request.Builder().url(url).build();
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void postNewbodyAsync(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAINV1 + url;
        // getRequestBodyForPost runs fillParameter first, so the query string logged next already
        // has the filled entries. The log is only for reading, and the request itself carries the
        // body.
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }
    public static void postNewAsync(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAINV1 + url;
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    /**
     * Media type for the raw string bodies of the two JSON posting helpers.
     */
    public static final MediaType JSON = MediaType.parse("application/json;");

    public static void postNewAsyncZhushou(String url, String parameter, HttpCallback callback) {
        // The string is sent as-is, so callers must pass JSON that is already serialized.
        RequestBody body = RequestBody.create(JSON, parameter);
        url = DOMAINV1 + url;
        Request request = new Request.Builder().url(url).post(body).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter);
        sClient.newCall(request).enqueue(callback.getCallback());
    }
    public static void postNewAsyncToBody(String url, String parameter, HttpCallback callback) {
        RequestBody body = RequestBody.create(JSON, parameter);
        url = DOMAINV1 + url;
        Request request = new Request.Builder().url(url).post(body).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter);
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void postNewQiniuAsync(String url, BaseParameter parameter, HttpCallback callback) {
        // The url argument is overwritten, so this helper posts to the fixed token endpoint
        // whatever the caller passes.
        url = "http://api.service.example/wenwen/getToken";
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void postNewMsspIdAsync(String url, BaseParameter parameter, HttpCallback callback) {
        // As with the token helper, the url argument is replaced by a fixed endpoint.
        url = "http://api.service.example/link/getMsspId";
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }
    public static void postNewMsspZhuceAsync(String url, BaseParameter parameter, HttpCallback callback) {
        // The url argument is replaced by a fixed endpoint, and unlike its neighbours this helper
        // does not log.
        url = "http://api.service.example/link/register";
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void postNewSyncSignResultAsync(String url, BaseParameter parameter, HttpCallback callback) {
        // The url argument is replaced by a fixed endpoint.
        url = "http://api.service.example/drug/syncSignResult";
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void postNewLiaotianAsync(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAINV1 + url;
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }
    public static void postNewLiaotianAsyncGetInfo(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAINV1 + url;
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    /**
     * Default POST helper against the v2 base URL. HttpCallback's 401 handling also calls it with
     * the "logout" path.
     */
    public static void postAsync(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAIN + url;
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }
    public static void postAsyncV1(String url, BaseParameter parameter, HttpCallback callback) {
        url = DOMAINV1 + url;
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    /**
     * Overload where the caller gives the base, so domain must end with whatever separator url
     * needs.
     */
    public static void getAsync(String domain, String url, BaseParameter parameter, HttpCallback callback) {
        url = domain + url + parameter.getParametersForGet();
        Request request = new Request.Builder().url(url).build();
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void postAsync(String domain, String url, BaseParameter parameter, HttpCallback callback) {
        url = domain + url;
        Request request = new Request.Builder().url(url).post(parameter.getRequestBodyForPost()).build();
        LogUtil.debug(TAG, "postAsync: " + url + parameter.getParametersForGet());
        sClient.newCall(request).enqueue(callback.getCallback());
    }

    public static void uploadFile(String url, String filePath, Callback callback,String type) {
        // An empty path or a missing file returns silently without touching callback, so the
        // caller gets neither onResponse nor onFailure.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // The whole file is the raw body under the caller's media type string. The raw Callback
        // runs on an OkHttp thread, not the UI thread.
        RequestBody body = RequestBody.create(MediaType.parse(type), file);
        Request request = new Request.Builder().url(url).post(body).build();
        sClient.newCall(request).enqueue(callback);
    }

    public static void uploadFileOss(String url, String filePath, Callback callback,String type) {
    }

    /**
     * Same silent early returns as uploadFile, but it sends the file with PUT as
     * application/octet-stream.
     */
    public static void uploadFilePut(String url, String filePath, Callback callback) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request request = new Request.Builder().url(url).put(body).build();
        sClient.newCall(request).enqueue(callback);
    }


}
