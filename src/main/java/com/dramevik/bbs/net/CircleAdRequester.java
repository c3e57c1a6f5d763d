/*
 * Fetches a feed ad for one slot through AdRequester.requestAd with tag 0, parsing it with
 * AdParser.parseCircleAd and storing it in the CircleAdEntity table.
 */
package com.dramevik.bbs.net;

import android.app.Activity;

import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.utils.AdParser;

import org.json.JSONObject;

/**
 * 卡友圈信息流广告：请求广告位的广告并存入数据库，列表下次通过 AdManager.findValidCircleAd 取出插入
 */
public class CircleAdRequester {

    /**
     * @param posCode 广告位id
     * @param views   展示广告的控件，信息流传 null（广告在下次刷新时插入列表）
     */
    public static void loadAd(Activity activity, final String posCode, Object... views) {
        // A null activity sends no request at all.
        if (activity == null) {
            return;
        }
        AdRequester.requestAd(posCode, 0, CircleAdEntity.class, new AdRequester.AdStore() {
            @Override
            public void save(JSONObject object) {
                CircleAdEntity entity = AdParser.parseCircleAd(object);
                if (entity != null) {
                    // The slot id is the value the later lookup filters on.
                    entity.setAdId(posCode);
                    entity.save();
                }
            }
        });
    }
}
