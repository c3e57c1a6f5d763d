/*
 * Holds a GlideBitmapDrawable as a resource: its size is the byte size of the drawable's bitmap,
 * and recycling returns that bitmap to the pool given at construction.
 */
package com.bumptech.glide.load.resource.bitmap;

/**
 * Wraps a {@link GlideBitmapDrawable} in a resource and hands its bitmap back to a
 * {@link com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool} when recycled.
 */
public class GlideBitmapDrawableResource extends com.bumptech.glide.load.resource.drawable.DrawableResource<GlideBitmapDrawable> {
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;

    /**
     * The pool given here is the one recycle() hands drawable.getBitmap() back to; getSize() reads the same drawable.getBitmap().
     */
    public GlideBitmapDrawableResource(GlideBitmapDrawable bitmap, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool) {
        super(bitmap);
        this.bitmapPool = bitmapPool;
    }

    @Override
    public int getSize() {
        // Size is computed from the bitmap itself, so cache accounting sees the pixel storage
        // rather than the drawable wrapper.
        return com.bumptech.glide.util.Util.getBitmapByteSize(drawable.getBitmap());
    }

    @Override
    public void recycle() {
        // Only the bitmap goes back to the pool, where it may be handed out again, so the drawable
        // should not be drawn after recycle().
        bitmapPool.put(drawable.getBitmap());
    }
}
