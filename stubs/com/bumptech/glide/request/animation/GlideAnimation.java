/*
 * Stand-in for Glide 3's GlideAnimation: resources are set without an animation, so targets are
 * handed none (null).
 */
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
