/*
 * Turns the raw vertical offsets an AppBarLayout reports into three states (fully expanded, fully
 * collapsed or in between) and calls onStateChanged only when the state differs from the last one
 * seen. Subclasses implement onStateChanged and may override onOffsetUpdated, which receives every
 * offset before the state check.
 */
package com.dramevik.bbs.truckfriends.util;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout的展开、折叠状态监听器
 */

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    //当前展开、折叠状态
    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starting at IDLE means a first offset in mid-range raises no callback, while a first offset
     * of 0 reports EXPANDED.
     */
    private State state = State.IDLE;

    /**
     * 当前滚动偏移量回调，比如0f -100f
     *
     * @param verticalOffset
     */
    public void onOffsetUpdated(int verticalOffset) {
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        onOffsetUpdated(verticalOffset);
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state);
}
