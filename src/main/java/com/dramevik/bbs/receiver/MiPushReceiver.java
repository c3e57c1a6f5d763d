/*
 * Receives MiPush SDK callbacks. Pass-through and arrival events are only logged, and a successful
 * register result saves the registration id in shared preferences. A clicked notification is
 * turned into an activity launch. On click, the "pushType" extra picks the target: video, article,
 * bbs and other read "pushId" and "link" from the extras, while notice carries a Base64-encoded
 * JSON payload whose own "pushType" chooses among reply, floor reply, web link, help request and
 * private message screens. A type that matches no branch falls through and opens nothing.
 */
package com.dramevik.bbs.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.utils.JsonUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class MiPushReceiver extends PushMessageReceiver {


    /**
     * Pass-through messages are only logged here; only notification clicks, handled further down,
     * open any screen.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Logger2.info("Tag", "小米onReceivePassThroughMessage is called. " + message.toString());
    }

    /**
     * 注册结果回调，注册成功时保存regId
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Logger2.info("Tag", "小米onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // For a register command the first argument holds the registration id. It is null when the
        // SDK supplies no arguments, and in that case null is what gets stored below.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 is treated as success. Any other code only logs getReason() and
            // leaves any previously stored id untouched.
            if (message.getResultCode() == 0L) {
                Logger2.info("Tag", "小米小米推送注册成功");
                // The id is saved in the private preferences file named by AppConstants.HOST under
                // "xiaomi_mRegId". commit() writes synchronously, so the value is persisted before
                // the callback returns.
                SharedPreferences prefs = context.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("xiaomi_mRegId", cmdArg1);
                editor.commit();
            } else {
                Logger2.info("Tag", "小米注册失败" + message.getReason());
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // This callback only logs outcomes. Its register branch repeats the success test of
        // onReceiveRegisterResult but stores nothing, and set-alias logs the alias taken from the
        // first argument.
        Logger2.info("Tag", "小米onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List arguments = message.getCommandArguments();
        // getCommandArguments is held as a raw List here, so the first element needs an explicit
        // String cast.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? (String) arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                Logger2.info("Tag", "小米mRegId:" + cmdArg1 + "注册成功");
            } else {
                Logger2.info("Tag", "小米注册失败" + message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                Logger2.error("guoTag", "小米推送别名设置成功 ： " + (String) arguments.get(0));
            } else {
                Logger2.info("Tag", "小米别名设置失败" + message.getReason());
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Logger2.info("Tag", "小米onNotificationMessageArrived：" + message.toString());
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Logger2.info("Tag", "小米onNotificationMessageClicked is called. " + message.toString());
        if (!TextUtils.isEmpty(message.toString())) {
            Logger2.error("Tag", "小米推送message： " + message.toString());
            // getExtra() is the map of custom key-value pairs attached to the notification by the
            // server. The outer "pushType" key decides which of the branches below runs.
            String pushType = (String) message.getExtra().get("pushType");
            Logger2.info("Tag", "小米推送类型：" + pushType);
            Logger2.info("Tag", "小米展示");
            if ("video".equals(pushType)) {
                // 视频详情
                String push_id = (String) message.getExtra().get("pushId");
                String link = (String) message.getExtra().get("link");
                String decodedLink = null;
                // An empty or missing link leaves decodedLink null, and the activity then receives
                // null for its URL key. UTF-8 is a charset every JVM must support, so the catch is
                // not reached for that reason.
                if (!TextUtils.isEmpty(link)) {
                    try {
                        decodedLink = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                Intent intent = new Intent(context, VideoDetailsActivity.class);
                Bundle bd = new Bundle();
                // The literal "xiaomi" is stored under "videoId" and the pushed id goes under
                // "vidTid". NotificationReceiver puts "umeng" in the same key, so this value
                // differs by push channel.
                bd.putString("videoId", "xiaomi");
                bd.putString("vidTid", push_id);
                bd.putString("video_whole_url", decodedLink);
                intent.putExtras(bd);
                // Starting an activity from a receiver's non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK; without it Android refuses the launch with an exception.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("article".equals(pushType)) {
                // 文章详情
                String push_id = (String) message.getExtra().get("pushId");
                String link = (String) message.getExtra().get("link");
                String decodedLink = null;
                if (!TextUtils.isEmpty(link)) {
                    try {
                        decodedLink = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                Intent intent = new Intent(context, WenZhangZuiZhongYeXinActivity.class);
                Bundle bd = new Bundle();
                // This follows the same pattern as the video branch: the channel marker goes in
                // "ArticleId", the pushed id in "newsId" and the decoded URL in "news_whole_url".
                bd.putString("ArticleId", "xiaomi");
                bd.putString("newsId", push_id);
                bd.putString("news_whole_url", decodedLink);
                intent.putExtras(bd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("bbs".equals(pushType)) {
                // 帖子详情
                String push_id = (String) message.getExtra().get("pushId");
                String link = (String) message.getExtra().get("link");
                String decodedLink = null;
                if (!TextUtils.isEmpty(link)) {
                    try {
                        decodedLink = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                Intent intent = new Intent(context, Showthread.class);
                Bundle bd = new Bundle();
                // The channel marker goes in "bbs_tid" and the thread id in "bbsId". "bbs_hui" is
                // "common" here, whereas the notice reply branch below sets it to "bbs_reply" and
                // puts the real id in "bbs_tid".
                bd.putString("bbs_tid", "xiaomi");
                bd.putString("bbsId", push_id);
                bd.putString("bbs_hui", "common");
                intent.putExtras(bd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("other".equals(pushType)) {
                // 浏览器打开
                String push_id = (String) message.getExtra().get("pushId");
                String link = (String) message.getExtra().get("link");
                String decodedLink = null;
                if (!TextUtils.isEmpty(link)) {
                    try {
                        decodedLink = URLDecoder.decode(link, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                Intent intent = new Intent(context, ZhangHaoMiMaActivity.class);
                // 获取网址
                Bundle bd = new Bundle();
                // The page title comes from the notification's own title, the path is the decoded
                // link and "type" is "2". The notice web_link case builds the same three extras
                // from JSON fields instead.
                bd.putString("biaoti", message.getTitle());
                bd.putString("path", decodedLink);
                bd.putString("type", "2");
                intent.putExtras(bd);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("notice".equals(pushType)) {
                //  我的消息中心
                String pushJson = (String) message.getExtra().get("pushJson");
                if (!TextUtils.isEmpty(pushJson)) {
                    // getBytes() and the String constructor both use the platform default charset,
                    // so the Base64 text is decoded to bytes and read back as JSON text in that
                    // charset before parsing.
                    byte[] byteVal = pushJson.getBytes();
                    String value = new String(Base64.decodeBase64(byteVal));
                    Logger2.error("guoTag", "pushJson 解码后 ： " + value);
                    try {
                        JSONObject json = new JSONObject(value);
                        // This inner "pushType" from the decoded JSON is separate from the outer
                        // extra of the same name and selects the target screen. A value matching
                        // none of the five cases opens nothing.
                        String push_type = JsonUtils.getString(json, "pushType");
                        if ("bbs_reply_main_floor".equals(push_type)) {
                            // 回复主楼
                            String pushId = JsonUtils.getString(json, "pushId");
                            String bbsPage = JsonUtils.getString(json, "bbsPage");
                            String bbsReplyId = JsonUtils.getString(json, "bbsReplyId");
                            Intent intent = new Intent(context, Showthread.class);
                            Bundle bd = new Bundle();
                            // For a main-floor reply the thread id goes under "bbs_tid", together
                            // with the page and reply id so the thread can be opened at that
                            // reply. "from_type" records "xiaomi" as the channel.
                            bd.putString("bbs_tid", pushId);
                            bd.putString("bbs_hui", "bbs_reply");
                            bd.putString("bbsPage", bbsPage);
                            bd.putString("bbsReplyId", bbsReplyId);
                            bd.putString("from_umeng", "umeng");
                            bd.putString("from_type", "xiaomi");
                            intent.putExtras(bd);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("bbs_reply_double_floor".equals(push_type)) {
                            // 回复副楼
                            String web_title = JsonUtils.getString(json, "floor");
                            String doubledeckurl = JsonUtils.getString(json, "doubledeckurl");
                            String bbsTid = JsonUtils.getString(json, "bbs_tid");
                            Intent intent = new Intent(context, DoubleDeckActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("web_title", web_title);
                            bd.putString("web_url", doubledeckurl);
                            bd.putString("bbs_tid", bbsTid);
                            bd.putString("from_umeng", "umeng");
                            bd.putString("from_type", "xiaomi");
                            intent.putExtras(bd);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("web_link".equals(push_type)) {
                            Logger2.error("guoTag", " web_link ： ");
                            String title = JsonUtils.getString(json, "title");
                            String url = JsonUtils.getString(json, "url");
                            Intent intent = new Intent(context, ZhangHaoMiMaActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("biaoti", title);
                            bd.putString("path", url);
                            bd.putString("type", "2");
                            intent.putExtras(bd);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("sos_to_detail".equals(push_type)) {
                            String sosId = JsonUtils.getString(json, "pushId");
                            Intent intent = new Intent(context, SosDetailsActivity.class);
                            // The help-request id is put straight on the intent as "sosId" rather
                            // than through a Bundle.
                            intent.putExtra("sosId", sosId);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("private_short_msg".equals(push_type)) {
                            // 私信
                            String his_uid = json.optString("his_uid");
                            String his_name = json.optString("his_name");

                            // When the chat screen is already in front, a local broadcast carrying
                            // the other user's id and name goes out instead of a launch, so no
                            // second chat screen is stacked. Note the key difference: the
                            // broadcast uses "his_uid", while the launch below uses "touid".
                            if (SettingsUtils.isActivityOnTop(ChatInterfaceActivity.class, context)) {
                                //在聊天窗口不做跳转，只做刷新
                                Bundle bd = new Bundle();
                                bd.putString("his_uid", his_uid);
                                bd.putString("his_name", his_name);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("che360_bbs_short_msg_refresh").putExtras(bd));
                            } else {
                                Bundle bd = new Bundle();
                                bd.putString("touid", his_uid);
                                bd.putString("his_name", his_name);
                                bd.putString("come_from", "umeng");
                                Intent intent = new Intent(context, ChatInterfaceActivity.class);
                                intent.putExtras(bd);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        Logger2.error("guoTag", " 小米JSONException ： ");
                    }
                }
            }
        }
    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        // Permission requests are passed straight to the SDK's default handling.
        super.onRequirePermissions(context, permissions);
    }
}
