/*
 * Sends ApiResponse results to registered ResponseListeners. Listeners are held as keys of a
 * WeakHashMap, so a listener no longer referenced elsewhere drops out without removeListener. The
 * notify methods build an ApiResponse and pass it to dispatch, which calls onResult on every
 * listener. Success uses code 0 with data, and errors use code 1 with a message.
 */
package com.common.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.callbacks.ResponseListener;
import com.common.callbacks.StatusListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;

/**
 * 生成回调数据并分发给已注册的监听者
 */

public class CallbackHub implements StatusListener {


    /**
     * Returns null when the text is not valid JSON, after printing the stack trace, so callers
     * must check for null.
     */
    protected JSONObject parseJson(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;
    }

    private WeakHashMap<ResponseListener, Void> listeners = new WeakHashMap<>();

    public void addListener(ResponseListener listener) {
        // Only the key matters, so adding the same listener twice keeps one entry.
        listeners.put(listener, null);
    }

    public void removeListener(ResponseListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStatus(int requestId) {
    }

    public void dispatch(int requestId, ApiResponse apiResponse) {
        // Iterates over a snapshot of the keys, so a listener may add or remove listeners from
        // inside onResult without a ConcurrentModificationException.
        Iterator<ResponseListener> listenerIterator = new ArrayList<>(listeners.keySet()).iterator();
        while (listenerIterator.hasNext()) {
            listenerIterator.next().onResult(requestId, apiResponse);
        }
    }

    @Override
    public void onStatusWithText(int requestId, String postData) {
    }

    @Override
    public void onErrorWithText(int requestId, String postData) {
    }

    /**
     * 错误回调
     */
    public void notifyDataError(int requestId) {
        ApiResponse response = new ApiResponse();
        response.data = null;
        // code 1 marks a failure. The message is fixed here, while notifyErrorMessage takes its
        // message from the caller.
        response.code = 1;
        response.msg = "数据异常";
        dispatch(requestId, response);
    }

    public void notifyErrorMessage(int requestId, String msg) {
        ApiResponse response = new ApiResponse();
        response.data = null;
        response.code = 1;
        response.msg = msg;
        dispatch(requestId, response);
    }


    /**
     * 已组装好的结果（code/msg/data 由调用方填写）原样分发
     */
    public void notifyData(int requestId, ApiResponse response) {
        dispatch(requestId, response);
    }

    /**
     * 回调数据
     */
    public void notifyData(int requestId, Object data) {
        ApiResponse response = new ApiResponse();
        response.data = data;
        // code 0 marks success, and msg is not set here.
        response.code = 0;
        dispatch(requestId, response);
    }


}
