/*
 * Handles callbacks from the Meizu push SDK; several only log, while the string form of onMessage
 * turns a pass-through payload into a local notification. The payload is split on "#", and its
 * type picks a FileCache key whose saved list of earlier messages is checked for the same push id;
 * a duplicate is only logged. Otherwise a notification is posted under the stored notification id
 * plus one, with a tap intent for the activity matching the type. The counter is then saved and a
 * record of the message is appended to that cached list. The shared state is that counter in
 * preferences and the four cached lists.
 */
package com.dramevik.bbs.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.util.FileCache;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.velvavo.lib.utils.DateUtils2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.bean.PushMessageBean;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 魅族推送
 */
public class MeiZuPushReceiver extends MzPushMessageReceiver {
    /**
     * Only logs the push id; it is not stored here.
     */
    @Override
    public void onRegister(Context context, String pushId) {
        Logger2.info("Tag", "onRegister pushID " + pushId);
    }

    // 透传消息：解析后自行创建通知展示
    @Override
    public void onMessage(Context context, String s) {
        Logger2.info("Tag", "onMessage " + s);
        try {
            if (!TextUtils.isEmpty(s)) {
                // 格式：标题#内容#类型#ID#链接#参数
                String[] array = s.split("#");

                // Fields are title, content, type, id, link and params. A payload with fewer than
                // four fields throws here, and the outer catch drops the message.
                String pushType = array[2];
                String pushId = null;
                // Only ids of the "other" type are URL-decoded, so "a%20b" becomes "a b"; other
                // types use the raw field.
                if ("other".equals(pushType)){
                    try {
                        pushId = URLDecoder.decode(array[3], "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }else {
                    pushId = array[3];
                }

                // Each known type reads its own cached list from FileCache and scans it for an
                // entry with the same push id. A match marks the message as a duplicate, so no
                // second notification is shown.
                List<PushMessageBean> pushMsgList = null;
                boolean isSame = false; // 不重复
                if ("video".equals(pushType)) {
                    pushMsgList = (List<PushMessageBean>) FileCache.readObject("pushVideo");
                    if (pushMsgList != null && pushMsgList.size() > 0) {
                        Logger2.info("Tag", "video====pushMsgList.size():" + pushMsgList.size());
                        for (int i = 0; i < pushMsgList.size(); i++) {
                            if (pushId.equals(pushMsgList.get(i).getPushId())) {
                                isSame = true;// 重复
                                break;
                            }
                        }
                    }
                } else if ("article".equals(pushType)) {
                    pushMsgList = (List<PushMessageBean>) FileCache.readObject("pushArticle");
                    if (pushMsgList != null && pushMsgList.size() > 0) {
                        Logger2.info("Tag", "article====pushMsgList.size():" + pushMsgList.size());
                        for (int i = 0; i < pushMsgList.size(); i++) {
                            if (pushId.equals(pushMsgList.get(i).getPushId())) {
                                isSame = true;// 重复
                                break;
                            }
                        }
                    }
                } else if ("bbs".equals(pushType)) {
                    pushMsgList = (List<PushMessageBean>) FileCache.readObject("pushBbs");
                    if (pushMsgList != null && pushMsgList.size() > 0) {
                        Logger2.info("Tag", "bbs====pushMsgList.size():" + pushMsgList.size());
                        for (int i = 0; i < pushMsgList.size(); i++) {
                            if (pushId.equals(pushMsgList.get(i).getPushId())) {
                                isSame = true;// 重复
                                break;
                            }
                        }
                    }
                }else if ("other".equals(pushType)) {
                    pushMsgList = (List<PushMessageBean>) FileCache.readObject("pushOther");
                    if (pushMsgList != null && pushMsgList.size() > 0) {
                        Logger2.info("Tag", "bbs====pushMsgList.size():" + pushMsgList.size());
                        for (int i = 0; i < pushMsgList.size(); i++) {
                            if (pushId.equals(pushMsgList.get(i).getPushId())) {
                                isSame = true;// 重复
                                break;
                            }
                        }
                    }
                }

                if (!isSame) {
                Logger2.info("Tag", "魅族展示");

                    // The next notification id is the stored one plus one, so 7 becomes 8. It
                    // serves as both the notification id and the PendingIntent request code, so
                    // each message gets its own entry and tap action.
                    int id = PreferenceUtils.getNotifyId(context) + 1;
                    String title = array[0];
                    String content = array[1];
                    String link = null;//h5的link

                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification.Builder builder;
                    // From API 26 a notification must name a channel, so the channel is created
                    // before the builder is bound to its id; older versions build without a
                    // channel.
                    if(Build.VERSION.SDK_INT >= 26){
                    NotificationChannel mChannel = new NotificationChannel("drameVikPush", "卡车之家推送", NotificationManager.IMPORTANCE_HIGH);
                        manager.createNotificationChannel(mChannel);
                        builder = new Notification.Builder(context,"drameVikPush");

                    }else {
                        builder = new Notification.Builder(context);
                    }
                    // Auto-cancel removes the notification from the shade once it is tapped.
                    builder.setAutoCancel(true);
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R .mipmap.ic_launcher));
                    // Only the default sound is requested, not the default vibration or lights.
                    builder.setDefaults(Notification.DEFAULT_SOUND);//默认提示音
                    builder.setContentText(content);
                    builder.setContentTitle(title);

                    Intent intent = null;
                    Bundle bundle = null;
                    //点击类型
//                1.视频             video
//                2.资讯             article
//                3.论坛帖子          bbs
//                4.其他             other
                    if ("video".equals(pushType)) {
                        intent = new Intent(context, VideoDetailsActivity.class);
                        bundle = new Bundle();
                        // The first extra carries the fixed value "meizu", and the push id goes
                        // under a separate key.
                        bundle.putString("videoId", "meizu");
                        bundle.putString("vidTid", pushId);
                        // For video and article, the link is field 4 joined by "?" to field 5 with
                        // each "-" turned into "&", so "u" and "a=1-b=2" give "u?a=1&b=2". Both
                        // types need all six fields.
                        String url = array[4];
                        String params = array[5].replace("-", "&");
                        link = url + "?" + params;
                        bundle.putString("video_whole_url", link);
                    } else if ("article".equals(pushType)) {
                        intent = new Intent(context, WenZhangZuiZhongYeXinActivity.class);
                        bundle = new Bundle();
                        bundle.putString("ArticleId", "meizu");
                        bundle.putString("newsId", pushId);
                        String url = array[4];
                        String params = array[5].replace("-", "&");
                        link = url + "?" + params;
                        bundle.putString("news_whole_url", link);
                    } else if ("bbs".equals(pushType)) {
                        // bbs messages need only four fields; link stays null here, and the saved
                        // record keeps that null.
                        intent = new Intent(context, Showthread.class);
                        bundle = new Bundle();
                        bundle.putString("bbs_tid", "meizu");
                        bundle.putString("bbsId", pushId);
                        bundle.putString("bbs_hui", "common");
                    }else if ("other".equals(pushType)) {
                        // For "other", the link is the URL-decoded field 4 and field 5 is not
                        // read; a decode failure leaves link null.
                        String url = array[4];
                        try {
                            link = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        intent = new Intent(context, ZhangHaoMiMaActivity.class);
                        bundle = new Bundle();
                        bundle.putString("biaoti", title);
                        bundle.putString("path", link);
                        bundle.putString("type", "2");
                    }
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request
                    // code before creating this one, so the extras are the current ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    manager.notify(id, builder.build());
                    // The counter is saved only after the notification is posted, so an exception
                    // before this point leaves it unchanged and the same id is tried again next
                    // time.
                    PreferenceUtils.setNotifyId(context, id);

                    // The list is null for the first message of a type, so a new one is created.
                    if (pushMsgList == null) {
                        pushMsgList = new ArrayList<>();
                    }
                    PushMessageBean bean = new PushMessageBean();
                    bean.setTitle(title);
                    bean.setContent(content);
                    bean.setPushType(pushType);
                    bean.setPushId(pushId);
                    bean.setFromPush("meizu");
                    bean.setTime(DateUtils2.getCurrentDateTime());
                    bean.setLink(link);
                    // The whole list, with the new record appended, is written back under the same
                    // key it was read from, so later copies of this push id are filtered out.
                    pushMsgList.add(bean);
                    String flag = null;
                    if ("video".equals(pushType)) {
                        flag = "pushVideo";
                        FileCache.saveObject(pushMsgList, flag);
                    } else if ("article".equals(pushType)) {
                        flag = "pushArticle";
                        FileCache.saveObject(pushMsgList, flag);
                    } else if ("bbs".equals(pushType)) {
                        flag = "pushBbs";
                        FileCache.saveObject(pushMsgList, flag);
                    } else if ("other".equals(pushType)) {
                        flag = "pushOther";
                        FileCache.saveObject(pushMsgList, flag);
                    }
                } else {
                    Logger2.info("Tag", "魅族过滤");
                }
            }
        } catch (Exception e) {
            // Any exception from parsing, posting or caching is printed here, and the rest of the
            // handling is skipped.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Intent-based messages are ignored; only the string form is handled.
     */
    @Override
    public void onMessage(Context context, Intent intent) {
    }

    @Override
    public void onUnRegister(Context context, boolean b) {
        Logger2.info("Tag", "onUnRegister " + b);
    }

    /**
     * Push switch status is ignored.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // This and the other status callbacks below only log the status together with the package
        // name.
        Logger2.info("Tag", "onRegisterStatus " + registerStatus + " " + context.getPackageName());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Logger2.info("Tag", "onUnRegisterStatus " + unRegisterStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Logger2.info("Tag", "onSubTagsStatus " + subTagsStatus + " " + context.getPackageName());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Logger2.info("Tag", "onSubAliasStatus " + subAliasStatus + " " + context.getPackageName());
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
        // Sets the status bar icon for notifications the push SDK builds itself, separate from the
        // ones built in onMessage.
        builder.setmStatusbarIcon(R.mipmap.ic_launcher);
    }

    /**
     * 通知栏到达时回调
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        // The arrival and click callbacks add nothing to the superclass handling.
        super.onNotificationArrived(context, mzPushMessage);
    }

    /**
     * 通知栏点击事件回调
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationClicked(context, mzPushMessage);
    }
}
