/*
 * Acts as the response dispatcher in the options that CommentSocketClient.createSocketOptions
 * builds, so each socket event passes through here before reaching listeners such as
 * CommentSocketClient.
 */
package com.dramevik.live.comment.manager;

import com.zhangke.websocket.dispatcher.ResponseDelivery;

import java.nio.ByteBuffer;

import org.java_websocket.framing.Framedata;

/**
 * Hands every socket event straight on to the given delivery, if there is one.
 */
public class SocketEventAdapter extends com.zhangke.websocket.dispatcher.SimpleDispatcher {

    @Override
    public void onConnected(ResponseDelivery dataHandle) {
        // A null delivery drops the event silently; nothing here buffers or logs it.
        if (dataHandle != null) {
            dataHandle.onConnected();
        }
    }

    @Override
    public void onConnectFailed(Throwable cause, ResponseDelivery dataHandle) {
        if (dataHandle != null) {
            dataHandle.onConnectFailed(cause);
        }
    }

    @Override
    public void onDisconnect(ResponseDelivery dataHandle) {
        if (dataHandle != null) {
            dataHandle.onDisconnect();
        }
    }

    /**
     * The raw-message argument is passed as null, so a listener's originalRawMessage is always
     * null for frames from this dispatcher, text or binary.
     */
    @Override
    public void onMessage(String data, ResponseDelivery dataHandle) {
        if (dataHandle != null) {
            dataHandle.onMessage(data, null);
        }
    }

    @Override
    public void onMessage(ByteBuffer bytes, ResponseDelivery dataHandle) {
        if (dataHandle != null) {
            dataHandle.onMessage(bytes, null);
        }
    }

    @Override
    public void onPing(Framedata pingFrame, ResponseDelivery dataHandle) {
        // Ping and pong frames are passed on as received.
        if (dataHandle != null) {
            dataHandle.onPing(pingFrame);
        }
    }

    @Override
    public void onPong(Framedata pongFrame, ResponseDelivery dataHandle) {
        if (dataHandle != null) {
            dataHandle.onPong(pongFrame);
        }
    }

    /**
     * Send errors pass through unchanged, and CommentSocketClient.onSendDataError logs their
     * description.
     */
    @Override
    public void onSendDataError(com.zhangke.websocket.response.ErrorResponse e, ResponseDelivery dataHandle) {
        if (dataHandle != null) {
            dataHandle.onSendDataError(e);
        }
    }

}
