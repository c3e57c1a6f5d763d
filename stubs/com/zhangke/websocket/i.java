/*
 * Stand-in for WebSocketLib's WebSocketHandler (com.zhangke.websocket.WebSocketHandler) under its
 * obfuscated name: the sockets by key. a(Context) = init, a(key) = get, a(key, setting) = make
 * one (not yet started), b(key) = remove and destroy.
 */
package com.zhangke.websocket;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class i {

    private static final Map<String, j> SOCKETS = new ConcurrentHashMap<>();

    public static void a(Context context) {
    }

    public static j a(String key) {
        return SOCKETS.get(key);
    }

    public static j a(String key, k setting) {
        j socket = new j(setting);
        j old = SOCKETS.put(key, socket);
        if (old != null) {
            old.h();
        }
        return socket;
    }

    public static j b(String key) {
        j socket = SOCKETS.remove(key);
        if (socket != null) {
            socket.h();
        }
        return socket;
    }
}
