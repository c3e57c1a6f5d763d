/*
 * Returns the Application that BaseApplication.onCreate stored, which is null before that runs.
 */
package com.velvavo.lib.base;

import android.content.Context;

/**
 * 全局Context，即当前的Application实例
 */
public class AppContext {

    public static Context getInstance() {
        return BaseApplication.getInstance();
    }
}
