/*
 * Stand-in for Baidu map search's com.baidu.mapapi.search.geocode.GeoCoder, a service not rebuilt
 * here: reverse geocoding answers on the main thread from the place of the baidu.location setting
 * (see com.baidu.location.BDLocation): one place per poi name given after the address, or one
 * named by the address; RESULT_NOT_FOUND without the setting.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/**
 * The option's point is ignored: every result carries the setting's coordinates, and every place
 * shares them and one address, unlike Baidu's service, which searches near the given point.
 * reverseGeoCode always returns true.
 */
public class GeoCoder {

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        String[] place = BDLocation.setting();
        if (place != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.poiList = new ArrayList<>();
            LatLng point = new LatLng(Double.parseDouble(place[0].trim()), Double.parseDouble(place[1].trim()));
            for (int i = place.length > 5 ? 5 : 4; i < place.length; i++) {
                PoiInfo poi = new PoiInfo();
                poi.name = place[i];
                poi.address = place[2] + place[3] + place[4];
                poi.location = point;
                result.poiList.add(poi);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
