package cn.org.bjca.signet.coss.impl.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    /** null when the text is not JSON of that shape. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** An empty list when the text is not a JSON list of that type. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        try {
            List<T> list = (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
            return list != null ? list : new ArrayList<T>();
        } catch (RuntimeException e) {
            return new ArrayList<T>();
        }
    }
}
