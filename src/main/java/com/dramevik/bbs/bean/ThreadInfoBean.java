/*
 * Thread summary for a list row: sixteen text fields and an int status, each with a bare getter
 * and setter and no validation. Counts and times are strings as delivered, so sorting or comparing
 * them as numbers or dates means parsing them first. Images arrive two ways: a single imageUrl,
 * and imageListJson, JSON text that must be decoded before use.
 */
package com.dramevik.bbs.bean;

/**
 * 帖子信息（红人帖子列表）
 */
public class ThreadInfoBean {
    private String title;
    private String content;
    private String author;
    private String avatar;
    private String forumName;
    private String seriesName;
    private String modelName;
    private String tag;
    /**
     * Highlight, tag and the forum, series and model names are free text, with no fixed set of
     * values here.
     */
    private String highlight;
    private String imageUrl;
    /**
     * Kept as an undecoded JSON string, so an empty or malformed value only shows up where it is
     * decoded.
     */
    private String imageListJson;
    private String postTime;
    private String createTime;
    private String lastReply;
    /**
     * Reply and view counts are strings, so compared as text "100" sorts before "99".
     */
    private String replyCount;
    private String viewCount;
    /**
     * An int that defaults to 0; this class gives its values no meaning.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHighlight() {
        return highlight;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageListJson() {
        return imageListJson;
    }

    public void setImageListJson(String imageListJson) {
        this.imageListJson = imageListJson;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastReply() {
        return lastReply;
    }

    public void setLastReply(String lastReply) {
        this.lastReply = lastReply;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
