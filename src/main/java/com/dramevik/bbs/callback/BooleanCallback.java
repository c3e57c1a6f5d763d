/*
 * Listener whose one method receives a boolean carrying the checked state.
 */
package com.dramevik.bbs.callback;

/**
 * Boolean回调
 */
public interface BooleanCallback {

    void onToggle(boolean isChecked);
}
