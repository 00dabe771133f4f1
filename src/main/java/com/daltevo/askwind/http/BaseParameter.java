/*
 * Holds request parameters as a string-keyed map and turns them into either a GET query string or
 * an OkHttp POST body. Both output methods first call the fillParameter hook, once per instance,
 * so subclasses can add entries right before the first serialization. POST bodies are form-encoded
 * unless the hasFile flag is set. When it is set, a multipart form is built and File values become
 * file parts.
 */
package com.daltevo.askwind.http;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @desc 类功能：http 请求自定义参数
 */

public class BaseParameter extends HashMap<String, Object> {
    /**
     * Set to true on the first getParametersForGet or getRequestBodyForPost call, so fillParameter
     * runs at most once even when both are called.
     */
    private boolean isFilled = false;
    /**
     * Only this flag picks multipart over form encoding, and the map is not scanned for File
     * values. Callers adding a File must set it before building the POST body.
     */
    private boolean hasFile = false;

    /**
     * 为参数填充变量
     */
    protected void fillParameter() {

    }

    public BaseParameter() {

    }

    public BaseParameter(String key, String value) {
        put(key, value);
    }

    private void fillParameterIfNotFilled() {
        if (!isFilled) {
            isFilled = true;
            fillParameter();
        }
    }

    /**
     * Gives an empty string for an empty map, otherwise {a=1, b=2} gives "?a=1&b=2" in HashMap
     * iteration order. Keys and values are not URL-encoded, and a null value prints as "null".
     */
    public String getParametersForGet() {
        fillParameterIfNotFilled();
        StringBuilder builder = new StringBuilder();
        if (size() > 0) {
            builder.append("?");
            Iterator<Map.Entry<String, Object>> iterator = entrySet().iterator();
            Map.Entry<String, Object> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // A length above 1 means a pair already follows the leading '?', so a separator is
                // needed before the next one.
                if (builder.length() > 1) {
                    builder.append("&");
                }
                builder.append(entry.getKey());
                builder.append('=');
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }

    public RequestBody getRequestBodyForPost() {
        fillParameterIfNotFilled();
        RequestBody body;
        if (!hasFile) {
            FormBody.Builder builder = new FormBody.Builder();
            Iterator<Entry<String, Object>> iterator = entrySet().iterator();
            Entry<String, Object> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                // Null values are sent as empty fields rather than dropped, in both the form and
                // multipart branches.
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue().toString());
                } else {
                    builder.add(entry.getKey(), "");
                }

            }
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Iterator<Entry<String, Object>> iterator = entrySet().iterator();
            Entry<String, Object> entry;
            while (iterator.hasNext()) {
                entry = iterator.next();
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof File) {
                        File file = ((File) entry.getValue());
                        // The part gets the file's own name and a null media type, so no explicit
                        // content type is attached.
                        builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(null, file));
                    } else {
                        builder.addFormDataPart(entry.getKey(), entry.getValue().toString());
                    }
                } else {
                    builder.addFormDataPart(entry.getKey(), "");
                }
            }
            body = builder.build();
        }
        return body;
    }

    public boolean isHasFile() {
        return hasFile;
    }

    public void setHasFile(boolean hasFile) {
        this.hasFile = hasFile;
    }
}
