/*
 * Stand-in for WebSocketLib's WebSocketHandler (com.zhangke.websocket.WebSocketHandler): the
 * sockets by key. registerNetworkChangedReceiver(Context) does nothing here (no network watch
 * runs), getWebSocket(key) = get, initGeneralWebSocket(key, setting) = make one (not yet started),
 * removeWebSocket(key) = remove and destroy.
 */
package com.zhangke.websocket;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebSocketHandler {

    private static final Map<String, WebSocketManager> SOCKETS = new ConcurrentHashMap<>();

    /**
     * Empty in this stub, so nothing watches the network; the library registers a receiver for
     * network changes here.
     */
    public static void registerNetworkChangedReceiver(Context context) {
    }

    public static WebSocketManager getWebSocket(String key) {
        return SOCKETS.get(key);
    }

    public static WebSocketManager initGeneralWebSocket(String key, WebSocketSetting setting) {
        WebSocketManager socket = new WebSocketManager(setting);
        WebSocketManager old = SOCKETS.put(key, socket);
        if (old != null) {
            old.destroy();
        }
        return socket;
    }

    public static WebSocketManager removeWebSocket(String key) {
        WebSocketManager socket = SOCKETS.remove(key);
        if (socket != null) {
            socket.destroy();
        }
        return socket;
    }
}
