/*
 * Holds a user's id, nickname and avatar as strings with plain getters and setters.
 * MyInteractionModel nests it as the other user in a record.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 消息、收藏列表里的用户信息
 */
public class UserInfoModel extends BaseBean {

    private String uid;//用户id
    private String nickName;//昵称
    private String avatar;//头像

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
