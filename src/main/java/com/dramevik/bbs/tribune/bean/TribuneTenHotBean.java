/*
 * Holds one entry of the top ten hot posts list, which may instead be an ad slot, as a plain data
 * bean. Numeric-looking values such as replies and ranking are stored as strings, so any
 * arithmetic or ordering needs parsing first.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 十大热帖的一条（ad 为 true 时是广告位）
 */
public class TribuneTenHotBean extends BaseBean {

    private String dateTime;
    /**
     * A primitive, so an entry whose data omits the flag is treated as a normal post, not an ad.
     */
    private boolean ad;
    private String tid;
    private String fid;
    private String title;
    private String avatar;
    /**
     * Kept as text; sorting or comparing reply counts as strings would put "10" before "9".
     */
    private String replies;
    private String poster;
    private String posterId;
    /**
     * Also text, so ordering by ranking needs numeric parsing for the same reason as replies.
     */
    private String ranking;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPosterId() {
        return posterId;
    }

    public void setPosterId(String posterId) {
        this.posterId = posterId;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}
