/*
 * Holds one hot topic as four text fields (id, title, image URL and tag), each reached through a
 * plain getter and setter; it extends BaseBean, while every member shown here is a plain accessor.
 */
package com.dramevik.bbs.entity;

import com.common.ui.BaseBean;

/**
 * 卡友圈热门话题（fastjson 按 JSON 键解析，LitePal 缓存）
 */
public class CircleTopicEntity extends BaseBean {
    private String aid;
    private String title;
    private String img;
    private String tag;//标签

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
