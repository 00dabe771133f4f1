/*
 * Persists OkHttp cookies across app restarts. add serializes a cookie through encode into one
 * SharedPreferences string per host-and-name key, and the two get methods read those entries back
 * through decode. get(HttpUrl) narrows the results of get(String) with Cookie.matches, which
 * applies domain, path and secure rules to the full URL. Every read goes back to prefs.getAll().
 */
package com.daltevo.askwind.http.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and in SharedPreferences ("cookie_prefs", key host + "|" + name,
 * value the Base64 of a SerializableOkHttpCookies), so the session survives a restart.
 */
public class PersistentCookieStore {
    private static final String PREFS = "cookie_prefs";
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void add(HttpUrl url, Cookie cookie) {
        // The key leaves out the path, so a second cookie with the same name for the same host
        // overwrites the first, whatever its path.
        String key = url.host() + "|" + cookie.name();
        // A cookie whose expiresAt is already behind the clock deletes its key instead of being
        // stored. For example, expiresAt = now - 1000 removes any earlier cookie with the same
        // host and name.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            prefs.edit().remove(key).apply();
        } else {
            // encode returns null if serialization throws, and that null is what gets passed to
            // putString.
            prefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    public List<Cookie> get(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        // Takes every stored cookie for this exact host and keeps only those that Cookie.matches
        // accepts for this URL.
        for (Cookie cookie : get(url.host())) {
            if (cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    /**
     * Matches by key prefix, so only entries saved under exactly this host come back; "a.com" does
     * not pick up keys saved for "b.a.com". Expired entries are skipped but stay in preferences.
     */
    public List<Cookie> get(String host) {
        List<Cookie> cookies = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith(host + "|")) {
                // The cast relies on add writing only strings under these keys. An entry that
                // fails to decode comes back null and is dropped.
                Cookie cookie = decode((String) entry.getValue());
                if (cookie != null && cookie.expiresAt() >= now) {
                    cookies.add(cookie);
                }
            }
        }
        return cookies;
    }

    private static String encode(Cookie cookie) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(new SerializableOkHttpCookies(cookie));
            // NO_WRAP keeps the Base64 text free of line breaks; decode reads it with the same
            // flag.
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cookie decode(String value) {
        try {
            byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            // Reads back the wrapper written by encode and unwraps it with getCookies. Any
            // exception, such as bad Base64, a stream error or the wrong type, yields null.
            return ((SerializableOkHttpCookies) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject()).getCookies();
        } catch (Exception e) {
            return null;
        }
    }
}
