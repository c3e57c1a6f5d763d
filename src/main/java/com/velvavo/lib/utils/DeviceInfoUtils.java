/*
 * Reads device facts: build fields, carrier codes from TelephonyManager, the wlan0 MAC through a
 * shell read, the CPU core count from sysfs, and a carrier label taken from the subscriber ID.
 * Every method is static and independent of the others. Those that need the telephony service take
 * a Context, and getOperatorName also needs the phone-state permission before it returns a label.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.regex.Pattern;

public class DeviceInfoUtils {

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getDevice() {
        return android.os.Build.DEVICE;
    }

    public static String getProduct() {
        return android.os.Build.PRODUCT;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取SIM卡运营商代码的前3位（MCC）
     *
     * @param context
     * @return
     */
    public static String getSimOperatorCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephonyManager.getSimOperator();
        // Operator strings shorter than three characters give an empty result; for "46001" the
        // result is "460".
        String operatorId = simOperator.length() >= 3 ? simOperator.substring(0, 3) : "";
        return operatorId;
    }

    public static String getWlanMacFromShell() {
        String result = "";
        String Mac = "";
        try {
            // Runs cat on the wlan0 address file as a separate process and reads that process's
            // standard output.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while ((result = input.readLine()) != null) {
                // Each output line is trimmed and appended with no separator, so the usual single
                // line comes back without its trailing newline.
                Mac = Mac + result.trim();
            }
            input.close();
            return Mac;
        } catch (IOException ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            // On an IO error the method returns whatever was read so far, which is an empty string
            // if nothing was read.
            return Mac;
        }
    }

    /**
     * 获取网络运营商代码的后2位
     *
     * @param context
     * @return
     */
    public static String getNetworkOperatorCode(Context context){
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();
        int len = operator.length();
        //取出后2位
        String code = len >= 2 ? operator.substring(len-2) : "";
        return code;
    }


	public static int getCpuCount() {
        class CpuDirFilter implements FileFilter {
            public boolean accept(File pathname) {
                // The regex must match the whole name, so cpu0 through cpu9 match while entries
                // such as cpufreq or cpuidle do not.
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        }
        ;
        // This fallback of 1 is kept whenever listing or counting fails.
        int coreNum = 1;
        try {
            //获取cpu文件系统
            File fileCpu = new File("/sys/devices/system/cpu/");
            File[] files = fileCpu.listFiles(new CpuDirFilter());
            int cores = files.length;
            Logger2.info("Tag", "CPU Count: " + cores);
            coreNum = cores;
        } catch (Exception e) {
            Logger2.info("Tag", "CPU Count: Failed.");
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return coreNum;
    }

    /**
     * 获取运营商
     *
     * @return "LT" number is 46001 46006 unicom (中国联通)
     * "DX" number is 46003 telecom (中国电信)
     * "YD" number is 46000 46002 46007 mobile (中国移动)
     */
    public static String getOperatorName(Context mContext) {
        String isp = null;
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method returns null before it reads the subscriber ID. An
        // absent or unmatched ID gives an empty string instead, so callers can tell the two cases
        // apart.
        if (!AndPermission.hasPermissions(mContext, android.Manifest.permission.READ_PHONE_STATE)) {
            return isp;
        }
        String imsi = manager.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
                isp = "YD";
                return isp;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                isp = "LT";
                return isp;
            } else if (imsi.startsWith("46003")) {
                isp = "DX";
                return isp;
            }
        }
        isp = "";
        return isp;
    }

}
