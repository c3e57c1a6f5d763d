/*
 * Singleton that reads locally stored ads, asks AdRequester to load ads for each screen, and
 * reports ad impressions and clicks. findValidAd and findValidCircleAd read the first matching
 * LitePal row and drop it once it is past its end time by DateUtils' rule. The screen methods each
 * call AdRequester.loadAd with fixed numeric codes. The entity report methods send to
 * EventTracker, fire each impression or click URL through HttpRequests, and then record a
 * StatisticsReporter entry. No state is held besides the singleton itself.
 */
package com.dramevik.bbs.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.common.util.EventDispatcher;
import com.common.util.StatisticsReporter;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.entity.CircleAdEntity;
import com.dramevik.bbs.net.AdRequester;
import com.dramevik.bbs.utils.EventTracker;

import org.litepal.LitePal;

/**
 * 广告
 */
public class AdManager {

    /**
     * volatile is needed for the double-checked lock in getInstance, so another thread cannot see
     * a partly built instance.
     */
    private static volatile AdManager instance = null;
    private AdManager() {}

    /**
     * The outer check skips the lock after the first creation. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static AdManager getInstance() {
        if (null == instance) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns null when no row matches, or when DateUtils.isMoreThanDayApart holds for the current
     * time and the row's getTimeOver. Callers must check for null.
     */
    public ADEntity findValidAd(String posCode) {
        ADEntity item = LitePal.where("", posCode).findFirst(ADEntity.class);
        if (item != null) {
            if (DateUtils.isMoreThanDayApart(System.currentTimeMillis(), item.getTimeOver())) {
                item = null;
            }
        }

        return item;
    }

    /**
     * Same expiry rule as findValidAd. A row is also dropped when the preference marks this
     * position as uninterested, read through the application context so no caller context is
     * needed.
     */
    public CircleAdEntity findValidCircleAd(String posCode) {
        CircleAdEntity item = LitePal.where("", posCode).findFirst(CircleAdEntity.class);
        if (item != null) {
            if (DateUtils.isMoreThanDayApart(System.currentTimeMillis(), item.getTimeOver())
                    || PreferenceUtils.isCircleAdUninterested(SampleApplicationLike.appContext, posCode)) {
                item = null;
            }
        }

        return item;
    }

    /**
     * Each screen method below does nothing for a null context. Otherwise it makes its loadAd
     * calls in the order written, and any result is handled inside AdRequester.
     */
    public void reportAppLaunch(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 0);
        }
    }

    public void reportSplashShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 21);
        }
    }

    public void reportHomeShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 22);
        }
    }

    public void reportBbsShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 23);
        }
    }

    public void reportNewsShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 24);
        }
    }

    public void reportVideoShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 29);
        }
    }

    public void reportTabClick(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 1);
        }
    }

    /**
     * Makes four loads in sequence; requestAds reaches this method too.
     */
    public void reportFeedShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 2);
            AdRequester.loadAd(context, "", 3);
            AdRequester.loadAd(context, "", 27);
            AdRequester.loadAd(context, "", 28);
        }
    }

    public void reportActionClick(Context context, String source) {
        if (context != null) {
            if (TextUtils.equals("", source)) {
                AdRequester.loadAd(context, "", 4);
            } else if (TextUtils.equals("", source)) {
                AdRequester.loadAd(context, "", 6);
            } else if (TextUtils.equals("", source)) {
                AdRequester.loadAd(context, "", 7);
            }
        }
    }

    public void reportSearchShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 5);
        }
    }

    /**
     * Three loads, one per numeric code, all with the same first argument.
     */
    public void reportCarShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 18);
            AdRequester.loadAd(context, "", 19);
            AdRequester.loadAd(context, "", 20);
        }
    }

    public void reportShopShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 15);
            AdRequester.loadAd(context, "", 16);
            AdRequester.loadAd(context, "", 17);
        }
    }

    public void reportMineShow(Context context) {
        if (context != null) {
            AdRequester.loadAd(context, "", 25);
            AdRequester.loadAd(context, "", 26);
        }
    }

    /**
     * 资讯首页的信息流广告位
     */
    public void requestAds(Context context) {
        // Delegates wholly to reportFeedShow, so both names trigger the same four loads.
        reportFeedShow(context);
    }

    /**
     * 导购页的广告位
     */
    public void reportAdShow(Context context) {
        // Overload of reportAdShow(ADEntity, String). This one takes a Context and only runs the
        // three shop loads.
        reportShopShow(context);
    }

    /**
     * 资讯首页弹层广告：有有效广告时交给 MainActivity 展示（事件 12294）
     */
    public void showHomeAd(Context context) {
        // Posts only when the context is non-null and a valid ad exists. The context is not
        // otherwise used.
        ADEntity entity = findValidAd("");
        if (context != null && entity != null) {
            EventDispatcher.post(12294, entity, "news");
        }
    }

    /**
     * reportExposure and reportClick are plain forwards to reportAdShow and reportAdClick with the
     * same arguments.
     */
    public void reportExposure(ADEntity entity, String source) {
        reportAdShow(entity, source);
    }

    public void reportClick(ADEntity entity, String source) {
        reportAdClick(entity, source);
    }

    /**
     * source is only written to the log here. With a null entity nothing is tracked, posted or
     * counted.
     */
    public void reportAdShow(ADEntity entity, String source) {
        Logger2.info("", source);
        if (entity != null) {
            // The ad position fills two argument slots. The order id goes in twice: once inside
            // the combined label with the formatted title, and once alone as the last argument.
            EventTracker.trackAdShow(entity.getAid(),
                    EventTracker.formatTitle(entity.getAdTitle()),
                    entity.getAdImageUrl(),
                    entity.getAdClickUrl(),
                    entity.getCid(),
                    entity.getAdPosition(),
                    entity.getAdPosition(),
                    entity.getOrder_id() + "" + EventTracker.formatTitle(entity.getAdTitle()), entity.getOrder_id());
            // Each impression URL is posted once through postQuietly, with no body and no
            // callback. A null or empty array posts nothing.
            if(entity != null && entity.getImpression() != null && entity.getImpression().length > 0){
                for(int i = 0;i < entity.getImpression().length;i++) {
                    HttpRequests.postQuietly(null, entity.getImpression()[i], null);
                }
            }
            //广告内容统计
            StatisticsReporter.trackPageView("", "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid(),  "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid());
        }
    }

    /**
     * Unlike reportAdShow, tracking and impression posting happen only when the image list is
     * non-empty. The page-view statistic is still recorded for any non-null entity.
     */
    public void reportCircleAdShow(CircleAdEntity entity, String source) {
        if (entity != null) {
            //拼接ad_url
            if (entity.getImageList() != null && entity.getImageList().size() > 0) {
                // Joins the image entries in list order, and the joined text replaces the single
                // image URL that reportAdShow sends.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < entity.getImageList().size(); i++) {
                    stringBuffer.append(entity.getImageList().get(i)).append("");
                }
                // The length check keeps substring from getting an end index of -1 when every
                // entry is empty; in that case tracking and impression posting are skipped.
                if (stringBuffer != null && stringBuffer.length() > 0) {
                    EventTracker.trackAdShow(entity.getAid(),
                            EventTracker.formatTitle(entity.getAdTitle()),
                            stringBuffer.substring(0, stringBuffer.length() - 1),
                            entity.getAdClickUrl(),
                            entity.getCid(),
                            entity.getAdPosition(),
                            entity.getAdPosition(),
                            entity.getOrder_id() + "" + EventTracker.formatTitle(entity.getAdTitle()), entity.getOrder_id());
                    if (entity.getImpression() != null && entity.getImpression().length > 0) {
                        for (int i = 0; i < entity.getImpression().length; i++) {
                            HttpRequests.postQuietly(null, entity.getImpression()[i], null);
                        }
                    }
                }
            }
            //广告内容统计
            StatisticsReporter.trackPageView("", "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid(),  "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid());
        }
    }

    /**
     * Mirrors reportAdShow, but uses trackAdClick, the click URL array and a StatisticsReporter
     * event instead of a page view. source is not used.
     */
    public void reportAdClick(ADEntity entity, String source) {
        if (entity != null) {
            EventTracker.trackAdClick(entity.getAid(),
                    EventTracker.formatTitle(entity.getAdTitle()),
                    entity.getAdImageUrl(),
                    entity.getAdClickUrl(),
                    entity.getCid(),
                    entity.getAdPosition(),
                    entity.getAdPosition(),
                    entity.getOrder_id() + "" + EventTracker.formatTitle(entity.getAdTitle()), entity.getOrder_id());
            // Each click URL is posted once with no body. A null or empty array skips posting, and
            // the event is still recorded.
            if(entity != null && entity.getClick() != null && entity.getClick().length > 0){
                for(int i = 0;i < entity.getClick().length;i++) {
                    HttpRequests.postQuietly(null, entity.getClick()[i], null);
                }
            }
            //广告内容统计
            StatisticsReporter.trackEvent("", "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid(),  "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid());
        }
    }

    /**
     * Same gating as reportCircleAdShow: tracking and click posting need a non-empty image list,
     * while the statistics event fires for any non-null entity.
     */
    public void reportCircleAdClick(CircleAdEntity entity, String source) {
        if (entity != null) {
            if (entity.getImageList() != null && entity.getImageList().size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < entity.getImageList().size(); i++) {
                    stringBuffer.append(entity.getImageList().get(i)).append("");
                }
                if (stringBuffer != null && stringBuffer.length() > 0) {
                    EventTracker.trackAdClick(entity.getAid(),
                            EventTracker.formatTitle(entity.getAdTitle()),
                            stringBuffer.substring(0, stringBuffer.length() - 1),
                            entity.getAdClickUrl(),
                            entity.getCid(),
                            entity.getAdPosition(),
                            entity.getAdPosition(),
                            entity.getOrder_id() + "" + EventTracker.formatTitle(entity.getAdTitle()), entity.getOrder_id());
                    if (entity.getClick() != null && entity.getClick().length > 0) {
                        for (int i = 0; i < entity.getClick().length; i++) {
                            HttpRequests.postQuietly(null, entity.getClick()[i], null);
                        }
                    }
                }
            }
            //广告内容统计
            StatisticsReporter.trackEvent("", "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid(),  "" + entity.getOrder_id() + "" + entity.getAid() + "" + entity.getCid());
        }
    }
}
