/*
 * Groups a list of TribuneTabItemBean entries under one type string.
 */
package com.dramevik.bbs.tribune.bean;

import com.dramevik.bbs.bean.BaseBean;

import java.util.List;

/**
 * tab的model
 */
public class TribuneTabBean extends BaseBean {

    private static final long serialVersionUID = 306702147151453363L;

    private String type;

    /**
     * The list is stored and returned by reference. setTabItemList keeps the caller's list and
     * getTabItemList hands that same list out, so a change on either side shows in the bean. It
     * stays null until it is set.
     */
    private List<TribuneTabItemBean> tabItemList;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<TribuneTabItemBean> getTabItemList() {
        return tabItemList;
    }

    public void setTabItemList(List<TribuneTabItemBean> tabItemList) {
        this.tabItemList = tabItemList;
    }
}
