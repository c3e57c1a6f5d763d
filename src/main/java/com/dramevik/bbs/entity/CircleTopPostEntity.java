/*
 * Holds one pinned post of a topic, just its id and title, stored and returned as set.
 */
package com.dramevik.bbs.entity;

/**
 * 话题置顶帖
 */
public class CircleTopPostEntity {
    private String aid;
    private String title;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
