package com.common.util;

/**
 * 与 CommonUtils 的键盘方法相同
 */
public class KeyboardUtils extends CommonUtils {
}
