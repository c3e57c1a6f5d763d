/*
 * Holds one category tab: its id as a string and its name. num is a primitive int, so it reads 0
 * when never set.
 */
package com.dramevik.bbs.personalcenter.bean;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 个人主页的一个发布分类标签
 */
public class UserTab extends BaseBean {

    private String tabId;//1~6
    private String name;//名称
    private int num;//数量

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
