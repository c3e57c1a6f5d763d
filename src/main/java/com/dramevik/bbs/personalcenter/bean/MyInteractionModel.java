/*
 * Holds one interaction record: the target item's id and kind, its title, text and picture, the
 * notice text and time, and the other user as a nested UserInfoModel. Every member is a plain
 * getter and setter pair with no checks or conversions. showTime is a primitive boolean, so it
 * reads false until set. The other members are references and stay null when unset.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 我的互动（消息中心）一条记录
 */
public class MyInteractionModel extends BaseBean {

    private String tid;//帖子/求助/动态id
    private String productType;//bbs 论坛，help 求助，kyq 卡友圈
    private String subject;//帖子标题
    private String mainContent;//内容
    private String mainContentPic;//内容图片
    private String notify;//通知文字
    private String createDate;//时间
    /**
     * A nested bean rather than flat fields, so reading the other user's uid or avatar needs a
     * null check on this object first.
     */
    private UserInfoModel userInfoModel;//互动的用户
    private boolean showTime;//是否显示时间头

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getMainContentPic() {
        return mainContentPic;
    }

    public void setMainContentPic(String mainContentPic) {
        this.mainContentPic = mainContentPic;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public UserInfoModel getUserInfoModel() {
        return userInfoModel;
    }

    public void setUserInfoModel(UserInfoModel userInfoModel) {
        this.userInfoModel = userInfoModel;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }
}
