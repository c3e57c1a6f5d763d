/*
 * Holds one city with its province as four plain text fields. Each field has several accessors
 * that all read or write that same field with no conversion, so a value set through setCityId is
 * returned by getCityId, getCitySn and c() alike.
 */
package com.dramevik.bbs.entity;

/**
 * 城市及其所属省份（地区数据列表的一项）
 * 地区选择页用短名字读写同一组值：a 省名，b 省id，c 城市id，d 城市名；
 * 导购页按 getCitySn/getProvinceSn 读的也是城市id、省id。
 */
public class CityEntity2 {
    private String cityId;
    private String cityName;
    private String provinceId;
    private String provinceName;

    public String getCityId() {
        return cityId;
    }

    public String getCitySn() {
        return cityId;
    }

    /**
     * The one-letter names come in pairs: the no-argument form reads and the one-argument form
     * writes, as with c() here and c(String) below.
     */
    public String c() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void c(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String d() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void d(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    /**
     * Like getCitySn, this is a second name for the stored id, not a separate value.
     */
    public String getProvinceSn() {
        return provinceId;
    }

    public String b() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void b(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String a() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void a(String provinceName) {
        this.provinceName = provinceName;
    }
}
