/*
 * Turns one JSON atlas entry into a bean with its id, title and list of image urls. mapData is the
 * only place that fills the fields from JSON, and it rejects an entry without an id before reading
 * anything else.
 */
package com.dramevik.bbs.news.dataModel;

import android.text.TextUtils;

import com.common.ui.AppBaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集（推荐图集列表的一项）
 */
public class AtlasBean extends AppBaseBean {

    private String atlasid; // 图集Id
    private String title; // 图集标题
    private List<String> img; // 图片列表

    /**
     * Returns null for a null object or an empty or absent "id", so such entries are dropped by
     * the loaders. Only object entries of "img" add a url.
     */
    public static AtlasBean mapData(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        AtlasBean bean = new AtlasBean();
        bean.setAtlasid(jsonObj.optString("id"));
        // Checked before the title and images are read, so a rejected entry costs no further
        // parsing.
        if (TextUtils.isEmpty(bean.getAtlasid())) {
            return null;
        }
        bean.setTitle(jsonObj.optString("title"));
        JSONArray imgList = jsonObj.optJSONArray("img");
        // Always set, even when "img" is missing, so getImg on a mapped bean never returns null.
        List<String> images = new ArrayList<>();
        if (imgList != null) {
            for (int i = 0; i < imgList.length(); i++) {
                JSONObject obj = imgList.optJSONObject(i);
                if (obj != null) {
                    // An object without "url" adds an empty string and is not skipped; e.g.
                    // [{"url":"a"},{}] gives ["a", ""].
                    images.add(obj.optString("url"));
                }
            }
        }
        bean.setImg(images);
        return bean;
    }

    public String getAtlasid() {
        return atlasid;
    }

    public void setAtlasid(String atlasid) {
        this.atlasid = atlasid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

}
