/*
 * Holds one brand entry with its id, name, first pinyin letter, logo and url, plus a nested list
 * of further entries of the same type.
 */
package com.dramevik.bbs.product.bean;

import com.common.ui.BaseBean;

import java.util.List;

public class BrandCarBean extends BaseBean {
    private String F_BrandId;
    private String F_BrandName;
    private String F_PYFirstLetter;
    private String logo;
    private String url;
    /**
     * Plain int flag that defaults to 0; the shown code only stores and returns it.
     */
    private int isGroup;
    /**
     * Child entries of this same type, so entries can nest; it stays null until setList is called.
     */
    private List<BrandCarBean> list;

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setF_BrandId(String F_BrandId) {
        this.F_BrandId = F_BrandId;
    }

    public String getF_BrandId() {
        return F_BrandId;
    }


    public void setF_PYFirstLetter(String F_PYFirstLetter) {
        this.F_PYFirstLetter = F_PYFirstLetter;
    }

    public String getF_PYFirstLetter() {
        return F_PYFirstLetter;
    }


    public void setF_BrandName(String F_BrandName) {
        this.F_BrandName = F_BrandName;
    }

    public String getF_BrandName() {
        return F_BrandName;
    }


    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public List<BrandCarBean> getList() {
        return list;
    }

    public void setList(List<BrandCarBean> list) {
        this.list = list;
    }


}
