/*
 * Stand-in for the live server's comment socket, LiveApiUrls.WEBSOCKET_URL + "?roomId=…&type=…&timestamp=…&sign=…
 * [&nickname=…][&avatar=…]", to which com.dramevik.live.comment.manager.CommentSocketClient connects in a live room.
 * StandInServer hands it the exchanges that ask for the websocket upgrade; it answers 101 on the exchange's own
 * connection and keeps the connection in the room its URL names (roomId) until it closes. Of the frames the client
 * sends (CommentJsonCodec) it answers, in the form CommentSocketClient parses:
 *   sendMessage {"params":{"content":…,"uid":…}} -> {"action":103,"nickname":(the sender's URL),"content":…,"uid":…}
 *       to every connection of the room, the sender's too (the live screens show a comment only when it comes back);
 *   zan -> {"action":106,"zanNumber":(the room's count)} to the room;   heartBeat -> {"action":207} to the sender.
 * com.sun.net.httpserver has no upgrade: the exchange's raw streams are taken by reflection (the JVM needs
 * --add-opens jdk.httpserver/sun.net.httpserver=ALL-UNNAMED), and the served Java-WebSocket's Draft_6455 reads and
 * writes the frames.
 */
package com.dramevik.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.framing.PongFrame;

final class StandInSocket {

    /** Takes each text frame a client sends, for the request log. */
    interface Log {
        void frame(String text) throws IOException;
    }

    private final Map<String, List<OutputStream>> rooms = new ConcurrentHashMap<>();
    private final Map<String, Integer> zans = new ConcurrentHashMap<>();
    private final Draft_6455 writer = new Draft_6455();

    /** Answers the upgrade of ex (URL parameters params) and serves its connection until it closes. */
    void serve(HttpExchange ex, Map<String, String> params, Log log) throws IOException {
        Object impl = field(ex, "impl");
        InputStream in = (InputStream) field(impl, "ris");
        OutputStream out = (OutputStream) field(impl, "ros");
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                    (ex.getRequestHeaders().getFirst("Sec-WebSocket-Key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11")
                            .getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();

        String room = params.get("roomId");
        List<OutputStream> peers = rooms.computeIfAbsent(room, k -> new CopyOnWriteArrayList<>());
        peers.add(out);
        Draft_6455 reader = new Draft_6455();
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                for (Framedata f : reader.translateFrame(ByteBuffer.wrap(buf, 0, n))) {
                    if (f.getOpcode() == Framedata.Opcode.CLOSING) {
                        send(out, f);
                        return;
                    }
                    if (f.getOpcode() == Framedata.Opcode.PING) send(out, new PongFrame((PingFrame) f));
                    if (f.getOpcode() != Framedata.Opcode.TEXT) continue;
                    String text = StandardCharsets.UTF_8.decode(f.getPayloadData()).toString();
                    log.frame(text);
                    String action = value(text, "action");
                    if ("\"sendMessage\"".equals(action)) {
                        send(peers, "{\"action\":103,\"nickname\":" + StandInServer.json(params.getOrDefault("nickname", ""))
                                + ",\"content\":" + value(text, "content") + ",\"uid\":" + value(text, "uid") + "}");
                    } else if ("\"zan\"".equals(action)) {
                        send(peers, "{\"action\":106,\"zanNumber\":" + zans.merge(room, 1, Integer::sum) + "}");
                    } else if ("\"heartBeat\"".equals(action)) {
                        send(Collections.singletonList(out), "{\"action\":207}");
                    }
                }
            }
        } catch (InvalidDataException e) {
            throw new IOException(e);
        } finally {
            peers.remove(out);
        }
    }

    private void send(List<OutputStream> peers, String text) throws IOException {
        for (OutputStream out : peers) send(out, writer.createFrames(text, false).get(0));
    }

    private void send(OutputStream out, Framedata frame) throws IOException {
        synchronized (out) {
            out.write(writer.createBinaryFrame(frame).array());
            out.flush();
        }
    }

    /** The value of key in a client's JSON frame as it is written there (a string with its quotes), or "". */
    private static String value(String frame, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":(\"(?:[^\"\\\\]|\\\\.)*\"|[^,}]*)").matcher(frame);
        return m.find() ? m.group(1) : "\"\"";
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
