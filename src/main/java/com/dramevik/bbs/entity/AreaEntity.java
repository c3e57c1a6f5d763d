/*
 * Plain holder pairing an area id with its area text, both strings, with no persistence
 * annotations.
 */
package com.dramevik.bbs.entity;

public class AreaEntity {
    private String areaid;
    private String area;

    public String getAreaid() {
        return areaid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Debug text showing both fields; a null field prints as "null".
     */
    @Override
    public String toString() {
        return "AreaEntity [areaid=" + areaid + ", area=" + area + "]";
    }

}
