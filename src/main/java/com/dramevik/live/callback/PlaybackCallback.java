/*
 * Two no-argument hooks for pausing and resuming playback.
 */
package com.dramevik.live.callback;

public interface PlaybackCallback {
    void onPause2();

    void onResume2();
}
