/*
 * Listener with two no-argument paths, one to confirm and one to cancel.
 */
package com.dramevik.bbs.callback;

/**
 * 确认回调
 */
public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
