/*
 * Stand-in for JiaoZi's JZVideoPlayerManager (obfuscated i): a() = completeAll, the playing video
 * ends and its player shows the thumb again. The fork's listener b is told when a player goes full
 * screen: a(data) gets the view's tag; a(url, imageView) loads a cover (the stand-in copies the
 * small player's images instead, so it does not call it).
 */
package cn.jzvd;

import android.widget.ImageView;

public class i {
    public static void a() {
        h.b();
    }

    public interface b {
        void a(String url, ImageView imageView);

        void a(Object data);
    }
}
