/*
 * Reads package info and running-task state and opens system settings pages. The Activity checks
 * read the running-task list through getTasks, where only the top and base Activity of each task
 * are compared by class name.
 */
package com.velvavo.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

/**
 * 应用版本、Activity 状态、已装应用和系统设置页
 */
public class SettingsUtils {

    /**
     * 已安装的版本名，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            // Looks up this app's own package, so the exception is unexpected; it is still caught
            // and yields an empty string.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A finishing Activity counts as not alive even before onDestroy.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17, so below that, any non-finishing Activity counts as
        // alive.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * 该 Activity 是否在本应用的前台任务栈顶
     */
    public static boolean isActivityOnTop(Class<? extends Activity> activityClass, Context context) {
        // Only the first task's top Activity is compared; getRunningTasks reports just the
        // caller's own tasks on newer Android versions.
        List<ActivityManager.RunningTaskInfo> tasks = getTasks(context, 1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && activityClass.getName().equals(top.getClassName());
    }

    /**
     * 该 Activity 是否在本应用的任务栈里（栈底或栈顶）
     */
    public static boolean isActivityRunning(Class<? extends Activity> activityClass, Context context) {
        // Scans up to 100 tasks but compares only each task's top and base Activity, so an
        // Activity in the middle of a stack is not found.
        List<ActivityManager.RunningTaskInfo> tasks = getTasks(context, 100);
        if (tasks == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity != null && activityClass.getName().equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && activityClass.getName().equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static List<ActivityManager.RunningTaskInfo> getTasks(Context context, int max) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager yields null, which both callers treat as false.
        return manager == null ? null : manager.getRunningTasks(max);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Success is decided only by whether getPackageInfo throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开本应用的系统详情页（权限设置）
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开系统定位设置
     */
    public static void openLocationSettings(Activity activity) {
        // Starts the system location settings from the given Activity, so no new-task flag is
        // needed.
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
