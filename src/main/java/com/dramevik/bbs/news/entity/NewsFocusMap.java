/*
 * Plain data holder for one focus-map page; it does not choose between the article fields and the
 * ad, and simply keeps whatever was set.
 */
package com.dramevik.bbs.news.entity;

import com.dramevik.bbs.entity.ADEntity;

/**
 * 焦点图的一页：资讯（title/imageUrl/link）或广告（ad）
 */
public class NewsFocusMap {

    private String type;
    private int itemType;
    private int viewType;
    /**
     * layoutType is text while itemType and viewType are ints, and all three are set
     * independently.
     */
    private String layoutType;
    private String focusMapId;
    private String title;
    private String imageUrl;
    private String link;
    private boolean login;
    /**
     * Null until setAd is called; nothing here checks that it agrees with type.
     */
    private ADEntity ad;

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

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public String getFocusMapId() {
        return focusMapId;
    }

    public void setFocusMapId(String focusMapId) {
        this.focusMapId = focusMapId;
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

    public void setLogin(boolean login) {
        this.login = login;
    }

    public ADEntity getAd() {
        return ad;
    }

    public void setAd(ADEntity ad) {
        this.ad = ad;
    }
}
