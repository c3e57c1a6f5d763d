/*
 * Plain bean for a forum activity or topic: relation and type ids, title, image, link, category, a
 * count and three long timestamps. The accessors copy values without checks or conversion.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 论坛活动/专题。推荐列表里的活动卡片（TribuneHotActivityBean）与此同一个类
 */
public class ForumActivityBean extends BaseBean {

    private String relationId;
    private String typeId;
    private String title;
    private String img;
    private String link;
    private String category;
    /**
     * The count is stored as an int and reads 0 when never set.
     */
    private int nums;
    /**
     * Start, end and current times are raw long values; nothing here compares them or converts
     * their units, so whether currentDate lies between startDate and endDate is not decided by
     * this class.
     */
    private long startDate;
    private long endDate;
    private long currentDate;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }
}
