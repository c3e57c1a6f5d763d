/*
 * Plain data holder for an article, video or atlas card; it does no parsing or checking, so each
 * getter returns exactly what its setter received.
 */
package com.dramevik.bbs.news.entity;

import java.util.List;

/**
 * 资讯列表中的文章、视频、图集（type=news/video/atlas），由 NewsLayoutLoader 解析
 */
public class News {

    /**
     * type is text while itemType and viewType are separate ints; the class does not tie them
     * together, so each must be set on its own.
     */
    private String type;
    private int itemType;
    private int viewType;
    private String articleId;
    private String title;
    private String author;
    private List<String> imageList;
    private String link;
    private String label;
    /**
     * Counts stay 0 when never set, which cannot be told apart from a real zero.
     */
    private int imageTotal;
    private int viewCount;
    private int commentCount;
    private String icon;
    /**
     * Kept as the text it was given; no date parsing happens here.
     */
    private String time;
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

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Stores the list reference itself, so later edits to the caller's list are visible through
     * getImageList.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getImageTotal() {
        return imageTotal;
    }

    public void setImageTotal(int imageTotal) {
        this.imageTotal = imageTotal;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
