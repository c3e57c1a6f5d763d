/*
 * Persistable record (a BaseDbBean) that keeps a news payload as one JSON string in newsJson,
 * beside a flag string; nothing here parses newsJson, so callers decode it.
 */
package com.dramevik.bbs.news.entity;

import com.dramevik.bbs.base.BaseDbBean;

/**
 * 新闻数据库
 */

public class NewsBean extends BaseDbBean{

    private static final long serialVersionUID = -6204716814933498520L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    private String flag;
    private String newsJson;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getNewsJson() {
        return newsJson;
    }

    public void setNewsJson(String newsJson) {
        this.newsJson = newsJson;
    }
}
