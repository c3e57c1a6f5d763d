package com.common.util;

/**
 * 与 Logger2 相同
 */
public class DebugLogger extends Logger2 {
}
