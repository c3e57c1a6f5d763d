/*
 * Holds one user shown in circle lists: three separate identifiers (id, aid, uid), the name, the
 * avatar URL and the two follow markers. Each member is a plain accessor with no checks, so the
 * three ids never fill one another, and a caller must read the one its data source set.
 */
package com.dramevik.bbs.entity;

/**
 * 卡友圈用户（热门卡友、点赞的人）
 */
public class CircleUserEntity {
    private String id;
    private String aid;
    private String uid;
    private String username;
    private String avatar;
    /**
     * Both follow markers are Strings; nothing here turns them into booleans.
     */
    private String concern;//你关注他
    private String concernReverse;//他关注你

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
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
}
