/*
 * Requests the launch-screen ad over HTTP and passes the outcome to an AdLoadCallback.
 * loadLaunchAd builds the query parameters, including a region id read from preferences, and
 * issues the request. The response message is parsed as JSON, and its autoDisplay flag decides the
 * result. An empty or "-1" message, an autoDisplay of 0, or a parse error delivers null at once on
 * the response callback's thread. An autoDisplay of 1 parses the ad on a new background thread and
 * delivers the entity on the main looper.
 */
package com.dramevik.bbs.ad.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.ad.callback.AdLoadCallback;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LaunchAdLoader {
    public static void loadLaunchAd(final Context activity, String adId, final AdLoadCallback callback) {
        // A null context returns before any request is made, so the callback is never invoked in
        // that case.
        if (null == activity)
            return;
        Map<String, String> params = new HashMap<>();
        params.put("", adId);
        params.put("isApp", "1");
        params.put("isNew", "1");
        // The region id comes from stored preferences and falls back to "0" when nothing has been
        // saved.
        params.put("regionId", PreferenceUtils.getStringWithDefault("ad_regionid_app", "0"));
        HttpRequests.getWithMapParams(0, new CodeCallback() {
            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info("LaunchActivity", "" + code);
            }

            @Override
            public void onCodeMessage(int code, String message, HttpResponse2 response) {
                Logger2.info("LaunchActivity", "" + code);
                Logger2.info("LaunchActivity", "成功广告信息：" + message);
                // An empty body or the literal "-1" means there is no ad. The callback still fires
                // with null so the caller can move on.
                if (TextUtils.isEmpty(message) || TextUtils.equals("-1", message)) {
                    callback.onAdLoaded(null);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    if (object != null) {
                        final int autoDisplay = object.optInt("autoDisplay");
                        if (autoDisplay == 0) {
                            callback.onAdLoaded(null);
                        } else if (autoDisplay == 1) {
                            // 子线程解析广告，主线程回调
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The handler is bound to the main looper, so
                                    // callback.onAdLoaded runs on the UI thread even though the
                                    // parsing happens on this worker thread.
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    final ADEntity entity = AdParser.parseAd(object);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onAdLoaded(entity);
                                        }
                                    });
                                }
                            }).start();
                        }
                    } else {
                        callback.onAdLoaded(null);
                    }
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    // After the stack trace is printed, null is delivered so the caller is not
                    // left waiting when the JSON cannot be read.
                    callback.onAdLoaded(null);
                }
            }
        }, "", params);
    }

}
