/*
 * Stand-in for AndPermission's com.yanzhenjie.permission.Rationale: asked before the permission
 * is requested; it goes on with executor.execute() or gives up with executor.cancel().
 */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
