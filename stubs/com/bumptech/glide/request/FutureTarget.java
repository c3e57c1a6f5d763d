/*
 * Stand-in for Glide 3's FutureTarget: a target whose get() waits for the resource.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
