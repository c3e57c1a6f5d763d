/*
 * Starts SDKs through two separate calls: initBasic sets up crash reporting, and initExtra turns
 * on statistics and location. Both take an activity but pass only its application context to the
 * SDKs.
 */
package com.velvavo.lib.helper;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.dramevik.bbs.utils.ChannelUtils;
import com.dramevik.bbs.utils.CrashCallbackImpl;
import com.dramevik.bbs.utils.LocationHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 首页启动后初始化的第三方SDK（涉及设备信息，放在隐私政策弹框之后）
 */
public class LaunchHelper {

    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Bugly：崩溃上报（崩溃时清理缓存表）与应用升级（Beta.checkUpgrade）
     */
    public static void initBasic(Activity activity) {
        // The application context outlives the activity that was passed in.
        Context context = activity.getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelUtils.getChannel());
        strategy.setCrashHandleCallback(new CrashCallbackImpl());
        // The false argument is Bugly.init's debug flag; the channel and crash callback are passed
        // in through the strategy.
        Bugly.init(context, BUGLY_APP_ID, false, strategy);
    }

    /**
     * 百度移动统计：用户已授权，开始上报；百度定位：开始定位（资讯、导购、求助发布读取此位置）
     */
    public static void initExtra(Activity activity) {
        Context context = activity.getApplicationContext();
        StatService.setAuthorizedState(context, true);
        StatService.start(context);
        LocationHelper.getInstance().start(context);
    }
}
