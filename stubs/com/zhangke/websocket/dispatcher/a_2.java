/*
 * Stand-in for WebSocketLib's SimpleDispatcher (com.zhangke.websocket.dispatcher.SimpleDispatcher)
 * under its obfuscated name: turns socket events into calls on the delivery (a(d) = connected,
 * a(Throwable, d) = connect failed, b(d) = disconnected, then message, ping, pong, send error).
 * This one passes each event on unchanged.
 */
package com.zhangke.websocket.dispatcher;

import java.nio.ByteBuffer;

public class a_2 {

    public void a(d delivery) {
        delivery.d();
    }

    public void a(Throwable cause, d delivery) {
        delivery.a(cause);
    }

    public void b(d delivery) {
        delivery.e();
    }

    public void a(String message, d delivery) {
        delivery.a(message, null);
    }

    public void a(ByteBuffer bytes, d delivery) {
        delivery.a(bytes, null);
    }

    public void a(org.java_websocket.d.f ping, d delivery) {
        delivery.a(ping);
    }

    public void b(org.java_websocket.d.f pong, d delivery) {
        delivery.b(pong);
    }

    public void a(com.zhangke.websocket.b.b error, d delivery) {
        delivery.a(error);
    }
}
