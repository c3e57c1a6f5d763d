/*
 * Holds one location result: province, city and street address as text, plus latitude and
 * longitude as doubles, each with a plain accessor.
 */
package com.dramevik.bbs.entity;

/**
 * 定位结果
 */
public class LocationEntity {
    private String province;
    private String city;
    private String address;
    /**
     * The coordinates are primitives, so before their setters run they read 0.0 rather than null,
     * and an unset position looks like 0,0.
     */
    private double latitude;
    private double longitude;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
