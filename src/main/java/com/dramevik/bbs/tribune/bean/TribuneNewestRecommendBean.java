/*
 * A plain holder for one recommended post in the newest list: eight fields with matching getters
 * and setters. It is also the base that TribuneHandBean extends, so any field added here appears
 * there too.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 最新列表：带“推”标识的帖子（threadType handRecommend）
 */
public class TribuneNewestRecommendBean extends BaseBean {

    private String tid;
    private String image;
    private String title;
    /**
     * addTime is a long and reads back as 0 when never set; nothing here says what unit it uses.
     */
    private long addTime;
    private String nickName;
    /**
     * level, replies and views are ints that default to 0, and the setters accept any value,
     * negatives included.
     */
    private int level;
    private int replies;
    private int views;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
