/*
 * Stand-in for AndPermission's com.yanzhenjie.permission.Action under its obfuscated name
 * (a = onAction).
 */
package com.yanzhenjie.permission;

public interface a_2<T> {
    void a(T data);
}
