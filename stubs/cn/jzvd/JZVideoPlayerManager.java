/*
 * Stand-in for JiaoZi's JZVideoPlayerManager: completeAll ends the playing video and its player
 * shows the thumb again. The fork's listener b is told when a player goes full
 * screen: a(data) gets the view's tag; a(url, imageView) loads a cover (the stand-in copies the
 * small player's images instead, so it does not call it).
 */
package cn.jzvd;

import android.widget.ImageView;

public class JZVideoPlayerManager {
    public static void completeAll() {
        JZVideoPlayer.releaseAllVideos();
    }

    public interface b {
        void a(String url, ImageView imageView);

        void a(Object data);
    }
}
