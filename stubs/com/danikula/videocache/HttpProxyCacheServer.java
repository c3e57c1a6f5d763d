/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache), which no
 * registry here serves. A plain stand-in: it runs no local proxy, so the player streams the
 * source URL itself.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /** The address the player should open for this video */
    public String getProxyUrl(String url) {
        return url;
    }
}
