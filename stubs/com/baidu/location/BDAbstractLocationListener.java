/*
 * Stand-in for Baidu location's com.baidu.location.BDAbstractLocationListener.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
