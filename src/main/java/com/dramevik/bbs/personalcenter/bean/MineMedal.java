/*
 * Plain holder for one medal. Each field has a matching getter and setter that store and return
 * the value unchanged, with no checks. medalid and is_get are strings, so callers compare them as
 * text such as "1" or "31", not as numbers. level and progressbar are primitives, so they read 0
 * when no value was ever set.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 勋章（fastjson 按 JSON 键名解析，属性名与键名一致）
 */
public class MineMedal extends BaseBean {

    private String medalid;//勋章id，31 为头像勋章
    private String name;//勋章名称
    private String description;//勋章描述
    private String imgurl;//已获得时的图片
    private String grayimgurl;//未获得时的灰色图片
    private String is_get;//1 已获得
    private int level;//等级
    /**
     * A float, so a fraction such as 0.5 is kept as it is; it stays 0.0 when the key is absent.
     */
    private float progressbar;//等级进度 0~1
    private String user_avatar;//用户头像

    public String getMedalid() {
        return medalid;
    }

    public void setMedalid(String medalid) {
        this.medalid = medalid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getGrayimgurl() {
        return grayimgurl;
    }

    public void setGrayimgurl(String grayimgurl) {
        this.grayimgurl = grayimgurl;
    }

    public String getIs_get() {
        return is_get;
    }

    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getProgressbar() {
        return progressbar;
    }

    public void setProgressbar(float progressbar) {
        this.progressbar = progressbar;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }
}
