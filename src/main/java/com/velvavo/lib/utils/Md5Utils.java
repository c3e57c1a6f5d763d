package com.velvavo.lib.utils;

/**
 * 与 com.common.util.Md5Utils 相同
 */
public class Md5Utils extends com.common.util.Md5Utils {
}
