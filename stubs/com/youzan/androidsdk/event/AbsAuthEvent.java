/*
 * Stand-in for the Youzan shop's com.youzan.androidsdk.event.AbsAuthEvent: the page asks for the
 * user's sign-in.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
