/*
 * Stand-in for the obfuscated name of OkGo's StringCallback (com.lzy.okgo.callback.StringCallback),
 * whose methods take the obfuscated Response (model.b): a = onSuccess, b = onCacheSuccess, c = onError.
 */
package com.lzy.okgo.b;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public abstract class e extends StringCallback {

    @Override
    public void a(Response<String> response) {
        a((com.lzy.okgo.model.b<String>) response);
    }

    @Override
    public void b(Response<String> response) {
        b((com.lzy.okgo.model.b<String>) response);
    }

    @Override
    public void c(Response<String> response) {
        c((com.lzy.okgo.model.b<String>) response);
    }

    public abstract void a(com.lzy.okgo.model.b<String> response);

    public void b(com.lzy.okgo.model.b<String> response) {
    }

    public void c(com.lzy.okgo.model.b<String> response) {
    }
}
