/*
 * Holds one article for a personal page: its id, two titles, publish time, comment count, image,
 * label and two page addresses. Counts and times are kept as strings exactly as received, so
 * commentCount must be parsed before any arithmetic or numeric comparison.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 个人主页文章
 */
public class PersonNewsBean extends BaseBean {

    private String newsId;//文章id
    private String title;//标题
    private String shortTitle;//短标题
    private String publishDateTime;//发布时间
    private String commentCount;//评论数
    private String image;//图片
    /**
     * Spelled lable in the field and in both accessors; keep that spelling wherever the name must
     * match an incoming key.
     */
    private String lable;//标签
    private String pcUrl;//pc地址
    /**
     * The accessors are getmUrl and setmUrl, keeping the lower-case m, so renaming this field
     * means renaming both of them.
     */
    private String mUrl;//手机地址

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getPublishDateTime() {
        return publishDateTime;
    }

    public void setPublishDateTime(String publishDateTime) {
        this.publishDateTime = publishDateTime;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
