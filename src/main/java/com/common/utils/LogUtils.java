package com.common.utils;

import com.common.util.Logger2;

/**
 * 与 Logger2 相同
 */
public class LogUtils extends Logger2 {
}
