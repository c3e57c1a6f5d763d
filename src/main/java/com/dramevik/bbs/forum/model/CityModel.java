/*
 * Plain bean pairing a string id with a city name; the accessors copy values without checks, and
 * both stay null until set.
 */
package com.dramevik.bbs.forum.model;

import com.dramevik.bbs.bean.BaseBean;

/**
 * 车型圈子的城市分区
 */
public class CityModel extends BaseBean {

    private String id;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
