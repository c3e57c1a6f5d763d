/*
 * Stand-in for OkGo's com.lzy.okgo.request.base.Request: url, tag, headers and params of a
 * request, and execute(), which sends it through the real okhttp3 client of OkGo and answers on
 * the main thread: onStart first, then onSuccess with the converted body, or onError (no
 * connection, HTTP 404 or 5xx, a failed conversion). A cancelled call answers nothing; a timeout
 * is tried again up to OkGo's retry count.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** 追加参数; 同名参数取新值 */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean isReplace) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    /** 请求体; null 时为 GET, 参数进 url */
    protected abstract RequestBody body();

    private okhttp3.Request build() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }
        RequestBody body = body();
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (body == null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                urlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.method(body == null ? "GET" : "POST", body).build();
    }

    /**
     * No onFinish is ever posted after onSuccess or onError, unlike OkGo, which ends every
     * answered request with onFinish on the main thread.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler delivery = okGo.getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        okhttp3.Request request;
        try {
            request = build();
        } catch (RuntimeException e) {
            error(delivery, callback, e, null);
            return;
        }
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (e instanceof SocketTimeoutException && retries < okGo.getRetryCount()) {
                    retries++;
                    call.clone().enqueue(this);
                    return;
                }
                error(delivery, callback, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    int code = raw.code();
                    if (code == 404 || code >= 500) {
                        error(delivery, callback, new IOException("HTTP " + code + " " + raw.message()), raw);
                        return;
                    }
                    final Response<T> response =
                            new Response<>(code, raw.message(), callback.convertResponse(raw), null, raw);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Throwable t) {
                    if (!call.isCanceled()) {
                        error(delivery, callback, t, raw);
                    }
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void error(Handler delivery, final AbsCallback<T> callback, Throwable t, okhttp3.Response raw) {
        final Response<T> response = new Response<>(raw != null ? raw.code() : -1,
                raw != null ? raw.message() : String.valueOf(t.getMessage()), null, t, raw);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
