/*
 * Requests an audio list or an audio detail call through HttpHelper with this loader as the
 * callback, and reports each outcome to registered listeners as an ApiResponse via notifyData
 * under the request code. requestAudioList stores sourceId and sourceType in fields that
 * parseResponse later passes to AudioBean.mapData, so a list reply is mapped with the values of
 * the latest list call. A successful list replaces every AudioBean row in ViewBeanCache, while a
 * detail reply carries only a code and message.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.news.dataModel.AudioBean;
import com.dramevik.bbs.utils.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 音频加载器
 */
public class AudioLoader extends CallbackHub {

    /**
     * Request codes that parseResponse uses to tell list replies from detail replies.
     */
    private static final int AUDIO_LIST_REQUEST = 4097;
    private static final int AUDIO_DETAIL_REQUEST = 4098;

    /**
     * Overwritten by each requestAudioList, so overlapping list requests are both mapped with the
     * later source values.
     */
    private String sourceId;// 信源ID
    private int sourceType;// 信源类型

    public AudioLoader(ResponseListener listener) {
        addListener(listener);
    }

    /**
     * 请求语音列表
     *
     * @param sourceId   资源ID
     * @param sourceType 信源类型
     * @param url        请求地址
     * @param params     请求参数
     */
    public void requestAudioList(String sourceId, int sourceType, String url, String... params) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        HttpHelper.postWithParams(AUDIO_LIST_REQUEST, url, this, params);
    }

    /**
     * 请求语音详情
     */
    public void requestAudioDetail(String url, String... params) {
        HttpHelper.postWithParams(AUDIO_DETAIL_REQUEST, url, this, params);
    }

    @Override
    public void onStatusWithText(int requestCode, String result) {
        super.onStatusWithText(requestCode, result);
        // Every reply goes to parseResponse, which acts only on the two request codes above.
        parseResponse(requestCode, result);
    }

    @Override
    public void onErrorWithText(int i, String s) {
        super.onErrorWithText(i, s);
        // Transport errors for either request become code 1 with an empty message under the same
        // code.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.code = 1;
        apiResponse.msg = "";
        notifyData(i, apiResponse);
    }

    private void parseResponse(int requestCode, String result) {
        ApiResponse apiResponse = new ApiResponse();
        if (requestCode == AUDIO_LIST_REQUEST) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (TextUtils.equals("", json.optString("status"))) {
                        JSONArray data = json.optJSONArray("data");
                        List<AudioBean> audios = new ArrayList<>();
                        if (null != data) {
                            for (int i = 0; i < data.length(); i++) {
                                // Each bean is stamped with the stored sourceId and sourceType;
                                // beans for which mapData returns null are left out.
                                AudioBean bean = AudioBean.mapData(data.optJSONObject(i), sourceId, sourceType);
                                if (null != bean) {
                                    audios.add(bean);
                                }
                            }
                        }
                        apiResponse.code = 0;
                        apiResponse.msg = null;
                        apiResponse.data = audios;
                        // The cache is emptied and refilled, so it holds only the latest list.
                        ViewBeanCache.deleteAll(AudioBean.class);
                        ViewBeanCache.saveAll(audios);
                        notifyData(requestCode, apiResponse);
                        return;
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = json.optString("msg");
                        notifyData(requestCode, apiResponse);
                        return;
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    ViewBeanCache.deleteAll(AudioBean.class);
                    ErrorReporter.report(e);
                }
            }
            apiResponse.code = 1;
            apiResponse.msg = "";
            notifyData(requestCode, apiResponse);
        } else if (requestCode == AUDIO_DETAIL_REQUEST) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (TextUtils.equals("", json.optString("status"))) {
                        // A successful detail reply carries no data, only code 0.
                        apiResponse.code = 0;
                        apiResponse.msg = null;
                        notifyData(requestCode, apiResponse);
                        return;
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = json.optString("msg");
                        notifyData(requestCode, apiResponse);
                        return;
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            apiResponse.code = 1;
            apiResponse.msg = "";
            notifyData(requestCode, apiResponse);
        }
    }
}
