/*
 * Wraps three broadcast operations behind null and empty checks: unregistering a receiver through
 * the application context, sending a fixed refresh-start action only when show is true, and
 * sending any action with optional extras.
 */
package com.dramevik.bbs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class BroadcastHelper {

    /**
     * An IllegalArgumentException from a receiver that is not registered is swallowed, so repeated
     * or early calls do nothing.
     */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                //如果没有注册上，解绑会抛出异常
            }
        }
    }

    /**
     * 开始循环刷新
     */
    public static void sendRefreshStart(Context context, boolean show) {
        if (context != null && show) {
            context.sendBroadcast(new Intent("truck_home_circle_msg_refresh_start"));
        }
    }

    public static void send(Context context, String action, Bundle extras) {
        // A null context or a null or empty action returns without sending; a null extras bundle
        // still sends the bare action.
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
