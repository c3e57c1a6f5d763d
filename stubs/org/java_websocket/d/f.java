/*
 * Add-on beside the real Java-WebSocket: the obfuscated name of its
 * org.java_websocket.framing.Framedata that the code's ping and pong callbacks take; it holds the
 * real frame.
 */
package org.java_websocket.d;

import org.java_websocket.framing.Framedata;

public class f {

    private final Framedata frame;

    public f(Framedata frame) {
        this.frame = frame;
    }

    @Override
    public String toString() {
        return String.valueOf(frame);
    }
}
