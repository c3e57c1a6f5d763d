/*
 * Holds one layout entry made of a type string, an optional navigation title, an optional button
 * with name, url and image, and a relation string, all set and read through plain accessors.
 */
package com.dramevik.bbs.product.bean;

import com.common.ui.BaseBean;

public class LayoutBean extends BaseBean {

    private String type;
    /**
     * isNav and isButton are int flags that default to 0; the shown code only stores them and
     * places no checks on their values.
     */
    private int isNav;
    private String navName;
    private int isButton;
    private String buttonName;
    private String buttonUrl;
    private String buttonImg;
    /**
     * Free-form string stored as given; nothing in this class parses it.
     */
    private String relation;

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }

    public void setIsNav(int isNav) {
        this.isNav = isNav;
    }

    public int getIsNav() {
        return isNav;
    }

    public void setNavName(String navName) {
        this.navName = navName;
    }

    public String getNavName() {
        return navName;
    }

    public void setIsButton(int isButton) {
        this.isButton = isButton;
    }

    public int getIsButton() {
        return isButton;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonImg(String buttonImg) {
        this.buttonImg = buttonImg;
    }

    public String getButtonImg() {
        return buttonImg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
