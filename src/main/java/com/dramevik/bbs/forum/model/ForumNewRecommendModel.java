/*
 * Bean for a favorited post: ids, title, content, type, the author as a UserInfoModel, an image
 * list and several counts. Unlike ForumModel, images arrive as a List of strings and digest is a
 * String. Every count and both times are strings too, so numeric use needs parsing.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;
import com.dramevik.bbs.personalcenter.bean.UserInfoModel;

import java.util.List;

/**
 * 收藏的帖子（个人中心“帖子收藏”）
 */
public class ForumNewRecommendModel extends BaseBean {

    private String tid;
    private String title;
    private String content;
    private String type;
    private UserInfoModel userInfo;
    /**
     * The getter hands back the stored list itself, null until set, so edits made through it
     * change this bean.
     */
    private List<String> imageList;
    /**
     * dateTime and lastTime are kept as text, with no parsing or formatting here.
     */
    private String dateTime;
    private String lastTime;
    /**
     * Counts are strings, and an unset one is null rather than 0, so code that parses them has to
     * allow for null.
     */
    private String viewNum;
    private String reviewNum;
    private String raiseNum;
    private String shareNum;
    private String digest;
    private String threadType;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getRaiseNum() {
        return raiseNum;
    }

    public void setRaiseNum(String raiseNum) {
        this.raiseNum = raiseNum;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }
}
