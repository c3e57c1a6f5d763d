/*
 * Single no-argument hook handed to onAction and onPushError handlers.
 */
package com.dramevik.live.callback;

public interface ActionCallback {
    void onAction();
}
