/*
 * Stand-in for Alipay's com.alipay.sdk.app.H5PayCallback, with the result under both its real and
 * its obfuscated name, as the code overrides each.
 */
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;
import com.alipay.sdk.util.a_2;

public abstract class H5PayCallback {

    public void onPayResult(H5PayResultModel result) {
    }

    public void onPayResult(a_2 result) {
    }
}
