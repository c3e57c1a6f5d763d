/*
 * Wraps two forum API calls and one crash-report hook. Each request builds loopj RequestParams
 * with a type and action pair, posts them to the single API_URL through
 * HttpUtils.postStringCallback, and turns the raw response string into an ObjectStringCallback
 * onSuccess or onFailure call. An empty body or the literal "-1" is always treated as failure
 * before any parsing is tried. The uid sent by bindAccount and by reportUserId comes from
 * PreferenceUtils, so both expect a stored login.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dramevik.bbs.callback.ObjectStringCallback;
import com.dramevik.bbs.entity.UserInfoEntity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.loopj.android.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息相关接口
 */
public class UserInfoApi {

    /**
     * Every request in this class goes to this one endpoint; the fields that select the operation
     * travel in the posted params, not in the URL.
     */
    private static final String API_URL = "https://bbs-api.forum.example/interface/app/index.php?";

    /**
     * 获取用户信息，成功时回调 UserInfoEntity 和原始 json
     *
     * @param uid       要查看的用户
     * @param viewerUid 查看者，空串时不传
     */
    public static void loadUserInfo(Activity activity, String uid, String viewerUid, final ObjectStringCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", "user");
        params.put("action", "UserInfo");
        params.put("exituid", uid);
        // Skipped for null or "", so an anonymous viewer sends no uid field at all rather than an
        // empty one.
        if (!TextUtils.isEmpty(viewerUid)) {
            params.put("uid", viewerUid);
        }
        params.put("version", SettingsUtils.getAppVersion(activity));
        HttpUtils.postStringCallback(activity, API_URL, params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                UserInfoEntity entity = null;
                // Only non-empty responses other than "-1" reach the parser; a null entity
                // returned by the parser also ends in onFailure.
                if (!TextUtils.isEmpty(result) && !"-1".equals(result)) {
                    entity = ResponseParser.parseUserInfo(result);
                }
                if (entity != null) {
                    callback.onSuccess(entity, result);
                } else {
                    // Failure passes the raw response as the string, so callers can still inspect
                    // it, for example "-1" or an unparseable body.
                    callback.onFailure(null, result);
                }
            }
        });
    }

    /**
     * 绑定第三方账号，data 是 AccountUtils 授权得到的平台信息（含 thirdType）
     */
    public static void bindAccount(Activity activity, Object data, final ObjectStringCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", "user");
        params.put("action", "Userdel");
        params.put("method", "thirdBind");
        params.put("uid", PreferenceUtils.getUid(activity));
        // Data that is not a Map adds nothing, so the request then carries only the fixed fields
        // and the stored uid.
        if (data instanceof Map) {
            for (Object entry : ((Map<?, ?>) data).entrySet()) {
                Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
                // Entries with a null key or value are dropped; the rest are sent as strings via
                // toString(), so each platform field becomes its own request param.
                if (e.getKey() != null && e.getValue() != null) {
                    params.put(e.getKey().toString(), e.getValue().toString());
                }
            }
        }
        HttpUtils.postStringCallback(activity, API_URL, params, new HttpUtils.StringCallback() {
            @Override
            public void onResult(String result) {
                if (TextUtils.isEmpty(result) || "-1".equals(result)) {
                    callback.onFailure(null, "绑定失败");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = object.optString("msg", "");
                    // Success needs both status "0" and data "success"; any other combination,
                    // such as status "0" with a different data value, goes to onFailure along with
                    // the parsed object.
                    if (TextUtils.equals("0", object.optString("status")) && TextUtils.equals("success", object.optString("data"))) {
                        // The server's msg is preferred; the default text is used only when msg is
                        // missing or empty.
                        callback.onSuccess(object, TextUtils.isEmpty(msg) ? "绑定成功" : msg);
                    } else {
                        callback.onFailure(object, TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is reported like an empty response: a null object and the
                    // default failure text.
                    ThrowableExtension.printStackTrace(e);
                    callback.onFailure(null, "绑定失败");
                }
            }
        });
    }

    /**
     * 登录后把用户 id 报给崩溃统计
     */
    public static void reportUserId(Activity activity) {
        CrashReport.setUserId(activity, PreferenceUtils.getUid(activity));
    }
}
