/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask, a payment service not rebuilt here: it finds
 * no order in any URL and takes none over, so the page goes on loading and nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * The activity is ignored and the callback is never called, where Alipay's SDK reports the payment
 * result through it.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String fetchOrderInfoFromH5PayUrl(String url) {
        return null;
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
