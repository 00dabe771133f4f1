/*
 * load reads the app's manifest meta-data and, for each name in a fixed list of APIs, resolves the
 * value "class.method" to a public Method by reflection. A method that is found is stored in
 * methods under the full value, methodNames maps the API name to that value, and the API name is
 * added to the returned InitResult. Loaded classes stay in the static cache across calls.
 */
package cn.org.bjca.mobile.android.cframework.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.org.bjca.mobile.android.cframework.bean.results.InitResult;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the plug-in components the app ships: each is declared as an application meta-data entry
 * named after its API (e.g. name "apiSeal", value "pkg.SealApi.seal"). Components whose class is
 * not in the app are skipped.
 */
public class ApiLoader {

    /**
     * Looked up in this order; only these meta-data names are considered.
     */
    private static final String[] APIS = {"apiQrScan", "apiSeal", "apiPictureSeal", "apiOcr", "apiOcrNew",
            "apiLiveCheck", "apiCossSDK", "apiSignetSDK"};

    /** Loaded component classes by name. */
    public static final Map<String, Class<?>> cache = new HashMap<>();

    /**
     * methods and methodNames are filled in place; entries are added and never removed.
     */
    public static InitResult load(Context context, Map<String, Method> methods, Map<String, String> methodNames) {
        InitResult result = new InitResult();
        Bundle meta;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
            // If the package can't be found, the result is empty.
            return result;
        }
        for (String api : APIS) {
            // A missing meta-data bundle or a missing entry skips that API.
            String tag = meta == null ? null : meta.getString(api);
            if (tag == null || tag.lastIndexOf('.') < 0) {
                continue;
            }
            // The value is split at the last dot, e.g. "pkg.SealApi.seal" gives class
            // "pkg.SealApi" and method "seal".
            String clazz = tag.substring(0, tag.lastIndexOf('.'));
            String name = tag.substring(tag.lastIndexOf('.') + 1);
            try {
                if (!cache.containsKey(clazz)) {
                    cache.put(clazz, Class.forName(clazz));
                }
                for (Method m : cache.get(clazz).getMethods()) {
                    // The first public method with that name that getMethods returns is used,
                    // whatever its parameters, so overloads are not told apart.
                    if (m.getName().equals(name)) {
                        methods.put(tag, m);
                        methodNames.put(api, tag);
                        result.getApis().add(api);
                        break;
                    }
                }
            } catch (ClassNotFoundException e) {
                // Only a missing class is caught and logged; the loop then moves on to the next
                // API.
                ErrorLogger.log(e);
            }
        }
        return result;
    }
}
