/*
 * Holds one circle topic as plain text fields: id, title, body, image URL and ac. The count in ac
 * is kept as a String such as "120", so nothing here does arithmetic on it, and every accessor
 * just stores or returns its field.
 */
package com.dramevik.bbs.entity;

/**
 * 卡友圈话题（fastjson 按 JSON 键解析）
 */
public class CircleSingleTopicEntity {
    private String aid;
    private String title;
    private String content;
    private String img;
    private String ac;//参与数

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }
}
