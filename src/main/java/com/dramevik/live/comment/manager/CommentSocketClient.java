/*
 * Joins a live room's comment socket, sends chat, like and heartbeat frames built by
 * CommentJsonCodec, and turns incoming frames into CommentListener calls. connectInternal stores
 * roomId, and each heartbeat tick sends it. No method keeps a socket reference; each looks the
 * socket up in WebSocketHandler by key. Socket events reach this object through SocketEventAdapter
 * once it has been added as a listener.
 */
package com.dramevik.live.comment.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.BaseApplication;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.Md5Utils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.live.api.LiveApiUrls;
import com.dramevik.live.comment.commentlayout.CommentListener;
import com.dramevik.live.comment.commentlayout.CommentRecord;
import com.zhangke.websocket.SocketListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps one comment-room connection, looked up with WebSocketHandler.getWebSocket(key). Connecting
 * is a chain: an optional user-info lookup, then a timestamp fetch, then socket creation and open.
 * The heartbeat runs from connect until disconnect.
 */
public class CommentSocketClient implements SocketListener {

    /**
     * These codes are compared with the action field of incoming frames.
     */
    public static final int TYPE_COMMENT = 103;
    public static final int TYPE_ONLINE_NUMBER = 105;
    public static final int TYPE_ZAN_COUNT = 106;
    public static final int TYPE_ZAN_ENABLED = 107;
    public static final int TYPE_ZAN_DISABLED = 108;
    public static final int TYPE_ENTER_NOTICE = 109;
    /**
     * Room-entry frames use 203 and the heartbeat reply uses 207. CommentViewHolder also reads
     * 103, 109 and 203 to choose the text it shows.
     */
    public static final int TYPE_ENTER_ROOM = 203;
    public static final int TYPE_HEARTBEAT_ACK = 207;

    /**
     * 55 seconds between heartbeats. The same number 55 is also passed to
     * setConnectionLostTimeout.
     */
    public static final int HEARTBEAT_INTERVAL_MS = 55000;
    private String logTag = "Web_Socket";

    private CommentListener listener;
    /**
     * Names the socket in WebSocketHandler. Every lookup, creation and removal goes through this
     * key.
     */
    public String key;
    private int retryCount = 0;
    private String roomId;
    private boolean running;

    /**
     * Only stores the key. No socket exists under it until the timestamp request in
     * connectInternal succeeds.
     */
    public CommentSocketClient(String key) {
        this.key = key;
    }

    /**
     * Each message 0 sends a heartbeat for the current roomId and schedules the next one
     * HEARTBEAT_INTERVAL_MS later, so a single message keeps the loop running until
     * removeMessages(0). The no-argument Handler constructor binds it to the looper of the thread
     * that creates this client.
     */
    private Handler heartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendHeartBeat(roomId);
            heartBeatHandler.sendEmptyMessageDelayed(0, HEARTBEAT_INTERVAL_MS);
        }
    };

    private void stopHeartBeat() {
        if (heartBeatHandler != null && heartBeatHandler.hasMessages(0)) {
            heartBeatHandler.removeMessages(0);
        }
    }

    /**
     * With a stored uid, the nickname and avatar come from a user-info request. A non-zero status,
     * missing data or an unparsable reply still proceeds with null nickname and avatar, and so
     * does the get callback. Without a uid, the lookup is skipped.
     */
    public void connect(final String roomId, final String type) {
        String uid = PreferenceUtils.getUidDefault();
        if (!TextUtils.isEmpty(uid)) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", uid);

            HttpRequests.getWithAccessToken(null,
                    "https://live.example/live/get-user-info", params, new StringRequester() {

                        @Override
                        public void post(String url, String responseString, HttpResponse2 response) {
                            String nickname = null;
                            String avatar = null;
                            try {
                                JSONObject obj = new JSONObject(responseString);
                                int status = obj.optInt("status");
                                if (status == 0 && obj.optJSONObject("data") != null) {
                                    nickname = obj.optJSONObject("data").optString("nickname");
                                    avatar = obj.optJSONObject("data").optString("avatar");
                                }
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                            connectInternal(roomId, type, nickname, avatar);
                        }

                        @Override
                        public void get(String url, HttpResponse2 response) {
                            connectInternal(roomId, type, null, null);
                        }

                    }
            );
        } else {
            connectInternal(roomId, type, null, null);
        }

    }

    private void connectInternal(final String roomId, final String type, final String nickname, final String avatar) {
        this.roomId = roomId;
        // Any existing socket under key is disconnected and destroyed, with the heartbeat stopped,
        // before the timestamp request, so switching rooms tears down the old connection first.
        if (WebSocketHandler.getWebSocket(key) != null) {
            Logger2.debug(logTag, "destory");
            closeConnection();
        }
        HttpRequests.getWithAccessToken(null,
                "https://live.example/live/get-timestamp", null, new StringRequester() {

                    @Override
                    public void post(String url, String responseString, HttpResponse2 response) {
                        try {
                            JSONObject obj = new JSONObject(responseString);
                            int status = obj.optInt("status");
                            // Only status 0 with a data object goes on to build and open the
                            // socket. Any other reply, a parse error or the get callback opens
                            // nothing.
                            if (status == 0 && obj.optJSONObject("data") != null) {
                                String timeStamp = obj.optJSONObject("data").optString("timestamp");
                                String connectUrl = buildConnectUrl(roomId, type, nickname, timeStamp, avatar);
                                // This must run before the two WebSocketHandler.getWebSocket(key)
                                // calls below, which use the options it passes to
                                // WebSocketHandler.initGeneralWebSocket(key, options).
                                createSocketOptions(connectUrl);
                                // The listener is added before openConnection, so events from the
                                // first connect reach onConnected and onMessage.
                                WebSocketHandler.getWebSocket(key).addListener(CommentSocketClient.this);
                                openConnection();
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }

                    @Override
                    public void get(String url, HttpResponse2 response) {

                    }
                });
    }

    /**
     * 拼接带签名的连接地址，sign 由 type + roomId + timestamp + 固定后缀计算得出
     */
    public static String buildConnectUrl(String roomId, String type, String nickname, String timestamp, String avatar) {
        String sign = Md5Utils.md5(type + roomId + timestamp + "live.example");
        // roomId, type and timestamp are appended without URL encoding. Example: roomId r1, type 2
        // and timestamp 1700 give ?roomId=r1&type=2&timestamp=1700&sign= followed by the hash.
        String connectResult = "?roomId=" + roomId + "&type=" + type + "&timestamp=" + timestamp + "&sign=" + sign;

        // nickname and avatar are added only when non-empty, URL-encoded as UTF-8; the catch keeps
        // the raw value if encoding throws.
        if (!TextUtils.isEmpty(nickname)) {
            try {
                nickname = URLEncoder.encode(nickname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
            connectResult += "&nickname=" + nickname;
        }

        if (!TextUtils.isEmpty(avatar)) {
            try {
                avatar = URLEncoder.encode(avatar, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
            connectResult += "&avatar=" + avatar;
        }

        return LiveApiUrls.WEBSOCKET_URL + connectResult;
    }

    /**
     * Returns seconds since the epoch from the device clock, as decimal text. connectInternal uses
     * the server's timestamp instead.
     */
    public static String getTimestamp() {
        long tm = new Date().getTime() / 1000;
        return tm + "";
    }

    /**
     * 创建连接参数
     *
     * @param url 连接地址
     * @return 参数
     */
    public WebSocketSetting createSocketOptions(String url) {

        WebSocketSetting options = new WebSocketSetting();
        options.setConnectUrl(url);
        options.setConnectTimeout(10 * 1000);
        options.setConnectionLostTimeout(55);
        options.setReconnectFrequency(5);
        // Every socket event passes through SocketEventAdapter on its way to listeners such as
        // this client.
        options.setResponseProcessDispatcher(new SocketEventAdapter());
        options.setProcessDataOnBackground(true);
        options.setReconnectWithNetworkChanged(true);

        WebSocketHandler.registerNetworkChangedReceiver(BaseApplication.getInstance());
        // Any old socket under key is removed before initGeneralWebSocket, so later
        // getWebSocket(key) calls return the socket built with these options.
        if (WebSocketHandler.getWebSocket(key) != null) {
            WebSocketHandler.removeWebSocket(key);
        }
        WebSocketHandler.initGeneralWebSocket(key, options);

        return options;
    }

    /**
     * Returns null when no socket is registered under key, for example before connectInternal has
     * created one.
     */
    public WebSocketManager getSocket() {
        return WebSocketHandler.getWebSocket(key);
    }


    /**
     * Call this only after createSocketOptions has run for key. Unlike closeConnection, it does
     * not check WebSocketHandler.getWebSocket(key) for null.
     */
    public void openConnection() {
        WebSocketHandler.getWebSocket(key).start();
    }

    /**
     * Null or empty text is not sent, while sendZan and sendHeartBeat always send. None of the
     * send methods checks WebSocketHandler.getWebSocket(key) for null.
     */
    public void sendComment(String roomId, String message, String uid) {
        if (!TextUtils.isEmpty(message)) {
            String msgData = CommentJsonCodec.buildSendMessage(roomId, message, uid);
            WebSocketHandler.getWebSocket(key).send(msgData);
        }
    }

    public void sendZan(String roomId) {
        String msgData = CommentJsonCodec.buildZanMessage(roomId);
        WebSocketHandler.getWebSocket(key).send(msgData);
    }

    public void sendHeartBeat(String roomId) {
        String msgData = CommentJsonCodec.buildHeartBeatMessage(roomId);
        WebSocketHandler.getWebSocket(key).send(msgData);
    }


    /**
     * Until this is set, onMessage drops every routed frame.
     */
    public void setCommentListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnected() {
        Log.d(logTag, "onConnected");
        // stopHeartBeat runs first so that a second onConnected, such as after a reconnect, does
        // not start a second loop. sendEmptyMessage then sends the first heartbeat at once.
        if (heartBeatHandler != null) {
            stopHeartBeat();
            heartBeatHandler.sendEmptyMessage(0);
        }

    }

    @Override
    public void onConnectFailed(Throwable cause) {
        Log.d(logTag, "onConnectFailed:" + cause.getMessage());

    }

    @Override
    public void onDisconnect() {
        Log.d(logTag, "onDisconnect");
        // The socket stays registered under key; if it connects again, onConnected restarts the
        // heartbeat.
        stopHeartBeat();
    }

    @Override
    public void onSendDataError(com.zhangke.websocket.response.ErrorResponse e) {
        Log.d(logTag, "onSendDataError:" + e.getDescription());
    }

    @Override
    public <T> void onMessage(String message, T originalRawMessage) {
        Log.d(logTag, "onMessage:" + message);
        // Routing by action: 103, 109 and 203 go to onRecordReceived, 105 to onOnlineNumber, and
        // 106 to onZanCount. 107 and 108 go to onZanStatus with true and false. 207 and unknown
        // codes, including the 0 of a malformed frame, reach no listener.
        CommentRecord record = CommentJsonCodec.parseMessage(message);

        if (record.getAction() == TYPE_COMMENT) {
            if (listener != null) {
                listener.onRecordReceived(record);
            }
        } else if (record.getAction() == TYPE_ONLINE_NUMBER) {
            if (listener != null) {
                listener.onOnlineNumber(record.getOnlineNumber());
            }
        } else if (record.getAction() == TYPE_ENTER_NOTICE) {
            if (listener != null) {
                listener.onRecordReceived(record);
            }
        } else if (record.getAction() == TYPE_ZAN_ENABLED) {
            if (listener != null) {
                listener.onZanStatus(true);
            }
        } else if (record.getAction() == TYPE_ZAN_DISABLED) {
            if (listener != null) {
                listener.onZanStatus(false);
            }
        } else if (record.getAction() == TYPE_ENTER_ROOM) {
            if (listener != null) {
                listener.onRecordReceived(record);
            }
        } else if (record.getAction() == TYPE_ZAN_COUNT) {
            if (listener != null) {
                listener.onZanCount(record.getZanNumber());
            }
        } else if (record.getAction() == TYPE_HEARTBEAT_ACK) {

        }
    }

    @Override
    public <T> void onMessage(ByteBuffer bytes, T originalRawMessage) {
        // Binary frames are only logged.
        Log.d(logTag, "onMessage: byets");
    }

    @Override
    public void onPing(org.java_websocket.framing.Framedata signedData) {
        Log.d(logTag, "onPing");
    }

    @Override
    public void onPong(org.java_websocket.framing.Framedata signedData) {
        Log.d(logTag, "onPong");
    }

    /**
     * 停止心跳并断开连接
     */
    public void disconnect() {
        // Unlike closeConnection, this does not check WebSocketHandler.getWebSocket(key) for null
        // and does not call destroy().
        heartBeatHandler.removeMessages(0);
        WebSocketHandler.getWebSocket(key).disConnect();
    }

    /**
     * 关闭连接
     */
    public void closeConnection() {
        // The heartbeat is stopped before disconnecting, so no pending tick sends on the closed
        // socket.
        stopHeartBeat();
        if (WebSocketHandler.getWebSocket(key) != null) {
            WebSocketHandler.getWebSocket(key).disConnect();
            WebSocketHandler.getWebSocket(key).destroy();
        }

    }


}
