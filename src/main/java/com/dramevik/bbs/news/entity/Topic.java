/*
 * Carries one topic block from the news list as plain fields with accessors. The block has its own
 * link and a separate topicsListUrl, plus the list of items inside it. Values are stored as given,
 * with no checks. viewType, topicId and login can be set but have no getter here.
 */
package com.dramevik.bbs.news.entity;

import java.util.List;

/**
 * 资讯列表中的专题（type=topics），topicList 为专题内的 News
 */
public class Topic {

    private String type;
    private int itemType;
    private int viewType;
    private String topicId;
    private String title;
    private String link;
    private String topicsListUrl;
    private boolean login;
    /**
     * Elements are typed Object, so a reader must cast each one to the class it expects. Nothing
     * here checks element types, and the list is stored as passed in, not copied.
     */
    private List<Object> topicList;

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

    public void setTopicId(String topicId) {
        this.topicId = topicId;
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

    public String getTopicsListUrl() {
        return topicsListUrl;
    }

    public void setTopicsListUrl(String topicsListUrl) {
        this.topicsListUrl = topicsListUrl;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public List<Object> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<Object> topicList) {
        this.topicList = topicList;
    }
}
