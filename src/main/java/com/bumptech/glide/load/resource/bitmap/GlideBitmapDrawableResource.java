package com.bumptech.glide.load.resource.bitmap;

/**
 * Wraps a {@link k} in a resource and hands its bitmap back to a
 * {@link com.bumptech.glide.load.engine.bitmap_recycle.c} when recycled.
 */
public class GlideBitmapDrawableResource extends com.bumptech.glide.load.resource.b.a_2<k> {
    private final com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool;

    /**
     * The pool given here is the one d() hands a.b() back to; c() reads the same a.b().
     */
    public GlideBitmapDrawableResource(k bitmap, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        super(bitmap);
        this.bitmapPool = bitmapPool;
    }

    @Override
    public int c() {
        return com.bumptech.glide.h.i.b(a.b());
    }

    @Override
    public void d() {
        bitmapPool.a(a.b());
    }
}
