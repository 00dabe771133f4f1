/*
 * Thin static wrappers that read and write boolean and string values in one private
 * SharedPreferences file named "config". Each call opens the file again from the given context.
 * Writes use commit(), which saves at once and blocks the calling thread until the write finishes.
 */
package com.daltevo.askwind.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedpreferences的工具类
 */
public class ShareUtils {
    public static final String NAME = "config";

    /**
     * Boolean
     */
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // The success flag returned by commit() is discarded.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public static void putValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key and a stored empty string read back the same.
        return sharedPreferences.getString(key, "");
    }
}
