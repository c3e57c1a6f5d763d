/*
 * Describes one tab on the forum home page: id, display name, link, a page type and extra
 * parameters, with getters and setters only.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.Map;

/**
 * 论坛首页的一个 tab。pageType：1 通用列表，2 H5，3 关注，4 推荐，5 十大热帖
 */
public class TribuneTabItemBean extends BaseBean {

    private String tabId;
    private String tabName;
    private String tabLink;
    /**
     * A string, not an int, so callers must compare against "1" to "5"; a number outside that set
     * matches none of the documented kinds.
     */
    private String pageType;
    /**
     * Null until set; callers reading a parameter must handle both a null map and a missing key.
     */
    private Map<String, String> params;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getTabLink() {
        return tabLink;
    }

    public void setTabLink(String tabLink) {
        this.tabLink = tabLink;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
