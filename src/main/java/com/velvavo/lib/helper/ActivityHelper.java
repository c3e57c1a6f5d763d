/*
 * setup and onActivityCreate both just apply ImmersiveBarHelper's status bar style to the given
 * activity.
 */
package com.velvavo.lib.helper;

import android.app.Activity;

/**
 * 页面创建后的统一设置（状态栏）
 */
public class ActivityHelper {

    public static void setup(Activity activity) {
        ImmersiveBarHelper.apply(activity);
    }

    public static void onActivityCreate(Activity activity) {
        setup(activity);
    }
}
