/*
 * Stand-in for WebSocketLib's ResponseDelivery (com.zhangke.websocket.dispatcher.ResponseDelivery)
 * under its obfuscated name: hands the events on to the socket's listeners.
 */
package com.zhangke.websocket.dispatcher;

import com.zhangke.websocket.f;

public interface d extends f {
}
