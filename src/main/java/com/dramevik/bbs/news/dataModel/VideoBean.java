/*
 * Parses one video entry into an id, a title and a list of cover urls, writing the fields directly
 * and following the same id and image rules as AtlasBean.mapData.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import com.common.ui.AppBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻-视频（视频列表的一项，NewsLoader 缓存整个列表）
 */
public class VideoBean extends AppBaseBean {

    private String videoId; // 视频Id
    private String title; // 视频标题
    private List<String> img; // 视频封面列表

    /**
     * Returns null for a null object or an empty or absent "id"; NewsLoader drops those entries.
     */
    public static VideoBean mapData(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        VideoBean bean = new VideoBean();
        bean.videoId = jsonObj.optString("id");
        if (TextUtils.isEmpty(bean.videoId)) {
            return null;
        }
        bean.title = jsonObj.optString("title");
        JSONArray imgList = jsonObj.optJSONArray("img");
        // The list is created even when "img" is absent, so a returned bean always has a non-null
        // list.
        bean.img = new ArrayList<>();
        if (imgList != null) {
            for (int i = 0; i < imgList.length(); i++) {
                JSONObject obj = imgList.optJSONObject(i);
                if (obj != null) {
                    // Non-object items are skipped, and an object without "url" adds an empty
                    // string.
                    bean.img.add(obj.optString("url"));
                }
            }
        }
        return bean;
    }

}
