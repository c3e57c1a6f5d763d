/*
 * Detects the soft keyboard opening and closing by measuring an activity's visible window height
 * on every global layout pass and reporting jumps of more than 200 pixels to a listener. attach
 * builds the watcher and then sets the listener. The layout callback registered in the constructor
 * keeps the watcher reachable, and no code here removes it. lastHeight is the baseline each new
 * height is compared against.
 */
package com.dramevik.bbs.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {
    private View decorView;
    private OnKeyboardHeightListener listener;
    /**
     * A value of 0 means not yet measured, so the first layout pass only records a baseline.
     */
    int lastHeight;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (lastHeight == 0) {
                    lastHeight = height;
                    return;
                }
                if (lastHeight != height) {
                    // Only changes over 200 px count, e.g. 1800 to 1000 reports opened with 800.
                    // Smaller changes leave the baseline untouched, so drift adds up until it
                    // passes 200.
                    if (lastHeight - height > 200) {
                        if (listener != null) {
                            listener.onKeyboardOpened(lastHeight - height);
                        }
                        // The baseline moves only when an event is reported, and this happens even
                        // when no listener is set.
                        lastHeight = height;
                    } else if (height - lastHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardClosed(height - lastHeight);
                        }
                        lastHeight = height;
                    }
                }
            }
        });
    }

    private void setListener(OnKeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is set after construction. A layout pass before that finds null and reports
     * nothing, but it may still move the baseline.
     */
    public static void attach(Activity activity, OnKeyboardHeightListener listener) {
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
        watcher.setListener(listener);
    }

    public interface OnKeyboardHeightListener {
        void onKeyboardOpened(int keyboardHeight);
        void onKeyboardClosed(int keyboardHeight);
    }
}
