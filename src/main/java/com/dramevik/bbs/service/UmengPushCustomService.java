/*
 * Receives Umeng push payloads, drops repeats by checking them against a cached history for each
 * type, and posts a system notification whose tap sends the push data as a broadcast to
 * NotificationReceiver. onMessage parses the JSON body into a UMessage and sets the launcher badge
 * from its custom field. It then reads pushType from the extras to choose the id fields, the cache
 * file and the bundle keys for the target screen. Each shown message is appended to its cache
 * file, so a later push with the same id (or, for some notice subtypes, the same text) is
 * suppressed. A notification counter kept in preferences is incremented for every shown
 * notification.
 */
package com.dramevik.bbs.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.common.util.FileCache;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.bean.PushMessageBean;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.receiver.NotificationReceiver;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.utils.JsonUtils;
import com.dramevik.bbs.utils.RomUtils;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushCustomService extends UmengMessageService {
    /**
     * Runs once for each delivered Umeng message. Any exception from parsing, decoding or building
     * the notification reaches the outer catch, which only prints the stack trace, so such a
     * message produces no notification and no cache change.
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        Logger2.info("Tag", " umeng  message= "+0);
        // When RomUtils reports the ROM name "sys_miui", this branch is empty, so the message gets
        // no badge, no notification and no cache write here.
        if ("sys_miui".equals(RomUtils.getRomName())){
        }else{
            try {
                // The raw JSON of the message arrives as the "body" extra and is kept so it can be
                // attached to the notification later. An empty or missing body skips all
                // processing without logging.
                String message = intent.getStringExtra("body");
                if(!TextUtils.isEmpty(message)) {
                    // UMessage wraps the parsed JSON, and its custom, extra, title, text and
                    // ticker fields drive everything below. A malformed body throws JSONException
                    // to the outer catch.
                    UMessage msg = new UMessage(new JSONObject(message));

                    Logger2.info("Tag", " umeng  message=" + message);
                    //设置桌面角标数
                    String umengCustom = msg.custom;
                    if (!TextUtils.isEmpty(umengCustom)) {
                        try {
                            JSONObject customJson = new JSONObject(umengCustom);
                            // The badge is applied only when the custom JSON has a positive
                            // integer "badge". For example, {"badge":"3"} sets the icon count to
                            // 3, while "0" or a missing key leaves the count alone. A non-numeric
                            // value throws NumberFormatException, which the inner catch does not
                            // handle, so the outer catch ends the whole message.
                            if (customJson != null && !TextUtils.isEmpty(customJson.optString("badge")) && Integer.parseInt(customJson.optString("badge")) > 0) {
                                ShortcutBadger.applyCount(context, Integer.parseInt(customJson.optString("badge")));
                            }
                        } catch (JSONException e) {
                            Logger2.info("Tag", "异常2");
                        }
                    }

                    // pushType selects both the duplicate check below and the switch that builds
                    // the tap target. A missing key gives null, which matches none of the if
                    // branches, so no cache is read.
                    String pushType = msg.extra.get("pushType");

                    /**
                     视频 pushType : video vidTid : 视频ID link : 视频链接
                     文章即新闻 pushType : article newsId : 文章ID link : 文章链接
                     帖子即BBS pushType : bbs bbsId : 帖子ID link : 帖子链接
                     其他 pushType : other pushId : 推送ID link : 需要打开的链接
                     */
                    //推荐的news的ID，最新的bbs的ID，用于去重
                    String pushId = "";

                    //notice推送的子类型
                    String noticePushType = null;
                    // These locals are filled only in the "notice" branch, from the decoded
                    // pushJson. Each one stays null unless its subtype sets it.
                    String pushId_bbs_reply = null;
                    String bbsPage = null;
                    String bbsReplyId = null;
                    String title_data = null;
                    String url = null;
                    String bbs_tid = null;
                    String sosId = null;

                    String his_uid = null;
                    String his_name = null;

                    // Set when the current push matches an entry already in the loaded cache. When
                    // true, nothing is shown, nothing is saved and only a log line is written.
                    boolean isSameBlock = false;                        //同名推送过滤
                    /*********以上为接收推送参数*******/
                    List<Object> pushMsgList = null;                    //推送信息缓存列表

                    // For video, article, bbs and other, a repeat is found by comparing the push
                    // id with getPushId of each cached PushMessageBean. Each type has its own
                    // cache file, so the same id arriving under two different types is not treated
                    // as a repeat.
                    if ("video".equals(pushType)) {
                        pushId = msg.extra.get("vidTid");
                        //取缓存 加同名过滤
                        pushMsgList = (List<Object>) FileCache.readObject("pushVideo");
                        if (pushMsgList != null) {
                            if (pushMsgList.size() > 0) {
                                Logger2.info("Tag","video====pushMsgList.size():"+pushMsgList.size());
                                for (int i = 0; i < pushMsgList.size(); i++) {
                                    // Each cached entry is cast to PushMessageBean. equals is
                                    // called on pushId, so this comparison needs the id to be
                                    // present in the extras.
                                    if (pushId.equals(((PushMessageBean)pushMsgList.get(i)).getPushId())) {
                                        isSameBlock = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if ("article".equals(pushType)) {
                        pushId = msg.extra.get("newsId");
                        //取缓存 加同名过滤
                        pushMsgList = (List<Object>) FileCache.readObject("pushArticle");
                        if (pushMsgList != null) {
                            if (pushMsgList.size() > 0) {
                                Logger2.info("Tag","article====pushMsgList.size():"+pushMsgList.size());
                                for (int i = 0; i < pushMsgList.size(); i++) {
                                    if (pushId.equals(((PushMessageBean)pushMsgList.get(i)).getPushId())) {
                                        isSameBlock = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if ("bbs".equals(pushType)) {
                        pushId = msg.extra.get("bbsId");
                        //取缓存 加同名过滤
                        pushMsgList = (List<Object>) FileCache.readObject("pushBbs");
                        if (pushMsgList != null) {
                            if (pushMsgList.size() > 0) {
                                Logger2.info("Tag","bbs====pushMsgList.size():"+pushMsgList.size());
                                for (int i = 0; i < pushMsgList.size(); i++) {
                                    if (pushId.equals(((PushMessageBean)pushMsgList.get(i)).getPushId())) {
                                        isSameBlock = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if ("other".equals(pushType)) {
                        // Only the "other" id is URL-decoded before comparison, so entries saved
                        // from this branch hold the decoded form. For example, "a%20b" decodes to
                        // "a b" and compares equal to a later "a+b", which also decodes to "a b".
                        pushId = URLDecoder.decode(msg.extra.get("pushId"), "UTF-8");
                        //取缓存 加同名过滤
                        pushMsgList = (List<Object>) FileCache.readObject("pushOther");
                        if (pushMsgList != null) {
                            if (pushMsgList.size() > 0) {
                                Logger2.info("Tag","bbs====pushMsgList.size():"+pushMsgList.size());
                                for (int i = 0; i < pushMsgList.size(); i++) {
                                    if (pushId.equals(((PushMessageBean)pushMsgList.get(i)).getPushId())) {
                                        isSameBlock = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else if ("notice".equals(pushType)) {
                        // Notice pushes carry a Base64-encoded JSON string in the "pushJson"
                        // extra, and that JSON's own "pushType" field chooses the subtype. An
                        // empty pushJson leaves noticePushType null, so none of the subtype
                        // branches here or in the switch match.
                        String pushJson = msg.extra.get("pushJson");
                        if (!TextUtils.isEmpty(pushJson)) {
                            // new String turns the decoded bytes back into text using the platform
                            // default charset.
                            pushJson = new String(Base64.decodeBase64(pushJson.getBytes()));
                            Logger2.error("devTag", "pushJson 解码后 ： " + pushJson);
                            JSONObject pushJsonObject = new JSONObject(pushJson);
                            noticePushType = JsonUtils.getString(pushJsonObject, "pushType");
                            // Main-floor reply notices are checked for repeats by message text
                            // rather than by id. msg.text is compared with getContent of each
                            // cached bean, because text is what gets stored as content when a
                            // notification is shown.
                            if ("bbs_reply_main_floor".equals(noticePushType)) {
                                pushId_bbs_reply = JsonUtils.getString(pushJsonObject, "pushId");
                                bbsPage = JsonUtils.getString(pushJsonObject, "bbsPage");
                                bbsReplyId = JsonUtils.getString(pushJsonObject, "bbsReplyId");
                                //取缓存 加同名过滤
                                pushMsgList = (List<Object>) FileCache.readObject("pushBbsReplyMain");
                                if (pushMsgList != null) {
                                    if (pushMsgList.size() > 0) {
                                        for (int i = 0; i < pushMsgList.size(); i++) {
                                            if (msg.text.equals(((PushMessageBean)pushMsgList.get(i)).getContent())) {
                                                isSameBlock = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Double-floor replies use the "floor" value as the page title and
                            // "doubledeckurl" as the address for DoubleDeckActivity. They are
                            // checked by text against their own cache file.
                            if ("bbs_reply_double_floor".equals(noticePushType)) {
                                title_data = JsonUtils.getString(pushJsonObject, "floor");
                                url = JsonUtils.getString(pushJsonObject, "doubledeckurl");
                                //取缓存 加同名过滤
                                pushMsgList = (List<Object>) FileCache.readObject("pushBbsReplyDouble");
                                if (pushMsgList != null) {
                                    if (pushMsgList.size() > 0) {
                                        for (int i = 0; i < pushMsgList.size(); i++) {
                                            if (msg.text.equals(((PushMessageBean)pushMsgList.get(i)).getContent())) {
                                                isSameBlock = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // web_link and sos_to_detail read no cache, so these notices are never
                            // suppressed as repeats. With no matching save branch further down,
                            // they are also never recorded.
                            if ("web_link".equals(noticePushType)) {
                                title_data = JsonUtils.getString(pushJsonObject, "title");
                                url = JsonUtils.getString(pushJsonObject, "url");
                                bbs_tid = JsonUtils.getString(pushJsonObject, "bbs_tid");
                            }
                            if ("sos_to_detail".equals(noticePushType)) {
                                sosId = JsonUtils.getString(pushJsonObject, "pushId");
                            }

                            //添加私信推送
                            if ("private_short_msg".equals(noticePushType)) {
                                // optString returns an empty string for a missing key, so his_uid
                                // and his_name are never null here.
                                his_uid = pushJsonObject.optString("his_uid");
                                his_name = pushJsonObject.optString("his_name");
                                //取缓存 加同名过滤
                                pushMsgList = (List<Object>) FileCache.readObject("pushBbsPrivateShortMsg");
                                if (pushMsgList != null) {
                                    if (pushMsgList.size() > 0) {
                                        for (int i = 0; i < pushMsgList.size(); i++) {
                                            if (msg.text.equals(((PushMessageBean)pushMsgList.get(i)).getContent())) {
                                                isSameBlock = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                // pushId takes the sender uid, so the saved bean records who the
                                // private message came from. For the other notice subtypes, pushId
                                // stays the empty string it was given at the start.
                                pushId = his_uid;
                            }
                        }
                    }

                    if (!isSameBlock) {
                        Logger2.info("Tag","友盟展示");
                        // 1.获取Id
                        int notifyId = PreferenceUtils.getNotifyId(context);
                        // The stored counter is incremented before use and written back only after
                        // notify. For example, a stored 41 gives 42 as both the notification id
                        // and the PendingIntent request code, and then 42 is saved. Distinct ids
                        // keep earlier notifications and their intents from being replaced.
                        notifyId++;
                        Logger2.info("Tag","notifyId:"+notifyId);
                        //发送推送时的标题
                        String title = msg.title;
                        //发送推送时内容
                        String text = msg.text;
                        String link = "";
                        // 2.实例化通知栏管理类
                        NotificationManager nm = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                        // 3.实例化构造器类(设置标题、内容、图标、通知清除和点击后消失)
                        Notification.Builder builder = null;

                        // 适配 android 8.0
                        // 8.0中通道的优先级取决于用户的设置以及该通道最开始设置的 importance,用户的设置优先（即使app调用setImportance()去设置通道优先级，也没有作用.）
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            // From API 26, a notification posted without a valid channel is not
                            // displayed, so the "drameVikPush" channel is created on every
                            // message. Calling createNotificationChannel again with an existing id
                            // does not reset that channel's importance.
                            String channelId = "drameVikPush";
                            NotificationChannel channel = null;
                            channel = new NotificationChannel(channelId, "远航推送", NotificationManager.IMPORTANCE_HIGH);//设置通道的名称和优先级.
                            nm.createNotificationChannel(channel);
                            builder = new Notification.Builder(context, channelId);
                        }else{
                            builder = new Notification.Builder(context);
                        }

                        // Auto-cancel removes the notification from the shade once a tap fires its
                        // content intent.
                        builder.setAutoCancel(true);
                        // 设置小图标
                        builder.setSmallIcon(R.mipmap.ic_launcher);
                        // 设置大图标
                        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                        // 设置铃声（通知声音）
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                        //状态栏显示内容
                        builder.setTicker(msg.ticker);
                        // 设置通知内容
                        builder.setContentText(text);
                        // 设置通知标题
                        builder.setContentTitle(title);
                        // 4.实例化意图和Bundle，用Bundle携带参数
                        Intent intent1 = null;
                        Bundle b = null;
                        // The bean receives the subtype during the switch, and the title, text,
                        // type, id, source, time and link after posting. It is then appended to
                        // the cache list that was read above.
                        PushMessageBean pushMessageBean = new PushMessageBean();
                        // Each case picks a screen class and the bundle keys that screen reads.
                        // Several keys receive the literal "umeng" instead of an id. For notice,
                        // the subtype decides the target.
                        switch (pushType) {
                            case "video":
                                pushMessageBean.setPushType_bbs_reply(pushType);
                                // The link is URL-decoded only for the four plain types and is
                                // stored in the bean. For notice subtypes, link stays empty.
                                link = URLDecoder.decode(msg.extra.get("link"), "UTF-8");
                                intent1 = new Intent(context, VideoDetailsActivity.class);
                                b = new Bundle();
                                b.putString("videoId", "umeng");
                                b.putString("vidTid", pushId);
                                b.putString("video_whole_url", link);
                                break;

                            case "article":
                                pushMessageBean.setPushType_bbs_reply(pushType);
                                link = URLDecoder.decode(msg.extra.get("link"), "UTF-8");
                                intent1 = new Intent(context, WenZhangZuiZhongYeXinActivity.class);
                                b = new Bundle();
                                b.putString("ArticleId", "umeng");
                                b.putString("newsId", pushId);
                                b.putString("news_whole_url", link);
                                break;

                            case "bbs":
                                pushMessageBean.setPushType_bbs_reply(pushType);
                                link = URLDecoder.decode(msg.extra.get("link"), "UTF-8");
                                intent1 = new Intent(context, Showthread.class);
                                b = new Bundle();
                                b.putString("bbs_tid", "umeng");
                                b.putString("bbsId", pushId);
                                // Both plain bbs pushes and main-floor reply notices open
                                // Showthread. The "bbs_hui" value ("common" here, "bbs_reply" for
                                // replies) and the extra reply keys tell the two paths apart.
                                b.putString("bbs_hui", "common");
                                break;

                            case "other":
                                pushMessageBean.setPushType_bbs_reply(pushType);
                                link = URLDecoder.decode(msg.extra.get("link"), "UTF-8");
                                intent1 = new Intent(context, ZhangHaoMiMaActivity.class);
                                b = new Bundle();
                                b.putString("biaoti", title);
                                b.putString("path", link);
                                b.putString("type", "2");
                                break;

                            case "notice":
                                    // For notices, the bean records the subtype rather than
                                    // "notice". For the other types it records pushType itself.
                                    pushMessageBean.setPushType_bbs_reply(noticePushType);
                                    if ("bbs_reply_main_floor".equals(noticePushType)) {
                                        intent1 = new Intent(context, Showthread.class);
                                        b = new Bundle();
                                        b.putString("bbs_tid", pushId_bbs_reply);
                                        b.putString("bbs_hui", "bbs_reply");
                                        b.putString("bbsPage", bbsPage);
                                        b.putString("bbsReplyId", bbsReplyId);
                                        b.putString("from_umeng", "umeng");
                                        b.putString("from_type","umeng");
                                    }else if ("bbs_reply_double_floor".equals(noticePushType)) {
                                        intent1 = new Intent(context, DoubleDeckActivity.class);
                                        b = new Bundle();
                                        b.putString("web_title", title_data);
                                        b.putString("web_url", url);
                                        b.putString("bbs_tid", bbs_tid);
                                        b.putString("from_umeng", "umeng");
                                        b.putString("from_type","umeng");
                                    }else if ("web_link".equals(noticePushType)) {
                                        intent1 = new Intent(context, ZhangHaoMiMaActivity.class);
                                        b = new Bundle();
                                        b.putString("biaoti", title_data);
                                        b.putString("path", url);
                                        b.putString("type", "2");

                                    }else if ("sos_to_detail".equals(noticePushType)) {
                                        intent1 = new Intent(context, SosDetailsActivity.class);
                                        b = new Bundle();
                                        // sosId is put on the intent directly. The empty bundle
                                        // created here adds only the raw message when merged
                                        // further down.
                                        intent1.putExtra("sosId", sosId);
                                    }else if ("private_short_msg".equals(noticePushType)) {

                                        // If the chat screen is already running, no target intent
                                        // or bundle is built. Instead, a local broadcast with the
                                        // action "che360_bbs_short_msg_refresh" carries his_uid
                                        // and his_name to receivers registered in this process.
                                        if (SettingsUtils.isActivityRunning(ChatInterfaceActivity.class, context)) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("his_uid", his_uid);
                                            bundle.putString("his_name", his_name);
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("che360_bbs_short_msg_refresh").putExtras(bundle));
                                        } else {
                                            b = new Bundle();
                                            b.putString("touid", his_uid);
                                            b.putString("his_name", his_name);
                                            b.putString("come_from", "umeng");
                                            intent1 = new Intent(context, ChatInterfaceActivity.class);
                                        }
                                    }
                                break;

                            default:
                                break;
                        }

                        // The raw message JSON is attached to the notification, so the receiver
                        // gets the full push alongside the keys specific to each type.
                        b.putString("message", message);
                        // setClass replaces the component chosen in the switch with
                        // NotificationReceiver. Tapping therefore delivers a broadcast to that
                        // receiver carrying the action and extras set here.
                        intent1.setClass(this, NotificationReceiver.class);
                        intent1.setAction("action.dramevik.Umeng.Push");
                        intent1.putExtras(b);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Logger2.info("Tag","***************************");
                        // 参数一：上下文
                        // 参数二：请求码，我们需要让每个意图都独立存在；每个通知栏消息都有一个唯一的消息Id（requestCode），根据这个Id能找到唯一的意图
                        // 参数三：意图
                        // 参数四：flag
                        // FLAG_CANCEL_CURRENT :如果已存在相同的意图，先取消它，再生成一个新的意图
                        PendingIntent broadcast = PendingIntent.getBroadcast(context, notifyId, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                        // The PendingIntent is a broadcast, so a tap runs NotificationReceiver
                        // rather than opening an activity directly.
                        builder.setContentIntent(broadcast);
                        // 让构造器来构造
                        Notification notification = builder.build();
                        // 5.创建通知
                        nm.notify(notifyId, notification);
                        PreferenceUtils.setNotifyId(context, notifyId);

                        // A null list means nothing of this kind has been cached yet, so a new
                        // list is started to hold the first entry.
                        if (pushMsgList == null) {
                            pushMsgList = new ArrayList<>();
                        }
                        pushMessageBean.setTitle(title);
                        pushMessageBean.setContent(text);
                        pushMessageBean.setPushType(pushType);
                        pushMessageBean.setPushId(pushId);
                        pushMessageBean.setFromPush("umeng");
                        // The bean is stamped with the time the notification was posted, as
                        // DateUtils2 formats it.
                        String time = DateUtils2.getCurrentDateTime();
                        pushMessageBean.setTime(time);
                        pushMessageBean.setLink(link);
                        // The entry is appended and the whole list is written back, so the cache
                        // grows by one bean for each shown notification.
                        pushMsgList.add(pushMessageBean);

                        // Each type saves under the same key it was read from, which keeps the
                        // read, compare and append cycle consistent. A notice with any subtype not
                        // listed here is not saved.
                        if ("video".equals(pushType)) {
                            Logger2.info("Tag","存入数据");
                            FileCache.saveObject(pushMsgList, "pushVideo");
                            Logger2.info("Tag","存入数据End");
                        }else if ("article".equals(pushType)) {
                            Logger2.info("Tag","存入数据");
                            FileCache.saveObject(pushMsgList, "pushArticle");
                            Logger2.info("Tag","存入数据End");
                        }else if ("bbs".equals(pushType)) {
                            Logger2.info("Tag","存入数据");
                            FileCache.saveObject(pushMsgList, "pushBbs");
                            Logger2.info("Tag","存入数据End");
                        }else if ("other".equals(pushType)) {
                            FileCache.saveObject(pushMsgList, "pushOther");
                        }else if ("notice".equals(pushType)) {
                            if ("bbs_reply_main_floor".equals(noticePushType)) {
                                FileCache.saveObject(pushMsgList, "pushBbsReplyMain");
                            }else if ("bbs_reply_double_floor".equals(noticePushType)) {
                                FileCache.saveObject(pushMsgList, "pushBbsReplyDouble");
                            }else if ("private_short_msg".equals(noticePushType)) {
                                FileCache.saveObject(pushMsgList, "pushBbsPrivateShortMsg");
                            }

                        }
                    } else {
                        // Repeats are only logged. The badge count set earlier still takes effect.
                        Logger2.info("Tag","友盟过滤");

                    }
                }

            } catch (Exception e) {
                // Every failure in the message ends here after its stack trace is printed. The
                // notification counter is saved only after a notification has been posted, so a
                // failure before that point leaves it unchanged.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
