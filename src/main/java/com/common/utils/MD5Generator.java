package com.common.utils;

import com.common.util.Md5Utils;

/**
 * 与 Md5Utils 相同
 */
public class MD5Generator extends Md5Utils {
}
