/*
 * Stand-in for Umeng share's com.umeng.socialize.ShareAction: gathers what is to be shared and
 * answers through the listener on the main thread as UMShareAPI's hook says (shared, cancelled,
 * or failed as "not installed").
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Nothing is sent: the text and media are only kept, and the outcome comes from UMShareAPI's
     * hooks, whereas Umeng hands the content to the chosen platform's app.
     */
    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        final boolean installed = UMShareAPI.answer != null;
        final boolean cancelled = UMShareAPI.cancel;
        UMShareAPI.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                if (cancelled) {
                    listener.onCancel(target);
                } else if (installed) {
                    listener.onResult(target);
                } else {
                    listener.onError(target, new Throwable("not installed: " + target));
                }
            }
        });
    }
}
