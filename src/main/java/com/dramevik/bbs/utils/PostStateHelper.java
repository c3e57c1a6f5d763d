/*
 * Adapts ChatHelper's KeyboardListener to PostStateListener, so keyboard events reach
 * onStateChanged with the same visible flag and height.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;

/**
 * 发帖页的软键盘状态监听，与 ChatHelper 相同，回调名不同
 */
public class PostStateHelper extends ChatHelper {

    public PostStateHelper(Activity activity) {
        super(activity);
    }

    public void setListener(final PostStateListener listener) {
        // Each call replaces any listener set before, since ChatHelper holds only one.
        setKeyboardListener(new KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                listener.onStateChanged(visible, height);
            }
        });
    }

    public interface PostStateListener {
        void onStateChanged(boolean visibility, int height);
    }
}
