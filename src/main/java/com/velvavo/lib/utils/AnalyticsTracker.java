/*
 * Formats page, event, timing and interaction records into one pipe-separated line and writes it
 * to the debug log through Logger2. Every public method ends in send, either directly or by
 * forwarding to trackEvent, trackCustomDimension, trackCustomEventWithUid or trackScreen, so the
 * many aliases produce identical lines. Custom dimensions are written as "cd<index>=<value>".
 * Nothing leaves the device, and a null context drops the record.
 */
package com.velvavo.lib.utils;

import android.content.Context;

import org.json.JSONArray;

/**
 * 页面与行为统计（GA 式：category / action / label / value、自定义维度、页面、耗时）。
 * 统计服务的 SDK 不在工程里，这里把每条统计整理成一行交给 send 记录到日志。
 */
public class AnalyticsTracker {
    /**
     * Log tag shared by every record this class writes.
     */
    private static final String TAG = "Analytics";

    /**
     * Joins type and fields with '|' using StringBuilder.append(Object), so a null field prints as
     * "null" and numbers and booleans print as text. For example, trackEvent(ctx, "home", "click",
     * "banner") logs "event|home|click|banner".
     */
    private static void send(Context context, String type, Object... fields) {
        // The context is only checked here and is never otherwise read; a null context skips the
        // log line entirely.
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder(type);
        for (Object field : fields) {
            sb.append('|').append(field);
        }
        Logger2.debug(TAG, sb.toString());
    }

    // ---------- 事件 ----------

    public static void trackEvent(Context context, String category, String action) {
        send(context, "event", category, action);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        send(context, "event", category, action, label);
    }

    /**
     * The trackAction overloads forward to trackEvent and log the same "event" line.
     */
    public static void trackAction(Context context, String category, String action) {
        trackEvent(context, category, action);
    }

    public static void trackAction(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    public static void trackLabelEvent(Context context, String action, String label) {
        // The category is an empty string, so the line has an empty slot, e.g.
        // "event||share|wechat".
        trackEvent(context, "", action, label);
    }

    public static void onEvent(Context context, String category, String action) {
        trackEvent(context, category, action);
    }

    public static void onEvent(Context context, String category, Long value, String label) {
        // The action slot is left empty and the value goes last, e.g. category "vip", value 5,
        // label "buy" logs "event|vip||buy|5".
        send(context, "event", category, "", label, value);
    }

    public static void onEvent(Context context, String category, String action, String label, int index, String dimension) {
        // This six-argument onEvent logs a custom-dimension event, unlike the other onEvent
        // overloads.
        trackCustomDimension(context, category, action, label, index, dimension);
    }

    public static void onEventValue(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    public static void trackEventWithValue(Context context, String category, String action, String label) {
        trackEvent(context, category, action, label);
    }

    /**
     * H5 发来的完整事件
     */
    public static void trackEventFull(Context context, String category, String action, String label, long value,
                                      boolean nonInteraction, JSONArray dimension, JSONArray metric) {
        // The JSONArrays are appended through toString, so they appear as JSON text; value and
        // nonInteraction print as digits and true/false.
        send(context, "event", category, action, label, value, nonInteraction, dimension, metric);
    }

    /**
     * 带一个自定义维度的事件
     */
    public static void trackCustomDimension(Context context, String category, String action, String label, int index, String dimension) {
        // Example: index 3, dimension "vip" with category "pay", action "ok", label "l" logs
        // "event|pay|ok|l|cd3=vip".
        send(context, "event", category, action, label, "cd" + index + "=" + dimension);
    }

    public static void trackUserEvent(Context context, String category, String action, String label, int index, String dimension) {
        trackCustomDimension(context, category, action, label, index, dimension);
    }

    /**
     * 带两个自定义维度的事件（如登录状态和用户 id）
     */
    public static void trackCustomEventWithUid(Context context, String category, String action, String label, int index,
                                               String dimension, String label2, int index2, String dimension2) {
        // label2 sits between the two dimension fields, e.g. "event|c|a|l|cd1=login|uid|cd2=42".
        send(context, "event", category, action, label, "cd" + index + "=" + dimension, label2, "cd" + index2 + "=" + dimension2);
    }

    public static void trackEventWithUid(Context context, String category, String action, String label, int index,
                                         String dimension, String label2, int index2, String dimension2) {
        trackCustomEventWithUid(context, category, action, label, index, dimension, label2, index2, dimension2);
    }

    /**
     * 卡友圈动态的互动
     */
    public static void addInteraction(Context context, String aid) {
        // Logged with type "interaction" and the aid as its only field.
        send(context, "interaction", aid);
    }

    // ---------- 页面与耗时 ----------

    public static void trackScreen(Context context, String screenName) {
        // trackPage forwards here, so both log "screen|<name>".
        send(context, "screen", screenName);
    }

    public static void trackPage(Context context, String screenName) {
        trackScreen(context, screenName);
    }

    public static void trackScreenDimensions(Context context, String screenName, int index, String dimension, int index2, String dimension2) {
        // Both dimensions follow the screen name in the same "cd<index>=<value>" form.
        send(context, "screen", screenName, "cd" + index + "=" + dimension, "cd" + index2 + "=" + dimension2);
    }

    public static void trackTiming(Context context, String category, long interval, String name) {
        // The interval is logged as given, between category and name; no unit conversion is
        // applied.
        send(context, "timing", category, interval, name);
    }
}
