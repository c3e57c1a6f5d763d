/*
 * Wraps one shared AsyncHttpClient for GET and POST requests and turns each response into either a
 * string callback or an Android Message sent to a Handler. Every request method first calls
 * getClient, which creates the client once and reapplies the user agent, both timeouts and an
 * Accept-Encoding header on each call. Callback variants pass the body on status 200 and the
 * string "-1" on any other success code or on failure. Handler variants send what 1 with the body
 * in obj, or what 0 with no body, and some also tag arg1. Failures are reported to the crash
 * reporter before the caller is notified.
 */
package com.velvavo.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.velvavo.lib.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.params.BasicHttpParams;

/**
 * http client 类
 *
 */
public class HttpUtils {
    /**
     * This is 15 seconds, used for both the connect timeout and the response timeout.
     */
    private static final int TIMEOUT_MS = 15 * 1000;
    /**
     * Shared by all request methods; it is created lazily in getClient and guarded by the class
     * lock taken there.
     */
    private static AsyncHttpClient httpClient;



    /**
     * Synchronized so that concurrent first calls create only one client; the settings below are
     * applied under the same lock.
     */
    public synchronized static AsyncHttpClient getClient() {
        if (httpClient == null) {
            // The arguments are the library's fixNoHttpResponseException flag (off), the HTTP port
            // 80 and the HTTPS port 443.
            httpClient = new AsyncHttpClient(false, 80, 443);
        }
        // A fresh BasicHttpParams supplies the library's default user agent. UserAgentUtils
        // receives it together with the application Context, and whatever it returns becomes the
        // client's user agent.
        BasicHttpParams ps = new BasicHttpParams();
        String ua = UserAgentUtils.getUserAgent(BaseApplication.getInstance(),
                cz.msebera.android.httpclient.params.HttpProtocolParams.getUserAgent(ps));
        httpClient.setUserAgent(ua);
        // These settings run on every call, not only on creation, so any change made elsewhere to
        // the shared client is overwritten by the next request made through this class.
        httpClient.setConnectTimeout(TIMEOUT_MS);
        httpClient.setTimeout(TIMEOUT_MS);
        httpClient.addHeader("Accept-Encoding", "");
        return httpClient;
    }

    /**
     * Sends params as a POST body and reports through callback. The request runs asynchronously,
     * so onResult fires from the response handler after this method has already returned.
     */
    public static void postStringCallback(Context context, String url,
                                          RequestParams param, final StringCallback callback) {
        AsyncHttpClient httpClient = getClient();
        httpClient.post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                // Other success codes, for example 204, reach the callback as "-1", the same value
                // sent on failure.
                if (statusCode == 200) {
                    // The body bytes are decoded with the platform default charset.
                    callback.onResult(new String(binaryData));
                } else {
                    callback.onResult("-1");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                // The error goes to the crash reporter first; only then does the caller get "-1".
                CrashReport.postCatchedException(error);
                callback.onResult("-1");
            }
        });
    }

    /**
     * GET counterpart of postStringCallback; the library appends params to the URL as a query
     * string.
     */
    public static void getStringCallback(Context context, String url,
                                         RequestParams param, final StringCallback callback) {
        AsyncHttpClient httpClient = getClient();
        httpClient.get(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (statusCode == 200) {
                    // Same default-charset decoding as the POST variant.
                    callback.onResult(new String(binaryData));
                } else {
                    callback.onResult("-1");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                // Reported before the callback, so the report is made even if onResult throws.
                callback.onResult("-1");
            }
        });
    }

    /**
     * Handler-based POST: the outcome arrives as a Message rather than a callback, with what
     * telling success apart from everything else.
     */
    public static void postWithHandler(Context context, String url,
                                       RequestParams params, final Handler handler) {
        AsyncHttpClient httpClient = getClient();
        // One Message is obtained per request before sending, and it is sent from whichever of
        // onSuccess or onFailure runs.
        final Message message = Message.obtain();
        httpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    // what 1 marks success and obj carries the body string. The what 0 paths leave
                    // obj unset, so a Handler must check what before casting obj.
                    message.what = 1;
                    message.obj = new String(binaryData);
                    // sendMessage queues the message for the Handler's own Looper thread, so
                    // handleMessage runs there whatever thread delivered the response.
                    handler.sendMessage(message);

                } else {
                    // Any success code other than 200 is treated like a failure and sent as what
                    // 0.
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * GET without params that reports through StringCallback, with the same "-1" convention as
     * getStringCallback.
     */
    public static void getWithStringCallback(Context context, String url,
                                       final StringCallback callback) {
        AsyncHttpClient httpClient = getClient();
        httpClient.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    // The body is decoded with the platform default charset before it is handed
                    // on.
                    callback.onResult(new String(binaryData));

                } else {
                    callback.onResult("-1");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                callback.onResult("-1");
            }
        });
    }

    /**
     * GET that answers through a Handler, using the what 1 with body or what 0 convention.
     */
    public static void getWithHandler(Context context, String url,
                                      final Handler handler) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        // Passing context lets the library group this request under that Context, so cancelling
        // requests for that Context also cancels this one.
        httpClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);

                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same as getWithHandler, but arg is copied into arg1 on every path so a Handler serving
     * several requests can tell which one finished. For example, arg 3 arrives as msg.arg1 == 3
     * with what 1 or what 0.
     */
    public static void getWithHandlerArg(Context context, String url,
                                         final Handler handler, final int arg) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.arg1 = arg;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);

                } else {
                    // The failure branches also set arg1, so the tag is present whatever the
                    // outcome.
                    message.what = 0;
                    message.arg1 = arg;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                message.arg1 = arg;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * GET tagged with context whose Message carries arg1 in every branch below, with what 1 and
     * the body or what 0.
     */
    public static void getWithHandlerArgs(Context context, String url, final Handler handler,
                                          final int arg1, final int arg2) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.arg1 = arg1;
                    //TODO arg2参数未添加
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);

                } else {
                    message.what = 0;
                    message.arg1 = arg1;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                // Reports the error, then sends what 0 with arg1 still set.
                CrashReport.postCatchedException(error);
                message.what = 0;
                message.arg1 = arg1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * GET with query params, tagged with context, reporting through the Handler with the what 1 or
     * what 0 convention.
     */
    public static void getWithParamsHandler(Context context, String url,
                                            RequestParams params, final Handler handler) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.get(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * POST counterpart of getWithParamsHandler; the params travel in the request body.
     */
    public static void postWithParamsHandler(Context context, String url,
                                             RequestParams params, final Handler handler) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Same flow as postWithParamsHandler: a POST tagged with context that sends what 1 with the
     * body or what 0.
     */
    public static void postWithContextHandler(Context context, String url, RequestParams params, final Handler handler) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Identical in behavior to postWithContextHandler.
     */
    public static void postWithContextHandlerAlt(Context context, String url, RequestParams params, final Handler handler) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.post(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * POST that tags arg1 with arg on every path, so a shared Handler can match the reply to its
     * request.
     */
    public static void postWithHandlerArg(Context context, String url, RequestParams params,
                                          final Handler handler, final int arg) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    message.arg1 = arg;
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    message.arg1 = arg;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                message.arg1 = arg;
                handler.sendMessage(message);
                // The stack trace is printed after the Message is queued, so the Handler may
                // already be processing it.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
            }
        });
    }

    /**
     * POST with params tagged with context; arg1 is copied into msg.arg1 on success, non-200 and
     * failure alike.
     */
    public static void postWithHandlerArgs(Context context, String url, RequestParams params,
                                           final Handler handler, final int arg1, final int arg2) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.obj = new String(binaryData);
                    message.arg1 = arg1;
                    //TODO arg2参数未添加
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    message.arg1 = arg1;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                message.arg1 = arg1;
                handler.sendMessage(message);
                // As in postWithHandlerArg, the trace is printed only after the failure message is
                // queued.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(error);
            }
        });
    }

    /**
     * GET counterpart of postWithHandlerArg: query params, context tagging, and arg copied to arg1
     * on all paths.
     */
    public static void getWithParamsHandlerArg(Context context, String url, RequestParams params,
                                               final Handler handler, final int arg) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.get(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.arg1 = arg;
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    message.arg1 = arg;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                // The crash report comes before the Handler is notified, as in the other failure
                // paths.
                CrashReport.postCatchedException(error);
                message.what = 0;
                message.arg1 = arg;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * GET with params in which arg1 goes into msg.arg1 on each path and what follows the usual 1
     * or 0 rule.
     */
    public static void getWithParamsHandlerArgs(Context context, String url, RequestParams params,
                                                final Handler handler, final int arg1, final int arg2) {
        AsyncHttpClient httpClient = getClient();
        final Message message = Message.obtain();
        httpClient.get(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                if (statusCode == 200) {
                    message.what = 1;
                    message.arg1 = arg1;
                    //TODO arg2参数未添加
                    message.obj = new String(binaryData);
                    handler.sendMessage(message);
                } else {
                    message.what = 0;
                    message.arg1 = arg1;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                message.what = 0;
                message.arg1 = arg1;
                handler.sendMessage(message);
            }
        });
    }


    /**
     * httpGet返回结果是string
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void getWithStringCallbackContext(Context context, String url,
                                                    final StringCallback callback) {
        // Same as getWithStringCallback, except that the request is tagged with context so it can
        // be cancelled along with that Context's other requests.
        AsyncHttpClient httpClient = getClient();
        httpClient.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    callback.onResult(new String(binaryData));

                } else {
                    callback.onResult("-1");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                callback.onResult("-1");
            }
        });
    }

    /**
     * GET with query params and context tagging that reports through StringCallback, with "-1" for
     * non-200 statuses or failures.
     */
    public static void getWithParamsCallback(Context context, String url,
                                             RequestParams params, final StringCallback callback) {
        AsyncHttpClient httpClient = getClient();
        httpClient.get(context, url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    callback.onResult(new String(binaryData));
                } else {
                    callback.onResult("-1");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                callback.onResult("-1");
            }
        });
    }

    /**
     * Sends a GET whose response is discarded; only failures leave a trace, through the crash
     * reporter.
     */
    public static void fireAndForgetGet(Context context, String url) {
        AsyncHttpClient httpClient = getClient();
        httpClient.get(context, url, new AsyncHttpResponseHandler() {

            // A success callback with any status, including non-200, does nothing.
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable t) {
                CrashReport.postCatchedException(t);
            }
        });
    }

    /**
     * POST counterpart of fireAndForgetGet, sending param as the body.
     */
    public static void fireAndForgetPost(Context context, String url,
                                         RequestParams param) {
        AsyncHttpClient httpClient = getClient();
        httpClient.post(context, url, param, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable t) {
                CrashReport.postCatchedException(t);
            }
        });
    }

    /**
     * Like fireAndForgetPost, but no RequestParams are supplied.
     */
    public static void fireAndForgetPostNull(Context context, String url) {
        AsyncHttpClient httpClient = getClient();
        httpClient.post(context, url, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable t) {
                CrashReport.postCatchedException(t);
            }
        });
    }

    /**
     * Receives the decoded body on status 200, or "-1" for any other status or for a failure.
     */
    public interface StringCallback {
        public void onResult(String result);
    }

    public interface BooleanCallback {
        public void onResult(boolean succ);
    }

    /**
     * Behaves like postStringCallback; the shared client is fetched inline instead of into a
     * local.
     */
    public static void postStringCallbackNoContext(Context context, String url,
                                                   RequestParams param, final StringCallback callback) {
        getClient().post(url, param, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] binaryData) {
                if (statusCode == 200) {
                    callback.onResult(new String(binaryData));
                } else {
                    callback.onResult("-1");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] binaryData, Throwable error) {
                CrashReport.postCatchedException(error);
                callback.onResult("-1");
            }
        });
    }
}
