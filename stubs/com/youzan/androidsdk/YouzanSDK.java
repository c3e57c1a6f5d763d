/*
 * Stand-in for the Youzan shop's com.youzan.androidsdk.YouzanSDK, a shop service not rebuilt
 * here: sync() keeps the token (the browser sets its cookie).
 */
package com.youzan.androidsdk;

import android.content.Context;

public class YouzanSDK {

    private static YouzanToken token;

    public static void sync(Context context, YouzanToken youzanToken) {
        token = youzanToken;
    }
}
