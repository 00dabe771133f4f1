/*
 * Calls framework features by reflection. init has ApiLoader fill methodNames, which maps keys
 * such as "apiOcr" to a dotted class-and-method tag, and methods, which maps that tag to its
 * Method. Each public entry point looks up its key and passes its arguments to invoke, which
 * creates a new instance of the class and calls the method on it. release empties both maps and
 * ApiLoader.cache, so init must run again before the entry points can be used.
 */
package cn.org.bjca.mobile.android.cframework.api;

import android.content.Context;

import cn.org.bjca.mobile.android.cframework.bean.results.InitResult;
import cn.org.bjca.mobile.android.cframework.c.ApiLoader;
import cn.org.bjca.mobile.android.cframework.c.ErrorLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ApiDispatcher {
    private static Map<String, Method> methods = new HashMap<String, Method>();
    private static Map<String, String> methodNames = new HashMap<String, String>();

    public static InitResult init(Context context) {
        return ApiLoader.load(context, methods, methodNames);
    }

    public static void release() {
        ApiLoader.cache.clear();
        methodNames.clear();
        methods.clear();
    }


    public static void qrScan(Object... objs) throws Exception {
        invoke(methodNames.get("apiQrScan"), objs);
    }

    public static void seal(Object... objs) throws Exception {
        invoke(methodNames.get("apiSeal"), objs);
    }

    public static void pictureSeal(Object... objs) throws Exception {
        invoke(methodNames.get("apiPictureSeal"), objs);
    }

    public static void ocr(Object... objs) throws Exception {
        invoke(methodNames.get("apiOcr"), objs);
    }

    public static void ocrNew(Object... objs) throws Exception {
        invoke(methodNames.get("apiOcrNew"), objs);
    }

    public static void liveCheck(Object... objs) throws Exception {
        invoke(methodNames.get("apiLiveCheck"), objs);
    }

    public static void cossSdk(Object... objs) throws Exception {
        invoke(methodNames.get("apiCossSDK"), objs);
    }

    public static void signetSdk(Object... objs) throws Exception {
        invoke(methodNames.get("apiSignetSDK"), objs);
    }


    /**
     * Before init or after release the key lookup yields null, so the split throws
     * NullPointerException, which is logged and rethrown like other failures.
     */
    private static void invoke(String tagName, Object... objs) throws Exception {
        try {
            StringBuffer jarApiClazzName = new StringBuffer();
            String tagNames[] = tagName.split("\\.");
            // 去掉最后的方法名，得到类名
            for (int i = 0; i < tagNames.length - 2; ++i) {
                jarApiClazzName.append(tagNames[i]).append(".");
            }
            jarApiClazzName.append(tagNames[tagNames.length - 2]);


            Class clazz = Class.forName(jarApiClazzName.toString());
            // A new instance is made for each call through the no-argument constructor, so
            // instance state is not kept between calls.
            Object obj = clazz.newInstance();
            Method m = methods.get(tagName);
            // objs is passed as the argument array, so its length and types must match the loaded
            // Method's parameters.
            m.invoke(obj, objs);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            throw ex;
        }
    }


}
