/*
 * Stand-in for Baidu location's com.baidu.location.BDLocation, a device service not rebuilt here.
 * The place comes from the system property baidu.location =
 * "latitude,longitude,province,city,address[,poi name,...]"; without it every fix fails with
 * TypeServerError.
 */
package com.baidu.location;

/**
 * Every fix reports TypeNetWorkLocation with the coordinates exactly as written, whatever
 * coordinate type was asked for. A setting with fewer than five fields or coordinates that are not
 * numbers throws, unlike Baidu's SDK, which reports failures through the location type.
 */
public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerDecryptError = 162;
    public static final int TypeServerError = 167;
    public static final int TypeServerCheckKeyError = 505;

    /** The name of the system property that gives the place. */
    public static final String SETTING = "baidu.location";

    private int locType = TypeServerError;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String addrStr;

    /** The place of the setting (null if none): latitude, longitude, province, city, address, poi names. */
    public static String[] setting() {
        String value = System.getProperty(SETTING);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String[] parts = value.split(",", -1);
        if (parts.length < 5) {
            throw new IllegalArgumentException(SETTING + " needs latitude,longitude,province,city,address: " + value);
        }
        return parts;
    }

    static BDLocation current(boolean withAddress) {
        BDLocation location = new BDLocation();
        String[] place = setting();
        if (place != null) {
            location.locType = TypeNetWorkLocation;
            location.latitude = Double.parseDouble(place[0].trim());
            location.longitude = Double.parseDouble(place[1].trim());
            if (withAddress) {
                location.province = place[2];
                location.city = place[3];
                location.addrStr = place[4];
            }
        }
        return location;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
