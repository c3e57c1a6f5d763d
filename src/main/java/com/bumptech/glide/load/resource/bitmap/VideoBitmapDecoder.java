package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;

/**
 * Extracts one frame with MediaMetadataRetriever. The pool, size and format arguments are part of
 * the interface.
 */
public class VideoBitmapDecoder implements BitmapDecoder<ParcelFileDescriptor> {
    private static final MediaMetadataRetrieverFactory DEFAULT_FACTORY = new MediaMetadataRetrieverFactory();
    /**
     * Negative sentinel meaning the retriever's default frame. The public int constructor rejects
     * negative values, so only the defaults or the package constructors set it.
     */
    private static final int DEFAULT_FRAME = -1;
    private MediaMetadataRetrieverFactory retrieverFactory;
    /**
     * Passed to getFrameAtTime, which takes microseconds. As an int it covers at most about 2147
     * seconds, or roughly 35.8 minutes.
     */
    private int frameTime;

    /**
     * Initialize this VideoBitmapDecoder to use the default MediaMetadataRetriever and to extract the frame
     * at the default time
     */
    public VideoBitmapDecoder() {
        this(DEFAULT_FACTORY, DEFAULT_FRAME);
    }
    /**
     * Initialize this VideoBitmapDecoder to use the default MediaMetadataRetriever and to extract the frame
     * at the given time.
     *
     * @param frameTime The time to extract the target frame from
     */

    public VideoBitmapDecoder(int frameTime) {
        // Rejects negative times so a caller can't select the default frame through this
        // constructor.
        this(DEFAULT_FACTORY, validateFrame(frameTime));
    }
    /**
     * Initialize this VideoBitmapDecoder to use the given MediaMetadataRetriever and to extract the frame
     * at the default time
     *
     * @param retrieverFactory The factory for creating a MediaMetadataRetriever
     */
    VideoBitmapDecoder(MediaMetadataRetrieverFactory retrieverFactory) {
        this(retrieverFactory, DEFAULT_FRAME);
    }
    /**
     * Initialize this VideoBitmapDecoder to use the given MediaMetadataRetriever and to extract the frame
     * at the given time.
     *
     * @param retrieverFactory The factory for creating a MediaMetadataRetriever
     * @param frameTime The time to extract the target frame from
     */

    VideoBitmapDecoder(MediaMetadataRetrieverFactory retrieverFactory, int frameTime) {
        // No check here, so a negative frameTime also falls back to the default frame.
        this.retrieverFactory = retrieverFactory;
        this.frameTime = frameTime;
    }
    /**
     * Decodes a bitmap from the file descriptor using {@link MediaMetadataRetriever}
     *
     * @param resource The container of the video frame
     * @param bitmapPool The pool to use when reading frames and scaling
     * @param outWidth The ideal width of the resource
     * @param outHeight The ideal height of the resource
     * @param decodeFormat {@inheritDoc}
     * @return {@inheritDoc}
     * @throws IOException {@inheritDoc}
     */

    @Override
    public Bitmap decode(ParcelFileDescriptor resource, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                   int outWidth, int outHeight, DecodeFormat decodeFormat) throws IOException {
        // A new retriever is created and released on every call, so instances are not shared
        // between decodes.
        MediaMetadataRetriever mediaMetadataRetriever = retrieverFactory.create();
        mediaMetadataRetriever.setDataSource(resource.getFileDescriptor());
        Bitmap result;
        // 0 is a valid time and selects the frame at the start.
        if (frameTime >= 0)
            result = mediaMetadataRetriever.getFrameAtTime(frameTime);
        else
            result = mediaMetadataRetriever.getFrameAtTime();
        // The retriever is released and the descriptor closed before returning, so the caller
        // cannot reuse the descriptor afterwards. The result may be null if no frame could be
        // extracted.
        mediaMetadataRetriever.release();
        resource.close();
        return result;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        // Constant id; it does not include frameTime.
        return "VideoBitmapDecoder.com.bumptech.glide.load.resource.bitmap";
    }
    private static int validateFrame(int frameTime) {
        if (frameTime < 0) {
            throw new IllegalArgumentException("Requested frame must be non-negative");
        }

        return frameTime;
    }
    /**
     * Package-level seam so another retriever source can be supplied through the package
     * constructors.
     */
    static class MediaMetadataRetrieverFactory {
        public MediaMetadataRetriever create() {
            return new MediaMetadataRetriever();
        }
    }
}
