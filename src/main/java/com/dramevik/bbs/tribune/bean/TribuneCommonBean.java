/*
 * A plain holder for one ordinary post in the recommend list: eighteen fields with matching
 * getters and setters and no logic. Author details sit in a nested TribuneUserInfoBean rather than
 * in flat fields, and every count is kept as text.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * 推荐列表：普通帖子（threadType threadInfo）
 */
public class TribuneCommonBean extends BaseBean {

    private String tid;
    private String title;
    private String content;
    private String type;
    /**
     * userInfo holds a reference to the caller's object and is null until set, so code that reads
     * through it must check for null first.
     */
    private TribuneUserInfoBean userInfo;
    /**
     * The setter keeps the caller's list and the getter returns that same object, so later changes
     * to that list show in this bean.
     */
    private List<String> imageList;
    /**
     * dateTime and lastTime are text. Nothing here parses them or keeps lastTime at or after
     * dateTime.
     */
    private String dateTime;
    private String lastTime;
    /**
     * reviewNum, raiseNum, shareNum and viewNum are Strings, so a count never set is null rather
     * than 0, and each must be parsed before any arithmetic.
     */
    private String reviewNum;
    private String raiseNum;
    private String shareNum;
    /**
     * digest and score are also text, unlike the int digest in TribuneEnergyBean and
     * TribuneNewestCommonBean, so code shared across these beans cannot treat the digest fields
     * alike.
     */
    private String digest;
    private String score;
    private String threadType;
    private String viewNum;
    /**
     * subId, subName and subLogo are three separate fields, and nothing here checks that they
     * describe the same item.
     */
    private String subId;
    private String subName;
    private String subLogo;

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

    public TribuneUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(TribuneUserInfoBean userInfo) {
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getThreadType() {
        return threadType;
    }

    public void setThreadType(String threadType) {
        this.threadType = threadType;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSubLogo() {
        return subLogo;
    }

    public void setSubLogo(String subLogo) {
        this.subLogo = subLogo;
    }
}
