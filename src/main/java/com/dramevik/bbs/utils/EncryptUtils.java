/*
 * Offers desEncrypt under the name encrypt, with the same key and text arguments.
 */
package com.dramevik.bbs.utils;

/**
 * 与 DesEncryptor 是同一个加密工具（salt 由父类继承），H5 页面用的方法名
 */
public class EncryptUtils extends DesEncryptor {

    public static String encrypt(String key, String str) {
        return desEncrypt(key, str);
    }
}
