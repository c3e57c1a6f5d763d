/*
 * Stand-in for JiaoZi's JZVideoPlayer statics, acting on the player now playing: backPress leaves
 * full screen (true if it did).
 */
package cn.jzvd;

/**
 * Only holds the player now playing, unlike JiaoZi's JZVideoPlayer, which is itself the player
 * view that JZVideoPlayerStandard extends.
 */
public class JZVideoPlayer {
    static JZVideoPlayerStandard current;

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
        current = null;
    }

    public static boolean backPress() {
        return current != null && current.quitFullscreen();
    }

    public static void goOnPlayOnPause() {
        if (current != null) {
            current.pause();
        }
    }
}
