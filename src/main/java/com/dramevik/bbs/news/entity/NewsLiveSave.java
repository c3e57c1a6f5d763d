/*
 * Persistable record that holds one payload as raw JSON text in newsJson; nothing here parses or
 * checks that text.
 */
package com.dramevik.bbs.news.entity;

import com.dramevik.bbs.base.BaseDbBean;

/**
 * 直播
 */
public class NewsLiveSave extends BaseDbBean {

    private static final long serialVersionUID = 127507726671246032L;

    private String newsJson;

    public String getNewsJson() {
        return newsJson;
    }

    public void setNewsJson(String newsJson) {
        this.newsJson = newsJson;
    }
}
