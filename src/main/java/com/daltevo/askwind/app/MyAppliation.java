/*
 * Application subclass that stores itself in a static field during onCreate, so code anywhere can
 * reach an application Context.
 */
package com.daltevo.askwind.app;

import android.app.Application;

/**
 * @desc 类功能：应用入口，保存全局 Application 供各处取 Context
 */
public class MyAppliation extends Application {

    /** Kotlin 代码直接读取此字段 */
    public static MyAppliation application;

    public static MyAppliation getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        // The field is set before super.onCreate, so it is already available while the base
        // onCreate runs.
        application = this;
        super.onCreate();
    }
}
