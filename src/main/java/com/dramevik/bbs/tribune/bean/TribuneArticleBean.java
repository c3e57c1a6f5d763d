/*
 * A plain holder for one contest entry in the recommend list: sixteen fields with matching getters
 * and setters and no logic. Counts come in mixed types: views and replies are text, but likeCount
 * and followNum are ints. A caller that adds or compares them must parse the text ones first.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * 推荐列表：征文帖（threadType zhengwen）
 */
public class TribuneArticleBean extends BaseBean {

    private String tid;
    private String typeId;
    private String articleId;
    /**
     * addTime, endTime and dateLine are all text. Nothing here parses them or checks that endTime
     * comes after addTime.
     */
    private String addTime;
    private String endTime;
    private String author;
    private String authorId;
    private String subject;
    private String dateLine;
    /**
     * views and replies are Strings, so a value never set is null rather than 0, and it may hold
     * text that is not a number.
     */
    private String views;
    private String replies;
    private int likeCount;
    /**
     * threadType is stored as given; the class does not check that it matches the list kind the
     * bean was built for.
     */
    private String threadType;
    private int followNum;
    /**
     * The setter keeps the caller's list and the getter returns that same object, so edits made on
     * either side are shared.
     */
    private List<String> avatarList;
    private String image;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDateLine() {
        return dateLine;
    }

    public void setDateLine(String dateLine) {
        this.dateLine = dateLine;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
