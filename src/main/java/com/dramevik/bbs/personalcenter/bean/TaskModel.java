/*
 * Holds one task entry with its rewards, button text, link and status as plain fields. Equality is
 * defined by the pair of id and tid only. Two tasks with the same id and tid are equal even if
 * their counts, status or text differ, so any code comparing instances with equals treats them as
 * the same task.
 */
package com.dramevik.bbs.personalcenter.bean;

import android.text.TextUtils;

import com.common.ui.BaseBean;

public class TaskModel extends BaseBean {
    private String id;//任务ID
    private int activeDegree;//活跃度
    /**
     * Kept as a String, unlike the int reward fields, so it is returned exactly as set.
     */
    private String needtimes;//次数
    private int extcredits7;//车币
    private int extcredits8;//贡献值
    private int dataType;//任务状态
    private int getDp;
    private String rightBtnText;//显示的按钮文字
    private int status;//完成状态

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once. The getClass comparison means null, or a
        // subclass instance, is never equal to a plain TaskModel.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TaskModel taskModel = (TaskModel) o;

        // TextUtils.equals treats two nulls as equal. So id "7" with no tid on both sides compares
        // equal, while id "7" with tid null against id "7" with tid "12" does not.
        return TextUtils.equals(getId(), taskModel.getId()) && TextUtils.equals(getTid(), taskModel.getTid());

    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * The accessor names put get and set in front of the field name getDp, hence getGetDp.
     */
    public int getGetDp() {
        return getDp;
    }

    public void setGetDp(int getDp) {
        this.getDp = getDp;
    }

    /**
     * Declared among the methods, but it is an ordinary instance field like the ones above.
     */
    private String actionType;//按钮的跳转

    private String name;//任务主题
    private String linkurl;//链接地址
    private String tid;//帖子id
    private String product;//车型
    private int isTomorrowAchieve;//表示第二天的任务。

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setActiveDegree(int activeDegree) {
        this.activeDegree = activeDegree;
    }

    public int getActiveDegree() {
        return activeDegree;
    }

    public void setNeedtimes(String needtimes) {
        this.needtimes = needtimes;
    }

    public String getNeedtimes() {
        return needtimes;
    }

    public void setExtcredits7(int extcredits7) {
        this.extcredits7 = extcredits7;
    }

    public int getExtcredits7() {
        return extcredits7;
    }

    public void setExtcredits8(int extcredits8) {
        this.extcredits8 = extcredits8;
    }

    public int getExtcredits8() {
        return extcredits8;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getLinkurl() {
        return linkurl;
    }


    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }


    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setIsTomorrowAchieve(int isTomorrowAchieve) {
        this.isTomorrowAchieve = isTomorrowAchieve;
    }

    public int getIsTomorrowAchieve() {
        return isTomorrowAchieve;
    }
}
