/*
 * Stand-in for the Youzan shop's com.youzan.androidsdk.event.AbsChooserEvent: the page asks for a
 * file.
 */
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public abstract class AbsChooserEvent {
    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
