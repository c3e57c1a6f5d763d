/*
 * Stand-in for the obfuscated name of Alipay's com.alipay.sdk.util.H5PayResultModel
 * (a = getReturnUrl).
 */
package com.alipay.sdk.util;

public class a_2 {

    private final String returnUrl;

    public a_2(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String a() {
        return returnUrl;
    }
}
