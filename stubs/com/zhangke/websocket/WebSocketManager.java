/*
 * Stand-in for WebSocketLib's WebSocketManager (com.zhangke.websocket.WebSocketManager), a real
 * client on the served Java-WebSocket: addListener, start, send, disConnect, destroy. Events go
 * through the setting's dispatcher (on the main thread, or the socket's if the setting says so) to
 * the listeners, always on the main thread. A connection that fails or drops without disConnect()
 * is tried again every 5 s, as many times in a row as the setting's reconnect count.
 */
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import com.zhangke.websocket.dispatcher.ResponseDelivery;
import com.zhangke.websocket.response.ErrorResponse;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager {

    private static final long RECONNECT_DELAY_MS = 5000;

    private final WebSocketSetting setting;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final ResponseDelivery delivery = new Delivery();
    private WebSocketClient client;
    private boolean wanted;
    private boolean destroyed;
    private int reconnects;

    private final Runnable reconnect = this::connect;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
    }

    public WebSocketManager addListener(SocketListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized WebSocketManager start() {
        if (!destroyed && !wanted) {
            wanted = true;
            reconnects = 0;
            connect();
        }
        return this;
    }

    public void send(String text) {
        WebSocketClient socket = client;
        try {
            if (socket == null || !socket.isOpen()) {
                throw new IllegalStateException("not connected");
            }
            socket.send(text);
        } catch (RuntimeException e) {
            ErrorResponse error = new ErrorResponse(text, e);
            dispatch(() -> setting.dispatcher.onSendDataError(error, delivery));
        }
    }

    public synchronized WebSocketManager disConnect() {
        wanted = false;
        main.removeCallbacks(reconnect);
        if (client != null) {
            client.close();
            client = null;
        }
        return this;
    }

    public void destroy() {
        disConnect();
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
                dispatch(() -> setting.dispatcher.onConnected(delivery));
            }

            @Override
            public void onMessage(String message) {
                dispatch(() -> setting.dispatcher.onMessage(message, delivery));
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                dispatch(() -> setting.dispatcher.onMessage(bytes, delivery));
            }

            @Override
            public void onWebsocketPing(WebSocket conn, Framedata frame) {
                super.onWebsocketPing(conn, frame);
                dispatch(() -> setting.dispatcher.onPing(frame, delivery));
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata frame) {
                dispatch(() -> setting.dispatcher.onPong(frame, delivery));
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
                        setting.dispatcher.onDisconnect(delivery);
                    } else {
                        setting.dispatcher.onConnectFailed(cause, delivery);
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
    private final class Delivery implements ResponseDelivery {

        private void post(Event event) {
            main.post(() -> {
                for (SocketListener listener : listeners) {
                    event.to(listener);
                }
            });
        }

        @Override
        public void onConnected() {
            post(listener -> listener.onConnected());
        }

        @Override
        public void onConnectFailed(Throwable cause) {
            post(listener -> listener.onConnectFailed(cause));
        }

        @Override
        public void onDisconnect() {
            post(listener -> listener.onDisconnect());
        }

        @Override
        public void onSendDataError(ErrorResponse error) {
            post(listener -> listener.onSendDataError(error));
        }

        @Override
        public <T> void onMessage(String message, T data) {
            post(listener -> listener.onMessage(message, data));
        }

        @Override
        public <T> void onMessage(ByteBuffer bytes, T data) {
            post(listener -> listener.onMessage(bytes, data));
        }

        @Override
        public void onPing(Framedata ping) {
            post(listener -> listener.onPing(ping));
        }

        @Override
        public void onPong(Framedata pong) {
            post(listener -> listener.onPong(pong));
        }
    }

    private interface Event {
        void to(SocketListener listener);
    }
}
