/*
 * Circle member with two display flags: show puts the list item into selection mode, and choose
 * records whether it is picked.
 */
package com.dramevik.bbs.bean;

/**
 * 圈子成员
 */
public class ForumCircleMemberBean {
    private String uid;
    private String avatar;
    private String nickName;
    /**
     * Both flags are plain booleans that start false, so a new member is neither in selection mode
     * nor picked.
     */
    private boolean choose;//是否被选中
    private boolean show;//是否处于选择状态

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
