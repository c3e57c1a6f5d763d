/*
 * Filter option whose three values all come from the constructor. typeName and select have
 * setters, while typeTitle is fixed once built.
 */
package com.dramevik.bbs.search.bean;

/**
 * 搜索筛选项：typeName 为请求参数值，typeTitle 为显示文字，select 为是否选中
 */
public class SearchNewsTypeBean {
    private String typeName;
    private String typeTitle;
    private boolean select;

    public SearchNewsTypeBean(String typeName, String typeTitle, boolean select) {
        this.typeName = typeName;
        this.typeTitle = typeTitle;
        this.select = select;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * No link between options is kept here, so a caller that selects one option must clear the
     * others itself.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
