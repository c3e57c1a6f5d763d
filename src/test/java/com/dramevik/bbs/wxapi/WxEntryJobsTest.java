/*
 * Checks that the two WeChat entry activities handle a response WeChat sends back. A login
 * response and a payment response are each packed by the OpenSDK's MMessageActV2 channel, and the
 * intent the channel started is taken from the shadow application. The entry activity is then
 * built with that intent and run through setup. The payment test also registers a listener on the
 * shared PayResultManager singleton, expects the response's error code to reach it, and removes it
 * at the end.
 */
package com.dramevik.bbs.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens WeChat returns to. */
@RunWith(RobolectricTestRunner.class)
public class WxEntryJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The intent WeChat sends back to the app's entry activity, built by the OpenSDK's own channel. */
    private Intent fromWeChat(String entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle the channel sends, so the started intent
        // carries them as extras.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The target is the package plus ".wxapi." plus the entry's simple name; for example
        // "WXPayEntryActivity" gives "<package>.wxapi.WXPayEntryActivity".
        args.targetClassName = app.getPackageName() + ".wxapi." + entry;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The channel starts an activity on the application. Under Robolectric the intent is only
        // recorded, and getNextStartedActivity below takes it.
        MMessageActV2.send(app, args);
        // WeChat marks what it sends with the OpenSDK's token
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void returnFromWeChatLoginClosesTheEntry() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "c0de";
        Intent back = fromWeChat("WXEntryActivity", login);
        // Fails here first if the entry class or its package no longer matches the name built in
        // fromWeChat.
        assertEquals(WXEntryActivity.class.getName(), back.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and by then the entry must
        // have called finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
    }

    @Test
    public void paymentResultReachesTheListenersAndClosesTheEntry() {
        // An array, because the lambda can only capture an effectively final variable. It starts
        // at 99, which differs from ERR_USER_CANCEL, so the assertion below passes only if the
        // listener ran.
        int[] result = {99};
        PayResultManager.PayResultListener listener = code -> result[0] = code;
        PayResultManager.getInstance().addListener(listener);
        PayResp paid = new PayResp();
        // A non-success code, so the test shows that a cancel is forwarded to listeners too, not
        // only success.
        paid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        paid.prepayId = "wx20261214";
        Intent back = fromWeChat("WXPayEntryActivity", paid);
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, back).setup().get();
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result[0]);
        assertTrue(entry.isFinishing());
        // The manager is a singleton shared by every test in the JVM, so the listener is taken off
        // again.
        PayResultManager.getInstance().removeListener(listener);
    }
}
