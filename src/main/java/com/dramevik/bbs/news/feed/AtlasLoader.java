/*
 * Loads album entries and album detail from the server and turns each reply into an ApiResponse,
 * where code 0 means success with data set and code 1 means failure with the server's msg or an
 * empty message. requestAtlas posts through HttpHelper with this loader as the callback, so the
 * reply comes back to onStatusWithText or onErrorWithText and reaches registered listeners via
 * notifyData. On success it also replaces the cached AtlasBean rows. requestAtlasByUser and
 * requestAtlasList post through HttpRequests instead, hand the result straight to a caller's
 * ResponseCallback and leave the cache alone. The first parses one NewsDetail; the second parses
 * an AtlasBean list the same way parseAtlas does.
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
import com.dramevik.bbs.news.dataModel.AtlasBean;
import com.dramevik.bbs.news.dataModel.NewsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 图集数据加载器
 */
public class AtlasLoader extends CallbackHub {

    /**
     * Request code given to HttpHelper and matched in onStatusWithText and parseAtlas.
     */
    private static final int ATLAS_LIST_REQUEST = 4097;

    /**
     * The listener receives the notifyData results of requestAtlas; the no-argument constructor
     * registers none, which suits the callback-based methods.
     */
    public AtlasLoader(ResponseListener listener) {
        addListener(listener);
    }

    public AtlasLoader() {
        super();
    }


    /**
     * 请求图集列表
     *
     * @param url    请求地址
     * @param params 请求参数
     */
    public void requestAtlas(String url, String... params) {
        // The reply arrives later in onStatusWithText or onErrorWithText under ATLAS_LIST_REQUEST.
        HttpHelper.postWithParams(ATLAS_LIST_REQUEST, url, this, params);
    }


    @Override
    public void onStatusWithText(int requestCode, String result) {
        super.onStatusWithText(requestCode, result);
        // Replies with any other request code are ignored.
        switch (requestCode) {
            case ATLAS_LIST_REQUEST:
                parseAtlas(requestCode, result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorWithText(int i, String s) {
        super.onErrorWithText(i, s);
        // Any transport error is reported to listeners as code 1 with an empty message under the
        // same request code.
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.code = 1;
        apiResponse.msg = "";
        notifyData(i, apiResponse);
    }

    private void parseAtlas(int requestCode, String result) {
        ApiResponse apiResponse = new ApiResponse();
        if (requestCode == ATLAS_LIST_REQUEST) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString turns a numeric status into text, so both 0 and "0" count as
                    // success.
                    if (TextUtils.equals("0", json.optString("status"))) {
                        JSONArray data = json.optJSONArray("data");
                        List<AtlasBean> atlas = new ArrayList<>();
                        if (null != data) {
                            for (int i = 0; i < data.length(); i++) {
                                // mapData may return null, and such entries are skipped, so the
                                // list can be shorter than data: three entries with one rejected
                                // give two beans.
                                AtlasBean bean = AtlasBean.mapData(data.optJSONObject(i));
                                if (null != bean) {
                                    atlas.add(bean);
                                }
                            }
                        }
                        apiResponse.code = 0;
                        apiResponse.msg = null;
                        apiResponse.data = atlas;
                        // The cache is cleared and refilled so it holds only this reply's entries;
                        // an empty list still clears it.
                        ViewBeanCache.deleteAll(AtlasBean.class);
                        ViewBeanCache.saveAll(atlas);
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
            // Reached when the body is empty or not valid JSON; listeners then get code 1 with an
            // empty message.
            apiResponse.code = 1;
            apiResponse.msg = "";
            notifyData(requestCode, apiResponse);
        }
    }


    /**
     * Fetches one detail record; uid is sent only when a default user id is stored. The tag from
     * the HTTP layer is copied into apiResponse.extra on every path, so the caller can match the
     * reply to its request.
     */
    public void requestAtlasByUser(final String httpKey, final String FETCH_ATLAS_INFO_REQUEST_TAG, String newsId, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("", newsId);
        if (!TextUtils.isEmpty(PreferenceUtils.getUidDefault()))
            params.put("uid", PreferenceUtils.getUidDefault());
        params.put("version", "10005");
        HttpRequests.postWithTag(httpKey, FETCH_ATLAS_INFO_REQUEST_TAG, params, new StringRequester() {
            @Override
            public void post(String tag, final String obj, HttpResponse2 httpResponse) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.extra = tag;
                if (!TextUtils.isEmpty(obj)) {

                    try {
                        JSONObject json = new JSONObject(obj);
                        if (TextUtils.equals("0", json.optString("status"))) {
                            // A success status without a data object is still reported as failure.
                            JSONObject data = json.optJSONObject("data");
                            if (null != data) {
                                NewsDetail detail = NewsDetail.fromJson(data);
                                apiResponse.code = 0;
                                apiResponse.msg = null;
                                apiResponse.data = detail;
                            } else {
                                apiResponse.code = 1;
                                apiResponse.msg = "";
                            }
                        } else {
                            apiResponse.code = 1;
                            apiResponse.msg = json.optString("msg");
                        }
                        // Each branch calls responseCallback exactly once, whether parsing
                        // succeeds, the status fails, the JSON is invalid or the body is empty.
                        responseCallback.onResponse(apiResponse);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        apiResponse.code = 1;
                        apiResponse.msg = "";
                        responseCallback.onResponse(apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = "";
                    responseCallback.onResponse(apiResponse);
                }
            }

            @Override
            public void get(String tag, HttpResponse2 httpResponse) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "";
                apiResponse.extra = tag;
                responseCallback.onResponse(apiResponse);
            }
        });
    }

    /**
     * Parses an AtlasBean list with the same rules as parseAtlas but without touching
     * ViewBeanCache. It passes null as the first argument with httpKey as the tag, sends no uid,
     * and leaves extra unset.
     */
    public void requestAtlasList(final String httpKey, String topicId, final ResponseCallback responseCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("", topicId);
        params.put("version", "10005");
        HttpRequests.postWithTag(null, httpKey, params, new StringRequester() {
            @Override
            public void post(String tag, final String obj, HttpResponse2 httpResponse) {
                ApiResponse apiResponse = new ApiResponse();
                if (!TextUtils.isEmpty(obj)) {

                    try {
                        JSONObject json = new JSONObject(obj);
                        if (TextUtils.equals("0", json.optString("status"))) {
                            JSONArray data = json.optJSONArray("data");
                            List<AtlasBean> atlas = new ArrayList<>();
                            if (null != data) {
                                for (int i = 0; i < data.length(); i++) {
                                    // Entries that mapData rejects are dropped, as in parseAtlas.
                                    AtlasBean bean = AtlasBean.mapData(data.optJSONObject(i));
                                    if (null != bean) {
                                        atlas.add(bean);
                                    }
                                }
                            }
                            apiResponse.code = 0;
                            apiResponse.msg = null;
                            apiResponse.data = atlas;
                        } else {
                            apiResponse.code = 1;
                            apiResponse.msg = json.optString("msg");
                        }
                        responseCallback.onResponse(apiResponse);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        apiResponse.code = 1;
                        apiResponse.msg = "";
                        responseCallback.onResponse(apiResponse);
                    }
                } else {
                    apiResponse.code = 1;
                    apiResponse.msg = "";
                    responseCallback.onResponse(apiResponse);
                }

            }

            @Override
            public void get(String tag, HttpResponse2 httpResponse) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "";
                responseCallback.onResponse(apiResponse);
            }
        });
    }
}
