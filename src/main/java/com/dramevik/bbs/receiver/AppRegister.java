/*
 * On each broadcast it receives, builds a WeChat API object for the context and registers the app
 * id with it; nothing is kept afterwards.
 */
package com.dramevik.bbs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 向微信注册应用
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI WXAPI = WXAPIFactory.createWXAPI(context, null);
        WXAPI.registerApp("YOUR_WECHAT_APP_ID");
    }
}
