/*
 * Sends three forum requests (joined circles, remaining video space, submitting a post) and reads
 * and deletes locally saved drafts through LitePal. Each request carries its own request id, and
 * with this model passed as the callback, the reply comes back to onStatusWithText or
 * onErrorWithText under that id. The switch sends it to a parser for that id. Each parser or error
 * path fills one ApiResponse with code 0 for success or 1 for failure, and passes it to the
 * registered listener through notifyData. The three endpoints signal success differently: a
 * boolean status, the string "1" and the string "0".
 */
package com.dramevik.bbs.tribune.data;

import android.content.Context;
import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.tribune.bean.DraftBean;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * forum论坛 一些接口
 */

public class ForumApiModel extends CallbackHub {

    /**
     * Registers the listener that notifyData later delivers every parsed ApiResponse to, so
     * results have somewhere to go before any request is sent.
     */
    public ForumApiModel(ResponseListener l) {
        addListener(l);
    }

    /**
     * Returns the first DraftBean row whose uid column matches, or null when no row matches.
     */
    public DraftBean findDraftByUid(String uid) {
        return LitePal.where("uid = ?", uid).findFirst(DraftBean.class);
    }

    /**
     * Logs the count of deleted rows that LitePal.deleteAll returns, so a value of 0 means no
     * draft existed for this uid.
     */
    public void deleteDraftsByUid(String uid) {
        Logger2.info("DevLog", "删除草稿箱数据状态：" + LitePal.deleteAll(DraftBean.class, "uid = ?", uid));
    }

    /**
     * 我加入的圈子
     */
    public void requestJoinedCircles(Context context) {
        // The uid comes from saved preferences, so the reply reflects whoever is stored as logged
        // in on this device when the call is made.
        HttpHelper.postWithParams(
                4097,
                "https://circle-api.truckforum.example/?c=subForum&m=listJoined",
                this,
                "uid", PreferenceUtils.getUid(context)
        );
    }

    /**
     * 视频管理（获取视频剩余空间）
     */
    public void requestVideoManage(String uptime, String verify) {
        HttpHelper.postWithParams(
                4098,
                "https://k.truckforum.example/f/api/videomanage.php",
                this,
                "uptime", uptime, "verify", verify
        );
    }

    /**
     * 发帖
     *
     * @param map
     */
    public void requestIndexData(Map<String, String> map) {
        // The caller's map is sent unchanged as the form body, so every post field must already be
        // in it.
        HttpHelper.postMap(
                4099,
                "https://bbs-api.truckforum.example/interface/app/index.php?",
                this,
                map
        );
    }

    @Override
    public void onStatusWithText(int requestId, String text) {
        // Routes a successful HTTP reply by the id it was sent with; ids other than the three used
        // here are ignored and no listener is notified.
        switch (requestId) {
            case 4097:
                parseJoinedCircles(requestId, text);
                break;
            case 4098:
                parseVideoManage(requestId, text);
                break;
            case 4099:
                parsePostResult(requestId, text);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorWithText(int requestId, String text) {
        // Every HTTP failure still produces a notification, so a screen waiting on one of these
        // ids is always answered. For an unknown id the response keeps the field defaults
        // ApiResponse gives it.
        ApiResponse apiResponse = new ApiResponse();
        switch (requestId) {
            case 4097:
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据请求失败";
                break;
            case 4098:
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据请求失败";
                break;
            case 4099:
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据请求失败";
                break;
            default:
                break;
        }
        notifyData(requestId, apiResponse);
    }

    /**
     * 解析我加入的圈子
     *
     * @param result
     */
    private void parseJoinedCircles(int requestId, String result) {
        Logger2.info("DevLog", "我加入过的圈子状态：" + result);
        ApiResponse apiResponse = new ApiResponse();
        // An empty or null body is reported as a failure without trying to parse it.
        if (TextUtils.isEmpty(result)) {
            apiResponse.code = 1;
            apiResponse.data = null;
            apiResponse.msg = "数据为空";
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // getBoolean throws when status is missing or not a boolean or "true"/"false"
                // string, and that lands in the parse-error branch below.
                if (json.getBoolean("status")) {
                    // Data becomes only a flag: true when the server sent a JSON array under
                    // "data" (the user has joined circles), false for any other value such as an
                    // object or null. The array itself is not passed on.
                    if (json.get("data") instanceof JSONArray) {
                        apiResponse.data = true;
                    } else {
                        apiResponse.data = false;
                    }
                    apiResponse.code = 0;
                    apiResponse.msg = "数据请求成功";
                } else {
                    apiResponse.code = 1;
                    apiResponse.data = null;
                    apiResponse.msg = "数据返回失败";
                }
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据解析异常";
            }
        }
        notifyData(requestId, apiResponse);
    }

    /**
     * 解析视频管理（获取视频剩余空间）
     *
     * @param result
     */
    private void parseVideoManage(int requestId, String result) {
        Logger2.info("DevLog", "视频管理信息：" + result);
        ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(result)) {
            apiResponse.code = 1;
            apiResponse.data = null;
            apiResponse.msg = "数据为空";
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // getString turns a numeric status 1 into "1", so either a number or a string
                // passes here; any other value is reported as a failure.
                if (TextUtils.equals("1", json.getString("status"))) {
                    String videoSize = json.getString("video_size");
                    apiResponse.code = 0;
                    apiResponse.data = videoSize;
                    apiResponse.msg = "数据请求成功";
                } else {
                    apiResponse.code = 1;
                    apiResponse.data = null;
                    apiResponse.msg = "数据返回失败";
                }
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据解析异常";
            }
        }
        notifyData(requestId, apiResponse);
    }

    /**
     * 解析发帖的结果状态
     *
     * @param result
     */
    private void parsePostResult(int requestId, String result) {
        Logger2.info("DevLog", "发帖：" + result);
        ApiResponse apiResponse = new ApiResponse();
        if (TextUtils.isEmpty(result)) {
            apiResponse.code = 1;
            apiResponse.data = null;
            apiResponse.msg = "数据为空";
        } else {
            try {
                JSONObject json = new JSONObject(result);
                // Post submission counts status "0" as success, unlike the video endpoint, where
                // "1" means success.
                if (TextUtils.equals("0", json.getString("status"))) {
                    String data = json.getString("data");
                    apiResponse.code = 0;
                    apiResponse.data = data;
                    apiResponse.msg = "数据请求成功";
                } else {
                    apiResponse.code = 1;
                    apiResponse.data = null;
                    // The server's own message is passed to the listener. If "msg" is missing,
                    // getString throws, and the catch reports a parse error instead.
                    apiResponse.msg = json.getString("msg");
                }
            } catch (JSONException ex) {
                ThrowableExtension.printStackTrace(ex);
                apiResponse.code = 1;
                apiResponse.data = null;
                apiResponse.msg = "数据解析异常";
            }
        }
        notifyData(requestId, apiResponse);
    }


}
