/*
 * Adds nothing beyond SearchNewsTypeBean; the constructor passes all three values straight to it.
 */
package com.dramevik.bbs.search.bean;

/**
 * 与 SearchNewsTypeBean 相同，用于时间区间筛选项
 */
public class SearchNewsTimeBean extends SearchNewsTypeBean {

    public SearchNewsTimeBean(String typeName, String typeTitle, boolean select) {
        super(typeName, typeTitle, select);
    }
}
