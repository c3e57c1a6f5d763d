package com.velvavo.lib.utils;

/**
 * 与 ToastUtils 相同
 */
public class ToastHelper extends ToastUtils {
}
