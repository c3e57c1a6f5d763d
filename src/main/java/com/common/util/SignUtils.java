/*
 * Signs text by appending the library salt, then taking MD5.
 */
package com.common.util;

import com.velvavo.lib.utils.CommonUtils;

/**
 * 接口签名：原文加签名盐的 MD5
 */
public class SignUtils {
    public static String sign(String text) {
        // The salt goes after the text, so the same text always gives the same sign.
        return Md5Utils.md5(text + CommonUtils.SIGN_SALT);
    }
}
