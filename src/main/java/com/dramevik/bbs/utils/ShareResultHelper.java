/*
 * Single entry point after a successful share, passing the activity on to
 * DailyShareHelper.promptDailyShare.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;

/**
 * 分享成功后的处理：领取每日分享的卡路里（见 DailyShareHelper.promptDailyShare）
 */
public class ShareResultHelper {

    public static void onShareSuccess(Activity activity) {
        DailyShareHelper.promptDailyShare(activity);
    }
}
