/*
 * Stand-in for WebSocketLib's WebSocketManager (com.zhangke.websocket.WebSocketManager) under its
 * obfuscated name, a real client on the served Java-WebSocket: a(listener) = addListener,
 * a() = start, a(text) = send, d() = disConnect, h() = destroy. Events go through the setting's
 * dispatcher (on the main thread, or the socket's if the setting says so) to the listeners, always
 * on the main thread. A connection that fails or drops without d() is tried again every 5 s, as
 * many times in a row as the setting's reconnect count.
 */
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.dispatcher.d;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class j {

    private static final long RECONNECT_DELAY_MS = 5000;

    private final k setting;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<f> listeners = new CopyOnWriteArrayList<>();
    private final d delivery = new Delivery();
    private WebSocketClient client;
    private boolean wanted;
    private boolean destroyed;
    private int reconnects;

    private final Runnable reconnect = this::connect;

    j(k setting) {
        this.setting = setting;
    }

    public j a(f listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized j a() {
        if (!destroyed && !wanted) {
            wanted = true;
            reconnects = 0;
            connect();
        }
        return this;
    }

    public void a(String text) {
        WebSocketClient socket = client;
        try {
            if (socket == null || !socket.isOpen()) {
                throw new IllegalStateException("not connected");
            }
            socket.send(text);
        } catch (RuntimeException e) {
            com.zhangke.websocket.b.b error = new com.zhangke.websocket.b.b(text, e);
            dispatch(() -> setting.dispatcher.a(error, delivery));
        }
    }

    public synchronized j d() {
        wanted = false;
        main.removeCallbacks(reconnect);
        if (client != null) {
            client.close();
            client = null;
        }
        return this;
    }

    public void h() {
        d();
        destroyed = true;
        listeners.clear();
    }

    private synchronized void connect() {
        if (!wanted || destroyed) {
            return;
        }
        WebSocketClient socket = new WebSocketClient(URI.create(setting.url), new Draft_6455(), null, setting.connectTimeout) {
            private boolean opened;
            private Exception failure;

            @Override
            public void onOpen(ServerHandshake handshake) {
                opened = true;
                reconnects = 0;
                dispatch(() -> setting.dispatcher.a(delivery));
            }

            @Override
            public void onMessage(String message) {
                dispatch(() -> setting.dispatcher.a(message, delivery));
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                dispatch(() -> setting.dispatcher.a(bytes, delivery));
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata frame) {
                super.onWebsocketPing(conn, frame);
                org.java_websocket.d.f ping = new org.java_websocket.d.f(frame);
                dispatch(() -> setting.dispatcher.a(ping, delivery));
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata frame) {
                org.java_websocket.d.f pong = new org.java_websocket.d.f(frame);
                dispatch(() -> setting.dispatcher.b(pong, delivery));
            }

            @Override
            public void onError(Exception e) {
                failure = e;
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Exception cause = failure != null ? failure : new Exception(code + " " + reason);
                boolean wasOpen = opened;
                dispatch(() -> {
                    if (wasOpen) {
                        setting.dispatcher.b(delivery);
                    } else {
                        setting.dispatcher.a(cause, delivery);
                    }
                });
                closed(this);
            }
        };
        socket.setConnectionLostTimeout(setting.connectionLostTimeout);
        client = socket;
        socket.connect();
    }

    private synchronized void closed(WebSocketClient socket) {
        if (socket != client) {
            return;
        }
        client = null;
        if (wanted && !destroyed && reconnects < setting.reconnectFrequency) {
            reconnects++;
            main.postDelayed(reconnect, RECONNECT_DELAY_MS);
        }
    }

    private void dispatch(Runnable event) {
        if (setting.processDataOnBackground) {
            event.run();
        } else {
            main.post(event);
        }
    }

    /** Hands each event on to every listener on the main thread. */
    private final class Delivery implements d {

        private void post(Event event) {
            main.post(() -> {
                for (f listener : listeners) {
                    event.to(listener);
                }
            });
        }

        @Override
        public void d() {
            post(listener -> listener.d());
        }

        @Override
        public void a(Throwable cause) {
            post(listener -> listener.a(cause));
        }

        @Override
        public void e() {
            post(listener -> listener.e());
        }

        @Override
        public void a(com.zhangke.websocket.b.b error) {
            post(listener -> listener.a(error));
        }

        @Override
        public <T> void a(String message, T data) {
            post(listener -> listener.a(message, data));
        }

        @Override
        public <T> void a(ByteBuffer bytes, T data) {
            post(listener -> listener.a(bytes, data));
        }

        @Override
        public void a(org.java_websocket.d.f ping) {
            post(listener -> listener.a(ping));
        }

        @Override
        public void b(org.java_websocket.d.f pong) {
            post(listener -> listener.b(pong));
        }
    }

    private interface Event {
        void to(f listener);
    }
}
