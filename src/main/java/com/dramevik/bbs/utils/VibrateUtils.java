/*
 * Wraps the system Vibrator service for one timed buzz or a pattern; each call gets the service
 * from the given activity.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibrateUtils {

    /**
     * 震动一次
     */
    public static void vibrate(final Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    /**
     * 自定义震动效果，并可以自行设置是否需要重复震动（若需重复，则从pattern数组的指定位置开始循环）
     */
    public static void vibratePattern(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        // With repeat, looping restarts at index 1, which skips the initial delay in pattern[0],
        // and continues until the Vibrator is cancelled elsewhere.
        vib.vibrate(pattern, isRepeat ? 1 : -1);// 第二个参数: 从pattern数组的指定位置开始重复（反复）,-1不重复
    }

}
