/*
 * Adds a four-argument onEvent to AnalyticsTracker that logs the same line as trackEvent with a
 * label.
 */
package com.velvavo.lib.utils;

import android.content.Context;

/**
 * 与 AnalyticsTracker 相同
 */
public class AnalyticsUtils extends AnalyticsTracker {
    public static void onEvent(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }
}
