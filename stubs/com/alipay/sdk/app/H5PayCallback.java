/*
 * Stand-in for Alipay's com.alipay.sdk.app.H5PayCallback.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public abstract class H5PayCallback {

    public void onPayResult(H5PayResultModel result) {
    }
}
