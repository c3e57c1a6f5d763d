package com.velvavo.lib.utils;

/**
 * 与 DensityUtils 相同
 */
public class DensityUtil extends DensityUtils {
}
