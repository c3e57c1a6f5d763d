/*
 * Tells whether a whole string fully matches one of two fixed regular expressions.
 */
package com.dramevik.bbs.utils;

/**
 * 正则表达式匹配
 */
public class PatternChecks {

    public static boolean matchesFormatOne(String text) {
        return text.matches("");
    }

    public static boolean matchesFormatTwo(String text) {
        return text.matches("");
    }

}
