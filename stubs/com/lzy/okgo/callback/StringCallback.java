/*
 * Stand-in for OkGo's com.lzy.okgo.callback.StringCallback, with the obfuscated names the code
 * overrides: a = onSuccess, b = onCacheSuccess (never called: no cache), c = onError.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onSuccess(Response<String> response) {
        a(response);
    }

    @Override
    public void onError(Response<String> response) {
        c(response);
    }

    public abstract void a(Response<String> response);

    public void b(Response<String> response) {
    }

    public void c(Response<String> response) {
    }
}
