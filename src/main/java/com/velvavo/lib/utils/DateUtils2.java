/*
 * Adds more names for DateUtils' current-time helpers, and formatting of second-based timestamps.
 * It converts dates between patterns and builds day/hour/minute difference text. Empty or
 * unparsable timestamps produce the text "无" instead of throwing.
 */
package com.velvavo.lib.utils;

import android.text.TextUtils;

import java.util.Date;

/**
 * DateUtils 的另一套叫法，外加秒级时间戳格式化和时间差文字
 */
public class DateUtils2 extends DateUtils {

    public static String getCurrentTime() {
        return currentTime();
    }

    public static String getCurrentDateTime() {
        return currentDateTime();
    }

    /**
     * 当前时间按 DateUtils 的 TYPE_* 格式输出
     */
    public static String getField(int type) {
        return formatNow(type);
    }

    /**
     * 秒级时间戳按 pattern 格式化，为空或不是数字时返回“无”
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        if (TextUtils.isEmpty(timestamp)) {
            return "无";
        }
        try {
            // The timestamp is in seconds and is multiplied by 1000 for Date. trim allows
            // surrounding spaces, and any non-numeric or out-of-range text throws
            // NumberFormatException and maps to "无".
            return formatDate(new Date(Long.parseLong(timestamp.trim()) * 1000L), pattern);
        } catch (NumberFormatException e) {
            return "无";
        }
    }

    /**
     * 把 fromPattern 格式的日期改写成 toPattern 格式，解析失败时返回“无”
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        if (TextUtils.isEmpty(date)) {
            return "无";
        }
        // Only emptiness is checked here; the result for an unparsable date is whatever parseDate
        // and formatDate2 return.
        return formatDate2(parseDate(date, fromPattern), toPattern);
    }

    /**
     * 两个毫秒时间之差的文字，如“3天5小时”；units 为最多显示的单位个数（天、小时、分钟），
     * 从第一个非零单位算起
     */
    public static String getTimeDiffText(long startMillis, long endMillis, int units) {
        // A negative span is clamped to 0, and integer division drops leftover seconds.
        long minutesTotal = Math.max(0, endMillis - startMillis) / 60000L;
        // Example: 4640 minutes gives 4640/1440 = 3 days, 4640/60 = 77 % 24 = 5 hours, 4640 % 60 =
        // 20 minutes.
        long[] values = {minutesTotal / (24 * 60), minutesTotal / 60 % 24, minutesTotal % 60};
        String[] names = {"天", "小时", "分钟"};
        StringBuilder sb = new StringBuilder();
        int shown = 0;
        for (int i = 0; i < values.length && shown < units; i++) {
            // Leading zero units are skipped, but once one unit is shown, later zeros count. So 1
            // day 0 hours 5 minutes with units 2 gives "1天0小时".
            if (values[i] > 0 || shown > 0) {
                sb.append(values[i]).append(names[i]);
                shown++;
            }
        }
        // A span under one minute, or units ≤ 0, yields "0分钟".
        if (sb.length() == 0) {
            sb.append(0).append(names[names.length - 1]);
        }
        return sb.toString();
    }
}
