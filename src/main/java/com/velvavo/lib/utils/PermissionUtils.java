/*
 * Opens this app's system details page through SettingsUtils.openAppSettings; an Activity needs no
 * new-task flag.
 */
package com.velvavo.lib.utils;

import android.app.Activity;

/**
 * 打开本应用的权限设置
 */
public class PermissionUtils {
    public static void openPermissionSettings(Activity activity) {
        SettingsUtils.openAppSettings(activity);
    }
}
