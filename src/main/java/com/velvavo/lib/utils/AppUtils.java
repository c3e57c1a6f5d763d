/*
 * Exposes CommonUtils' signing salt under one more name, signSalt, holding the same value.
 */
package com.velvavo.lib.utils;

/**
 * 与 CommonUtils 相同
 */
public class AppUtils extends CommonUtils {
    public static final String signSalt = SIGN_SALT;
}
