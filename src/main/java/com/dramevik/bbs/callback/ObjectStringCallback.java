/*
 * Listener with success and failure methods, each given an Object and a String.
 */
package com.dramevik.bbs.callback;

/**
 * 回调
 */
public interface ObjectStringCallback {

    void onSuccess(Object obj, String str);

    void onFailure(Object obj, String str);
}
