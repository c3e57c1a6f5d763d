package com.dramevik.live.comment.manager;

import com.zhangke.websocket.dispatcher.d;

import java.nio.ByteBuffer;

import org.java_websocket.d.f;

/**
 * Hands every socket event straight on to the given delivery, if there is one.
 */
public class SocketEventAdapter extends com.zhangke.websocket.dispatcher.a_2 {

    /**
     * Each override hands the event to the matching callback on the delivery handle. When the
     * handle is null the event is dropped without any error.
     */
    @Override
    public void a(d dataHandle) {
        if (dataHandle != null) {
            dataHandle.d();
        }
    }

    @Override
    public void a(Throwable cause, d dataHandle) {
        if (dataHandle != null) {
            dataHandle.a(cause);
        }
    }

    @Override
    public void b(d dataHandle) {
        if (dataHandle != null) {
            dataHandle.e();
        }
    }

    @Override
    public void a(String data, d dataHandle) {
        if (dataHandle != null) {
            // The raw-message argument is always passed as null, so receivers get only the decoded
            // text or bytes.
            dataHandle.a(data, null);
        }
    }

    @Override
    public void a(ByteBuffer bytes, d dataHandle) {
        if (dataHandle != null) {
            dataHandle.a(bytes, null);
        }
    }

    @Override
    public void a(f pingFrame, d dataHandle) {
        if (dataHandle != null) {
            dataHandle.a(pingFrame);
        }
    }

    @Override
    public void b(f pongFrame, d dataHandle) {
        if (dataHandle != null) {
            dataHandle.b(pongFrame);
        }
    }

    @Override
    public void a(com.zhangke.websocket.b.b e, d dataHandle) {
        if (dataHandle != null) {
            dataHandle.a(e);
        }
    }

}
