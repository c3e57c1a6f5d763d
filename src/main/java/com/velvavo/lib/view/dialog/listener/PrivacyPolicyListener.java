/*
 * Adds callbacks for clicks on the privacy policy and user agreement links to the two-button
 * listener.
 */
package com.velvavo.lib.view.dialog.listener;

import android.app.Dialog;

public interface PrivacyPolicyListener extends DoubleOperationListener{

    /**
     * 隐私政策
     * @param dialog
     */
    void onPrivacyPolicyClick(Dialog dialog);

    /**
     * 用户协议
     * @param dialog
     */
    void onUserAgreementClick(Dialog dialog);
}
