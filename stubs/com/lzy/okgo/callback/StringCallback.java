/*
 * Stand-in for OkGo's com.lzy.okgo.callback.StringCallback: the body as text; onCacheSuccess is
 * never called (no cache).
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }

    public void onCacheSuccess(Response<String> response) {
    }
}
