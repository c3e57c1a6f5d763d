/*
 * A plain holder for one video in a personal page list: ten fields with matching getters and
 * setters, no checks and no logic.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 个人主页“视频”列表的一条
 */
public class PersonVideo extends BaseBean {

    private String videoId;
    private String title;
    private String publishDateTime;
    /**
     * commentCount and clickCount are ints, so a count never set reads back as 0, while the text
     * fields read back as null.
     */
    private int commentCount;
    private int clickCount;
    private String image;
    private String typeName;
    /**
     * Three address fields, pcUrl, mUrl and appUrl, are kept side by side. Nothing here picks one
     * of them or falls back from one to another.
     */
    private String pcUrl;
    private String mUrl;
    private String appUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDateTime() {
        return publishDateTime;
    }

    public void setPublishDateTime(String publishDateTime) {
        this.publishDateTime = publishDateTime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    /**
     * The accessors for mUrl are named getmUrl and setmUrl, keeping the field's lowercase m, and
     * callers must use these exact names.
     */
    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }
}
