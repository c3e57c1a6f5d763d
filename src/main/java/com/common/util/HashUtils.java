/*
 * Exposes md5 under the name hash.
 */
package com.common.util;

/**
 * 与 Md5Utils 相同
 */
public class HashUtils extends Md5Utils {
    public static String hash(String text) {
        return md5(text);
    }
}
