/*
 * Formats and parses dates with SimpleDateFormat patterns kept as constants, and builds a relative
 * time label from a timestamp in seconds. Every call creates its own SimpleDateFormat, so no
 * formatter is shared between threads, and results follow the default locale and time zone.
 * formatNow picks its pattern from an integer type code, while the millis and Date helpers take
 * the pattern directly. formatRelativeTime builds on formatMillis, which first rounds the
 * timestamp through millisToDate.
 */
package com.velvavo.lib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static final String FORMAT_MONTH_DAY_TIME_CN = "MM月dd日 HH:mm";
    public static final String FORMAT_YEAR_MONTH_DAY_TIME_CN = "yyyy年MM月dd日 HH:mm";

    /**
     * Type codes accepted by formatNow; each maps to the FORMAT_ pattern of the matching name,
     * except TYPE_MONTH_DAY_HOUR_MINUTE, which selects FORMAT_MONTH_DAY_TIME.
     */
    public static final int TYPE_DATE_TIME_SECOND = 0;
    public static final int TYPE_DATE_TIME_MINUTE = 1;
    public static final int TYPE_DATE_HOUR = 2;
    public static final int TYPE_DATE = 3;
    public static final int TYPE_YEAR_MONTH = 4;
    public static final int TYPE_YEAR = 5;
    public static final int TYPE_COMPACT_DATE = 6;
    public static final int TYPE_HOUR_MINUTE = 7;
    public static final int TYPE_MONTH_DAY_COMPACT = 8;
    public static final int TYPE_SHORT_YEAR = 9;
    public static final int TYPE_MONTH = 10;
    public static final int TYPE_HOUR_MINUTE_COMPACT = 11;
    public static final int TYPE_MONTH_DAY_HOUR_MINUTE = 12;

    public static final String FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";
    public static final String FORMAT_DATE_HOUR = "yyyy-MM-dd HH";
    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static final String FORMAT_YEAR = "yyyy";
    public static final String FORMAT_COMPACT_DATE = "yyyyMMdd";
    public static final String FORMAT_HOUR_MINUTE = "HH:mm";
    public static final String FORMAT_MONTH_DAY_COMPACT = "MMdd";
    public static final String FORMAT_SHORT_YEAR = "yy";
    public static final String FORMAT_MONTH = "MM";
    public static final String FORMAT_HOUR_MINUTE_COMPACT = "HHmm";

    /**
     * Formats the current instant with the pattern chosen by the type code; for example
     * TYPE_HOUR_MINUTE gives a value like 21:05, and TYPE_COMPACT_DATE gives year, month and day
     * as eight digits run together.
     */
    public static String formatNow(int type) {
        Date date = new Date();
        SimpleDateFormat format = null;
        switch (type) {
            case TYPE_DATE_TIME_SECOND:
                format = new SimpleDateFormat(FORMAT_DATE_TIME_SECOND);
                break;
            case TYPE_DATE_TIME_MINUTE:
                format = new SimpleDateFormat(FORMAT_DATE_TIME_MINUTE);
                break;
            case TYPE_DATE_HOUR:
                format = new SimpleDateFormat(FORMAT_DATE_HOUR);
                break;
            case TYPE_DATE:
                format = new SimpleDateFormat(FORMAT_DATE);
                break;
            case TYPE_YEAR_MONTH:
                format = new SimpleDateFormat(FORMAT_YEAR_MONTH);
                break;
            case TYPE_YEAR:
                format = new SimpleDateFormat(FORMAT_YEAR);
                break;
            case TYPE_COMPACT_DATE:
                format = new SimpleDateFormat(FORMAT_COMPACT_DATE);
                break;
            case TYPE_HOUR_MINUTE:
                format = new SimpleDateFormat(FORMAT_HOUR_MINUTE);
                break;
            case TYPE_MONTH_DAY_COMPACT:
                format = new SimpleDateFormat(FORMAT_MONTH_DAY_COMPACT);
                break;
            case TYPE_SHORT_YEAR:
                format = new SimpleDateFormat(FORMAT_SHORT_YEAR);
                break;
            case TYPE_MONTH:
                format = new SimpleDateFormat(FORMAT_MONTH);
                break;
            case TYPE_HOUR_MINUTE_COMPACT:
                format = new SimpleDateFormat(FORMAT_HOUR_MINUTE_COMPACT);
                break;
            case TYPE_MONTH_DAY_HOUR_MINUTE:
                format = new SimpleDateFormat(FORMAT_MONTH_DAY_TIME);
                break;
        }

        return format.format(date);
    }

    /**
     * 将时间戳按pattern格式化为时间字符串
     *
     * @param millis
     * @param pattern
     * @return
     */
    public static String formatMillis(long millis, String pattern) {
        // The date first passes through millisToDate with the same pattern, so fields the pattern
        // omits are already dropped before it is formatted again.
        return formatDate(millisToDate(millis, pattern), pattern);
    }

    /**
     * 将时间戳转换为时间, 精度按照pattern截取
     *
     * @param millis
     * @param pattern
     * @return
     */
    public static Date millisToDate(long millis, String pattern) {
        // Truncates by round-tripping: the instant is formatted with the pattern and parsed back,
        // so fields the pattern lacks fall to their defaults. With FORMAT_DATE, a time of 14:30:15
        // becomes local midnight of that day. If the parse fails, parseDate returns null.
        Date date = new Date(millis);
        return parseDate(formatDate(date, pattern), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Returns null when dateStr does not match the pattern; the ParseException is only printed, so
     * callers must check for null, as formatDate2 does.
     */
    public static Date parseDate(String dateStr, String pattern) {
        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return date;

    }

    // 输入格式为 yyyy-MM-dd HH:mm，为空或解析失败时返回“无”
    public static String reformatDateString(String dateString, String format) {
        if (TextUtils.isEmpty(dateString)) {
            return "无";
        } else {
            // Parsing always uses FORMAT_DATE_TIME_MINUTE, whatever the format argument is; format
            // only shapes the output, so an input ending in 10:09 reformatted with
            // FORMAT_HOUR_MINUTE returns 10:09.
            Date date = parseDate(dateString, FORMAT_DATE_TIME_MINUTE);
            return formatDate2(date, format);
        }
    }

    public static String formatDate2(Date date, String format) {
        // A null date, such as one from a failed parse in reformatDateString, becomes the
        // placeholder text instead of an exception.
        if (date == null) {
            return "无";
        }
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    /**
     * 获得当前星期
     *
     * @return
     */
    public static int getDayOfWeek() {
        Calendar cd = Calendar.getInstance();
        cd.setTime(new Date());
        // Calendar numbers the days from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives 0
        // for Sunday through 6 for Saturday.
        return cd.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 将服务器返回的时间戳转换为相对时间（今天、昨天、日期）显示</br>
     * 当日的：10:09<br>
     * 昨天：昨天 10:09<br>
     * 今年内：05月21日 10:09 <br>
     * 去年之前：2013年05月21日 10:09
     *
     * @param timestamp 秒
     * @return
     */
    public static String formatRelativeTime(long timestamp) {
        // The input is in seconds, so it is scaled to milliseconds before it is compared with
        // System.currentTimeMillis.
        long millis = timestamp * 1000;
        long now = System.currentTimeMillis();
        Date today = new Date(now);

        long diff = 0;

        int hour, minutes, seconds;

        hour = today.getHours();
        minutes = today.getMinutes();
        seconds = today.getSeconds();

        // This is the milliseconds elapsed since local midnight. At 14:30:15 it is (14*3600 +
        // 30*60 + 15) * 1000 = 52,215,000, so subtracting it from now leaves a time within one
        // second of today's midnight.
        diff = (hour * 60 * 60 + minutes * 60 + seconds) * 1000;
        today = new Date(now - diff);

        String result = "";
        // Anything at or after that point, including future timestamps, shows only the time.
        if (millis >= today.getTime()) {
            result = formatMillis(millis, "HH:mm");
        } else if (millis >= (today.getTime() - 1000 * 60 * 60 * 24)) {
            result = "昨天 " + formatMillis(millis, "HH:mm");
        } else {
            String smsYear = formatMillis(millis, FORMAT_YEAR);
            String nowYear = formatMillis(now, FORMAT_YEAR);
            // Only a strictly earlier calendar year gets the full form with the year; older dates
            // in this year, and any later year, get the month-day form.
            if (!TextUtils.isEmpty(smsYear) && !TextUtils.isEmpty(nowYear)
                    && Integer.parseInt(smsYear) < Integer.parseInt(nowYear)) {
                result = formatMillis(millis, "yyyy年MM月dd日 HH:mm");
            } else {
                result = formatMillis(millis, "MM月dd日 HH:mm");
            }
        }

        return result;

    }

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String getCurrentDate() {
        return formatNow(TYPE_DATE);
    }

    public static String currentDate() {
        return getCurrentDate();
    }

    /**
     * 当前时刻 HH:mm
     */
    public static String currentTime() {
        return formatNow(TYPE_HOUR_MINUTE);
    }

    /**
     * 当前日期时间 yyyy-MM-dd HH:mm:ss
     */
    public static String currentDateTime() {
        return formatNow(TYPE_DATE_TIME_SECOND);
    }

    /**
     * Compares the raw difference with 86,400,000 ms: stamps exactly one day apart return false,
     * and so does any case where oldTimeStamp is the later one.
     */
    public static boolean isMoreThanDayApart(long newTimeStamp, long oldTimeStamp) {
        long delta = 24 * 60 * 60 * 1000;
        return (newTimeStamp - oldTimeStamp) > delta;
    }

}
