/*
 * Checks the device manufacturer and brand, reads hidden system build properties, and opens a
 * manufacturer's auto-start settings screen. getRomName sorts Build.BRAND into one of the string
 * constants. openAutoStartSettings compares that result to pick an explicit activity component,
 * and it falls back to the general settings screen if starting the activity fails.
 * getSystemProperty reaches android.os.SystemProperties through reflection because that class is
 * not part of the public SDK.
 */
package com.dramevik.bbs.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.SettingsUtils;

import java.lang.reflect.Method;

public class RomUtils {
    //魅族
    public static final String FLYME_ROM = "sys_flyme";
    //华为
    public static final String HONOR_ROM = "honor";
    public static final String SECOND_BRAND_ROM = "";
    public static final String FIRST_BRAND_ROM = "";
    private static final String TENTH_BRAND_ROM = "";
    public static final String SEVENTH_BRAND_ROM = "";
    public static final String FOURTH_BRAND_ROM = "";
    private static final String ELEVENTH_BRAND_ROM = "";
    //OPPO
    public static final String OPPO_ROM = "oppo";
    //VIVO
    public static final String VIVO_ROM = "vivo";
    public static final String SIXTH_BRAND_ROM = "";
    //判断小米手机专用
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
    // emui api 版本属性名称
    private static final String EMUI_API_LEVEL_PROP = "ro.build.hw_emui_api_level";
    // emui 版本属性名称
    private static final String EMUI_VERSION_PROP = "ro.build.version.emui";
    //系统属性值
    private static final String HW_SYSTEM_VERSION_PROP = "ro.confg.hw_systemversion";


    /**
     * Case-insensitive, so any capitalisation of the manufacturer literal matches. A null
     * manufacturer gives false, because equalsIgnoreCase returns false for null.
     */
    public static boolean isVivo() {
        if ("vivo".equalsIgnoreCase(SettingsUtils.getDeviceManufacturer())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same manufacturer comparison as isVivo, with a different literal.
     */
    public static boolean isOppo() {
        if ("oppo".equalsIgnoreCase(SettingsUtils.getDeviceManufacturer())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取rom信息
     */
    public static String getRomName() {
        String rom = "";
        String BRAND = Build.BRAND;
            Logger2.info("RomTag", BRAND + "");
            // A brand equal to HONOR_ROM, ignoring case, goes to the else branch. Other brands are
            // tested against further literals, and rom keeps its starting value if none of them
            // matches.
            if (!"".equalsIgnoreCase(BRAND) && !HONOR_ROM.equalsIgnoreCase(BRAND)) {
                if ("".equalsIgnoreCase(BRAND)) {
                    rom = "";
                } else if ("".equalsIgnoreCase(BRAND)) {
                    rom = FLYME_ROM;
                }
            } else {
                rom = "";
            }

        return rom;
    }

    /**
     * 获取系统的显示版本号
     */
    public static String getDisplayId() {
        // Returns the build display ID, or the default when the property cannot be read.
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 获取属性值
     *
     * @param propName     获取属性名称
     * @param defaultValue 默认值
     * @return 属性值，获取失败时返回默认值
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        // Starting from the default means any reflection failure below returns defaultValue
        // unchanged.
        String property = defaultValue;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            property = (String) method.invoke(spClz, propName, defaultValue);
        } catch (Exception e) {

        }
        return property;
    }

    /**
     * 打开自启动权限的设置界面
     *
     * @param context
     */
    public static void openAutoStartSettings(Context context) {
        //版本不低于6.0
        if (Build.VERSION.SDK_INT >= 23) {
            String rom = getRomName();
            Intent intent = new Intent();
            // An intent left without a component goes to startActivity as it is, and any exception
            // raised there leads to the general settings screen.
            if (rom.equals("")) {
                intent.setComponent(new ComponentName("", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"));
            } else if (rom.equals("")) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            }
            try {
                context.startActivity(intent);

            } catch (Exception e) {
                // The fallback call is outside any try, so an exception from it reaches the
                // caller.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }
}
