/*
 * Stand-in for Glide 3's RequestManager: load(...) and its obfuscated twin a(...) start a request
 * for a URL or path String, a resource id, a File or a Uri; c() = pauseRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class RequestManager {
    private final Glide glide;
    private final Context context;

    RequestManager(Glide glide, Context context) {
        this.glide = glide;
        this.context = context;
    }

    public DrawableTypeRequest<String> load(String url) {
        return new DrawableTypeRequest<String>(glide, context, url);
    }

    public DrawableTypeRequest<Integer> load(Integer resourceId) {
        return new DrawableTypeRequest<Integer>(glide, context, resourceId);
    }

    public DrawableTypeRequest<File> load(File file) {
        return new DrawableTypeRequest<File>(glide, context, file);
    }

    public DrawableTypeRequest<Uri> load(Uri uri) {
        return new DrawableTypeRequest<Uri>(glide, context, uri);
    }

    public DrawableTypeRequest<String> a(String url) {
        return load(url);
    }

    public DrawableTypeRequest<Integer> a(Integer resourceId) {
        return load(resourceId);
    }

    public DrawableTypeRequest<File> a(File file) {
        return load(file);
    }

    public DrawableTypeRequest<Uri> a(Uri uri) {
        return load(uri);
    }

    /**
     * pauseRequests. Requests are not queued here: each one starts as soon as its target is
     * ready and runs to its end, so there is nothing to hold back.
     */
    public void c() {
    }
}
