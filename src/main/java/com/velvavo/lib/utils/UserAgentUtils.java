/*
 * Builds the user agent string for HTTP requests from a base agent plus app, device, network and
 * location fields. Two choices shape the result. With no saved uid, USERID is 0; otherwise it is
 * getUidDefault. A base that already contains USERID/ is cut before that marker and gets a short
 * tail, while any other base gets the full field list. The result is logged and then returned.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.text.TextUtils;

public class UserAgentUtils {

    public static String getUserAgent(Context context, String origin) {

        // Without a context no device data can be read, so an empty string is returned.
        if (context == null) {
            return "";
        }

        String result = null;

        String resultBase = "";
        // A null or empty origin becomes an empty base, so the built string then starts with a
        // space before its first field.
        if (!TextUtils.isEmpty(origin)) {
            resultBase = origin;
        }

        String uid = PreferenceUtils.getUid(context);
        if (TextUtils.isEmpty(uid)) {
            if (resultBase.contains("USERID/")) {
                // lastIndexOf finds the last marker. For a base like Agent/1.0 USERID/5 DID/a, the
                // kept prefix is Agent/1.0 and the rest is rebuilt. When the marker starts the
                // string, index is 0, so result stays null, and null is logged and returned.
                int index = resultBase.lastIndexOf("USERID/");
                if(index > 0){
                    resultBase = resultBase.substring(0, index).trim();
                    // The short tail repeats only USERID, DID, DEVICE, SYSTEM, the two
                    // coordinates, APPCID and MAC.
                    result = resultBase + " USERID/0 DID/" + DeviceUtils.getDeviceId(context) + " DEVICE/" + android.os.Build.MODEL + " SYSTEM/" + android.os.Build.VERSION.RELEASE
                            + " LONGITUDE/" + PreferenceUtils.getLocationApiLongitudeFromApp() + " LATITUDE/" + PreferenceUtils.getLocationApiLatitudeFromApp() + " APPCID/" + CommonUtils.getAppCid()+" MAC/" + MacAddressUtils.getEncryptedMac(context);
                }

            } else {
                // The OPERATOR field is added only when an operator name is available; otherwise
                // the list goes straight from NETWORK to IMEI.
                if (TextUtils.isEmpty(DeviceInfoUtils.getOperatorName(context))) {
                    // DeviceUtils.getDeviceId fills both the IMEI and the DID fields.
                    result = resultBase.trim() + " 360CHE/" + SettingsUtils.getVersionName(context) + " NETWORK/" + DeviceUtils.getNetworkType(context) + " IMEI/"
                            + DeviceUtils.getDeviceId(context) + " PLATFORM/ANDROIDAPP USERID/0 DID/" + DeviceUtils.getDeviceId(context) + " DEVICE/" + android.os.Build.MODEL + " SYSTEM/"
                            + android.os.Build.VERSION.RELEASE + " LONGITUDE/" + PreferenceUtils.getLocationApiLongitudeFromApp() + " LATITUDE/"
                            + PreferenceUtils.getLocationApiLatitudeFromApp() + " APPCID/" + CommonUtils.getAppCid() + " MAC/" + MacAddressUtils.getEncryptedMac(context);
                } else {
                    result = resultBase.trim() + " 360CHE/" + SettingsUtils.getVersionName(context) + " NETWORK/" + DeviceUtils.getNetworkType(context) + " OPERATOR/"
                            + DeviceInfoUtils.getOperatorName(context) + " IMEI/" + DeviceUtils.getDeviceId(context) + " PLATFORM/ANDROIDAPP USERID/0 DID/"
                            + DeviceUtils.getDeviceId(context) + " DEVICE/" + android.os.Build.MODEL + " SYSTEM/" + android.os.Build.VERSION.RELEASE + " LONGITUDE/"
                            + PreferenceUtils.getLocationApiLongitudeFromApp() + " LATITUDE/" + PreferenceUtils.getLocationApiLatitudeFromApp() + " APPCID/" + CommonUtils.getAppCid() + " MAC/" + MacAddressUtils.getEncryptedMac(context);
                }
            }
        } else {
            if (resultBase.contains("USERID/")) {
                int index = resultBase.lastIndexOf("USERID/");
                if(index > 0){
                    resultBase = resultBase.substring(0, index).trim();
                    // This is the same as the logged-out branch, except that USERID comes from
                    // getUidDefault, not the literal 0.
                    result = resultBase + " USERID/" + PreferenceUtils.getUidDefault() + " DID/" + DeviceUtils.getDeviceId(context) + " DEVICE/" + android.os.Build.MODEL + " SYSTEM/"
                            + android.os.Build.VERSION.RELEASE + " LONGITUDE/" +PreferenceUtils.getLocationApiLongitudeFromApp() + " LATITUDE/" + PreferenceUtils.getLocationApiLatitudeFromApp() + " APPCID/" + CommonUtils.getAppCid() + " MAC/" + MacAddressUtils.getEncryptedMac(context);
                }

            } else {
                if (TextUtils.isEmpty(DeviceInfoUtils.getOperatorName(context))) {
                    result = resultBase.trim() + " 360CHE/" + SettingsUtils.getVersionName(context) + " NETWORK/" + DeviceUtils.getNetworkType(context) + " IMEI/"
                            + DeviceUtils.getDeviceId(context) + " PLATFORM/ANDROIDAPP USERID/" + PreferenceUtils.getUidDefault() + " DID/" + DeviceUtils.getDeviceId(context) + " DEVICE/" + android.os.Build.MODEL + " SYSTEM/"
                            + android.os.Build.VERSION.RELEASE + " LONGITUDE/" + PreferenceUtils.getLocationApiLongitudeFromApp() + " LATITUDE/" + PreferenceUtils.getLocationApiLatitudeFromApp()+" APPCID/" + CommonUtils.getAppCid() + " MAC/" + MacAddressUtils.getEncryptedMac(context);
                } else {
                    result = resultBase.trim() + " 360CHE/" + SettingsUtils.getVersionName(context) + " NETWORK/" + DeviceUtils.getNetworkType(context) + " OPERATOR/" + DeviceInfoUtils.getOperatorName(context)
                            + " IMEI/" + DeviceUtils.getDeviceId(context) + " PLATFORM/ANDROIDAPP USERID/" + PreferenceUtils.getUidDefault() + " DID/" + DeviceUtils.getDeviceId(context) + " DEVICE/" + android.os.Build.MODEL + " SYSTEM/"
                            + android.os.Build.VERSION.RELEASE + " LONGITUDE/" + PreferenceUtils.getLocationApiLongitudeFromApp() + " LATITUDE/" + PreferenceUtils.getLocationApiLatitudeFromApp() + " APPCID/" + CommonUtils.getAppCid() + " MAC/" + MacAddressUtils.getEncryptedMac(context);
                }
            }
        }
        // Every path, including one that leaves result null, is logged before it returns.
        Logger2.info("UserAgent", "android http or web   userAgent-->"+result);
        return result;
    }
}
