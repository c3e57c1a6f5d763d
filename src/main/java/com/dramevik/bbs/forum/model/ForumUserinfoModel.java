/*
 * Holds a forum user's profile: display strings, counters, and a medals value that arrives as JSON
 * array text. setMedals keeps that text and parses it with fastjson into the medalid string list.
 * Three medal getters pass medalid to TruckFriendUtils, and getUserLevelImg passes level, so each
 * returns whatever int that helper maps its input to. Call order matters: the medal getters see
 * only what the last successful setMedals call parsed, and medalid stays null if setMedals never
 * ran.
 */
package com.dramevik.bbs.forum.model;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.List;

public class ForumUserinfoModel extends BaseBean {

    private String brand;
    private String avatar;
    /**
     * Values such as calorie, score and uplimit are kept as strings exactly as received, with no
     * numeric parsing.
     */
    private String calorie;
    private String color;
    private int    level;
    private String nickname;
    private String progressbar;
    private String score;
    private String shenfen;
    private String title;
    private String uplimit;
    private String username;
    private String medals;
    private String verifyIconUrl;
    /**
     * The counters are plain ints that default to 0 and take any value, negatives included,
     * without checks.
     */
    private int    helpCount;
    private int    postsCount;
    private String uid;
    private int    userFansCount;
    private int    sumLog;
    private int    userConcernCount;
    private int    askCount;
    private int    joinCount;
    private String direction;
    private String bio;
    private String role;

    // parsed from medals
    private List<String> medalid;

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    public String getMedals() {
        return medals;
    }

    /**
     * Stores the raw text first, then replaces medalid only if parsing succeeds; for example,
     * ["12","30"] gives medalid the strings 12 and 30. If parsing throws, medals holds the new
     * text while medalid keeps the list from the previous call, so the two can then differ.
     */
    public void setMedals(String medals) {
        this.medals = medals;
        try {
            // Any exception from parsing is caught and printed, so a malformed medals value never
            // escapes this setter.
            List<String> list = JSON.parseArray(medals, String.class);

            this.medalid = list;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProgressbar() {
        return progressbar;
    }

    public void setProgressbar(String progressbar) {
        this.progressbar = progressbar;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getShenfen() {
        return shenfen;
    }

    public void setShenfen(String shenfen) {
        this.shenfen = shenfen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUplimit() {
        return uplimit;
    }

    public void setUplimit(String uplimit) {
        this.uplimit = uplimit;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Delegates to TruckFriendUtils.getLevelIcon with the current level, which is 0 until setLevel
     * is called.
     */
    public int getUserLevelImg() {
        int ret = TruckFriendUtils.getLevelIcon(getLevel());
        return ret;
    }

    /**
     * This getter and the next two each hand the same medalid list to a different TruckFriendUtils
     * lookup. medalid may be null, and that helper decides what a null or empty list yields.
     */
    public int getLaosijiResoureceImg() {
        int ret = TruckFriendUtils.getLaosijiIcon(medalid);
        return ret;
    }

    public int getFuhaoResoureceImg() {
        int ret = TruckFriendUtils.getFuhaoIcon(medalid);
        return ret;
    }

    public int getShoufuResoureceImg() {
        int ret = TruckFriendUtils.getShoufuIcon(medalid);
        return ret;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getHelpCount() {
        return helpCount;
    }

    public void setHelpCount(int helpCount) {
        this.helpCount = helpCount;
    }

    public int getPostsCount() {
        return postsCount;
    }

    public void setPostsCount(int postsCount) {
        this.postsCount = postsCount;
    }

    public int getUserFansCount() {
        return userFansCount;
    }

    public void setUserFansCount(int userFansCount) {
        this.userFansCount = userFansCount;
    }

    public int getUserConcernCount() {
        return userConcernCount;
    }

    public void setUserConcernCount(int userConcernCount) {
        this.userConcernCount = userConcernCount;
    }

    public int getSumLog() {
        return sumLog;
    }

    public void setSumLog(int sumLog) {
        this.sumLog = sumLog;
    }

    public int getAskCount() {
        return askCount;
    }

    public void setAskCount(int askCount) {
        this.askCount = askCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
