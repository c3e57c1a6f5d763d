/*
 * Gets a one-shot device location through the Baidu LocationClient and delivers it either as a
 * broadcast or as a JavaScript bridge call into a web view. One lazily created instance holds the
 * client used by the broadcast path. requestLocation replaces that client, and its listener stops
 * it on the first callback, so each request yields one result. locateForWebView builds a separate
 * client on every call and never touches that field. Both paths count GPS, network and offline
 * fixes as success, save the fix time, coordinates and city through PreferenceUtils, and report
 * failure with empty or error payloads.
 */
package com.dramevik.bbs.product;

import android.content.Context;
import android.os.Bundle;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.common.ui.BaseWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.utils.SettingsUtils;
import com.dramevik.bbs.receiver.BroadcastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLocationHelper {
    /**
     * Client for the broadcast path only. It is null until the first requestLocation and is
     * replaced on each later call.
     */
    private LocationClient locationClient;
    /**
     * Repeat interval in milliseconds passed to setScanSpan in requestLocation. The listener stops
     * the client after its first callback, so the repeat does not keep delivering fixes.
     */
    private static int scanSpan = 1000;
    private static WebLocationHelper instance;

    private WebLocationHelper() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static WebLocationHelper getInstance() {
        if (instance == null) {
            synchronized (WebLocationHelper.class) {
                if (instance == null) {
                    instance = new WebLocationHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Restarts the client left by the last requestLocation. Does nothing before the first request
     * or while the client is already running.
     */
    public void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    /**
     * Does nothing when no client exists or it is not running, so requestLocation and its listener
     * can both call it without checks.
     */
    public void stopLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
    }

    /**
     * Stops any running client first, so the previous listener gets no further fixes, then
     * creates, configures and starts a new one. The result arrives asynchronously as a broadcast
     * with the given action, sent through BroadcastHelper.
     */
    public void requestLocation(final Context context, final String action) {
        stopLocation();
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping before building the result keeps the scanSpan repeat from firing this
                // listener again.
                stopLocation();
                boolean bFlag = false;

                // Only these three location types count as a fix. Any other type takes the failure
                // branch.
                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 定位成功
                    bFlag = true;
                }

                Logger2.info("mapTag", "" + location.getLocType());
                Logger2.info("mapTag", "定位 1----getLatitude-----" + location.getLatitude());
                Logger2.info("mapTag", "定位 1----getLongitude----" + location.getLongitude());
                Logger2.info("mapTag", "定位 1----getProvince-----" + location.getProvince());
                Logger2.info("mapTag", "定位 1----getCity---------" + location.getCity());
                Logger2.info("mapTag", "定位 1----getAddrStr------" + location.getAddrStr());

                if (bFlag) {
                    // 定位成功
                    Bundle bundle = new Bundle();
                    // Coordinates are sent as strings built by concatenation, e.g. a longitude of
                    // 116.4 becomes "116.4". Status "1" marks success.
                    bundle.putString("longitude", "" + location.getLongitude());
                    bundle.putString("latitude", "" + location.getLatitude());
                    bundle.putString("status", "1");
                    // Saves the fix time in milliseconds, the coordinates and the city. Only a
                    // successful fix updates these values.
                    PreferenceUtils.setLocationApiTime(context, System.currentTimeMillis());
                    PreferenceUtils.setLocationApiLongitude(context, "" + location.getLongitude());
                    PreferenceUtils.setLocationApiLatitude(context, "" + location.getLatitude());
                    PreferenceUtils.setLocationApiCity(context, location.getCity());

                    BroadcastHelper.send(context, action, bundle);
                } else {
                    // 定位失败
                    Bundle bundle = new Bundle();
                    // Failure sends empty coordinate strings with status "0", so a receiver can
                    // tell the outcome from status alone.
                    bundle.putString("longitude", "");
                    bundle.putString("latitude", "");
                    bundle.putString("status", "0");

                    BroadcastHelper.send(context, action, bundle);
                }
            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("");
        option.setScanSpan(scanSpan);// 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true); // 设置需要地址信息
        option.setAddrType("all"); // 设置地址信息类型
        this.locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Uses a client local to this call, independent of the singleton's field and of
     * requestLocation. The result reaches the page through the onGetLocationCallBack handler on
     * both success and failure.
     */
    public void locateForWebView(final Context context, final BaseWebView webView) {
        LocationClient locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                boolean bFlag = false;

                if (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 定位成功
                    bFlag = true;
                }

                // Stops the client created by this call, not the field, before reporting.
                if (locationClient != null && locationClient.isStarted()) {
                    locationClient.stop();
                    Logger2.error("", "BaseWebView onGetLocation  stop   ");
                }

                if (bFlag) {
                    // 定位成功
                    if (location != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // In this JSON, status 0 means success and 1 means failure, the
                            // reverse of the broadcast status strings.
                            jsonObject.put("status", 0);
                            jsonObject.put("longitude", location.getLongitude());// 经度
                            jsonObject.put("latitude", location.getLatitude());// 纬度
                            jsonObject.put("address", location.getAddrStr());// 地址信息
                            jsonObject.put("province", location.getProvince());// 省份信息
                            jsonObject.put("city", location.getCity());// 城市信息
                            jsonObject.put("appVersion", SettingsUtils.getAppVersion(context));
                            String jsonStr = jsonObject.toString();

                            // Updates the same preferences as requestLocation, so either path
                            // refreshes the last known position.
                            PreferenceUtils.setLocationApiTime(context, System.currentTimeMillis());
                            PreferenceUtils.setLocationApiLongitude(context, "" + location.getLongitude());
                            PreferenceUtils.setLocationApiLatitude(context, "" + location.getLatitude());
                            PreferenceUtils.setLocationApiCity(context, location.getCity());
                            Logger2.info("", "web页面调用App百度定位 成功回调数据" + jsonStr);

                            // A null webView skips only the callback; the preferences above are
                            // still updated.
                            if (webView != null) {
                                // The page's reply to the handler call is ignored.
                                webView.callHandler("onGetLocationCallBack", jsonStr, new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String s) {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A JSON error is only printed, so in that case the page gets no
                            // callback for this request.
                            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        }
                    }
                } else {
                    // 定位失败
                    notifyLocationFailed(context, webView);
                }
            }
        });

        // No scan span is set here, unlike requestLocation.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("");
        option.setIsNeedAddress(true); // 设置需要地址信息
        option.setAddrType("all"); // 设置地址信息类型
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Static, so it works without the instance. Does nothing if either argument is null. Otherwise
     * sends status 1 with a message and appVersion to the same handler used for success.
     */
    public static void notifyLocationFailed(final Context context, final BridgeWebView webView) {
        if (webView != null && context != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", 1);
                jsonObject.put("msg", "未获取到定位信息");
                jsonObject.put("appVersion", SettingsUtils.getAppVersion(context));

                String jsonStr = jsonObject.toString();
                Logger2.info("", "web页面调用App百度定位 失败回调数据" + jsonStr);
                webView.callHandler("onGetLocationCallBack", jsonStr, new CallBackFunction() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
