package com.velvavo.lib.view.dialog.listener;

import android.app.Dialog;

/**
 * Callbacks receive the dialog; agree and cancel taps do not dismiss it.
 */
public interface DoubleOperationListener {

    /**
     * 同意
     * @param dialog
     */
    void onAgree(Dialog dialog);

    /**
     * 取消
     * @param dialog
     */
    void onCancel(Dialog dialog);

    /**
     * 点击手机返回键
     * @param dialog
     */
    void onBack(Dialog dialog);
}
