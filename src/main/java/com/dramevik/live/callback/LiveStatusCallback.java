/*
 * Two no-argument hooks for entering and exiting live.
 */
package com.dramevik.live.callback;

public interface LiveStatusCallback {
    void onEnter();

    void onExit();
}
