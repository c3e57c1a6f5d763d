/*
 * Stand-in for AndPermission (com.yanzhenjie.permission.AndPermission) under the obfuscated name
 * the code calls: b(context, permissions) = hasPermissions, through the platform; a(activity) =
 * with, whose b() = install.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Options a(Activity activity) {
        return new Options(activity);
    }
}
