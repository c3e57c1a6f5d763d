/*
 * Runs the startup steps once, in this order: ConfigInitializer.init, tagging the analytics
 * StatService with the channel, AdRequester.fetchCommonConfig, then ViewBeanCache.clearCachedNews.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;

import com.baidu.mobstat.StatService;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.net.AdRequester;

public class AppInitializer {
    public static void initAppServices(Activity activity) {
        ConfigInitializer.init();
        // 百度移动统计设置渠道
        StatService.setAppChannel(activity, ChannelUtils.getChannel(), true);
        AdRequester.fetchCommonConfig();
        ViewBeanCache.clearCachedNews();
    }
}
