/*
 * A plain holder for one post in the recommend list: twelve flat fields with matching getters and
 * setters and no logic. The author's name, id and avatar sit directly on the bean.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 推荐列表：正能量帖（threadType digest）
 */
public class TribuneEnergyBean extends BaseBean {

    private String tid;
    private String author;
    private String authorId;
    private String subject;
    /**
     * dateLine is text here, while TribuneNewestCommonBean keeps its dateLine as a long, so the
     * two cannot share conversion code.
     */
    private String dateLine;
    /**
     * views, replies and likeNum are Strings, so a value never set is null, not 0.
     */
    private String views;
    private String replies;
    /**
     * digest is the one int flag here and reads back as 0 when never set; the setter accepts any
     * int.
     */
    private int digest;
    private String avatar;
    private String likeNum;
    /**
     * threadType is stored as given; nothing here checks it against the list kind.
     */
    private String threadType;
    private String image;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
