/*
 * Handles a tap on a push notification. The raw message body arrives in onMessage, is posted to a
 * Handler, parsed into a UMessage and mapped by its pushType extra to an Activity Intent, and then
 * this Activity finishes. Parsing makes two passes over the same pushType: the first reads the id
 * fields each type needs into locals, and the second builds the Intent and Bundle from those
 * locals. The notice type carries a Base64-encoded JSON payload with its own nested pushType,
 * which picks among five further targets. Any exception during parsing is printed and no page
 * opens, but the Activity still finishes.
 */
package com.dramevik.bbs.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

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
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import java.net.URLDecoder;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

/**
 * 处理推送点击，根据推送类型打开对应页面
 */
public class OtherPushActivity extends UmengNotifyClickActivity {
    private static String TAG = OtherPushActivity.class.getName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.debug(TAG, "onCreate");
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Logger2.debug(TAG, "onMessage");
        // The body extra is the raw JSON of the push; if it is null or empty, handlePush opens
        // nothing.
        String body = intent.getStringExtra("body");
        Logger2.info(TAG, body);
        // Parsing and finish() run later in handleMessage on the Handler's looper, not inside this
        // call; Message.obtain takes a Message from the shared pool.
        Message message = Message.obtain();
        message.obj = body;
        handler.sendMessage(message);
    }

    /**
     * 解析推送消息体，并跳转到对应页面
     */
    private void handlePush(String body){
        try {
            if (!TextUtils.isEmpty(body)) {
                JSONObject j = new JSONObject(body);
                UMessage msg = new UMessage(j);
                // msg.extra holds the custom key/value pairs of the push; pushType picks both the
                // id key read below and the target page in the second pass.
                String extraPushType = msg.extra.get("pushType");
                // pushId defaults to empty and is replaced only for video, article, bbs, other and
                // the private_short_msg notice.
                String pushId = "";
                // These locals are filled only inside the notice branch and stay null for every
                // other type.
                String tempExtraPushType = null;
                String extraBbsIdPushID = null;
                String extraBBSPage = null;
                String extraBBSReplyId = null;
                String extrTitle = null;
                String extraUrl = null;
                String extraTid = null;
                String extraSos = null;
                String extraHisUid = null;
                String extraHisName = null;

                if ("video".equals(extraPushType)) {
                    pushId = msg.extra.get("vidTid");
                } else if ("article".equals(extraPushType)) {
                    pushId = msg.extra.get("newsId");
                } else if ("bbs".equals(extraPushType)) {
                    pushId = msg.extra.get("bbsId");
                } else if ("other".equals(extraPushType)) {
                    pushId = msg.extra.get("pushId");
                    // Only the other type URL-decodes its id, e.g. a pushId of a%20b becomes a b.
                    pushId = URLDecoder.decode(pushId, "UTF-8");
                }else if ("notice".equals(extraPushType)) {
                    String pushJson = msg.extra.get("pushJson");
                    // An empty or missing pushJson leaves tempExtraPushType null, so no notice
                    // target matches and nothing opens.
                    if (!TextUtils.isEmpty(pushJson)){
                        // The payload is Base64 text of a JSON object; both getBytes and new
                        // String use the platform default charset.
                        String json = new String(Base64.decodeBase64(pushJson.getBytes()));
                        Logger2.error("devTag","pushJson 解码后 ： "+json);
                        JSONObject jsonObject = new JSONObject(json);
                        tempExtraPushType = JsonUtils.getString(jsonObject, "pushType");

                        if ("bbs_reply_main_floor".equals(tempExtraPushType)) {
                            extraBbsIdPushID = JsonUtils.getString(jsonObject, "pushId");
                            extraBBSPage = JsonUtils.getString(jsonObject, "bbsPage");
                            extraBBSReplyId = JsonUtils.getString(jsonObject, "bbsReplyId");
                        } else if ("bbs_reply_double_floor".equals(tempExtraPushType)) {
                            extrTitle = JsonUtils.getString(jsonObject, "floor");
                            extraUrl = JsonUtils.getString(jsonObject, "doubledeckurl");
                            extraTid = JsonUtils.getString(jsonObject, "bbs_tid");
                        } else if ("web_link".equals(tempExtraPushType)) {
                            extrTitle = JsonUtils.getString(jsonObject, "title");
                            extraUrl = JsonUtils.getString(jsonObject, "url");
                            extraTid = JsonUtils.getString(jsonObject, "bbs_tid");
                        }else if ("sos_to_detail".equals(tempExtraPushType)){
                            extraSos = JsonUtils.getString(jsonObject, "pushId");
                        }else if ("private_short_msg".equals(tempExtraPushType)){
                            // optString returns an empty string rather than null for a missing
                            // key.
                            extraHisUid = jsonObject.optString("his_uid");
                            extraHisName = jsonObject.optString("his_name");
                            pushId = extraHisUid;
                        }

                    }
                }
                // The push title is used only by the other branch, as the page title.
                String title = msg.title;

                // intent stays null when no branch matches, or when a private message is delivered
                // to an already open chat screen; in both cases nothing is started.
                Intent intent = null;
                Bundle bundle = null;
                // Example: pushType bbs with bbsId 123 opens Showthread with bbs_tid set to the
                // literal umeng, bbsId 123 and bbs_hui common.
                if ("video".equals(extraPushType)) {
                    String link = msg.extra.get("link");
                    // Each of the first four types URL-decodes its link extra before passing it
                    // on.
                    link = URLDecoder.decode(link, "UTF-8");
                    intent = new Intent(this, VideoDetailsActivity.class);
                    bundle = new Bundle();
                    bundle.putString("videoId","umeng");
                    bundle.putString("vidTid",pushId);
                    bundle.putString("video_whole_url",link);


                } else if ("article".equals(extraPushType)) {
                    String link = msg.extra.get("link");
                    link = URLDecoder.decode(link, "UTF-8");
                    intent = new Intent(this, WenZhangZuiZhongYeXinActivity.class);
                    bundle = new Bundle();
                    bundle.putString("ArticleId","umeng");
                    bundle.putString("newsId",pushId);
                    bundle.putString("news_whole_url",link);

                } else if ("bbs".equals(extraPushType)) {
                    String link = msg.extra.get("link");
                    link = URLDecoder.decode(link, "UTF-8");
                    intent = new Intent(this, Showthread.class);
                    bundle = new Bundle();
                    bundle.putString("bbs_tid","umeng");
                    bundle.putString("bbsId",pushId);
                    bundle.putString("bbs_hui", "common");

                } else if ("other".equals(extraPushType)) {
                    String link = msg.extra.get("link");
                    link = URLDecoder.decode(link, "UTF-8");
                    intent = new Intent(this, ZhangHaoMiMaActivity.class);
                    bundle = new Bundle();
                    bundle.putString("biaoti", title);
                    bundle.putString("path", link);
                    bundle.putString("type", "2");

                } else if ("notice".equals(extraPushType)) {
                    // Each notice subtype reads only the locals that its matching branch in the
                    // first pass filled.
                    if ("bbs_reply_main_floor".equals(tempExtraPushType)) {
                        intent = new Intent(this, Showthread.class);
                        bundle = new Bundle();
                        bundle.putString("bbs_tid", extraBbsIdPushID);
                        bundle.putString("bbs_hui", "bbs_reply");
                        bundle.putString("bbsPage", extraBBSPage);
                        bundle.putString("bbsReplyId", extraBBSReplyId);
                        bundle.putString("from_umeng", "umeng");
                        bundle.putString("from_type", "umeng");
                    } else if ("bbs_reply_double_floor".equals(tempExtraPushType)) {
                        intent = new Intent(this, DoubleDeckActivity.class);
                        bundle = new Bundle();
                        bundle.putString("web_title", extrTitle);
                        bundle.putString("web_url", extraUrl);
                        bundle.putString("bbs_tid", extraTid);
                        bundle.putString("from_umeng", "umeng");
                        bundle.putString("from_type", "umeng");
                    } else if ("web_link".equals(tempExtraPushType)) {
                        intent = new Intent(this, ZhangHaoMiMaActivity.class);
                        bundle = new Bundle();
                        bundle.putString("biaoti", extrTitle);
                        bundle.putString("path", extraUrl);
                        bundle.putString("type", "2");
                    } else if ("sos_to_detail".equals(tempExtraPushType)) {
                        // This bundle stays empty; the SOS id goes straight onto the Intent as
                        // sosId, and the putExtras call below merges the empty bundle without
                        // removing it.
                        bundle = new Bundle();
                        intent = new Intent(this, SosDetailsActivity.class);
                        intent.putExtra("sosId",extraSos);
                    }else if ("private_short_msg".equals(tempExtraPushType)) {
                        //判断是否处于私信聊天界面
                        boolean isPriChatActivityRunning = SettingsUtils.isActivityRunning(ChatInterfaceActivity.class, OtherPushActivity.this);
                        // When the chat screen is already running, it is refreshed through an
                        // in-process local broadcast carrying his_uid and his_name, and no Intent
                        // is built, so no second chat screen opens.
                        if (isPriChatActivityRunning){
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("his_uid",extraHisUid);
                            bundle1.putString("his_name",extraHisName);
                            LocalBroadcastManager.getInstance(OtherPushActivity.this).sendBroadcast(new Intent("che360_bbs_short_msg_refresh").putExtras(bundle1));
                        }else {
                            bundle = new Bundle();
                            // The chat screen receives the uid under touid here, while the local
                            // broadcast above uses his_uid.
                            bundle.putString("touid", extraHisUid);
                            bundle.putString("his_name", extraHisName);
                            bundle.putString("come_from", "umeng");
                            intent = new Intent(this, ChatInterfaceActivity.class);
                        }
                    }
                }
                // Every path that assigns intent also assigns bundle, so putExtras never receives
                // null here.
                if (intent != null) {
                    intent.putExtras(bundle);
                    // setFlags replaces all existing flags with NEW_TASK alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //打开应用内的Activity
                    startActivity(intent);
                }
            }
        } catch (Exception e){
            // Any exception, such as malformed JSON or a decoding error, abandons navigation; the
            // handler still finishes the Activity afterwards.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Created in a field initializer, so the Handler binds to the looper of the thread that
     * constructs the Activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String body = (String) msg.obj;
            handlePush(body);
            Logger2.debug(TAG, "finish");
            // finish() runs after handlePush returns, whether or not a page was opened.
            finish();
        }
    };

}
