/*
 * Reads device identifiers, the model, the local IPv4 address and connectivity state from Android
 * system services. The many id, network and click aliases each forward to a single method, so they
 * always agree. The click methods ignore their context and defer to ClickThrottle's shared state.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.common.util.ClickThrottle;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备标识、网络状态和防重复点击
 */
public class DeviceUtils {

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        // A null context gives an empty string, and so does a null ANDROID_ID.
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceNum(Context context) {
        return getDeviceId(context);
    }

    public static String getUuid(Context context) {
        return getDeviceId(context);
    }

    /**
     * getImei, getUuid and getDeviceNum all return ANDROID_ID, the same value as getDeviceId.
     */
    public static String getImei(Context context) {
        return getDeviceId(context);
    }

    /**
     * 设备型号
     */
    public static String getDeviceInfo() {
        return android.os.Build.MODEL;
    }

    /**
     * The context is ignored; returns Build.MODEL.
     */
    public static String getDeviceInfo(Context context) {
        return getDeviceInfo();
    }

    /**
     * 本机 IPv4 地址，没有时为空串
     */
    public static String getIpAddress() {
        try {
            // Returns the first non-loopback address without a ':' (IPv6 text contains colons).
            // Which address wins therefore follows the interface enumeration order.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    String host = address.getHostAddress();
                    if (!address.isLoopbackAddress() && host != null && host.indexOf(':') < 0) {
                        return host;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including Collections.list receiving null from getNetworkInterfaces,
            // falls through to the empty string.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        // The application context is used for the system service lookup.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 网络类型：WIFI、2G、3G、4G，没有网络时为空串
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // No active network, or one not yet connected, yields an empty string.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked before the subtype, since the subtype is only meaningful for mobile
        // networks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Only the five listed subtypes map to "2G" and only LTE maps to "4G". Every other
        // subtype, including unknown (0) for non-mobile links, falls to "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Both conditions are required, since a network can be active while still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkDisconnected(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    /**
     * 调用处用来判断"网络异常"：没有可用网络时为 true
     */
    public static boolean isMobileNetwork(Context context) {
        return !isNetworkAvailable(context);
    }

    /**
     * 1 秒内的重复点击返回 true（与 ClickThrottle.isFastClick 共用时间窗）
     */
    public static boolean isFastClick(Context context) {
        // The context is ignored. Every click alias below returns this same result, so a check
        // through one name counts against the window for all of them.
        return ClickThrottle.isFastClick();
    }

    public static boolean isClickBlocked(Context context) {
        return isFastClick(context);
    }

    public static boolean isBlocked(Context context) {
        return isFastClick(context);
    }

    public static boolean shouldIgnoreClick(Context context) {
        return isFastClick(context);
    }

    public static boolean shouldSkipClick(Context context) {
        return isFastClick(context);
    }

    public static boolean isDeviceRestricted(Context context) {
        // Returns the fast-click result, like the other aliases; no device state is read.
        return isFastClick(context);
    }
}
