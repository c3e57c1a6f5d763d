package com.dramevik.bbs.utils;

import android.text.TextUtils;

/**
 * 补零字符串的工具类
 */
public class ZeroPadUtils {
    /**
     * 获取补零后的指定长度的字符串
     *
     * @param num
     *            字符串
     * @param n
     *            指定长度
     * @return 补零后的指定长度的字符串
     */
    public static String takeLastPadded(String num, int n) {
        int length = 0;
        if (!TextUtils.isEmpty(num)) {
            length = num.length();
        }
        if (length < n) {
            num = padZeros(num, length, n);
            return num;
        }
        return num.substring(length - n);
    }

    /**
     * 获取补零后的指定长度的字符串
     *
     * @param num
     *            字符串
     * @param i
     *            指定开始的字符
     * @param j
     *            结束字符
     * @return 补零后的指定长度的字符串
     */
    public static String substringPadded(String num, int i, int j) {
        int length = 0;
        if (!TextUtils.isEmpty(num)) {
            length = num.length();
        }
        if (length < j) {
            num = padZeros(num, length, j);
            return num.substring(i, j);
        }
        return num.substring(i, j);
    }

    /**
     * 在字符串前面补零
     *
     * @param num
     *            字符串
     * @param start
     *            开始字符
     * @param total
     *            结束字符
     * @return 在字符串前面补零
     */
    public static String padZeros(String num, int start, int total) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < total; i++) {
            sb.append("0");
        }
        sb.append(num);
        return sb.toString();
    }
}
