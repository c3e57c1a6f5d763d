/*
 * Stand-in for AndPermission's com.yanzhenjie.permission.Options (what with(activity) gives).
 */
package com.yanzhenjie.permission;

import android.app.Activity;

public class Options {

    private final Activity activity;

    Options(Activity activity) {
        this.activity = activity;
    }

    public InstallRequest install() {
        return new InstallRequest(activity);
    }
}
