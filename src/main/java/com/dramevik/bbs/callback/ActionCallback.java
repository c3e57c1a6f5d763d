/*
 * Listener with a single no-argument method, called when an action runs.
 */
package com.dramevik.bbs.callback;

/**
 * 执行回调
 */
public interface ActionCallback {

    void onAction();
}
