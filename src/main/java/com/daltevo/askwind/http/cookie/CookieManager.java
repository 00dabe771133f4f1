/*
 * Bridges OkHttp's cookie handling to a PersistentCookieStore: cookies from each response are
 * added to the store under their URL, and each request gets whatever the store returns for its
 * URL. setCookieForBrowser copies the cookies stored for the API host into the WebView cookie
 * manager, rewriting the host to the page's host and the path to the root.
 */
package com.daltevo.askwind.http.cookie;

import android.net.Uri;

import com.daltevo.askwind.app.MyAppliation;
import com.daltevo.askwind.util.LogUtil;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieManager implements CookieJar {
    private static final String TAG = "CookieManager";
    private final PersistentCookieStore cookieStore = new PersistentCookieStore(MyAppliation.getApplication());

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        LogUtil.debug(TAG, "saveFromResponse: url = " + url + ", cookies = " + cookies);
        // A null or empty list leaves the store untouched.
        if (cookies != null && cookies.size() > 0) {
            for (Cookie cookie : cookies) {
                cookieStore.add(url, cookie);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = cookieStore.get(url);
        LogUtil.debug(TAG, "loadForRequest: url = " + url + ", cookies = " + cookies);
        return cookies;
    }

    public void setCookieForBrowser(String url) {
        try {
            String host = Uri.parse(url).getHost();
            String apiHost = Uri.parse("http://api.service.example/v2/").getHost();

            // Reads the cookies stored for the API host, not for the page being opened.
            List<Cookie> cookies = cookieStore.get(apiHost);
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    String cookieInfo = cookie.toString();
                    cookieInfo = cookieInfo.replace(apiHost, host);
                    // Example: "a=1; path=/v2; secure" has the segment from "path=" up to the next
                    // semicolon swapped for "path=/"; with no semicolon after it, the segment runs
                    // to the end of the string.
                    int index1 = cookieInfo.indexOf("path=");
                    int index2 = cookieInfo.indexOf(";", index1);
                    if (index2 <= 0) {
                        index2 = cookieInfo.length();
                    }
                    cookieInfo = cookieInfo.replace(cookieInfo.substring(index1, index2), "path=/");
                    LogUtil.debug(TAG, "setCookieForBrowser corrected cookie " + cookieInfo);
                    android.webkit.CookieManager.getInstance().setCookie(url, cookieInfo);
                }
            }
        } catch (Exception e) {
            // Any failure only prints its stack trace, and cookies already set in the WebView stay
            // set.
            e.printStackTrace();
        }
    }

}
