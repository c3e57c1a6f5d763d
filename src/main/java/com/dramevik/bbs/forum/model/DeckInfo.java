/*
 * Carries three plain values for one forum reply, which ForumReplyModel holds through its deckInfo
 * field: an int indoubledeck, a doubledeckurl string and a floor string, none of them checked on
 * set.
 */
package com.dramevik.bbs.forum.model;

import com.common.ui.BaseBean;

/**
 * Des: 双甲板和楼层回复
 */
public class DeckInfo extends BaseBean{

    private int    indoubledeck;
    private String doubledeckurl;
    private String floor;

    public int getIndoubledeck() {
        return indoubledeck;
    }

    public void setIndoubledeck(int indoubledeck) {
        this.indoubledeck = indoubledeck;
    }

    public String getDoubledeckurl() {
        return doubledeckurl;
    }

    public void setDoubledeckurl(String doubledeckurl) {
        this.doubledeckurl = doubledeckurl;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Lists all three fields for debugging; a null string field prints as 'null' in quotes, e.g.
     * DeckInfo{indoubledeck=0, doubledeckurl='null', floor='3'}.
     */
    @Override
    public String toString() {
        return "DeckInfo{" +
                "indoubledeck=" + indoubledeck +
                ", doubledeckurl='" + doubledeckurl + '\'' +
                ", floor='" + floor + '\'' +
                '}';
    }
}
