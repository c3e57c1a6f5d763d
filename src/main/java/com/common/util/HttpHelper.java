/*
 * Static helpers that send requests through HttpRequests or an AsyncHttpClient and turn each
 * response into callbacks. StatusListener variants forward the raw body to onStatusWithText. When
 * the callback gets no body, they send the text "数据错误" to onErrorWithText instead. Either way,
 * onStatus is called last. EventReporter variants parse the body into a JSONObject and pass it to
 * reportCompletionWithJson, then reportEventWithJson. They end with reportCompletion on every
 * path, which the base activities use to hide the loading dialog.
 */
package com.common.util;

import com.common.callbacks.EventReporter;
import com.common.callbacks.StatusListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.callback.CodeCallback;
import com.velvavo.lib.http.HttpRequests;
import com.velvavo.lib.http.response.HttpResponse2;
import com.velvavo.lib.utils.HttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求
 */
public class HttpHelper {

    /**
     * 以post方式请求
     *
     * @param url    链接
     * @param params 参数
     */
    public static void post(final int eventId, final String url, final StatusListener listener, String... params) {
        // buildSignedQuery is used only for this log line; postWithParams receives the original
        // params array.
        Logger2.logDebugMessage("post_:" + url + "_参数_" + CommonUtils.buildSignedQuery(params));
        HttpHelper.postWithParams(eventId, url, listener, params);
    }


    /**
     * 以get方式请求
     *
     * @param url    链接
     * @param params 参数
     */
    public static void get(final int eventId, final String url, final StatusListener listener, String... params) {
        // As in post, the signed query is built only for logging; getWithParams gets the raw
        // params.
        Logger2.logDebugMessage("get_:" + url + "_参数_" + CommonUtils.buildSignedQuery(params));
        HttpHelper.getWithParams(eventId, url, listener, params);
    }

    /**
     * 以get方式请求，结果交给EventReporter处理
     *
     * @param url    链接
     * @param params 参数
     */
    public static void getWithActivity(final int eventId, final EventReporter reporter, final String url, final String... params) {
        Logger2.logDebugMessage("get_:" + url + "_参数_" + CommonUtils.buildSignedQuery(params));
        HttpRequests.getWithVarargParams(eventId, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                try {
                    // A body that is not a JSON object, including an empty string or an array,
                    // throws here. The reporter then receives the text "数据异常" instead of the JSON
                    // callbacks.
                    JSONObject jsonObject = new JSONObject(content);
                    // The raw JSON goes to reportCompletionWithJson before reportEventWithJson
                    // does the envelope handling, so subclasses see the full body first.
                    reporter.reportCompletionWithJson(eventId, jsonObject);
                    reporter.reportEventWithJson(eventId, jsonObject);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    reporter.reportEventWithText(eventId, "数据异常");
                } finally {
                    // Runs after success, after a parse failure, and even if a reporter callback
                    // throws. This keeps reportCompletion as the final callback.
                    reporter.reportCompletion(eventId);
                }
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                // Without a body, this path shows the generic network error and then completes, so
                // the loading dialog still closes.
                reporter.reportErrorEvent(eventId);
                reporter.reportCompletion(eventId);
            }
        }, url, params);
    }

    /**
     * 以post方式请求，结果交给EventReporter处理
     *
     * @param url    链接
     * @param params 参数
     */
    public static void postWithActivity(final int eventId, final EventReporter reporter, final String url, final String... params) {
        Logger2.logDebugMessage("post_:" + url + "_参数_" + CommonUtils.buildSignedQuery(params));
        // Same callback sequence as getWithActivity; only the HTTP method differs.
        HttpRequests.postWithVarargParams(eventId, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    reporter.reportCompletionWithJson(eventId, jsonObject);
                    reporter.reportEventWithJson(eventId, jsonObject);
                } catch (JSONException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    reporter.reportEventWithText(eventId, "数据异常");
                } finally {
                    reporter.reportCompletion(eventId);
                }
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                reporter.reportErrorEvent(eventId);
                reporter.reportCompletion(eventId);
            }
        }, url, params);
    }

    /**
     * 以get方式请求自定义类型的数据
     */
    public static void getFromUrlWithMap(final int eventId, String tag, final String url, final StatusListener listener, Map<String, String> params) {
        // Authorized GET with map parameters. The tag is passed to HttpRequests together with the
        // params. The body reaches the listener unparsed.
        HttpRequests.getWithAuthMapParams(eventId, url, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                // The listener gets the raw text and must parse it itself; onStatus always
                // follows, as the completion signal.
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                // A fixed message replaces the error details, and onStatus still follows so
                // callers can end their waiting state.
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        }, tag, params);
    }

    /**
     * 以get方式请求自定义类型的数据
     */
    public static void getFromUrl(final int eventId, String tag, final String url, final StatusListener listener, String... params) {
        // Authorized GET with vararg parameters; the callbacks have the same shape as
        // getFromUrlWithMap.
        HttpRequests.getWithAuthVarargParams(eventId, url, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        }, tag, params);
    }

    /**
     * 以get方式请求自定义类型的数据
     */
    public static void getWithMap(final int eventId, final String url, final StatusListener listener, Map<String, String> params) {
        // Unauthenticated map GET. Here the callback comes before the URL, unlike the authorized
        // variants.
        HttpRequests.getWithMapParams(eventId, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        }, url, params);
    }

    /**
     * 以post方式请求自定义类型的数据
     */
    public static void postWithMap(final int eventId, final String url, final StatusListener listener, Map<String, String> params) {
        // Posts through postWithAccessToken, which takes the callback as its last argument.
        HttpRequests.postWithAccessToken(eventId, url, params, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        });
    }

    /**
     * 以get方式请求
     */
    public static void getWithParams(final int eventId, final String url, final StatusListener listener, String... params) {
        // Target of get(); raw body on success, fixed error text otherwise, and onStatus last in
        // both cases.
        HttpRequests.getWithVarargParams(eventId, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        }, url, params);
    }

    /**
     * 以post方式请求
     */
    public static void postWithParams(final int eventId, final String url, final StatusListener listener, String... params) {
        // Target of post(); same callback sequence as getWithParams.
        HttpRequests.postWithVarargParams(eventId, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        }, url, params);
    }

    /**
     * 以post方式请求自定义类型的数据
     */
    public static void postMap(final int eventId, final String url, final StatusListener listener, Map<String, String> params) {
        // Map-parameter POST through postWithMapParams; same listener sequence as the other
        // helpers.
        HttpRequests.postWithMapParams(eventId, new CodeCallback() {
            @Override
            public void onCodeMessage(int code, String content, HttpResponse2 resp) {
                listener.onStatusWithText(eventId, content);
                listener.onStatus(eventId);
            }

            @Override
            public void onCode(int code, HttpResponse2 resp) {
                listener.onErrorWithText(eventId, "数据错误");
                listener.onStatus(eventId);
            }
        }, url, params);
    }

    /**
     * 以get方式请求
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        // Sends the request with empty RequestParams on the client from HttpUtils; the handler
        // gets the raw response.
        AsyncHttpClient client = HttpUtils.getClient();
        client.get(url, new RequestParams(), responseHandler);
    }

    /**
     * 以get方式请求
     */
    public static void getAsync(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpUtils.getClient();
        client.get(url, requestParams, responseHandler);
    }

    /**
     * 以post方式请求
     */
    public static void postAsync(String url, RequestParams requestParams, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = HttpUtils.getClient();
        // The URL-encoding flag is set on the client object itself, not per request.
        client.setURLEncodingEnabled(true);//对参数进行URL编码
        client.post(url, requestParams, responseHandler);
    }
}
