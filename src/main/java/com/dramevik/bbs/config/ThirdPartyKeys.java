/*
 * Fixed string settings for event and page statistics; all are compile-time constants inlined into
 * the classes that read them, so changing one needs those classes rebuilt.
 */
package com.dramevik.bbs.config;

/**
 * 第三方统计的配置（EventTracker 使用）
 */
public class ThirdPartyKeys {

    /** 统计开关，"1" 时上报 */
    public static final String ANALYTICS_ENABLED = "1";
    /** 统计账号 */
    public static final String ANALYTICS_ID_TWO = "ANALYTICS_ID_PLACEHOLDER";
    /** 上报类型 */
    public static final String ANALYTICS_HIT_TYPE = "event";
    /** 上报的主机名 */
    public static final String ANDROID_HOST = "android.app";

    /** 页面统计的应用 id、key、渠道和版本 */
    public static final String TRACK_APP_ID = "TRACK_APP_ID_PLACEHOLDER";
    public static final String TRACK_APP_KEY = "TRACK_APP_KEY_PLACEHOLDER";
    /**
     * Channel and version are fixed strings here, not read from the build configuration.
     */
    public static final String TRACK_CHANNEL = "exampleco";
    public static final String TRACK_VERSION = "1.0";
}
