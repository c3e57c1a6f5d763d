/*
 * Holds one interest label: id, name, image URL and checked state, all as text. getName,
 * getIconUrl and getCheckStatus are second readers over the same fields as the label-prefixed
 * getters, so both names give the same value, and each field has only one setter.
 */
package com.dramevik.bbs.entity;

/**
 * 兴趣标签
 * 列表适配器按 getName/getIconUrl/getCheckStatus 读的就是标签名、标签图、选中状态。
 */
public class InterestLabel {
    private String labelId;
    private String labelName;
    private String labelImg;
    /**
     * Kept as text, not a boolean; getLabelChecked and getCheckStatus both return it unchanged.
     */
    private String labelChecked;//"1" 选中，"0" 未选中

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelImg() {
        return labelImg;
    }

    public String getIconUrl() {
        return labelImg;
    }

    public void setLabelImg(String labelImg) {
        this.labelImg = labelImg;
    }

    public String getLabelChecked() {
        return labelChecked;
    }

    public String getCheckStatus() {
        return labelChecked;
    }

    public void setLabelChecked(String labelChecked) {
        this.labelChecked = labelChecked;
    }
}
