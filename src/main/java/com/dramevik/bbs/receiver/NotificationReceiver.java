/*
 * Handles a broadcast whose "message" string extra holds a Umeng message as JSON. It rebuilds the
 * UMessage, reports the click to Umeng, then opens the matching screen. Work happens in two passes
 * over the same pushType: the first pulls ids and fields into locals, decoding the Base64
 * "pushJson" payload for notice pushes, and the second builds an intent and bundle from those
 * locals. A launch happens only when both were built, so an unmatched type or the in-chat refresh
 * case starts nothing. JSON errors print a stack trace; any other exception ends handling
 * silently.
 */
package com.dramevik.bbs.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.bean.PushMessageBean;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.utils.JsonUtils;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.net.URLDecoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送BroadcastReceiver
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        // A missing or empty payload returns before any parsing or click tracking.
        if(TextUtils.isEmpty(message)){
            return ;
        }
        Logger2.info("Tag", " umeng  message=" + message);
        try {
            UMessage  uMessage =   new UMessage(new JSONObject(message));
            // The click is reported before routing, so it is counted even when the push type
            // matches no screen.
            UTrack.getInstance(context).trackMsgClick(uMessage);
            // push_id starts as an empty string rather than null, so branches that never set it
            // pass "" onward.
            String push_id = "";
            String pushType = uMessage.extra.get("pushType");
            String decodedLink = null;
            String value = null;
            String push_type = null;
            String web_title = null;
            String doubledeckurl = null;
            String bbsTid = null;
            String bbsPage = null;
            String bbsReplyId = null;
            String sosId = null;
            String his_uid = null;
            String his_name = null;
            if ("video".equals(pushType)){
                // 视频详情
                push_id = uMessage.extra.get("vidTid");
            } else if ("article".equals(pushType)){
                // 文章详情
                push_id = uMessage.extra.get("newsId");
            } else if ("bbs".equals(pushType)){
                // 帖子详情
                push_id = uMessage.extra.get("bbsId");
            } else if ("other".equals(pushType)){
                // 浏览器打开
                push_id = URLDecoder.decode(uMessage.extra
                        .get("pushId"), "UTF-8");
            } else if ("notice".equals(pushType)){
                //  我的消息中心
                String pushJson = uMessage.extra.get("pushJson");
                if(!TextUtils.isEmpty(pushJson)) {
                    byte[] byteVal = pushJson.getBytes();
                    // Bytes and text use the platform default charset, matching the decoding in
                    // MiPushReceiver.
                    value = new String(Base64.decodeBase64(byteVal));
                    Logger2.error("guoTag", "pushJson 解码后 ： " + value);
                    JSONObject json = new JSONObject(value);
                    push_type = JsonUtils.getString(json, "pushType");
                    if("bbs_reply_main_floor".equals(push_type)){
                        // 回复主楼
                       push_id = JsonUtils.getString(json, "pushId");
                       bbsPage = JsonUtils.getString(json, "bbsPage");
                       bbsReplyId = JsonUtils.getString(json, "bbsReplyId");
                    } else if("bbs_reply_double_floor".equals(push_type)){
                       // 回复副楼
                       web_title = JsonUtils.getString(json, "floor");
                       doubledeckurl = JsonUtils.getString(json, "doubledeckurl");
                       bbsTid = JsonUtils.getString(json, "bbs_tid");
                    } else if("web_link".equals(push_type)){
                       // 网址链接
                       web_title  = JsonUtils.getString(json, "title");
                       doubledeckurl = JsonUtils.getString(json, "url");
                    } else if("sos_to_detail".equals(push_type)){
                       // 爱车求助
                       sosId = JsonUtils.getString(json, "pushId");
                    } else if("private_short_msg".equals(push_type)){
                       // 私信
                       his_uid = json.optString("his_uid");
                       his_name = json.optString("his_name");
                       // The sender's uid is also copied into push_id, although the chat launch
                       // below reads his_uid directly.
                       push_id = his_uid;
                    }
                }
            }
            String title = uMessage.title;
            String ticker = uMessage.text;
            Intent intent2 = null;
            PushMessageBean pmb = new PushMessageBean();
            Bundle bundle = null;
            if ("video".equals(pushType)) {
                // 视频
                pmb.setPushType_bbs_reply(pushType);
                String link = uMessage.extra.get("link");
                // URLDecoder.decode throws on a null string. A video, article, bbs or other push
                // without a "link" extra therefore ends in the generic catch and opens nothing.
                decodedLink = URLDecoder.decode(link, "UTF-8");
                intent2 = new Intent(context, VideoDetailsActivity.class);
                bundle = new Bundle();
                bundle.putString("videoId", "umeng");
                bundle.putString("vidTid", push_id);
                bundle.putString("video_whole_url", decodedLink);
            } else if ("article".equals(pushType)) {
                //文章
                pmb.setPushType_bbs_reply(pushType);
                String link = uMessage.extra.get("link");
                decodedLink = URLDecoder.decode(link, "UTF-8");
                intent2 = new Intent(context, WenZhangZuiZhongYeXinActivity.class);
                bundle = new Bundle();
                bundle.putString("ArticleId", "umeng");
                bundle.putString("newsId", push_id);
                bundle.putString("news_whole_url", decodedLink);
            } else if ("bbs".equals(pushType)) {
                // 帖子详情
                pmb.setPushType_bbs_reply(pushType);
                String link = uMessage.extra.get("link");
                String decodedLink1 = URLDecoder.decode(link, "UTF-8");
                intent2 = new Intent(context, Showthread.class);
                bundle = new Bundle();
                // The literal "umeng" fills the same marker key that MiPushReceiver fills with
                // "xiaomi"; the real id goes under "bbsId".
                bundle.putString("bbs_tid", "umeng");
                bundle.putString("bbsId", push_id);
                bundle.putString("bbs_hui", "common");
            } else if ("other".equals(pushType)) {
                // 浏览器打开
                pmb.setPushType_bbs_reply(pushType);
                String link = uMessage.extra.get("link");
                decodedLink = URLDecoder.decode(link, "UTF-8");
                intent2 = new Intent(context, ZhangHaoMiMaActivity.class);
                // 获取网址
                bundle = new Bundle();
                bundle.putString("biaoti", title);
                bundle.putString("path", decodedLink);
                bundle.putString("type", "2");
            } else if ("notice".equals(pushType)) {
                //  我的消息中心
                pmb.setPushType_bbs_reply(push_type);
                if("bbs_reply_main_floor".equals(push_type)){
                    // 回复主楼
                    intent2 = new Intent(context, Showthread.class);
                    bundle = new Bundle();
                    bundle.putString("bbs_tid", push_id);
                    bundle.putString("bbs_hui", "bbs_reply");
                    bundle.putString("bbsPage", bbsPage);
                    bundle.putString("bbsReplyId", bbsReplyId);
                    bundle.putString("from_umeng", "umeng");
                    // "from_type" is "umeng" here, where the MiPush path writes "xiaomi", so the
                    // reply screens receive the channel name.
                    bundle.putString("from_type", "umeng");
                } else if("bbs_reply_double_floor".equals(push_type)){
                    // 回复副楼
                    intent2 = new Intent(context, DoubleDeckActivity.class);
                    bundle = new Bundle();
                    bundle.putString("web_title", web_title);
                    bundle.putString("web_url", doubledeckurl);
                    bundle.putString("bbs_tid", bbsTid);
                    bundle.putString("from_umeng","umeng");
                    bundle.putString("from_type", "umeng");
                } else if("web_link".equals(push_type)){
                    // 网址链接
                    intent2 = new Intent(context, ZhangHaoMiMaActivity.class);
                    bundle = new Bundle();
                    bundle.putString("biaoti", web_title);
                    bundle.putString("path", doubledeckurl);
                    bundle.putString("type", "2");
                } else if("sos_to_detail".equals(push_type)){
                    // 爱车求助
                    intent2 = new Intent(context, SosDetailsActivity.class);
                    // An empty bundle is still created because the launch at the end requires a
                    // non-null bundle. The id itself goes straight onto the intent as "sosId".
                    bundle = new Bundle();
                    intent2.putExtra("sosId",sosId);
                } else if("private_short_msg".equals(push_type)){
                    // When the chat screen is in front, intent2 stays null, so the final check
                    // skips the launch and only the local refresh broadcast is sent.
                    if(SettingsUtils.isActivityOnTop(ChatInterfaceActivity.class, context)){
                        //在聊天窗口不做跳转，只做刷新
                        Bundle bd = new Bundle();
                        bd.putString("his_uid", his_uid);
                        bd.putString("his_name", his_name);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("che360_bbs_short_msg_refresh").putExtras(bd));
                    } else {
                        // 私信
                        bundle = new Bundle();
                        bundle.putString("touid", his_uid);
                        bundle.putString("his_name", his_name);
                        bundle.putString("come_from", "umeng");
                        intent2 = new Intent(context, ChatInterfaceActivity.class);
                    }
                }
            }
            // Both intent2 and bundle must be set. An unmatched type, a notice with empty pushJson
            // or the in-chat refresh case leaves one of them null and nothing starts. setFlags
            // replaces any flags rather than adding to them.
            if (intent2 !=null && bundle !=null) {
                intent2.putExtras(bundle);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
        } catch (JSONException e) {
            // A JSON failure from the outer message or the decoded payload only prints the trace;
            // no screen is opened.
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
        }
    }
}
