/*
 * Reads the device's active connection through ConnectivityManager and reports it in three ways: a
 * coarse NetType string, the platform's type or subtype name, and a 2G/3G/4G generation for mobile
 * links. It also offers a plain connected check. getLocalIpAddress takes the Wi-Fi address from
 * WifiManager when one is assigned; otherwise it scans network interfaces for the first
 * non-loopback address. Nothing is cached, and each call queries the system services again.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * @类名 NetToolsUtil
 */
public class NetToolsUtil {

    /**
     * @param context
     * @return 网络类型
     * @功能 getNetType
     */
    public static String getNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Offline means no active network, or one not in CONNECTED state. Any connected type other
        // than Wi-Fi or mobile, such as ethernet, yields "unknown", since both remaining branches
        // return the same value.
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                return NetType.WIFI.value();
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
                return NetType.CELL.value();
            else if (info.getSubtype() == TelephonyManager.NETWORK_TYPE_UNKNOWN)
                return NetType.UNKNOWN.value();
            else
                return NetType.UNKNOWN.value();
        } else {
            return NetType.OFFLINE.value();
        }
    }

    /**
     * @param context
     * @return 网络类型的字符串名称
     * @功能 getNetTypeName
     */
    public static String getNetTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Unlike getNetType, this does not require the connection to be established. Mobile links
        // report their subtype name and others the type name; null comes back only when there is
        // no active network.
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return info.getSubtypeName();
            } else {
                return info.getTypeName();
            }
        } else {
            return null;
        }

    }

    /**
     * @param context
     * @return 移动网络类型的字符串名称
     * @功能 getMobileNetType
     */
    public static String getMobileNetType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Stays null unless the active network is mobile, so Wi-Fi, other types and no network all
        // return null.
        String netType = null;
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String netName = info.getSubtypeName();
                Logger2.info("Tag", "netName:" + netName);
                int netSubType = info.getSubtype();
                Logger2.info("Tag", "netSubType:" + netSubType);

                // Known subtypes map to fixed generations: for example, NETWORK_TYPE_GPRS gives
                // "2G", NETWORK_TYPE_HSPA gives "3G" and NETWORK_TYPE_LTE gives "4G".
                switch (netSubType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        netType = MobileType.MOBILE_TYPE_2G.getValue();
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        netType = MobileType.MOBILE_TYPE_3G.getValue();
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = MobileType.MOBILE_TYPE_4G.getValue();
                        break;
                    default:
                        // Unlisted subtypes are judged by name: the three named standards, matched
                        // without regard to case, give "3G", and any other name is returned
                        // unchanged as the result.
                        if (netName.equalsIgnoreCase("TD-SCDMA") || netName.equalsIgnoreCase("WCDMA")
                                || netName.equalsIgnoreCase("CDMA2000")) {
                            netType = MobileType.MOBILE_TYPE_3G.getValue();
                        } else {
                            netType = netName;
                        }
                        break;
                }

            }
        }
        return netType;
    }

    /**
     * @param context 判断网络状态
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns true only for a non-null context with an active network that is both connected
        // and in CONNECTED state; a missing ConnectivityManager also gives false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public static String getLocalIpAddress(Context context) {
        String localIp = null;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wm.isWifiEnabled()) {
            WifiInfo wi = wm.getConnectionInfo();
            int ipAddress = wi.getIpAddress();
            // An address of 0 means Wi-Fi is enabled but has no address assigned, so the interface
            // scan is used instead, just as when Wi-Fi is off.
            localIp = ipAddress != 0 ? intToIp(ipAddress) : getIpFromInterfaces();
        } else {
            localIp = getIpFromInterfaces();
        }
        return localIp;
    }

    private static String intToIp(int i) {
        // The lowest byte becomes the first octet; for example, 0x0101A8C0 becomes 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    private static String getIpFromInterfaces() {
        try {
            // Returns the first non-loopback address in enumeration order, which may be an IPv6
            // address. It returns null when no such address exists, or when listing interfaces
            // throws SocketException, which is logged.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Logger2.error("Tag", ex.toString());
            ThrowableExtension.printStackTrace(ex);
        }
        return null;
    }

    /**
     * @类名 NetType 网络类型
     */
    public static enum NetType {
        /**
         * These are the strings getNetType returns; callers compare against value().
         */
        WIFI("wifi"), CELL("cell"), UNKNOWN("unknown"), OFFLINE("offline");
        private String value;

        NetType(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }

    /**
     * These are the generations getMobileNetType can return, though unmatched subtypes come back
     * as their raw names instead.
     */
    public static enum MobileType {
        MOBILE_TYPE_2G("2G"), MOBILE_TYPE_3G("3G"), MOBILE_TYPE_4G("4G");
        private String value;

        MobileType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
