/*
 * A plain holder for one city entry: four private fields, each read and written only through its
 * own getter and setter, with no checks, so nulls and any int pass through unchanged.
 */
package com.dramevik.bbs.sos.model;

import com.common.ui.BaseBean;

/**
 * 求助城市：城市列表、热门城市、历史城市共用（存入 FileCache，需可序列化）
 */
public class SosLocationModel extends BaseBean {

    private String locationId; // 城市id
    private String locationCity; // 城市名
    private String locationCityLetter; // 城市首字母
    /**
     * An int left unset reads 0, so a new entry shows its letter heading unless setShowFlag(1) is
     * called.
     */
    private int showFlag; // 0 显示字母分组标题，1 不显示

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationCityLetter() {
        return locationCityLetter;
    }

    public void setLocationCityLetter(String locationCityLetter) {
        this.locationCityLetter = locationCityLetter;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }
}
