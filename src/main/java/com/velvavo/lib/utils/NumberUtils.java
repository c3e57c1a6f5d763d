/*
 * Parses integers with a fallback of 0 and formats integer division to one decimal place.
 */
package com.velvavo.lib.utils;

import java.math.BigDecimal;

/**
 * 数字解析和“万”单位的除法
 */
public class NumberUtils {

    /**
     * 解析整数，为空或不是数字时为 0
     */
    public static int toInt(String text) {
        // Trimming first lets " 12 " parse, and null is passed through unchanged.
        return IntParseUtils.parseIntOrDefault(text == null ? null : text.trim(), 0);
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    /**
     * a / b 保留一位小数（四舍五入），如 12345 / 10000 得 "1.2"
     */
    public static String divide(int a, int b) {
        // A zero divisor returns "0" instead of letting BigDecimal throw ArithmeticException.
        if (b == 0) {
            return "0";
        }
        // Example: -12500 / 10000 = -1.25, and HALF_UP rounds away from zero to "-1.3".
        // toPlainString never uses exponent notation.
        return new BigDecimal(a).divide(new BigDecimal(b), 1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String formatDivide(int a, int b) {
        return divide(a, b);
    }
}
