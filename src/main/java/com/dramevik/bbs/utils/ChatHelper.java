/*
 * Wraps KeyboardHeightWatcher so that a single, replaceable KeyboardListener receives keyboard
 * open and close events as a boolean plus a height. The watcher is attached once in the
 * constructor. Events that arrive before setKeyboardListener is called are dropped.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;

/**
 * 监听软键盘的弹出和收起（由 KeyboardHeightWatcher 检测窗口可见区域的变化）
 */
public class ChatHelper {

    private KeyboardListener keyboardListener;

    public ChatHelper(Activity activity) {
        // The anonymous listener reads the field when each event arrives, so a later
        // setKeyboardListener call takes effect from the next event on.
        KeyboardHeightWatcher.attach(activity, new KeyboardHeightWatcher.OnKeyboardHeightListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(true, keyboardHeight);
                }
            }

            @Override
            public void onKeyboardClosed(int keyboardHeight) {
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardChanged(false, keyboardHeight);
                }
            }
        });
    }

    /**
     * Passing null silences events without detaching the watcher.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public interface KeyboardListener {
        /**
         * @param visible 键盘是否弹出
         * @param height  键盘高度（像素）
         */
        void onKeyboardChanged(boolean visible, int height);
    }
}
