/*
 * Callback that receives a parsed launch ad, or null when no ad should be shown.
 */
package com.dramevik.bbs.ad.callback;

import com.dramevik.bbs.entity.ADEntity;

public interface AdLoadCallback {
    void onAdLoaded(ADEntity adEntity);
}
