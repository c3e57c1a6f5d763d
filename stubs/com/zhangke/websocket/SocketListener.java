/*
 * Stand-in for WebSocketLib's SocketListener (com.zhangke.websocket.SocketListener).
 */
package com.zhangke.websocket;

import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

public interface SocketListener {
    void onConnected();

    void onConnectFailed(Throwable cause);

    void onDisconnect();

    void onSendDataError(ErrorResponse error);

    <T> void onMessage(String message, T data);

    <T> void onMessage(ByteBuffer bytes, T data);

    void onPing(Framedata ping);

    void onPong(Framedata pong);
}
