package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;

/**
 * A resource decoder that decodes a video frame from a {@link ParcelFileDescriptor} to a bitmap resource.
 */
public class FileDescriptorBitmapDecoder implements com.bumptech.glide.load.ResourceDecoder<ParcelFileDescriptor, Bitmap> {
    /**
     * Builds on VideoBitmapDecoder for the frame and on the given pool and format, which are
     * passed unchanged to every decode.
     */
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private DecodeFormat decodeFormat;
    private final VideoBitmapDecoder videoDecoder;

    /**
     * Creates a FileDescriptor {@link com.bumptech.glide.load.ResourceDecoder}
     * using the given context's bitmap pool and {@link com.bumptech.glide.load.DecodeFormat#DEFAULT}.
     *
     * @param context The context representing the application containing the bitmap pool that will be used to
     * obtain intermediate buffers while decoding images.
     */
    public FileDescriptorBitmapDecoder(Context context) {
        // Same as the two-argument constructor with DecodeFormat.DEFAULT.
        this(Glide.get(context).getBitmapPool(), DecodeFormat.DEFAULT);
    }
    /**
     * Creates a FileDescriptor {@link com.bumptech.glide.load.ResourceDecoder}
     * using the given context's bitmap pool and decode format.
     *
     * @param context The context representing the application containing the bitmap pool that will be used to
     * obtain intermediate buffers while decoding images.
     * @param decodeFormat The format to decode the final {@link Bitmap} with.
     */
    public FileDescriptorBitmapDecoder(Context context, DecodeFormat decodeFormat) {
        this(Glide.get(context).getBitmapPool(), decodeFormat);
    }
    /**
     * Creates a FileDescriptor {@link com.bumptech.glide.load.ResourceDecoder}
     * using the given bitmap pool and decode format.
     *
     * @param bitmapPool The pool the decoder will use to obtain intermediate {@link android.graphics.Bitmap}s while
     * decoding.
     * @param decodeFormat The format to decode the final {@link Bitmap} with.
     */

    public FileDescriptorBitmapDecoder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        this(new VideoBitmapDecoder(), bitmapPool, decodeFormat);
    }

    /**
     * Lets the caller supply the video decoder, such as one built with a fixed frame time; the
     * other constructors create a default one.
     */
    public FileDescriptorBitmapDecoder(VideoBitmapDecoder videoDecoder, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                                       DecodeFormat decodeFormat) {
        this.videoDecoder = videoDecoder;
        this.bitmapPool = bitmapPool;
        this.decodeFormat = decodeFormat;
    }

    /**
     * {@inheritDoc}
     *
     * @param source {@inheritDoc}
     * @param width {@inheritDoc}
     * @param height {@inheritDoc}
     */
    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height) throws IOException {
        // width and height are passed through as the requested size.
        Bitmap bitmap = videoDecoder.decode(source, bitmapPool, width, height, decodeFormat);
        // The same pool used for decoding is passed on with the decoded frame.
        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        // The id is constant. It does not change with decodeFormat or with the video decoder's
        // frame time.
        return "FileDescriptorBitmapDecoder.com.bumptech.glide.load.data.bitmap";
    }
}
