/*
 * Stand-in for WebSocketLib's WebSocketSetting (com.zhangke.websocket.WebSocketSetting) under its
 * obfuscated name: a(String) = url, c(int) = connect timeout (ms), a(int) = connection-lost
 * timeout (s), b(int) = reconnect attempts, a(a_2) = dispatcher, b(boolean) = dispatch on the
 * socket's thread instead of the main one, a(boolean) = reconnect on network change (kept, but no
 * network watch runs here).
 */
package com.zhangke.websocket;

import com.zhangke.websocket.dispatcher.a_2;

public class k {

    String url;
    int connectTimeout;
    int connectionLostTimeout = 60;
    int reconnectFrequency;
    a_2 dispatcher = new a_2();
    boolean processDataOnBackground;
    boolean reconnectWithNetworkChanged;

    public void a(String url) {
        this.url = url;
    }

    public void c(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void a(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public void b(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public void a(a_2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void b(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    public void a(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
