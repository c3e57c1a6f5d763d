/*
 * What a pull-to-refresh header is told: four state callbacks plus offset updates.
 */
package com.common.view;

/**
 * RefreshLayout 的头部，随状态和下拉位置变化
 */
public interface RefreshHeader {
    void onReset();

    void onPull();

    void onLoading();

    void onComplete();

    void onPositionChange(int currentPos, int lastPos, int refreshPos, boolean isTouch, State state);
}
