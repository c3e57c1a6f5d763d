/*
 * Stand-in for Glide 3's GlideAnimation (obfuscated name): resources are set without an
 * animation, so targets are handed none (null).
 */
package com.bumptech.glide.request.a;

public interface c<R> {
}
