/*
 * Starts the post editor only for users with a Weixin binding. It checks the stored binding flag
 * for the current uid and opens TribunePostActivity directly with the source, circleId and
 * articleTid extras when the flag is set. Otherwise it asks WeixinBindChecker and, from its
 * callback, opens the same editor on success or BindWeixinActivity on failure.
 */
package com.dramevik.bbs.tribune.support;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.personalcenter.activity.BindWeixinActivity;
import com.dramevik.bbs.tribune.activity.TribunePostActivity;
import com.dramevik.bbs.utils.WeixinBindChecker;

/**
 * 发帖入口工具类
 * 封装绑定微信检查 + 跳转TribunePostActivity的完整流程
 */
public class TribunePostLauncher {

    /**
     * 打开发帖页面
     * 已绑定微信直接跳转发帖页，否则先检查绑定结果，成功则跳转发帖页，失败则跳转绑定微信页
     *
     * @param context     上下文
     * @param source      来源标识
     * @param circleId    圈子ID
     * @param articleTid  文章ID
     */
    public static void openPostEditor(final Context context, final String source,
                                      final String circleId, final String articleTid) {
        // The flag is read per uid from preferences, so switching users changes which branch runs.
        if (PreferenceUtils.getBindWeixinBoolean(PreferenceUtils.getUidDefault())) {
            Intent intent = new Intent(context, TribunePostActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putString("circleId", circleId);
            bundle.putString("articleTid", articleTid);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            // The outcome arrives through the callback, and the editor opens only from there.
            WeixinBindChecker.checkBindWeixin(context, new WeixinBindChecker.BindResultCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        // Same extras as the direct branch; the keys must stay in step with what
                        // TribunePostActivity reads.
                        Intent intent = new Intent(context, TribunePostActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("source", source);
                        bundle.putString("circleId", circleId);
                        bundle.putString("articleTid", articleTid);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        // On failure no extras are passed, so the post target is not carried over
                        // to the binding screen.
                        context.startActivity(new Intent(context, BindWeixinActivity.class));
                    }
                }
            });
        }
    }
}
