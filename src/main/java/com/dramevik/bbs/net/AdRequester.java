/*
 * Sends three GET requests to the ad system and stores their results locally. requestAd is shared
 * with CircleAdRequester: it sends the ad slot id with the region id that fetchRegionId saved
 * earlier, clears that slot's old rows once a reply parses, and hands a displayable ad to an
 * AdStore for parsing and saving. fetchRegionId and fetchCommonConfig only write preferences.
 * Every callback ignores an empty or "-1" body, and a failed request is only logged, with no
 * retry.
 */
package com.dramevik.bbs.net;

import android.content.Context;
import android.text.TextUtils;

import com.common.endpoints.ApiUrls;
import com.common.endpoints.GgxtRegionUrls;
import com.common.endpoints.GgxtUrls;
import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.utils.AdParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 广告系统请求：广告位数据、广告地区、通用配置
 */
public class AdRequester {

    private static final String TAG = "AdRequester";

    /**
     * 请求一个广告位的广告并存入数据库（AdManager.findValidAd 按广告位读取，一天内有效）
     *
     * @param posCode 广告位id
     * @param tag     请求标识
     */
    public static void loadAd(Context context, final String posCode, int tag) {
        // The AdStore stamps each parsed ad with posCode so that later reads can find it by slot.
        requestAd(posCode, tag, ADEntity.class, new AdStore() {
            @Override
            public void save(JSONObject object) {
                ADEntity entity = AdParser.parseAd(object);
                // A reply that AdParser cannot turn into an entity leaves the slot empty, since
                // its old rows were already deleted.
                if (entity != null) {
                    entity.setAdId(posCode);
                    entity.save();
                }
            }
        });
    }

    /** 把一条要展示的广告存入它的表 */
    interface AdStore {
        void save(JSONObject object);
    }

    /**
     * 请求广告位的广告：先清掉表中该广告位的旧广告，autoDisplay为1时才有广告可展示，交给 store 保存
     */
    static void requestAd(final String posCode, int tag, final Class<?> table, final AdStore store) {
        Map<String, String> params = new HashMap<>();
        params.put("id", posCode);
        params.put("isApp", "1");
        params.put("isNew", "1");
        // Falls back to "0" until fetchRegionId has stored a region.
        params.put("regionId", PreferenceUtils.getStringWithDefault("ad_regionid_app", "0"));
        HttpRequests.getWithMapParams(tag, new CodeCallback() {
            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info(TAG, "广告请求失败：" + posCode);
            }

            @Override
            public void onCodeMessage(int code, String message, HttpResponse2 response) {
                // Empty or "-1" bodies return before the delete, so the slot keeps its previous
                // ads.
                if (TextUtils.isEmpty(message) || TextUtils.equals("-1", message)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    // Runs only after the body parsed as JSON, so a malformed reply leaves old ads
                    // in place, while a reply with autoDisplay not equal to 1 leaves the slot
                    // empty.
                    LitePal.deleteAll(table, "adId = ?", posCode);
                    if (object.optInt("autoDisplay") == 1) {
                        store.save(object);
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }, GgxtUrls.showUrl, params);
    }

    /**
     * 按定位获取广告地区，保存地区id及省、市编码（广告请求、询底价使用）
     */
    public static void fetchRegionId() {
        Map<String, String> params = new HashMap<>();
        params.put("lat", PreferenceUtils.getLocationApiLatitudeFromApp());
        params.put("lng", PreferenceUtils.getLocationApiLongitudeFromApp());
        HttpRequests.getWithMapParams(0, new CodeCallback() {
            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info(TAG, "广告地区请求失败");
            }

            @Override
            public void onCodeMessage(int code, String message, HttpResponse2 response) {
                if (TextUtils.isEmpty(message) || TextUtils.equals("-1", message)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    // Each value is saved only when present, so a reply missing one field keeps
                    // that field's earlier stored value.
                    saveIfPresent("ad_regionid_app", object.optString("regionId"));
                    saveIfPresent("ad_province_id_app", object.optString("provinceId"));
                    saveIfPresent("ad_city_id_app", object.optString("cityId"));
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }, GgxtRegionUrls.regionIdUrl, params);
    }

    /**
     * 获取通用配置，data 部分保存为广告统计信息
     */
    public static void fetchCommonConfig() {
        HttpRequests.getWithMapParams(0, new CodeCallback() {
            @Override
            public void onCode(int code, HttpResponse2 response) {
                Logger2.info(TAG, "通用配置请求失败");
            }

            @Override
            public void onCodeMessage(int code, String message, HttpResponse2 response) {
                if (TextUtils.isEmpty(message) || TextUtils.equals("-1", message)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    JSONObject data = object.optJSONObject("data");
                    // Without a data object the previously stored info is kept.
                    if (data != null) {
                        PreferenceUtils.setAdGaInfo(data.toString());
                    }
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        }, ApiUrls.commonUrl, new HashMap<String, String>());
    }

    /**
     * optString returns an empty string for a missing key, and this treats that the same as
     * absent.
     */
    private static void saveIfPresent(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PreferenceUtils.saveString(key, value);
        }
    }
}
