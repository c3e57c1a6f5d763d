/*
 * Stand-in for WebSocketLib's SocketListener (com.zhangke.websocket.SocketListener) under its
 * obfuscated name: d = onConnected, a(Throwable) = onConnectFailed, e = onDisconnect,
 * a(ErrorResponse) = onSendDataError, a(String|ByteBuffer, T) = onMessage, a/b(Framedata) =
 * onPing/onPong.
 */
package com.zhangke.websocket;

import java.nio.ByteBuffer;

public interface f {
    void d();

    void a(Throwable cause);

    void e();

    void a(com.zhangke.websocket.b.b error);

    <T> void a(String message, T data);

    <T> void a(ByteBuffer bytes, T data);

    void a(org.java_websocket.d.f ping);

    void b(org.java_websocket.d.f pong);
}
