/*
 * Stand-in for Baidu map search's com.baidu.mapapi.search.geocode.GeoCodeResult (forward
 * geocoding, which the code never asks for).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
