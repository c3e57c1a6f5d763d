/*
 * Builds analytics query strings from caller-supplied fields, URL-encoding each one through
 * encode. Only track sends a request: a GET to AnalyticsUrls.collectUrl through
 * HttpUtils.fireAndForgetGet, and only when enabled is "1". trackPage and the ad methods build
 * their strings but only log them. trackSosEntry fills in a default category and action, then
 * hands off to track.
 */
package com.dramevik.bbs.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.endpoints.AnalyticsUrls;
import com.velvavo.lib.utils.HttpUtils;
import com.velvavo.lib.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 第三方统计：事件以 GET 请求上报到 AnalyticsUrls.collectUrl；页面和广告的展示/点击的统计服务
 * 不在此重建，只写日志
 */
public class EventTracker {

    /**
     * 事件上报，enabled 不为 "1" 时不上报
     */
    public static void track(Context context, String enabled, String trackingId, String clientId, String hitType,
                             String host, String category, String action) {
        // Writing "1".equals(enabled) keeps a null enabled from throwing. Any other value,
        // including "true", disables sending.
        if (!"1".equals(enabled)) {
            return;
        }
        // collectUrl is used as a plain prefix, so it must already end with ? or & for v=1 to join
        // correctly. Values are encoded, so an action of "a b" is sent as a+b.
        String url = AnalyticsUrls.collectUrl + "v=1&tid=" + encode(trackingId) + "&cid=" + encode(clientId) + "&t=" + encode(hitType)
                + "&dh=" + encode(host) + "&ec=" + encode(category) + "&ea=" + encode(action);
        send(context, url);
    }

    /**
     * 进入求助的事件
     */
    public static void trackSosEntry(Context context, String enabled, String trackingId, String clientId, String hitType,
                                     String host, String category, String action) {
        // Only null or empty values are replaced: a category of "" becomes sos, while "x" is kept.
        track(context, enabled, trackingId, clientId, hitType, host, TextUtils.isEmpty(category) ? "sos" : category,
                TextUtils.isEmpty(action) ? "enter" : action);
    }

    /**
     * 页面浏览
     */
    public static void trackPage(Context context, String appId, String appKey, String deviceId, String channel,
                                 String version, String path, String title) {
        String url = "page?appid=" + encode(appId) + "&appkey=" + encode(appKey) + "&deviceid=" + encode(deviceId)
                + "&channel=" + encode(channel) + "&version=" + encode(version) + "&path=" + encode(path) + "&title=" + encode(title);
        Logger2.info("appTag", url);
    }

    public static void trackAdShow(String aid, String title, String imageUrl, String clickUrl, String cid,
                                   String position, String slot, String label, String orderId) {
        trackAd("show", aid, title, imageUrl, clickUrl, cid, position, slot, label, orderId);
    }

    public static void trackAdClick(String aid, String title, String imageUrl, String clickUrl, String cid,
                                    String position, String slot, String label, String orderId) {
        trackAd("click", aid, title, imageUrl, clickUrl, cid, position, slot, label, orderId);
    }

    /**
     * 标题用于拼接统计参数：去掉首尾空白，null 为空串
     */
    public static String formatTitle(String title) {
        return title == null ? "" : title.trim();
    }

    private static void trackAd(String type, String aid, String title, String imageUrl, String clickUrl, String cid,
                                String position, String slot, String label, String orderId) {
        // type is inserted without encoding; the two public ad methods only ever pass the literals
        // show or click.
        String url = "ad?type=" + type + "&aid=" + encode(aid) + "&title=" + encode(title) + "&img=" + encode(imageUrl)
                + "&url=" + encode(clickUrl) + "&cid=" + encode(cid) + "&position=" + encode(position) + "&slot=" + encode(slot)
                + "&label=" + encode(label) + "&orderid=" + encode(orderId);
        Logger2.info("appTag", url);
    }

    /**
     * The URL is logged before the request goes out, and nothing about the result comes back to
     * the caller.
     */
    private static void send(Context context, String url) {
        Logger2.info("appTag", url);
        HttpUtils.fireAndForgetGet(context, url);
    }

    /**
     * Null becomes an empty string, so the parameter still appears with an empty value. For
     * example, "中 a" encodes to %E4%B8%AD+a. Java requires UTF-8 support, so the catch branch is
     * not expected to run.
     */
    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
