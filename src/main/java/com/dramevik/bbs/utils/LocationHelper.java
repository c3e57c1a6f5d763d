/*
 * Keeps one shared Baidu location client that yields a single fix per run. Each fix is stored in a
 * static LocationEntity, saved to preferences and handed to an optional callback. start builds a
 * fresh client and entity with a 60-second scan interval, but the listener stops the client after
 * its first result, so every further fix needs resume or requestLocation. A result counts as a fix
 * only for GPS, network or offline types. Any other type passes null to the callback and leaves
 * the stored entity and preferences unchanged.
 */
package com.dramevik.bbs.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.callback.LocationCallback;
import com.dramevik.bbs.entity.LocationEntity;

public class LocationHelper {
    public LocationCallback getCallback() {
        return callback;
    }

    public void setCallback(LocationCallback callback) {
        // The callback is read on each result, so replacing it takes effect from the next fix;
        // setting null silences results.
        this.callback = callback;
    }
    private LocationCallback callback;

    private static LocationHelper instance;
    private LocationClient client;
    private static LocationEntity locationEntity;

    /**
     * Interval between requests: 60 * 1000 = 60000 ms, one minute. In practice the listener's
     * stop() ends each run after the first result.
     */
    private static int scanSpan = 60 * 1000;

    private LocationHelper() {
        super();
    }

    /**
     * Creates the single instance lazily, locking only while it is still null.
     */
    public static LocationHelper getInstance() {
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        // Each call creates a fresh entity and client, so getLocation returns the fresh entity,
        // not the earlier fix, until the next result arrives.
        locationEntity = new LocationEntity();
        client = new LocationClient(context.getApplicationContext());
        LocationReceiver receiver = new LocationReceiver();
        //注册监听
        client.registerLocationListener(receiver);
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位的模式
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        //可选，设置定位的坐标类型
        option.setCoorType("");
        //可选，设置发起定位的请求之间的时间间隔
        option.setScanSpan(scanSpan);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置地址信息类型
        option.setAddrType("all");

        // The options must be applied before start() so that the first request uses them.
        client.setLocOption(option);
        //开始定位
        client.start();
    }

    public LocationEntity getLocation() {

        // Returns null before the first start. Afterwards it returns the same mutable object that
        // the listener overwrites and passes to the callback.
        return locationEntity;
    }

    public void resume() {
        // Does nothing before start, because client is still null, and does nothing while the
        // client is already running.
        if (client != null && !client.isStarted()) {
            client.start();
        }
    }

    /**
     * 请求定位：客户端已停止时重新启动
     */
    public void requestLocation() {
        resume();
    }

    public void stop() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }


    private class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean isLocation = false;

                // Only GPS, network and offline results count as a fix; any other location type is
                // treated as failure.
                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation
                        ) {
                    isLocation = true;
                }
                Logger2.info("mapTag", location.getLocType() + "");
                Logger2.info("mapTag", "定位----getLatitude-----" + location.getLatitude());
                Logger2.info("mapTag", "定位----getLongitude----" + location.getLongitude());
                Logger2.info("mapTag", "定位----getProvince-----" + location.getProvince());
                Logger2.info("mapTag", "定位----getCity---------" + location.getCity());
                Logger2.info("mapTag", "定位----getAddrStr------" + location.getAddrStr());
                // The entity is updated in place, so the object given to the callback is the same
                // one getLocation returns, and it changes with later fixes.
                if (isLocation && locationEntity != null) {
                        locationEntity.setCity(location.getCity());
                        locationEntity.setProvince(location.getProvince());
                        locationEntity.setLatitude(location.getLatitude());
                        locationEntity.setLongitude(location.getLongitude());
                        locationEntity.setAddress(location.getAddrStr());

                        // The fix time, coordinates and city are also saved through the
                        // application context, with longitude and latitude stored as strings.
                        PreferenceUtils.setLocationApiTime(SampleApplicationLike.appContext, System.currentTimeMillis());
                        PreferenceUtils.setLocationApiLongitude(SampleApplicationLike.appContext, location.getLongitude() + "");
                        PreferenceUtils.setLocationApiLatitude(SampleApplicationLike.appContext, location.getLatitude() + "");
                        PreferenceUtils.setLocationApiCity(SampleApplicationLike.appContext, location.getCity());
                        if(callback!=null){callback.onLocation(locationEntity);}
                }else {
                    if(callback!=null){callback.onLocation(null);}
                }
                // Stopping after every result, whether it succeeded or not, turns the periodic
                // client into a one-shot request.
                stop();
            }
        }
}
