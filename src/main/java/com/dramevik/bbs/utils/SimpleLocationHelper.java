/*
 * Runs a separate singleton Baidu location client whose results are only written to preferences,
 * with no callback and no in-memory location. Its listener never stops the client, so after start
 * it keeps requesting a fix every 60 seconds until stop is called. Only GPS, network and offline
 * results are saved; other results are logged and dropped.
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

/**
 * 定位结果只写入偏好设置，不回调
 */
public class SimpleLocationHelper {

    private static SimpleLocationHelper instance;
    private LocationClient client;

    /**
     * Interval of 60 * 1000 = 60000 ms. Since nothing here stops the client on its own, this value
     * sets how often the saved location is refreshed.
     */
    private static int scanSpan=60*1000;

    private SimpleLocationHelper(){
        super();
    }

    /**
     * Creates the single instance lazily, locking only while it is still null.
     */
    public static SimpleLocationHelper getInstance(){
        if(instance==null){
            synchronized (SimpleLocationHelper.class){
                if(instance==null){
                    instance=new SimpleLocationHelper();
                }
            }
        }
        return instance;
    }


    public void start(Context context){
        // Each start builds a new client and listener. The options below must be applied before
        // client.start() so that the first request uses them.
        client =new LocationClient(context.getApplicationContext());
        SimpleLocationReceiver receiver =new SimpleLocationReceiver();
        //注册监听
        client.registerLocationListener(receiver);
        LocationClientOption option =new LocationClientOption();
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

        client.setLocOption(option);
        //开始定位
        client.start();
    }

    public void resume() {
        // Restarts only a client that exists and is stopped; before the first start it does
        // nothing.
        if(client!=null &&!client.isStarted()){
            client.start();
        }
    }

    public void stop(){
        if(client!=null&&client.isStarted()){
            client.stop();
        }
    }

    private class SimpleLocationReceiver extends BDAbstractLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean isLocation = false;
            // A result is saved only for GPS, network or offline types; any other type leaves the
            // previously saved values in place.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation
                    ) {
                isLocation = true;
            }
            Logger2.info("mapTag", location.getLocType() + "");
            Logger2.info("mapTag", "定位--2--getLatitude-----" + location.getLatitude());
            Logger2.info("mapTag", "定位--2--getLongitude----" + location.getLongitude());
            Logger2.info("mapTag", "定位--2--getProvince-----" + location.getProvince());
            Logger2.info("mapTag", "定位--2--getCity---------" + location.getCity());
            Logger2.info("mapTag", "定位--2--getAddrStr------" + location.getAddrStr());
            if (isLocation) {
                // Saves the fix time, the coordinates as strings and the city, using the
                // application context rather than the caller's context.
                PreferenceUtils.setLocationApiTime(SampleApplicationLike.appContext, System.currentTimeMillis());
                PreferenceUtils.setLocationApiLongitude(SampleApplicationLike.appContext, location.getLongitude() + "");
                PreferenceUtils.setLocationApiLatitude(SampleApplicationLike.appContext, location.getLatitude() + "");
                PreferenceUtils.setLocationApiCity(SampleApplicationLike.appContext, location.getCity());
            }
        }
    }
}
