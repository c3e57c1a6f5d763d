/*
 * Stand-in for JiaoZi's JZVideoPlayer statics (obfuscated h), acting on the player now playing:
 * b() = releaseAllVideos, c() = backPress (leaves full screen; true if it did), a() =
 * goOnPlayOnPause.
 */
package cn.jzvd;

public class h {
    static JZVideoPlayerStandard current;

    public static void b() {
        if (current != null) {
            current.release();
        }
        current = null;
    }

    public static boolean c() {
        return current != null && current.quitFullscreen();
    }

    public static void a() {
        if (current != null) {
            current.pause();
        }
    }
}
