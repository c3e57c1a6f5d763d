package com.velvavo.lib.utils;

/**
 * 与 Logger2 相同
 */
public class LogUtil extends Logger2 {
}
