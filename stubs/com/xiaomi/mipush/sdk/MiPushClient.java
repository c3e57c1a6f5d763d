/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient: with no push service here an
 * alias is set nowhere.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void setAlias(Context context, String alias, String category) {
    }
}
