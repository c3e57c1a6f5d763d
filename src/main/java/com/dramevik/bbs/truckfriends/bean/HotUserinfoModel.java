/*
 * Holds one recommended hot user, with field names matching the JSON keys so parsing maps them
 * directly.
 */
package com.dramevik.bbs.truckfriends.bean;

import com.common.ui.BaseBean;

/**
 * 卡友圈推荐的热门卡友（getRed.php的hotuser），LitePal缓存；字段名与接口JSON一致
 */
public class HotUserinfoModel extends BaseBean {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Stored as a string, so it must be parsed before any arithmetic.
     */
    private String countzan;//获赞数
    /**
     * A primitive, so a user whose data omits the key reads as 0, which is not the -1
     * not-following value.
     */
    private int is_friend;//-1未关注

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCountzan() {
        return countzan;
    }

    public void setCountzan(String countzan) {
        this.countzan = countzan;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }
}
