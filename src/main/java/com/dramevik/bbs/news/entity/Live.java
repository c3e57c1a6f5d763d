/*
 * Plain data holder for one live card, with no parsing or logic of its own; every value arrives
 * through a setter.
 */
package com.dramevik.bbs.news.entity;

import java.util.List;

/**
 * 资讯列表中的直播卡片（type=live），由 NewsLayoutLoader 解析
 */
public class Live {

    /**
     * Unset ints stay 0 and unset objects stay null, so a card built without some setter calls
     * reads back these defaults.
     */
    private int itemType;
    private String type;
    private String title;
    private String link;
    private List<String> imageList;
    private boolean login;
    private String icon;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list instance, so later changes to that list show through getImageList.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
