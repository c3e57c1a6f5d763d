/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache), which the app
 * calls through its obfuscated name a(url) = getProxyUrl(url); no published jar has that name.
 * A plain stand-in: it runs no local proxy, so the player streams the source URL itself.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /** getProxyUrl: the address the player should open for this video */
    public String a(String url) {
        return url;
    }
}
