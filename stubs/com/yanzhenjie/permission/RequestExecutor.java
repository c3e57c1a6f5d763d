/*
 * Stand-in for AndPermission's com.yanzhenjie.permission.RequestExecutor.
 */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
