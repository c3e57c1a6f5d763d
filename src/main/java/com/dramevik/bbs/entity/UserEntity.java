/*
 * Holds one user from a search result. Ids, names, avatar, follow markers, counts and
 * certification are plain text accessors, while the badge list and level feed the icon getters.
 * setMedalId parses JSON text into medalid, and getLevelIcon parses userLevel from text on every
 * call before asking TruckFriendUtils. getId is the reader for userId, which is kept apart from
 * uid.
 */
package com.dramevik.bbs.entity;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import java.util.List;

/**
 * 搜索到的用户
 * 关注数是 count_ownconcern，粉丝数是 count_othconcern；等级与徽章图标由 userlevel、medalid 得出。
 */
public class UserEntity {
    private String userId;
    private String uid;
    private String username;
    private String avatar;
    private String concern;//你关注他
    private String concernReverse;//他关注你
    private String ownConcernCount;
    private String otherConcernCount;
    /**
     * Stored as text and converted only inside getLevelIcon, so a value that is not a number
     * causes no error when set, only when an icon is asked for.
     */
    private String userLevel;
    /**
     * Null until setMedalId stores a parse result; the three badge getters pass it on unchanged,
     * null included.
     */
    private List<String> medalid;//徽章
    private String certification;//认证信息
    private String verifyIconUrl;//认证标志

    /**
     * Pairs with setUserId; uid is a separate field with its own getter and setter.
     */
    public String getId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getConcernReverse() {
        return concernReverse;
    }

    public void setConcernReverse(String concernReverse) {
        this.concernReverse = concernReverse;
    }

    public String getConcernCount() {
        return ownConcernCount;
    }

    public void setOwnConcernCount(String ownConcernCount) {
        this.ownConcernCount = ownConcernCount;
    }

    public String getFansCount() {
        return otherConcernCount;
    }

    public void setOtherConcernCount(String otherConcernCount) {
        this.otherConcernCount = otherConcernCount;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    /**
     * Takes the badge list as a JSON array string, for example ["1","2"]. If parsing throws, the
     * stack trace is printed and the previous list is kept.
     */
    public void setMedalId(String medalid) {
        try {
            // Each successful call replaces the whole list with the parse result rather than
            // adding to it.
            this.medalid = JSON.parseArray(medalid, String.class);
        } catch (Exception e) {
            // The setter returns normally either way, so its caller cannot tell whether the badges
            // changed.
            e.printStackTrace();
        }
    }

    /**
     * An empty level reads as level 0.
     */
    public int getLevelIcon() {
        // For "3" this asks for the icon of level 3; text that is not an int, such as "3.5", makes
        // Integer.parseInt throw NumberFormatException, which this method does not catch.
        return TruckFriendUtils.getLevelIcon(TextUtils.isEmpty(userLevel) ? 0 : Integer.parseInt(userLevel));
    }

    /**
     * All three badge getters pass the same medalid list, so one setMedalId call drives the
     * laosiji, fuhao and shoufu icons together.
     */
    public int getLaosijiIcon() {
        return TruckFriendUtils.getLaosijiIcon(medalid);
    }

    public int getFuhaoIcon() {
        return TruckFriendUtils.getFuhaoIcon(medalid);
    }

    public int getShoufuIcon() {
        return TruckFriendUtils.getShoufuIcon(medalid);
    }
}
