/*
 * Fetches two kinds of news data and turns each reply into an ApiResponse with code 0 on success
 * or 1 with a message. The video list goes through the CallbackHub flow: postRequest posts with
 * tag 4097, the reply arrives in onStatusWithText or onErrorWithText, and the result goes to
 * listeners through notifyData after the cached VideoBean rows are replaced. A detail request
 * instead posts through HttpRequests and hands a NewsSummary straight to the caller's callback.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.common.callbacks.ResponseListener;
import com.common.ui.CallbackHub;
import com.common.util.HttpHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.callback.ResponseCallback;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.PreferenceUtils;
import com.dramevik.bbs.analytics.ViewBeanCache;
import com.dramevik.bbs.news.dataModel.NewsSummary;
import com.dramevik.bbs.news.dataModel.VideoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsLoader extends CallbackHub {

    /**
     * Registers the listener that notifyData reports to; the no-argument constructor registers
     * none.
     */
    public NewsLoader(ResponseListener listener) {
        addListener(listener);
    }

    public NewsLoader() {
        super();
    }

    public void postRequest(String url, String... conditions) {
        // Tag 4097 is what routes the reply back to handleVideoList in onStatusWithText, so a
        // change here needs the same change there.
        HttpHelper.post(4097, url, this, conditions);
    }

    @Override
    public void onStatusWithText(int tag, String json) {
        // The super call runs first for every tag; only tag 4097 is parsed here, and other tags
        // get no ApiResponse from this class.
        super.onStatusWithText(tag, json);
        switch (tag) {
            case 4097:
                handleVideoList(tag, json);
                break;
        }
    }

    @Override
    public void onErrorWithText(int tag, String json) {
        // Every error, whatever its tag, becomes a code 1 response with a fixed message; the error
        // text in json is not passed on.
        super.onErrorWithText(tag, json);
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.code = 1;
        apiResponse.msg = "数据请求错误，无法解析";
        notifyData(tag, apiResponse);
    }

    /**
     * 视频列表
     */
    private void handleVideoList(int tag, String json) {
        ApiResponse apiResponse = new ApiResponse();
        // Repeats the tag check, so a call with any other tag notifies no one.
        if (tag == 4097) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Status is compared as a string, so a numeric 0 and "0" both match; any other
                    // status gives code 1 with the server's msg.
                    if (TextUtils.equals("0", jsonObject.optString("status"))) {
                        JSONArray jsonArr = jsonObject.optJSONArray("data");
                        List<VideoBean> videoList = new ArrayList<>();
                        if (jsonArr != null) {
                            // Elements that VideoBean.mapData turns into null are dropped, so the
                            // list may be shorter than the data array.
                            for (int i = 0; i < jsonArr.length(); i++) {
                                VideoBean videoBean = VideoBean.mapData(jsonArr.optJSONObject(i));
                                if (videoBean != null) {
                                    videoList.add(videoBean);
                                }
                            }
                        }
                        apiResponse.code = 0;
                        apiResponse.msg = null;
                        apiResponse.data = videoList;

                        // The cache is cleared before saving, so after a success it holds only
                        // this reply's videos, and an empty data array leaves it empty.
                        ViewBeanCache.deleteAll(VideoBean.class);
                        ViewBeanCache.saveAll(videoList);
                    } else {
                        apiResponse.code = 1;
                        apiResponse.msg = jsonObject.optString("msg");
                    }
                    notifyData(tag, apiResponse);
                    // Returning here limits the fallback error below to empty input and parse
                    // failures.
                    return;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
            apiResponse.code = 1;
            apiResponse.msg = "数据格式错误，无法解析";
            notifyData(tag, apiResponse);
        }
    }

    /**
     * Sends Id, uid when one is stored, and a fixed version value; each reply path gives the
     * callback one ApiResponse with extra set to the request tag, so callers can match replies to
     * requests.
     */
    public void requestDetail(String url, final String requestTag, final String newsId, final ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("Id", newsId);

        // An empty stored uid leaves the uid key out rather than sending it blank.
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault())) {
            params.put("uid", PreferenceUtils.getUidDefault());
        }
        params.put("version", "10005");

        HttpRequests.postWithTag(url, requestTag, params, new StringRequester() {
            @Override
            public void post(String tag, String response, HttpResponse2 httpResponse) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.extra = tag;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (TextUtils.equals("0", jsonObject.optString("status"))) {
                            JSONObject dataObj = jsonObject.optJSONObject("data");
                            // A success status without a data object still yields code 1.
                            if (dataObj != null) {
                                NewsSummary newsSummary = NewsSummary.fromJson(dataObj);
                                apiResponse.code = 0;
                                apiResponse.msg = null;
                                apiResponse.data = newsSummary;
                            } else {
                                apiResponse.code = 1;
                                apiResponse.msg = "数据格式错误";
                            }
                        } else {
                            apiResponse.code = 1;
                            apiResponse.msg = jsonObject.optString("msg");
                        }
                        callback.onResponse(apiResponse);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        apiResponse.code = 1;
                        apiResponse.msg = "数据格式错误，无法解析";
                        callback.onResponse(apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = "数据错误";
                    callback.onResponse(apiResponse);
                }

            }

            @Override
            public void get(String tag, HttpResponse2 httpResponse) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "数据错误";
                apiResponse.extra = tag;
                callback.onResponse(apiResponse);
            }

        });
    }
}
