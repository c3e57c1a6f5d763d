/*
 * Starts a QQ or WeChat login through the UMShareAPI SDK and turns the SDK's callback into an
 * ObjectStringCallback result. Both public entry points pass a fixed thirdType tag into authorize.
 * authorize copies selected fields of the SDK result map under the keys callers expect, renaming
 * name to nickname and iconurl to headpic. Success, null data, error and cancel each end in a
 * single callback call with a message.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;

import com.dramevik.bbs.callback.ObjectStringCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号授权：授权成功后回调平台信息（Map，含 thirdType、openid、unionid、昵称、头像），供 UserInfoApi.bindAccount 使用
 */
public class AccountUtils {

    public static void authorizeQQ(Activity activity, ObjectStringCallback callback) {
        authorize(activity, SHARE_MEDIA.QQ, "qq", callback);
    }

    public static void authorizeWeChat(Activity activity, ObjectStringCallback callback) {
        authorize(activity, SHARE_MEDIA.WEIXIN, "weixin", callback);
    }

    private static void authorize(final Activity activity, SHARE_MEDIA media, final String thirdType, final ObjectStringCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // A null map still goes to onSuccess, not onFailure, so callers must check the
                // info argument for null.
                if (map == null) {
                    callback.onSuccess(null, "获取信息失败");
                    return;
                }
                // Fields missing from the SDK map are stored as null values, so every key is
                // always present in info.
                Map<String, String> info = new HashMap<String, String>();
                info.put("thirdType", thirdType);
                info.put("openid", map.get("openid"));
                info.put("unionid", map.get("unionid"));
                info.put("access_token", map.get("access_token"));
                info.put("nickname", map.get("name"));
                info.put("headpic", map.get("iconurl"));
                callback.onSuccess(info, "授权成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                callback.onFailure(null, "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                callback.onFailure(null, "取消授权");
            }
        });
    }
}
