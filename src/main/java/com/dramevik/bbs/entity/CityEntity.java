/*
 * Holds either a city (cityId, cityName) or a filter choice (name, value), plus a selected flag.
 * The two pairs are independent fields, so filling one leaves the other null. The no-argument
 * constructor leaves everything unset, while the two-argument one fills only name and value.
 */
package com.dramevik.bbs.entity;

/**
 * 城市（id、名称），也用作筛选项（名称、取值）
 */
public class CityEntity {
    private String cityId;
    private String cityName;
    private String name;
    private String value;
    /**
     * Defaults to false, so a newly built choice starts unselected until setSelected(true) is
     * called.
     */
    private boolean selected;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CityEntity() {
    }

    public CityEntity(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
