/*
 * Builds one OkHttpClient and installs it in OkGo's global instance together with the Application,
 * so requests that OkGo makes after init has run use these settings. init turns on body-level
 * logging and 10-second timeouts, turns caching off and sets automatic retries to none.
 */
package com.velvavo.lib.http;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

/**
 * Description okgo 配置
 */

public class HttpConfig
{

    public static final long DEFAULT_TIMEOUT_SECONDS = 30L;

    public static void init(Application application)
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 添加日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        // 日志打印级别
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log等级
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //配置超时时间
        builder.readTimeout(10L, TimeUnit.SECONDS);
        builder.writeTimeout(10L, TimeUnit.SECONDS);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        // 全局设置
        OkGo.getInstance().init(application).setOkHttpClient(builder.build()).setCacheMode(CacheMode.NO_CACHE).setCacheTime(-1L).setRetryCount(0);
    }

}
