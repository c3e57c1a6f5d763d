/*
 * A plain holder for one ordinary post in the newest list: twenty-seven fields with matching
 * getters and setters and no logic. It keeps the author's name and id as flat fields and also
 * holds a nested userInfo. Times and counts use numeric types, unlike the recommend-list beans,
 * which keep them as text.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * 最新列表：普通帖子（threadType thread）
 */
public class TribuneNewestCommonBean extends BaseBean {

    private String tid;
    private String fid;
    private String author;
    private String authorId;
    private String subject;
    /**
     * dateLine and lastPost are longs, so a value never set is 0. Nothing here says whether they
     * count seconds or milliseconds, and nothing keeps lastPost at or after dateLine.
     */
    private long dateLine;
    private long lastPost;
    /**
     * views, replies and digest are ints that read back as 0 when never set; the setters also
     * accept negative values.
     */
    private int views;
    private int replies;
    private int digest;
    /**
     * displayOrder and recommendAdd are text and are stored as given, without parsing.
     */
    private String displayOrder;
    private String recommendAdd;
    private String pid;
    private String typeId;
    /**
     * num is a String, unlike the int imageNum below, and neither is derived from another field.
     */
    private String num;
    private String titleContent;
    private String message;
    /**
     * The setter keeps the caller's list and the getter returns that same object, so later changes
     * to that list show in this bean.
     */
    private List<String> imageList;
    /**
     * imageNum is stored apart from imageList, and nothing here keeps it equal to the list's size.
     */
    private int imageNum;
    private String link;
    private String video;
    /**
     * liked is text, not a boolean, so any string is accepted and a value never set is null.
     */
    private String liked;
    private String threadType;
    /**
     * userInfo sits beside the flat author and authorId fields. Nothing copies one into the other,
     * so they can disagree.
     */
    private TribuneUserInfoBean userInfo;
    /**
     * className, subFid and subType are plain text, stored as given.
     */
    private String className;
    private String subFid;
    private String subType;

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

    public long getDateLine() {
        return dateLine;
    }

    public void setDateLine(long dateLine) {
        this.dateLine = dateLine;
    }

    public long getLastPost() {
        return lastPost;
    }

    public void setLastPost(long lastPost) {
        this.lastPost = lastPost;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getDigest() {
        return digest;
    }

    public void setDigest(int digest) {
        this.digest = digest;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getRecommendAdd() {
        return recommendAdd;
    }

    public void setRecommendAdd(String recommendAdd) {
        this.recommendAdd = recommendAdd;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTitleContent() {
        return titleContent;
    }

    public void setTitleContent(String titleContent) {
        this.titleContent = titleContent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getImageNum() {
        return imageNum;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }

    public TribuneUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TribuneUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSubFid() {
        return subFid;
    }

    public void setSubFid(String subFid) {
        this.subFid = subFid;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
