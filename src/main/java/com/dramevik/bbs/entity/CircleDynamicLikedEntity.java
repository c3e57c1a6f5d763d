/*
 * Holds one user who liked a post, the user id and avatar URL, both stored and returned exactly as
 * set with no checks.
 */
package com.dramevik.bbs.entity;

/**
 * 动态-点赞的人（fastjson 按 JSON 键解析）
 */
public class CircleDynamicLikedEntity {
    private String uid;
    private String avatar;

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
}
