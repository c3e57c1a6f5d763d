/*
 * Static entry points to the message list and to a single chat. Each first checks for a stored uid
 * and sends the user to the login screen if there is none. Otherwise it asks
 * UserHelper.syncChatBanStatus whether chat is blocked. A true result shows NotifyState.notifyText
 * as a toast, and false starts the activity. Because the decision arrives in a callback, the
 * screen opens after the method has already returned.
 */
package com.dramevik.bbs.chat.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.chat.ui.activity.MineChatMsgListActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.utils.UserHelper;

/**
 * 聊天页面跳转工具类
 *
 */
public class ChatLauncher {

    /**
     * 跳转到消息列表页面
     * @param context
     */
    public static void openMessageList(final Context context) {
        if (TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {// 需要登录
            LoginNavigator.openLoginAccountPwd(context);
            return;
        }

        // 查询聊天权限
        UserHelper.syncChatBanStatus(context, new HttpUtils.BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    // The toast text is whatever NotifyState holds at that moment, which starts
                    // out as an empty string.
                    ToastUtils.showShortToast(context, NotifyState.notifyText);
                } else {
                    Intent intent = new Intent(context, MineChatMsgListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 跳转到聊天页面
     * @param context
     * @param touid
     * @param hisName
     */
    public static void openChat(final Context context, final String touid, final String hisName) {
        if(TextUtils.isEmpty(PreferenceUtils.getUidDefault())){ //  需要登录
            LoginNavigator.openLoginAccountPwd(context);
            return;
        }

        // 查询聊天权限
        UserHelper.syncChatBanStatus(context, new HttpUtils.BooleanCallback() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    ToastUtils.showShortToast(context, NotifyState.notifyText);
                } else {
                    Bundle bundle = new Bundle();
                    // ChatInterfaceActivity must read these same extra keys, "touid" and
                    // "his_name", to know whom to chat with.
                    bundle.putString("touid", touid);
                    bundle.putString("his_name", hisName);
                    Intent intent = new Intent(context, ChatInterfaceActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

}
