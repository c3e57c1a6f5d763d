/*
 * Reports analytics events by building GET URLs from query parameters, logging each one under the
 * caller's tag, and passing it to HttpUtils.fireAndForgetGet. No response is read, so none of
 * these methods can report a failure. Values are concatenated exactly as given: a null becomes the
 * text null, and characters such as & or spaces are not escaped here. Most URLs carry
 * source=and_app and the device id; sendEventStat and sendPubEventStat carry no device id.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velvavo.lib.utils.DeviceUtils;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;

public class StatTracker {

    /**
     * This is the shape shared by the app_tj builders: type, source and deviceid, then the p
     * parameters in order. The htm and gif builders with the same parameters differ only in the
     * endpoint.
     */
    public static void sendAppStat(Context context, String tag, String type, String p1) {
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&p1=" + p1;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * Unlike sendAppStat, the type argument is sent as tag and the article id as artId.
     */
    public static void sendArticleStat(Context context, String tag, String type, String artId) {
        String url = "https://stats.vendor.example/app_tj.htm?tag=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&artId=" + artId;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * Every share sends the fixed values tag=act, plat=3, type=4, flag=2 and slot=0; only tid, obj
     * and ret vary. The log line uses a fixed label because there is no tag argument.
     */
    public static void sendShareStat(Context context, String tid, String obj, String ret) {
        String deviceID = DeviceUtils.getDeviceId(context);
        String url = "https://stats.vendor.example/events.gif?tag=act&plat=3&type=4&tid=" + tid + "&flag=2&slot=0&obj=" + obj + "&ret=" + ret + "&deviceid=" + deviceID;
        Logger2.info("appTag", "分享圈子:" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * Alias of sendShareStat, with the same arguments.
     */
    public static void trackShare(Context context, String tid, String obj, String ret) {
        sendShareStat(context, tid, obj, ret);
    }

    /**
     * trackEnter, trackClick and the six-argument trackEvent all send identical URLs through
     * sendAppStatThreeParams. The receiver can tell them apart only by the values passed.
     */
    public static void trackEnter(Context context, String tag, String type, String p1, String p2, String p3) {
        sendAppStatThreeParams(context, tag, type, p1, p2, p3);
    }

    public static void trackClick(Context context, String tag, String type, String p1, String p2, String p3) {
        sendAppStatThreeParams(context, tag, type, p1, p2, p3);
    }

    public static void trackEvent(Context context, String tag, String type, String p1, String p2, String p3) {
        sendAppStatThreeParams(context, tag, type, p1, p2, p3);
    }

    /**
     * This overload, trackEventWithLabel and trackShareEvent all forward unchanged to
     * sendAppStatFourParams.
     */
    public static void trackEvent(Context context, String tag, String type, String p1, String p2, String p3, String p4) {
        sendAppStatFourParams(context, tag, type, p1, p2, p3, p4);
    }

    public static void trackEventWithLabel(Context context, String tag, String type, String p1, String p2, String p3, String p4) {
        sendAppStatFourParams(context, tag, type, p1, p2, p3, p4);
    }

    public static void trackShareEvent(Context context, String tag, String type, String p1, String p2, String p3, String p4) {
        sendAppStatFourParams(context, tag, type, p1, p2, p3, p4);
    }

    public static void sendAppStatTwoParams(Context context, String tag, String type, String p1, String p2) {
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&p1=" + p1 + "&p2=" + p2;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAppStatThreeParams(Context context, String tag, String type, String p1, String p2, String p3) {
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * Same query as sendAppStat, but sent to the app_tj.gif endpoint.
     */
    public static void sendAppGifStat(Context context, String tag, String type, String p1) {
        String url = "https://stats.vendor.example/app_tj.gif?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&p1=" + p1;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * ts is the current time in milliseconds, so two otherwise identical calls produce different
     * URLs. The returned string is exactly the URL that was sent.
     */
    public static String sendAppGifStatWithTs(Context context, String tag, String type, String p1, String p2, String p3) {
        String url = "https://stats.vendor.example/app_tj.gif?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3+"&ts="+System.currentTimeMillis();
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
        return url;
    }

    /**
     * 首页统计
     */
    public static void sendHomeStat(Context context, String tag, String type, String p1, String p2, String p3) {
        // p3 is sent under the name home instead of p3.
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&home=" + p3;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAppGifStatTwoParams(Context context, String tag, String type, String p1, String p2) {
        String url = "https://stats.vendor.example/app_tj.gif?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAppGifStatThreeParams(Context context, String tag, String type, String p1, String p2, String p3) {
        String url = "https://stats.vendor.example/app_tj.gif?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAppGifStatFourParams(Context context, String tag, String type, String p1, String p2, String p3,String p4) {
        String url = "https://stats.vendor.example/app_tj.gif?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3 + "&p4=" +p4;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAppStatFourParams(Context context, String tag, String type, String p1, String p2, String p3,String p4) {
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3 + "&p4=" +p4;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * p1 to p5 are always sent in order. sendAppStatSkipP4 below leaves out p4 entirely.
     */
    public static void sendAppStatFiveParams(Context context, String tag, String type, String p1, String p2, String p3,String p4,String p5) {
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3 + "&p4=" +p4+ "&p5=" +p5;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAppStatSkipP4(Context context, String tag, String type, String p1, String p2, String p3,String p5) {
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context)
                + "&p1=" + p1 + "&p2=" + p2 + "&p3=" + p3  + "&p5=" +p5;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendReferStat(Context context, String tag, String type, String referer, String landpage) {
        // referer and landpage take the place of the numbered p parameters.
        String url = "https://stats.vendor.example/app_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&referer=" + referer + "&landpage=" + landpage;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * sendClickStat and sendAdvertClickStat build the same tid and place query; only the endpoint
     * differs, click_tj or advert_click.
     */
    public static void sendClickStat(Context context, String tag, String type, String tid, String place) {
        String url = "https://stats.vendor.example/click_tj.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&tid=" + tid + "&place=" + place;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendAdvertClickStat(Context context, String tag, String type, String tid, String place) {
        String url = "https://stats.vendor.example/advert_click.htm?type=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&tid=" + tid + "&place=" + place;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendEventStat(Context context, String tag, String eventTag, String type, String tid, String flag, String slot, String mid, String obj, String ret) {
        // tid, flag and slot are always present, while mid, obj and ret are added only when
        // non-empty. For example, mid "", obj "a" and ret null give a URL ending in the slot value
        // followed by &obj=a.
        String url = "https://stats.vendor.example/events.gif?tag=" + eventTag + "&plat=3&type=" + type + "&tid=" + tid + "&flag=" + flag + "&slot=" + slot + (TextUtils.isEmpty(mid) ? "" : "&mid=" + mid) + (TextUtils.isEmpty(obj) ? "" : "&obj=" + obj) + (TextUtils.isEmpty(ret) ? "" : "&ret=" + ret);
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendPubEventStat(Context context, String tag, String type, String plat, String tid, String pubtyp) {
        // The arguments go out under other names: type becomes tag, tid becomes type, and plat and
        // pubtyp keep their names. This URL has no tid, source or device id.
        String url = "https://stats.vendor.example/events.gif?tag=" + type + "&plat=" + plat + "&type=" + tid + "&pubtyp=" + pubtyp;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    public static void sendOrderStat(Context context, String tag, String type, String advId, String artId,String orderId) {
        // type is sent as tag and artId as createId, alongside advId and orderId.
        String url = "https://stats.vendor.example/app_tj.htm?tag=" + type + "&source=and_app&deviceid=" + DeviceUtils.getDeviceId(context) + "&advId=" + advId + "&createId=" + artId + "&orderId=" + orderId;
        Logger2.info("appTag", tag + ":" + url);
        HttpUtils.fireAndForgetGet(context, url);
    }

}
