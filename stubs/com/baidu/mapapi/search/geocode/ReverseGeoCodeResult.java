/*
 * Stand-in for Baidu map search's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the
 * places near a point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class PoiRegionsInfo {
    }

    List<PoiInfo> poiList;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
