/*
 * Holds one comment as a BaseBean: the ids aid, paid, uaid, uid and commentId, author profile
 * fields, the text, the uptime string, a like count and a currentiszan value. Badge data arrives
 * as JSON text, which setMedalid parses into a list. The level and badge getters then turn
 * userlevel and that list into int icon values through TruckFriendUtils. Certification can be
 * written but not read back here, and toString covers only part of the fields.
 */
package com.dramevik.bbs.entity;

import com.alibaba.fastjson.JSON;
import com.common.ui.BaseBean;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.List;

/**
 * 动态-评论
 */
public class CircleDynamicDetailsCommentEntity extends BaseBean {
    private String aid;
    private String paid;
    private String pusername;
    private String content;
    private String commentId;
    private String avatar;
    private String uaid;
    private String uptime;
    private int flag;
    private String username;
    private String sex;//性别
    private int bdday;
    private int countzan;//点赞数
    /**
     * Kept as a String, not a boolean, so callers compare its text instead of testing it as a
     * flag.
     */
    private String currentiszan;
    private String uid;
    /**
     * Filled only through setMedalid, which takes JSON text. There is no getter, so the three
     * badge icon methods below are the only readers of this list.
     */
    private List<String> medalid;//徽章
    /**
     * Only a setter exists in this class; nothing here reads the value back.
     */
    private String certification;//认证信息
    private int userlevel;//等级
    private String verifyIconUrl;//认证标志

    public String getVerifyIconUrl() {
        return verifyIconUrl;
    }

    public void setVerifyIconUrl(String verifyIconUrl) {
        this.verifyIconUrl = verifyIconUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getUserlevel() {
        return userlevel;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    /**
     * Parses a JSON array of strings; for example ["a","b"] becomes a two-element list. On a parse
     * exception it prints the stack trace and the field keeps its previous value, which is null if
     * it was never set. Callers therefore must not assume a non-null list.
     */
    public void setMedalid(String medalid) {
        try {
            this.medalid = JSON.parseArray(medalid, String.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes userlevel, which is 0 until set, to TruckFriendUtils.getLevelIcon and returns that
     * helper's int unchanged.
     */
    public int getUserLevelImg() {
        return TruckFriendUtils.getLevelIcon(userlevel);
    }

    /**
     * Each of the three badge getters hands the whole medalid list, possibly null, to its own
     * TruckFriendUtils helper and returns that helper's int.
     */
    public int getLaosijiResoureceImg() {
        return TruckFriendUtils.getLaosijiIcon(medalid);
    }

    public int getFuhaoResoureceImg() {
        return TruckFriendUtils.getFuhaoIcon(medalid);
    }

    public int getShoufuResoureceImg() {
        return TruckFriendUtils.getShoufuIcon(medalid);
    }


    public void setUserlevel(int userlevel) {
        this.userlevel = userlevel;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getBdday() {
        return bdday;
    }

    public void setBdday(int bdday) {
        this.bdday = bdday;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setPusername(String pusername) {
        this.pusername = pusername;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAid() {
        return aid;
    }

    public String getPaid() {
        return paid;
    }

    public String getPusername() {
        return pusername;
    }

    public String getContent() {
        return content;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getUptime() {
        return uptime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public String getUaid() {
        return uaid;
    }


    public int getCountzan() {
        return countzan;
    }

    public void setCountzan(int countzan) {
        this.countzan = countzan;
    }

    public String getCurrentiszan() {
        return currentiszan;
    }

    public void setCurrentiszan(String currentiszan) {
        this.currentiszan = currentiszan;
    }

    public void setUaid(String uaid) {
        this.uaid = uaid;
    }

    /**
     * Lists the fields from aid through bdday only. uid, medalid, certification, userlevel,
     * verifyIconUrl, countzan and currentiszan are left out.
     */
    @Override
    public String toString() {
        return "CircleDynamicDetailsCommentEntity{" +
                "aid='" + aid + '\'' +
                ", paid='" + paid + '\'' +
                ", pusername='" + pusername + '\'' +
                ", content='" + content + '\'' +
                ", commentId='" + commentId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", uaid='" + uaid + '\'' +
                ", uptime='" + uptime + '\'' +
                ", flag=" + flag +
                ", username='" + username + '\'' +
                ", sex='" + sex + '\'' +
                ", bdday=" + bdday +
                '}';
    }
}
