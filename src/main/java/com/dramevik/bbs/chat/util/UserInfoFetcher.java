/*
 * fetchUserInfo sends two requests that run without any order between them. One is a chat-ban
 * query answered to the caller's handler. The other is a POST for the user's profile. A what=1
 * reply carries the JSON in obj, which is parsed into UserInfoEntity and copied field by field
 * into PreferenceUtils, then events 4116 and 4128 are posted. The inner Handler binds to the
 * calling thread's Looper, so the method must be called on a thread that has one, such as the main
 * thread.
 */
package com.dramevik.bbs.chat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.util.EventDispatcher;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.entity.UserInfoEntity;
import com.dramevik.bbs.utils.ResponseParser;
import com.dramevik.bbs.utils.UserHelper;

/**
 * 获取用户个人信息工具类
 */
public class UserInfoFetcher {

    /**
     * 获取用户信息
     * @param context
     * @param uid
     * @param handler
     */
    public static void fetchUserInfo(final Context context, String uid, final Handler handler) {
        // 聊天权限
        UserHelper.queryChatBanStatus(context, uid, handler);

        RequestParams params = new RequestParams();
        // Request fields: type and action select the profile call, exituid names the user, and
        // version sends the app version.
        params.put("type", "user");
        params.put("action", "UserInfo");
        params.put("exituid", uid);
        params.put("version", SettingsUtils.getAppVersion(context));

        HttpUtils.postWithContextHandler(context, "https://bbs-api.forum.example/interface/app/index.php?", params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // As this switch reads it, what 1 means success with the body string in obj, and 0
                // means the request failed and is only logged.
                switch (msg.what) {
                    case 1:// 个人信息
                        String json = (String) msg.obj;
                        // An empty body or a failed parse saves nothing and posts no events.
                        if (!TextUtils.isEmpty(json)) {
                            UserInfoEntity entity = ResponseParser.parseUserInfo(json);

                            if (entity != null) {
                                String nikeName = entity.getNikename();
                                String avatar = entity.getHeadpic();

                                Logger2.error("", "登录成功后 头像： " + avatar);

                                // 保存到偏好
                                PreferenceUtils.setLoginNickName(context, nikeName);
                                PreferenceUtils.setLoginUserName(context, entity.getUserName());
                                PreferenceUtils.setLoginPhoneNumber(context, entity.getMobile());
                                // The nickname is stored twice, as the login nickname and as the
                                // user.
                                PreferenceUtils.setUser(context, nikeName);
                                PreferenceUtils.setUserHeaderUrl(context, avatar);
                                PreferenceUtils.setUserLevel(context, entity.getUserlevel());
                                PreferenceUtils.setLevelRenzheng(context, entity.getVerifyIconUrl());//设置用户认证图标
                                PreferenceUtils.setBirthday(context, entity.isBirthday());
                                PreferenceUtils.setBirthdayWish1(context, entity.getBirthdayWish1());
                                PreferenceUtils.setBirthdayWish2(context, entity.getBirthdayWish2());
                                PreferenceUtils.setBirthdayWish3(context, entity.getBirthdayWish3());
                                PreferenceUtils.setBirthdayWish4(context, entity.getBirthdayWish4());
                                PreferenceUtils.setIdentityAuthentication(context, entity.getVerifyStatus());//是否实名认证完成值
                                PreferenceUtils.setVerifyAlertNotice(context, entity.getVerifyAlertNotice());//是否引导用户实名认证

                                // The events are posted only after every preference is written, so
                                // listeners that read preferences see the new values.
                                EventDispatcher.post(4116);

                                EventDispatcher.post(4128);
                            }
                        }
                        break;
                    case 0:// 数据请求失败
                        Logger2.info("Tag", "个人信息数据请求失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }




}
