/*
 * Stand-in for WebSocketLib's ResponseDelivery (com.zhangke.websocket.dispatcher.ResponseDelivery):
 * hands the events on to the socket's listeners.
 */
package com.zhangke.websocket.dispatcher;

import com.zhangke.websocket.SocketListener;

public interface ResponseDelivery extends SocketListener {
}
