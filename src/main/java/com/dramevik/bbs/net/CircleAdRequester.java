package com.dramevik.bbs.net;

import android.app.Activity;
import android.text.TextUtils;

import com.common.endpoints.GgxtUrls;
import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.utils.AdParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 卡友圈信息流广告：请求广告位的广告并存入数据库，列表下次通过 AdManager.findValidCircleAd 取出插入
 */
public class CircleAdRequester {

    private static final String TAG = "CircleAdRequester";

    /**
     * @param posCode 广告位id
     * @param views   展示广告的控件，信息流传 null（广告在下次刷新时插入列表）
     */
    public static void loadAd(Activity activity, final String posCode, Object... views) {
        if (activity == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", posCode);
        params.put("isApp", "1");
        params.put("isNew", "1");
        params.put("regionId", PreferenceUtils.getStringWithDefault("ad_regionid_app", "0"));
        HttpRequests.getWithMapParams(0, new CodeCallback() {
            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info(TAG, "广告请求失败：" + posCode);
            }

            @Override
            public void onCodeMessage(int code, String message, HttpResponse2 response) {
                if (TextUtils.isEmpty(message) || TextUtils.equals("-1", message)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    // 先清掉该广告位的旧广告，autoDisplay为1时才有广告可展示
                    LitePal.deleteAll(CircleAdEntity.class, "adId = ?", posCode);
                    if (object.optInt("autoDisplay") == 1) {
                        CircleAdEntity entity = AdParser.parseCircleAd(object);
                        if (entity != null) {
                            entity.setAdId(posCode);
                            entity.save();
                        }
                    }
                } catch (JSONException e) {
                    com.google.a.a.a.a.a.a_2.b(e);
                }
            }
        }, GgxtUrls.showUrl, params);
    }
}
