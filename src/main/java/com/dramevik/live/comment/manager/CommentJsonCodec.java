/*
 * Every method is static and keeps no state. Outgoing frames carry roomId and an action name; only
 * the send-message frame adds a params object holding content and uid.
 */
package com.dramevik.live.comment.manager;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.live.comment.commentlayout.CommentInfo;
import com.dramevik.live.comment.commentlayout.CommentRecord;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds outgoing room messages and parses incoming frames into CommentRecord. A JSONException is
 * passed to ThrowableExtension.printStackTrace and swallowed, so a builder returns whatever fields were put before the failure.
 */
public class CommentJsonCodec {

    private static final String SEND_TAG = "Web_SEND";
    private static final String RECEIVE_TAG = "Web_RECEIVE";

    /**
     * Action = sendMessage
     * {
     * "roomId": "...",
     * "action": "sendMessage",
     * "params": {
     * "content": "...",
     * "uid": "..."
     * }
     * }
     */
    public static String buildSendMessage(String roomId, String msg, String uid) {
        // A null roomId, msg or uid leaves that key out, because JSONObject.put removes a mapping
        // whose value is null.
        JSONObject obj = new JSONObject();
        try {
            obj.put("roomId", roomId);
            obj.put("action", "sendMessage");
            JSONObject innerObj = new JSONObject();
            innerObj.put("content", msg);
            innerObj.put("uid", uid);
            obj.put("params", innerObj);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.d(SEND_TAG, obj.toString());
        return obj.toString();
    }

    /**
     * Action = zan
     * {
     * "roomId": "...",
     * "action": "zan"
     * }
     */
    public static String buildZanMessage(String roomId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roomId", roomId);
            obj.put("action", "zan");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.d(SEND_TAG, obj.toString());
        return obj.toString();
    }

    /**
     * Same shape as the zan frame but with action heartBeat. CommentSocketClient sends one every
     * HEARTBEAT_INTERVAL_MS while connected.
     */
    public static String buildHeartBeatMessage(String roomId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roomId", roomId);
            obj.put("action", "heartBeat");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.d(SEND_TAG, obj.toString());
        return obj.toString();
    }

    /**
     * Malformed text throws in the JSONObject constructor before any field is set. The caller then
     * gets a record with action 0 and null fields, which matches none of the TYPE_ codes.
     */
    public static CommentRecord parseMessage(String json) {
        CommentRecord record = new CommentRecord();
        try {
            JSONObject obj = new JSONObject(json);
            // optInt also converts numeric strings, so an action sent as the string 103 still
            // matches TYPE_COMMENT.
            record.setAction(obj.optInt("action"));
            record.setFromUserFd(obj.optInt("fromUserFd"));
            record.setContent(obj.optString("content"));
            record.setType(obj.optString("type"));
            record.setSendTime(obj.optString("sendTime"));
            record.setIp(obj.optString("ip"));
            record.setUid(obj.optString("uid"));
            record.setOnlineNumber(obj.optInt("onlineNumber"));
            record.setZanNumber(obj.optInt("zanNumber"));
            record.setMessage(obj.optString("message"));
            record.setNickname(obj.optString("nickname"));

            // An empty CommentInfo is attached when the frame has no info object. After a
            // successful parse getInfo is therefore non-null, though its fields may stay null.
            CommentInfo info = new CommentInfo();
            JSONObject infoObj = obj.optJSONObject("info");
            if (null != infoObj) {
                info.setFd(infoObj.optString("fd"));
                info.setNickname(infoObj.optString("nickname"));
                info.setRoomId(infoObj.optString("roomId"));
                info.setNotice(infoObj.optString("notice"));
                info.setUid(infoObj.optString("uid"));

            }
            record.setInfo(info);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Log.d(RECEIVE_TAG, record.toString());
        return record;
    }


}
