/*
 * Listener whose one method receives a LocationEntity as the location result.
 */
package com.dramevik.bbs.callback;

import com.dramevik.bbs.entity.LocationEntity;

/**
 * 定位回调
 */
public interface LocationCallback {

    void onLocation(LocationEntity locationEntity);
}
