/*
 * Parses a decimal int from a string and returns def when the string is null or not a valid int,
 * such as "12a" or "99999999999".
 */
package com.velvavo.lib.utils;

/**
 * 把字符串解析成int的工具类
 */
public class IntParseUtils {

    public static int parseIntOrDefault(String str, int def) {
        if (str != null) {
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
