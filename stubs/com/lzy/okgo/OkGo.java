/*
 * Stand-in for OkGo 3 (com.lzy.okgo.OkGo), which no registry serves: the global settings the code
 * makes and the factories of its requests.
 * Requests run on the real okhttp3 client given to setOkHttpClient (a default one otherwise);
 * callbacks come on the main thread.
 */
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private Handler delivery;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    private int retryCount = 3;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkGo init(Application application) {
        context = application;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /**
     * The mode and the cache time are only stored and nothing reads them, and CacheMode has no
     * other value, so every request goes to the network, unlike OkGo, which can answer from its
     * cache.
     */
    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** 缓存时间 (毫秒, -1 为永不过期) */
    public OkGo setCacheTime(long time) {
        cacheTime = time;
        return this;
    }

    /** 超时重试次数 */
    public OkGo setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    /** 取消全部请求 */
    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
