/*
 * Posts a switchStatus request for the stored uid and reports through BindResultCallback whether
 * the user may continue without binding WeChat. The outcome is also saved per uid through
 * PreferenceUtils. If no uid is stored, nothing is sent and the callback is not called.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 查询用户是否需要绑定微信，不需要绑定时回调true
 */
public class WeixinBindChecker {

    public static void checkBindWeixin(final Context context, final BindResultCallback callback) {
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "switchStatus");
            params.put("uid", PreferenceUtils.getUidDefault());
            HttpRequests.postWithTag(null, "https://forum-api.example/interface/app/index.php?", params, new StringRequester() {
                @Override
                public void post(String url, String data, HttpResponse2 response) {
                    try {
                        JSONObject params = new JSONObject(data);
                        if(params != null){
                            // Any status other than "0", a missing data object, or a JSON parse
                            // failure all report false without saving a flag.
                            if(TextUtils.equals("0", params.optString("status"))){
                                JSONObject dataobj = params.optJSONObject("data");
                                if(dataobj != null){
                                    // optBoolean defaults to false, so a response like
                                    // {"status":"0","data":{}} counts as not requiring a bind:
                                    // true is saved and passed to the callback.
                                    boolean mustBindWeixin = dataobj.optBoolean("mustBindWeixin");
                                    if(mustBindWeixin) {
                                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), false);
                                        callback.onResult(false);
                                    } else {
                                        PreferenceUtils.saveBindWeixinBoolean(PreferenceUtils.getUidDefault(), true);
                                        callback.onResult(true);
                                    }
                                } else {
                                    callback.onResult(false);
                                }
                            }else{
                                callback.onResult(false);
                            }
                        }else{
                            callback.onResult(false);
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        callback.onResult(false);
                    }
                }

                @Override
                public void get(String url, HttpResponse2 response) {
                    callback.onResult(false);
                }
            });
        }
    }

    public interface BindResultCallback {
        void onResult(boolean pass);
    }
}
