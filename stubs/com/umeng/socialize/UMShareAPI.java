/*
 * Stand-in for Umeng share's com.umeng.socialize.UMShareAPI (sign-in through WeChat, QQ, Weibo),
 * a service that is not rebuilt here. With no answer set, no platform app counts as installed and
 * every sign-in fails as "not installed". A test sets the answer through the static hook below;
 * listeners hear it on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.Map;

public class UMShareAPI {

    /** Hook: when set, the platform apps count as installed and sign-in completes with this data. */
    public static Map<String, String> answer;
    /** Hook: when true, sign-in and share are cancelled. */
    public static boolean cancel;

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return answer != null;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return answer != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, 0, listener, answer);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, 2, listener, answer);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        auth(platform, 1, listener, Collections.<String, String>emptyMap());
    }

    private static void auth(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                             final Map<String, String> data) {
        if (listener == null) {
            return;
        }
        final boolean cancelled = cancel;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (cancelled) {
                    listener.onCancel(platform, action);
                } else if (data != null) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action, new Throwable("not installed: " + platform));
                }
            }
        });
    }

    /**
     * Empty here, unlike Umeng, which routes the result back to the platform's handler so a
     * sign-in or share can finish; in this stub the outcome comes only from the hooks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
