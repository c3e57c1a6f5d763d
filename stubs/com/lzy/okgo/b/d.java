/*
 * Stand-in for the obfuscated name of OkGo's FileCallback (com.lzy.okgo.callback.FileCallback):
 * a = onStart / onSuccess, b = downloadProgress, c = onError, handed on from FileCallback.
 */
package com.lzy.okgo.b;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;

public abstract class d extends FileCallback {

    public d(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
        a(request);
    }

    @Override
    public void onSuccess(Response<File> response) {
        a((com.lzy.okgo.model.b<File>) response);
    }

    @Override
    public void onError(Response<File> response) {
        c((com.lzy.okgo.model.b<File>) response);
    }

    @Override
    public void downloadProgress(Progress progress) {
        b(progress);
    }

    public void a(Request<File, ? extends Request> request) {
    }

    public abstract void a(com.lzy.okgo.model.b<File> response);

    public void c(com.lzy.okgo.model.b<File> response) {
    }

    public void b(Progress progress) {
    }
}
