/*
 * Finds the device's Wi-Fi MAC address by trying three sources in turn: WifiManager, the wlan0
 * network interface, then a shell read of the interface's sysfs address file. It can also return
 * the address AES-encrypted. Each source returns the fixed value "02:00:00:00:00:00" when it
 * fails, and getMacAddress moves on to the next source only on that exact value.
 */
package com.velvavo.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtils {
    public static String getMacAddress(Context context) {
        // If all three sources give the fixed value, the result is the text "please open wifi". A
        // null from getWifiMac does not equal the fixed value, so it is returned unchanged.
        String macAddress =  getWifiMac(context);
        if ("02:00:00:00:00:00".equals(macAddress)) {
            macAddress =  getInterfaceMac();
            if ("02:00:00:00:00:00".equals(macAddress)) {
             macAddress =  getMacViaShell();
                if ("02:00:00:00:00:00".equals(macAddress)) {
                  macAddress =  "please open wifi";
                }
            }
        }
        return macAddress;
    }

    /**
     * 通过WiFi获取
     * @param context context
     * @return Mac地址
     */
    @SuppressLint("HardwareIds")
    private static String getWifiMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null)
                    return info.getMacAddress();
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return "02:00:00:00:00:00"; //default value;
    }

    /**
     * 遍历各网络接口拿到mac地址
     * @return Mac地址
     */
    private static String getInterfaceMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared case-insensitively, is read.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two lowercase hex digits and a colon; %02x prints
                            // a Byte as unsigned, so -1 becomes "ff". Bytes 0x00 and 0x1A give
                            // "00:1a:", and the trailing colon is removed below.
                            res.append(String.format("%02x:", b));
                        }
                        return  res.deleteCharAt(res.length() - 1).toString();
                    }
                }
            }
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 通过shell命令来获取
     * @return Mac地址
     */
    private static String getMacViaShell() {
        String macSerial = null;
        ShellUtils.CommandResult result = ShellUtils.execCommand("getprop wifi.interface",false);
        if (result.exitCode == 0) {
            macSerial = result.successMsg;
            if (macSerial != null) {
                // The interface name printed by the first command goes into the sysfs path, e.g.
                // wlan0 gives /sys/class/net/wlan0/address.
                result = ShellUtils.execCommand("cat /sys/class/net/" + macSerial + "/address",false);
                if (result.exitCode == 0) {
                    if (result.successMsg != null) {
                        return result.successMsg;
                    }
                }
            }
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 加密mac
     * @param context 上下文
     * @return 加密mac
     */
    public static String getEncryptedMac(Context context) {
        String mac = getMacAddress(context);
        String encryptedStr = null;
        try {
           // Encrypts through AesCrypto with the transformation AES/ECB/PKCS5Padding; if that
           // throws, the stack trace is printed and null is returned. The fallback text "please
           // open wifi" is encrypted like any address.
           encryptedStr = AesCrypto.encrypt(mac, "utf-8",
                    "AES/ECB/PKCS5Padding", "YOUR_AES_KEY_16B", "");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return encryptedStr;
    }
}
