/*
 * Reads and changes screen brightness in two scopes: the system-wide mode and level through
 * Settings.System, and the current activity window through its layout parameters.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtils {

    /**
     * 是否自动调节
     */
    public static boolean isAutoBrightness(Activity activity) {
        boolean flag = true;
        ContentResolver cr = activity.getContentResolver();
        try {
            int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE);
            flag = (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            // Any failure to read the mode, such as a missing setting, is reported as manual.
            flag = false;
        }
        return flag;
    }

    /**
     * 设置亮度max=255
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps the 0 to 255 system scale onto the window's 0 to 1 range, so 128 gives about 0.502.
        // Only this window changes, not the system level.
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 获取亮度
     */
    public static int getBrightness(Activity activity) {
        ContentResolver cr = activity.getContentResolver();
        // Returns -1 when the level setting is absent.
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * 停止自动亮度调节
     */
    public static void disableAutoBrightness(Activity activity) {
        ContentResolver cr = activity.getContentResolver();

        // Writing system settings needs the write-settings permission, and on recent Android
        // versions putInt throws without it.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * 开启亮度自动调节
     */
    public static void enableAutoBrightness(Activity activity) {
        ContentResolver cr = activity.getContentResolver();

        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
}
