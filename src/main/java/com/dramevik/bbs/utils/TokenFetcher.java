/*
 * Supplies an upload token to a callback. A non-empty token passed in is handed straight back;
 * otherwise a new one is requested from the server. The request posts a type field and an
 * MD5-signed token field through HttpUtils. On success the callback receives the whole response
 * JSON, and it receives an empty string for an empty body, "-1", a status other than "true", or
 * JSON that does not parse.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛token
 * <p>
 */
public class TokenFetcher {
    public static void fetchUploadToken(final Context context, final String token, final TokenCallback callback) {
        // A null or empty token starts a fetch. Anything else is returned unchanged by the else
        // branch.
        if (TextUtils.isEmpty(token)) {
            RequestParams params = new RequestParams();
            params.put("type", "");
            try {
                // If MD5 is unavailable, the token field is left out and the request is still
                // sent.
                params.put("token", Md5Util.md5Sign(""));
            } catch (NoSuchAlgorithmException e) {
                ThrowableExtension.printStackTrace(e);
            }
            HttpUtils.postStringCallbackNoContext(context, "https://api.forum.example/?c=qiNiuToken&m=getQiNiuToken", params, new HttpUtils.StringCallback() {
                @Override
                public void onResult(String result) {
                    if (TextUtils.isEmpty(result)) {
                        callback.onToken("");
                    } else if (result.equals("-1")) {
                        callback.onToken("");
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String status = JsonUtils.getString(obj, "status");
                            if (status.equals("true")) {
                                // Passes the full JSON text rather than an extracted field, so
                                // callers parse the token out themselves.
                                callback.onToken(obj.toString());
                            } else {
                                callback.onToken("");
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            callback.onToken("");
                        }
                    }
                }
            });
        } else {
            // The existing token is delivered synchronously on the caller's thread, before this
            // method returns.
            callback.onToken(token);
        }
    }

    public interface TokenCallback {
        public void onToken(String token);
    }

}
