/*
 * Wraps POST calls made through HttpRequests.postWithTag and turns each reply into one ApiResponse
 * handed to a ResponseCallback; fetchCommentKey instead stores a returned key in
 * CommentPreferences. Here success is the string status "1", unlike the loaders in this package,
 * which use "0". The post callback receives result, kept in extra, and jString, which is the text
 * parsed. The three callback-based methods differ in what goes into data: the "data" object, the
 * whole reply text, or an empty string; a get callback is always reported as code 1.
 */
package com.dramevik.bbs.news.feed;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.callback.ResponseCallback;
import com.velvavo.lib.callback.StringRequester;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.CommentPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    // 请求并返回data对象
    public void requestData(String requestTag,String url, Map<String, String> paramsMap,final ResponseCallback callback){
        HttpRequests.postWithTag(requestTag, url, paramsMap, new StringRequester() {
            @Override
            public void post(String result, String jString, HttpResponse2 resp) {
                ApiResponse apiResponse = new ApiResponse();
                // extra is set before any parsing, so every outcome, including parse errors,
                // carries the raw result.
                apiResponse.extra = result;

                if(!TextUtils.isEmpty(jString)){
                    try {
                        JSONObject json = new JSONObject(jString);
                        // 如果status=1证明数据成功，否则为错误提示
                        if(TextUtils.equals("1", json.optString("status"))) {
                            JSONObject json_data = json.optJSONObject("data");

                            apiResponse.code = 0;
                            apiResponse.msg = null;
                            apiResponse.data = json_data;
                        }else {
                            apiResponse.code = 1;
                            apiResponse.msg = json.optString("msg");
                        }
                        // Each branch of post calls the callback exactly once.
                        callback.onResponse(apiResponse);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        apiResponse.code = 1;
                        apiResponse.msg = "数据格式错误，无法解析";
                        callback.onResponse(apiResponse);
                    }
                }else {
                    apiResponse.code = 1;
                    apiResponse.msg = "数据错误";
                    callback.onResponse(apiResponse);
                }
            }

            @Override
            public void get(String result,  HttpResponse2 resp) {
                // Any get callback is reported as failure, with its result kept in extra.
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "数据错误";
                apiResponse.extra = result;
                callback.onResponse(apiResponse);
            }
        });
    }
    /**
     * 获取评论的key
     */
    public static void fetchCommentKey(String url , final String siteId){
        // No callback is taken, so the outcome is visible only through CommentPreferences; the
        // request carries just siteid and a null tag.
        Map<String, String> params = new HashMap<>();
        params.put("siteid", siteId);

        HttpRequests.postWithTag(null, url, params, new StringRequester() {
            @Override
            public void post(String result, String jString, HttpResponse2 resp) {
                if (!TextUtils.isEmpty(jString)) {
                    try {
                        JSONObject json = new JSONObject(jString);
                        // 如果status=1证明数据成功，否则为错误提示
                        if (TextUtils.equals("1", json.optString("status"))) {
                            // A success reply without "key" yields an empty string, which is then
                            // stored.
                            String key = json.optString("key");
                            // Any other siteId, a non-"1" status or an empty reply leaves the
                            // preferences unchanged.
                            if (TextUtils.equals("3", siteId)) { //资讯评论项目ID为3
                                CommentPreferences.savePreference("key_news_comment", key);
                            } else if (TextUtils.equals("6", siteId)) { // 视频评论匹配ID为6
                                CommentPreferences.savePreference("key_video_comment", key);
                            } else if (TextUtils.equals("7", siteId)) { // 图集评论匹配ID为7
                                CommentPreferences.savePreference("key_atlas_comment", key);
                            }

                        }
                    } catch (JSONException e) {
                        // Parse errors are only printed; the caller is never told.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void get(String result, HttpResponse2 resp) {

            }

        });
    }

    // 请求并返回原始字符串
    public static void requestWithResult(String requestTag,String url, Map<String, String> paramsMap,final ResponseCallback callback){
        // On success data is the whole jString, so the caller can read any top-level field itself;
        // on failure msg comes from "message", not "msg".
        HttpRequests.postWithTag(requestTag, url, paramsMap, new StringRequester() {
            @Override
            public void post(String result, String jString, HttpResponse2 resp) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.extra = result;

                if(!TextUtils.isEmpty(jString)){
                    try {
                        JSONObject json = new JSONObject(jString);
                        // 如果status=1证明数据成功，否则为错误提示
                        if(TextUtils.equals("1", json.optString("status"))) {
                            if (json != null ) {
                                apiResponse.code = 0;
                                apiResponse.msg = null;
                                apiResponse.data = jString;
                            }else {
                                apiResponse.code = 1;
                                apiResponse.msg = "数据格式错误";
                            }
                        }else {
                            apiResponse.code = 1;
                            apiResponse.msg = json.optString("message");
                        }
                        callback.onResponse(apiResponse);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        apiResponse.code = 1;
                        apiResponse.msg = "数据格式错误，无法解析";
                        callback.onResponse(apiResponse);
                    }
                }else {
                    apiResponse.code = 1;
                    apiResponse.msg = "数据错误";
                    callback.onResponse(apiResponse);
                }
            }

            @Override
            public void get(String result,  HttpResponse2 resp) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "数据错误";
                apiResponse.extra = result;
                callback.onResponse(apiResponse);
            }
        });
    }


    /** 直接操作的请求，不需要返回数据 */
    public static void requestOperation(String requestTag,String url, Map<String, String> paramsMap,final ResponseCallback callback){
        // Only success or failure matters here: on success data is an empty string and msg is
        // fixed, and on failure msg comes from "message".
        HttpRequests.postWithTag(requestTag, url, paramsMap, new StringRequester() {
            @Override
            public void post(String result, String jString, HttpResponse2 resp) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.extra = result;

                if(!TextUtils.isEmpty(jString)){
                    try {
                        JSONObject json = new JSONObject(jString);
                        // 如果status=1证明数据成功，否则为错误提示
                        if(TextUtils.equals("1", json.optString("status"))) {
                            apiResponse.code = 0;
                            apiResponse.msg = "操作成功";
                            apiResponse.data = "";
                        }else {
                            apiResponse.code = 1;
                            apiResponse.msg = json.optString("message");
                        }
                        callback.onResponse(apiResponse);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                        apiResponse.code = 1;
                        apiResponse.msg = "数据格式错误，无法解析";
                        callback.onResponse(apiResponse);
                    }
                }else {
                    apiResponse.code = 1;
                    apiResponse.msg = "数据错误";
                    callback.onResponse(apiResponse);
                }
            }

            @Override
            public void get(String result,  HttpResponse2 resp) {
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.code = 1;
                apiResponse.msg = "数据错误";
                apiResponse.extra = result;
                callback.onResponse(apiResponse);
            }
        });
    }
}
