/*
 * A plain holder for one banner item: six fields with matching getters and setters. The int codes
 * in type and viewterminal decide what kind of content the item points to and where it opens.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

/**
 * 发现页顶部公告（字段名与 JSON 键一致）
 */
public class TopBannerModel extends BaseBean {

    private String name;
    private String title;
    private String url;
    private String articleid;
    /**
     * A type that was never set reads 0, which matches none of the listed codes. A viewterminal
     * that was never set also reads 0, which is the external-page case.
     */
    private int type; // 1 帖子 2 文章 3 动态 4 求助 5 h5 6 登录后打开网页 7 网页
    private int viewterminal; // 0 外部网页打开，其余站内打开

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewterminal() {
        return viewterminal;
    }

    public void setViewterminal(int viewterminal) {
        this.viewterminal = viewterminal;
    }
}
