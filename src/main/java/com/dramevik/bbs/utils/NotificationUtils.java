/*
 * Reports whether the app may post notifications. On KitKat and later it asks AppOpsManager
 * through reflection: it reads the OP_POST_NOTIFICATION constant and calls checkOpNoThrow with the
 * app's uid and package name, counting only MODE_ALLOWED as enabled. Any exception along that path
 * yields false, while older releases, where app ops are not available, report true.
 */
package com.dramevik.bbs.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils {

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;

                // 通过反射调用 checkOpNoThrow 检查通知权限
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow and the op constant are not part of the public SDK, so they are
                // looked up by name at run time.
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored and only the
                // constant's value is read.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (NoSuchMethodException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (NoSuchFieldException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (InvocationTargetException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (IllegalAccessException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            } catch (Exception e) {
                // 其他异常按未开启处理
            }

            // Reached after any caught exception, so a failed lookup counts as notifications being
            // off.
            return false;
        }

        return true;
    }

}
