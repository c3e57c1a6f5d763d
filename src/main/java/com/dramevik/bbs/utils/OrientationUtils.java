/*
 * Turns a raw orientation-sensor angle into a screen orientation of 0, 90, 180 or 270 degrees.
 */
package com.dramevik.bbs.utils;

import android.view.OrientationEventListener;

public class OrientationUtils {

    public static final int DEFAULT_VALUE = 5;

    public static int snapRotation(int rotation, int orientation) {
        // 方向未知或与当前方向相差不小于50度时，吸附到最近的90度倍数；否则保持当前方向
        boolean snap = true;
        if (orientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int diff = Math.abs(rotation - orientation);
            int min = Math.min(diff, 360 - diff);
            snap = (min >= 50);
        }
        // With current 0 and raw 60, the gap is 60, so (60+45)/90*90 gives 90; raw 350 gives
        // 395/90*90%360 = 0.
        return snap ? (rotation + 45) / 90 * 90 % 360 : orientation;
    }

}
