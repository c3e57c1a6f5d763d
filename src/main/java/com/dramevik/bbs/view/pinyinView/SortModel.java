/*
 * Mutable holder of a display name and its sort letter string; both start null and nothing checks
 * that they match.
 */
package com.dramevik.bbs.view.pinyinView;

public class SortModel {
    private String name;   //显示的数据
    private String sortLetters;  //显示数据拼音的首字母

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
