/*
 * Holds one entry of the news home menu as plain fields that callers fill through setters and read
 * back when the entry is shown or tapped. No method checks or converts a value, so each field
 * stays null, 0 or false until it is set. viewType and login can be written but have no getter in
 * this class.
 */
package com.dramevik.bbs.news.entity;

/**
 * 资讯首页菜单项，nativeTag 决定原生跳转
 */
public class NewsMenu {

    private String type;
    /**
     * itemType is a number kept beside the string type, so the two are set separately and nothing
     * here keeps them in step.
     */
    private int itemType;
    private int viewType;
    private String title;
    private String imageUrl;
    private String link;
    private String nativeTag;
    /**
     * statsLink is a second URL kept apart from link, so one entry can carry both.
     */
    private String statsLink;
    private boolean login;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNativeTag() {
        return nativeTag;
    }

    public void setNativeTag(String nativeTag) {
        this.nativeTag = nativeTag;
    }

    public String getStatsLink() {
        return statsLink;
    }

    public void setStatsLink(String statsLink) {
        this.statsLink = statsLink;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
