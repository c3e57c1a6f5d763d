/*
 * Listener for a live session's info: loaded, updated, status changes, errors, sent comments,
 * avatar loads and release. onFollowChecked is the only method returning a value, a Boolean chosen
 * by the implementer.
 */
package com.dramevik.live.callback;

import android.widget.ImageView;

import com.dramevik.live.model.LiveInfo;

import java.lang.ref.SoftReference;

public interface LiveInfoCallback {
    void onLiveInfoLoaded(LiveInfo liveInfo);

    void onError(String error);

    void onCommentSent(String content, String nickname, String phoneKey, String comment);

    void onAvatarLoaded(Boolean isChecked, String path, SoftReference<ImageView> iv, int num);

    void onLiveInfoUpdated(LiveInfo liveInfo);

    void onStatusChanged(String status);

    void onRelease();

    Boolean onFollowChecked(String key, Boolean order, LiveInfo liveInfo);
}
