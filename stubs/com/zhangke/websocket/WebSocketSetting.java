/*
 * Stand-in for WebSocketLib's WebSocketSetting (com.zhangke.websocket.WebSocketSetting): the url,
 * the connect timeout (ms), the connection-lost timeout (s), the reconnect attempts, the
 * dispatcher, whether to dispatch on the socket's thread instead of the main one, and whether to
 * reconnect on network change (kept, but no network watch runs here).
 */
package com.zhangke.websocket;

import com.zhangke.websocket.dispatcher.SimpleDispatcher;

public class WebSocketSetting {

    String url;
    int connectTimeout;
    int connectionLostTimeout = 60;
    int reconnectFrequency;
    SimpleDispatcher dispatcher = new SimpleDispatcher();
    boolean processDataOnBackground;
    boolean reconnectWithNetworkChanged;

    public void setConnectUrl(String url) {
        this.url = url;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public void setResponseProcessDispatcher(SimpleDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setProcessDataOnBackground(boolean processDataOnBackground) {
        this.processDataOnBackground = processDataOnBackground;
    }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
