/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null until
 * onCreate has run.
 */
package com.velvavo.lib.base;

import android.app.Application;

/**
 * 应用基类：保存Application实例，供库中没有Context的地方使用（SharedPreferences、资源、启动服务）
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
