/*
 * Stand-in for Glide 3's RequestManager: load(...) starts a request for a URL or path String, a
 * resource id, a File or a Uri; pauseRequests().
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

    /**
     * Requests are not queued here: each one starts as soon as its target is ready and runs to
     * its end, so there is nothing to hold back.
     */
    public void pauseRequests() {
    }
}
