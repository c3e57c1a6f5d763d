/*
 * Forwards dp-to-pixel conversion to the app-context variant.
 */
package com.common.util;

/**
 * CommonUtils 的 dp 换算，用应用 Context
 */
public class DensityUtil extends CommonUtils {
    public static int dp2px(int dpValue) {
        return dp2pxAppContext(dpValue);
    }
}
