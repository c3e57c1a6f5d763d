package com.velvavo.lib.utils;

/**
 * 与 AnalyticsTracker 相同
 */
public class StatisticsUtils extends AnalyticsTracker {
}
