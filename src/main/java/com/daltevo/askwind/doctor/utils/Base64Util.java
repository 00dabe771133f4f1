package com.daltevo.askwind.doctor.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of UTF-8 text, on one line, as the server expects for JSON payloads. */
public class Base64Util {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
