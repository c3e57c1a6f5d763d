/*
 * Turns an incoming view intent into an in-app screen. handleIntent accepts only URIs whose scheme
 * and host match fixed values. It reads the title, link, id, type and subtype query parameters and
 * passes them to routeLink, which picks a target screen from the type string. Several types need a
 * logged-in user; when the stored uid is blank the login screen opens instead, and for block and
 * shop links the route arguments are first parked in public static fields. isDramevikUri repeats
 * the same scheme and host test without routing, and isAppSite limits h5page links to the API
 * domain family and the shop site.
 */
package com.dramevik.bbs.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.endpoints.ApiUrls;
import com.common.endpoints.MiscUrls;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.activity.MineMedalActivity;
import com.dramevik.bbs.personalcenter.activity.MineTaskActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleTopicDeatialAty;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.UserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * DeepLink分发入口
 */
public class DeepLinkRouter {

    private static final String TAG = DeepLinkRouter.class.getName();

    /**
     * Set only by the block route when no user is logged in, together with pendingTitle and
     * pendingExtra; each such call overwrites the earlier values and nothing in this class clears
     * them.
     */
    public static String pendingId;

    public static String pendingExtra;

    public static String pendingTitle;

    /**
     * Shop counterpart of the pending fields, written together with pendingShopLink only when a
     * shop link arrives while the uid is blank.
     */
    public static String pendingShopTitle;

    public static String pendingShopLink;

    /**
     * A null intent, missing data or a URI with another scheme or host is ignored silently; the
     * subtype parameter becomes routeLink's extra argument.
     */
    public static void handleIntent(Context context, Intent intent) {
        Logger2.info(TAG, "  start  0 ");
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Logger2.info(TAG, "  uri 1 = " + uri.toString());
                String schem = uri.getScheme();
                String host = uri.getHost();
                if (TextUtils.equals(schem, "dramevik") && TextUtils.equals(host, "360che.com")) {
                    String title = uri.getQueryParameter("title");
                    String link = uri.getQueryParameter("link");
                    String id = uri.getQueryParameter("id");
                    String type = uri.getQueryParameter("type");
                    String extra = uri.getQueryParameter("subtype");
                    routeLink(context, type, extra, id, title, link);
                }
            }
        }
    }

    /**
     * Same scheme and host test as handleIntent, so a caller can check a launch intent before
     * routing it; returns false for a null intent or null data.
     */
    public static boolean isDramevikUri(Intent intent) {
        boolean result = false;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Logger2.info(TAG, "  uri = " + uri.toString());
                String schem = uri.getScheme();
                String host = uri.getHost();
                if (TextUtils.equals(schem, "dramevik") && TextUtils.equals(host, "360che.com")) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Does nothing for a null context or for an unknown or null type, since TextUtils.equals with
     * null never matches a literal. Most types also skip silently when id is empty, while medal,
     * task and msg need no id at all.
     */
    public static void routeLink(Context context, String type, String extra, String id, String title, String link) {
        if (context != null) {
            if (!TextUtils.isEmpty(link)) {
                try {
                    // The value is passed through URLDecoder once more; if decoding throws, for
                    // example on a stray percent sign, the assignment never happens and the value
                    // as received is kept.
                    link = URLDecoder.decode(link, "utf-8");
                    Logger2.info(TAG, "Success   解析后  link   : " + link);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            if (!TextUtils.isEmpty(title)) {
                try {
                    // Title follows the same rule as link: a failed decode leaves it unchanged.
                    title = URLDecoder.decode(title, "utf-8");
                    Logger2.info(TAG, "Success   解析后  title  : " + title);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
            Logger2.info(TAG, "Success   id     : " + id);
            Logger2.info(TAG, "Success   type   : " + type);
            if (TextUtils.equals(type, "news")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击文章详情链接", id);
                    WenZhangZuiZhongYeXinActivity.launch(context, id, link);
                }
            } else if (TextUtils.equals(type, "video")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击视频详情链接", id);
                    VideoDetailsActivity.start(context, id, "0", link);
                }
            } else if (TextUtils.equals(type, "atlas")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击图集详情链接", id);
                    AtlasDetailsActivity.start(context, id, "0");
                }
            } else if (TextUtils.equals(type, "card")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击帖子详情链接", id);
                    ForumLauncher.openThreadFromContext(context, id, null);
                }
            } else if (TextUtils.equals(type, "block")) {
                // Block needs all three of id, title and subtype; if any is empty nothing happens,
                // not even the analytics event.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(extra)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击圈子详情链接", id);
                    // A blank uid means no logged-in user: the arguments are parked in the static
                    // fields and login opens with the route tag instead of the block screen.
                    if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                        pendingId = id;
                        pendingTitle = title;
                        pendingExtra = extra;
                        LoginNavigator.openLoginMain(context, "block");
                    } else {
                        // openDetails takes an Activity, so with an application or service context
                        // a logged-in user gets no screen at all.
                        if (context instanceof Activity) {
                            ForumLauncher.openDetails((Activity) context, id, title, extra, "0");
                        }
                    }
                }
            } else if (TextUtils.equals(type, "mblog")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击卡友圈动态详情链接", id);
                    // Dynamic details receive the id under the key aid; the topic branch uses the
                    // same key plus a type of 1.
                    Intent intent = new Intent(context, CircleDynamicDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("aid", id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(type, "topic")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击卡友圈话题详情链接", id);
                    Intent intent = new Intent(context, CircleTopicDeatialAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("aid", id);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            } else if (TextUtils.equals(type, "help")) {
                if (!TextUtils.isEmpty(id)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击卡友圈求助详情链接", id);
                    SosDetailsActivity.start(context, id);
                }
            } else if (TextUtils.equals(type, "medal")) {
                // Medal, task and msg open the user's own pages, so they only check login and pass
                // the route name to the login screen.
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "medal");
                } else {
                    context.startActivity(new Intent(context, MineMedalActivity.class));
                }
            } else if (TextUtils.equals(type, "task")) {
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "task");
                } else {
                    context.startActivity(new Intent(context, MineTaskActivity.class));
                }
            } else if (TextUtils.equals(type, "msg")) {
                if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                    LoginNavigator.openLoginMain(context, "msg");
                } else {
                    AdRouter.openMessages(context);
                }
            } else if (TextUtils.equals(type, "shop")) {
                // Shop keys on link rather than id, and the event records the decoded link.
                if (!TextUtils.isEmpty(link)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击配件商城商品详情链接", link);
                    if (UserHelper.isBlank(PreferenceUtils.getUidDefault())) {
                        pendingShopTitle = title;
                        pendingShopLink = link;
                        LoginNavigator.openLoginMain(context, "shop");
                    } else {
                        YouznWebviewActivity.start(context, title, link);
                    }
                }
            } else if (TextUtils.equals(type, "h5page")) {
                // The decoded link must pass isAppSite; a link on any other host is dropped
                // without an event.
                if (!TextUtils.isEmpty(link) && isAppSite(link)) {
                    AnalyticsTracker.trackEvent(context, "Deeplink点击跳转", "点击其他h5详情链接", link);
                    ZhangHaoMiMaActivity.start3(context, title, link, "0");
                }
            }
        }
    }

    /**
     * 外链传来的H5页面只在应用自己的网站（接口所在域名及其子域名、配件商城）内打开：应用内浏览器带JS桥
     */
    private static boolean isAppSite(String link) {
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        String apiHost = Uri.parse(ApiUrls.commonUrl).getHost();
        // Keeps the API host from its first dot onward: for api.example.com the site suffix is
        // .example.com.
        String site = apiHost.substring(apiHost.indexOf('.'));
        // Prefixing a dot makes the suffix test match whole labels: example.com and m.example.com
        // pass as .example.com and .m.example.com, while badexample.com becomes .badexample.com
        // and fails. A null host, as for a relative link, fails before the suffix test. Otherwise
        // the host may also equal the shop site's host exactly.
        return (TextUtils.equals(uri.getScheme(), "https") || TextUtils.equals(uri.getScheme(), "http")) && host != null
                && (("." + host).endsWith(site) || host.equals(Uri.parse(MiscUrls.siteUrl).getHost()));
    }

}
