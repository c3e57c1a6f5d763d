/*
 * Stand-in for Baidu location's com.baidu.location.LocationClientOption: of the settings the code
 * makes, the scan span (repeat interval, none under 1000 ms) and whether the address is wanted
 * count here.
 */
package com.baidu.location;

/**
 * Location mode and coordinate type are stored nowhere and ignored, unlike Baidu's SDK, which acts
 * on both.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving
    }

    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setAddrType(String addrType) {
        if ("all".equals(addrType)) {
            isNeedAddress = true;
        }
    }
}
