/*
 * Exposes md5 under the name digest.
 */
package com.common.util;

/**
 * 与 Md5Utils 相同
 */
public class TokenUtils extends Md5Utils {
    public static String digest(String text) {
        return md5(text);
    }
}
