/*
 * Stand-in for the obfuscated name of OkGo (com.lzy.okgo.OkGo) that part of the code calls:
 * the same statics, handed on to OkGo.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public final class b_2 {
    private b_2() {
    }

    public static OkGo a() {
        return OkGo.a();
    }

    public static <T> GetRequest<T> a(String url) {
        return OkGo.a(url);
    }

    public static <T> PostRequest<T> b(String url) {
        return OkGo.b(url);
    }
}
