/*
 * Room hooks: a push error carrying an ActionCallback, a share request, closing.
 */
package com.dramevik.live.callback;

public interface LiveRoomStateCallback {
    void onPushError(ActionCallback callback);

    void share(String title, String content, String url, String image);

    void onClosed();
}
