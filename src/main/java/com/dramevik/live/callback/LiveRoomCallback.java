/*
 * Room event listener for messages, gifts, users joining or leaving and finishing; onAction hands
 * over an ActionCallback, and onImageUpdated gets its ImageView through a SoftReference that may
 * already be cleared.
 */
package com.dramevik.live.callback;

import android.widget.ImageView;

import java.lang.ref.SoftReference;

public interface LiveRoomCallback {
    void onMessage(String message);

    void onGiftReceived(String name, String nickname, int coins, String phoneKey);

    void onUserJoined(String imUserId, String nickname, String avatarVersion, String avatar, String role);

    void onUserLeft(String imUserId, String nickname, String avatarVersion, String avatar);

    void onAction(ActionCallback callback);

    void onFinish();

    void onImageUpdated(Boolean isChecked, String path, SoftReference<ImageView> iv, int num);
}
