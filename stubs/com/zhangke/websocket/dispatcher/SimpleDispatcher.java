/*
 * Stand-in for WebSocketLib's SimpleDispatcher (com.zhangke.websocket.dispatcher.SimpleDispatcher):
 * turns socket events into calls on the delivery (onConnected, onConnectFailed, onDisconnect,
 * onMessage, onPing, onPong, onSendDataError). This one passes each event on unchanged.
 */
package com.zhangke.websocket.dispatcher;

import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

public class SimpleDispatcher {

    public void onConnected(ResponseDelivery delivery) {
        delivery.onConnected();
    }

    public void onConnectFailed(Throwable cause, ResponseDelivery delivery) {
        delivery.onConnectFailed(cause);
    }

    public void onDisconnect(ResponseDelivery delivery) {
        delivery.onDisconnect();
    }

    public void onMessage(String message, ResponseDelivery delivery) {
        delivery.onMessage(message, null);
    }

    public void onMessage(ByteBuffer bytes, ResponseDelivery delivery) {
        delivery.onMessage(bytes, null);
    }

    public void onPing(Framedata ping, ResponseDelivery delivery) {
        delivery.onPing(ping);
    }

    public void onPong(Framedata pong, ResponseDelivery delivery) {
        delivery.onPong(pong);
    }

    public void onSendDataError(ErrorResponse error, ResponseDelivery delivery) {
        delivery.onSendDataError(error);
    }
}
