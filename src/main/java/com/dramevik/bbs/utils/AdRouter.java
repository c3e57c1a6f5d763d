/*
 * Routes a click on an advertisement to the screen that matches the ad's type, with one entry
 * point for general placements that takes a source string and one for topic-circle ads. The
 * general handler first drops any click that comes within two seconds of the last accepted one,
 * using a static timestamp shared by every caller. Types that need a full link first post the ad
 * id to a remote endpoint and open the detail screen only from the response, on the thread whose
 * Looper built the Handler. Other types start their screen at once. When the source is "launcher",
 * most branches also finish the calling Activity after starting the target.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.activity.Feed_Activity;
import com.dramevik.bbs.personalcenter.activity.MineMessageActivity;
import com.dramevik.bbs.personalcenter.activity.ShakeNewActivity;
import com.dramevik.bbs.truckfriends.CircleTopicDeatialAty;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告点击事件路由
 */
public class AdRouter {

    /**
     * 防止快速点击两次
     */
    private static long lastClickTime = 0l;

    /**
     * 消息中心页
     */
    public static void openMessages(Context context) {
        // Delegates entirely to the message screen's own starter; no debounce or ad handling
        // applies here.
        MineMessageActivity.start(context);
    }

    /**处理广告点击事件
     * @param from 值为launcher("launcher")和其他
     * */
    public static void handleAdClick(final Context context, final ADEntity adEntity,final String from) {
        // Debounce: a click is dropped when no more than 2000 ms have passed since the last
        // accepted one. For example, if a click is accepted at 10000, a click at 11500 gives 1500
        // and returns here, while one at 12001 gives 2001 and goes on. A dropped click leaves
        // lastClickTime unchanged, so the window counts from the last accepted click, not the last
        // tap. The timestamp is static and shared by all callers, but handleCircleAdClick neither
        // reads nor updates it.
        if ((System.currentTimeMillis() - lastClickTime) <= 2000) {
            Logger2.debug("Common","");
            return;
        }
        Logger2.debug("Common","");
        // The timestamp is stored before the null check and before the type is matched, so a null
        // entity or an unmatched type still blocks the next click for two seconds.
        lastClickTime = System.currentTimeMillis();

        if (adEntity != null) {
            // A null or empty type opens the ad's click URL in the web page screen, with the ad
            // image passed for sharing. The final argument depends on the source: "2" for
            // launcher, "0" for focus, "1" for anything else, including null.
            if (TextUtils.isEmpty(adEntity.getType())) {   //H5
                if ("launcher".equals(from)) {
                    ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(), adEntity.getAdImageUrl(), "2");
                    // From the launcher, the calling Activity is finished after the new screen is
                    // started, so pressing back does not return to it; a context that is not an
                    // Activity is left alone.
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else if ("focus".equals(from)) {
                    ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(), adEntity.getAdImageUrl(),"0");
                } else {
                    ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(), adEntity.getAdImageUrl(),"1");
                }
            } else if ("news".equals(adEntity.getType())) {    //news
                // News ads carry only an id, so the full article link is fetched first. The
                // request sends the id together with fixed type, platform and version fields.
                RequestParams params = new RequestParams();
                params.put("", adEntity.getAdId());
                params.put("type", "news");
                params.put("platform", "1");
                params.put("version", "10005");
                // The anonymous Handler is built with no arguments, so it binds to the calling
                // thread's Looper. This method must therefore run on a thread that has one, such
                // as the main thread, and handleMessage runs there later.
                HttpUtils.postWithContextHandler(context, "https://api.forum.example/Article/CompleteLink.aspx", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Only what == 1 is handled, with msg.obj read as the response body
                        // string; any other what value is ignored and no screen opens.
                        switch (msg.what) {
                            case 1:
                                String res = (String) msg.obj;
                                if (!TextUtils.isEmpty(res)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        // The article screen opens only when status is "1" and
                                        // link is non-empty. getString throws JSONException when
                                        // either key is missing, which lands in the catch below.
                                        // If nothing opens, a launcher caller is not finished
                                        // either, so it stays on screen.
                                        if ("1".equals(jsonObject.getString("status"))) {
                                            String jump = jsonObject.getString("link");
                                            if (!TextUtils.isEmpty(jump)) {
                                                if ("launcher".equals(from)) {
                                                    WenZhangZuiZhongYeXinActivity.launchWithTag(context, adEntity.getAdId(), jump,"launcher");
                                                    if (context != null && context instanceof Activity) {
                                                        ((Activity) context).finish();
                                                    }
                                                } else {
                                                    WenZhangZuiZhongYeXinActivity.launch(context, adEntity.getAdId(), jump);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // Parse failures are only printed: no screen opens and the
                                        // caller receives no signal.
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                break;
                        }
                    }
                });
            } else if ("".equals(adEntity.getType())) {
                // This branch starts the thread screen directly through an Intent. The tag extra
                // is added only for the launcher source, so only launcher opens carry it.
                Intent intent = new Intent(context, Showthread.class);
                Bundle bundle = new Bundle();
                bundle.putString("", adEntity.getAdId());
                bundle.putString("", "common");
                if ("launcher".equals(from)) {
                    bundle.putString("tag", "launcher");
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Here the source is tested inline, so the Activity is finished only for launcher
                // opens, as in the other branches.
                if (context != null && "launcher".equals(from) && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if ("atlas".equals(adEntity.getType())) {    //atlas
                // Atlas ads need no link lookup. The detail screen starts at once with the id, a
                // fixed "0" and either the launcher tag or an empty tag for other sources.
                if ("launcher".equals(from)) {
                    AtlasDetailsActivity.startWithTag(context, adEntity.getAdId(), "0", "launcher");
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                } else {
                    AtlasDetailsActivity.startWithTag(context, adEntity.getAdId(), "0", "");
                }
            } else if ("video".equals(adEntity.getType())) {    //video
                // Same link lookup as the news branch, but with type "video"; the reply opens the
                // video detail screen instead of the article screen.
                RequestParams params = new RequestParams();
                params.put("", adEntity.getAdId());
                params.put("type", "video");
                params.put("platform", "1");
                params.put("version", "10005");
                HttpUtils.postWithContextHandler(context, "https://api.forum.example/Article/CompleteLink.aspx", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                String res = (String) msg.obj;
                                if (!TextUtils.isEmpty(res)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        if ("1".equals(jsonObject.getString("status"))) {
                                            String jump = jsonObject.getString("link");
                                            if (!TextUtils.isEmpty(jump)) {
                                                // From the launcher, the tagged starter is used and
                                                // the Activity is finished; otherwise the plain
                                                // starter is used. Both receive the id, a fixed "0"
                                                // and the fetched link.
                                                if ("launcher".equals(from)) {
                                                    VideoDetailsActivity.startWithTag(context, adEntity.getAdId(), "0", jump,"launcher");
                                                    if (context != null && context instanceof Activity) {
                                                        ((Activity) context).finish();
                                                    }
                                                } else {
                                                    VideoDetailsActivity.start(context, adEntity.getAdId(), "0", jump);
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                break;
                        }
                    }
                });
            } else if ("other".equals(adEntity.getType())) {    //other
                // The "other" type behaves like the H5 case, except that it opens nothing when the
                // click URL is null or empty. The H5 branch above does not check the URL.
                if (!TextUtils.isEmpty(adEntity.getAdClickUrl())) {
                    if ("launcher".equals(from)) {
                        ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(), adEntity.getAdImageUrl(), "2");
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else if ("focus".equals(from)) {
                        ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(), adEntity.getAdImageUrl(),"0");
                    } else {
                        ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(), adEntity.getAdImageUrl(),"1");
                    }
                }
            } else if ("circle".equals(adEntity.getType())) {   //circle
                // Circle ads open the topic detail screen with type "1" and, for launcher opens, a
                // flag extra set to "launcher". The id is logged before the screen starts.
                Logger2.error("", " circle : " + adEntity.getAdId());
                Intent intent = new Intent(context, CircleTopicDeatialAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("", adEntity.getAdId());
                bundle.putString("type", "1");
                if ("launcher".equals(from)) {
                    bundle.putString("flag", "launcher");
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
                if (context != null && "launcher".equals(from) && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            } else if (TextUtils.equals("youzan", adEntity.getType())) {    //youzan
                // Youzan ads need a signed-in user. When UserHelper.isBlank reports the stored uid
                // as blank, the login screen opens instead, and in that case a launcher caller is
                // not finished.
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    YouznWebviewActivity.startWithFromType(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(),"1");
                    if ("launcher".equals(from)) {
                        if (context != null && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            } else if (TextUtils.equals("shake", adEntity.getType())) {    //摇一摇
                // Shake and feedback open their screens with no ad data and never finish the
                // caller, even from the launcher. Any type not matched above falls through and
                // does nothing.
                ShakeNewActivity.start(context);
            } else if (TextUtils.equals("feedback", adEntity.getType())) {    //吐槽反馈
                Feed_Activity.start(context);
            }
        }
    }

    /**话题圈子中处理广告点击事件
     * @param adEntity 广告实体类*/
    public static void handleCircleAdClick(final Context context, final CircleAdEntity adEntity) {
        // Circle ads take no source and skip the two-second debounce, so every click is routed,
        // and nothing here finishes the caller. A null entity is ignored.
        if (adEntity != null) {
            if (TextUtils.isEmpty(adEntity.getType())) {   //H5
                // The share image is the video cover when set, else the first entry of the image
                // list, else an empty string; for example, no cover and an empty list gives "".
                // getImageList must not return null, or the size call throws. The final argument
                // is always "1".
                if (!TextUtils.isEmpty(adEntity.getVideoPicUrl())) {
                    ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(),
                            adEntity.getVideoPicUrl(),"1");
                } else {
                    ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(),
                            adEntity.getImageList().size() > 0 ? adEntity.getImageList().get(0) : "","1");
                }
            } else if ("news".equals(adEntity.getType())) {    //news
                // The news and video lookups send the same requests as the general handler, but
                // always use the untagged starters because there is no launcher case here.
                RequestParams params = new RequestParams();
                params.put("", adEntity.getAdId());
                params.put("type", "news");
                params.put("platform", "1");
                params.put("version", "10005");
                HttpUtils.postWithContextHandler(context, "https://api.forum.example/Article/CompleteLink.aspx", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                String res = (String) msg.obj;
                                if (!TextUtils.isEmpty(res)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        if ("1".equals(jsonObject.getString("status"))) {
                                            String jump = jsonObject.getString("link");
                                            if (!TextUtils.isEmpty(jump)) {
                                                WenZhangZuiZhongYeXinActivity.launch(context, adEntity.getAdId(), jump);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                break;
                        }
                    }
                });
            } else if ("".equals(adEntity.getType())) {
                Intent intent = new Intent(context, Showthread.class);
                Bundle bundle = new Bundle();
                bundle.putString("", adEntity.getAdId());
                bundle.putString("", "common");
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if ("atlas".equals(adEntity.getType())) {    //atlas
                // Atlas opens directly with an empty tag and no link lookup.
                AtlasDetailsActivity.startWithTag(context, adEntity.getAdId(), "0","");
            } else if ("video".equals(adEntity.getType())) {    //video
                RequestParams params = new RequestParams();
                params.put("", adEntity.getAdId());
                params.put("type", "video");
                params.put("platform", "1");
                params.put("version", "10005");
                HttpUtils.postWithContextHandler(context, "https://api.forum.example/Article/CompleteLink.aspx", params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                String res = (String) msg.obj;
                                if (!TextUtils.isEmpty(res)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        if ("1".equals(jsonObject.getString("status"))) {
                                            String jump = jsonObject.getString("link");
                                            if (!TextUtils.isEmpty(jump)) {
                                                VideoDetailsActivity.start(context, adEntity.getAdId(), "0", jump);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }
                                }
                                break;
                        }
                    }
                });
            } else if ("other".equals(adEntity.getType())) {    //other
                // As in the general handler, "other" opens nothing without a click URL; the image
                // choice follows the same cover-then-first-image rule as the H5 branch.
                if (!TextUtils.isEmpty(adEntity.getAdClickUrl())) {
                    if (!TextUtils.isEmpty(adEntity.getVideoPicUrl())) {
                        ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(),
                                adEntity.getVideoPicUrl(),"1");
                    } else {
                        ZhangHaoMiMaActivity.startWithShareImage(context, adEntity.getAdTitle(), adEntity.getAdClickUrl(),
                                adEntity.getImageList().size() > 0 ? adEntity.getImageList().get(0) : "","1");
                    }
                }
            } else if ("circle".equals(adEntity.getType())) {   //circle
                // The circle screen gets only the id and type "1", with no flag extra.
                Intent intent = new Intent(context, CircleTopicDeatialAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("", adEntity.getAdId());
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (TextUtils.equals("youzan", adEntity.getType())) {    //youzan
                // Youzan uses the plain web starter with no source type; a blank uid still
                // redirects to login.
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "");
                } else {
                    YouznWebviewActivity.start(context, adEntity.getAdTitle(), adEntity.getAdClickUrl());
                }
            } else if (TextUtils.equals("shake", adEntity.getType())) {    //摇一摇
                ShakeNewActivity.start(context);
            } else if (TextUtils.equals("feedback", adEntity.getType())) {    //吐槽反馈
                Feed_Activity.start(context);
            }
        }
    }
}
