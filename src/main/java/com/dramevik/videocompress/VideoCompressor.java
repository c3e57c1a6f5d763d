/*
 * Re-encodes a file's first video track to H.264 at a fixed bit rate and copies its first audio
 * track unchanged into an MP4. compress posts onStart to the main looper, runs transcode on a new
 * thread, then posts onSuccess or onFailure. Because every callback goes through the same main
 * Handler, onStart always runs before any progress and before the final result. transcode feeds
 * extractor samples to the decoder, the decoder renders into the encoder's input Surface, and
 * encoded output goes to a muxer that starts only when the encoder reports its format. release
 * frees everything, whatever the outcome.
 */
package com.dramevik.videocompress;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.nio.ByteBuffer;

/**
 * 视频压缩：用系统编解码器把视频轨重新编码为较低码率的H.264，音频轨原样复制，写入MP4。
 * 在后台线程执行，回调都在主线程。
 */
public class VideoCompressor {

    private static final String MIME_AVC = "video/avc";
    private static final int BIT_RATE = 1500000;          // 压缩后的视频码率
    private static final int DEFAULT_FRAME_RATE = 25;
    /**
     * Wait limit for each dequeue call, 10 ms; a timeout only returns a negative index, and the
     * loop tries again.
     */
    private static final long TIMEOUT_US = 10000;

    public interface VideoCompressListener {
        void onStart();

        void onSuccess();

        void onFailure();

        /**
         * @param percent 0~100
         */
        void onProgress(float percent);
    }

    /**
     * Can be called from any thread, but listener must not be null because every callback calls it
     * directly; only a boolean leaves the worker thread.
     */
    public static void compress(final String srcPath, final String destPath, final VideoCompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = transcode(srcPath, destPath, handler, listener);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }, "VideoCompressor").start();
    }

    private static boolean transcode(String srcPath, String destPath, Handler handler, final VideoCompressListener listener) {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        Surface inputSurface = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            extractor.setDataSource(srcPath);
            // The first video and first audio track win and any later ones are ignored; a file
            // without video fails at once, while audio is optional.
            int videoTrack = -1;
            int audioTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (videoTrack < 0 && mime != null && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack < 0 && mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                return false;
            }

            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // A missing duration gives 0, which turns off progress reports; a missing frame rate
            // falls back to 25.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION) ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            int frameRate = inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE;

            // Output keeps the source width and height, so only the bit rate drops; I-frame
            // interval 1 asks for a key frame every second.
            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_AVC, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MIME_AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must come after configure and before start, and the surface has
            // to exist before the decoder is configured to render into it.
            inputSurface = encoder.createInputSurface();
            encoder.start();

            // 解码直接画到编码器的输入Surface上
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, inputSurface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Must be set before muxer.start; only the rotation hint is copied, and pixels are not
            // rotated.
            muxer.setOrientationHint(readRotation(srcPath));

            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            int muxVideoTrack = -1;
            int muxAudioTrack = -1;
            // Each pass feeds at most one sample, drains at most one decoded frame and one encoded
            // buffer; only the encoder's end of stream ends the loop.
            while (!encodeDone) {
                if (!inputDone) {
                    int inIndex = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int outIndex = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
                    if (outIndex >= 0) {
                        // Passing true renders the frame onto the encoder's surface; empty
                        // buffers, such as the end-of-stream one, are not rendered.
                        decoder.releaseOutputBuffer(outIndex, decodeInfo.size > 0);
                        if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // A surface-fed encoder cannot take an end-of-stream buffer, so end of
                            // stream is signalled this way once the decoder has drained.
                            encoder.signalEndOfInputStream();
                            decodeDone = true;
                        }
                    }
                }
                int encIndex = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
                if (encIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // All tracks must be added before start, so the audio track is registered here
                    // even though its samples are written only after the video is done.
                    muxVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioTrack >= 0) {
                        muxAudioTrack = muxer.addTrack(extractor.getTrackFormat(audioTrack));
                    }
                    muxer.start();
                    muxerStarted = true;
                } else if (encIndex >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(encIndex);
                    // Codec config data already travels in the format from getOutputFormat, so
                    // those buffers are skipped by zeroing their size.
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        encodeInfo.size = 0;
                    }
                    // Output that arrives before the muxer starts is discarded. Example: with
                    // durationUs 20,000,000, a frame at 5,000,000 µs reports 25.
                    if (encodeInfo.size > 0 && muxerStarted) {
                        muxer.writeSampleData(muxVideoTrack, data, encodeInfo);
                        if (durationUs > 0) {
                            final float percent = Math.min(100f, encodeInfo.presentationTimeUs * 100f / durationUs);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    }
                    encoder.releaseOutputBuffer(encIndex, false);
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encodeDone = true;
                    }
                }
            }
            // The encoder never reported a format, so no video was written.
            if (!muxerStarted) {
                return false;
            }

            // 音频轨原样复制
            if (muxAudioTrack >= 0) {
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                // Unselecting video keeps its samples out of readSampleData, and the seek rereads
                // audio from the start.
                extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                MediaFormat audioFormat = extractor.getTrackFormat(audioTrack);
                // The buffer must hold the largest sample; when KEY_MAX_INPUT_SIZE is absent, 256
                // KiB is assumed.
                int bufferSize = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    // MediaExtractor.SAMPLE_FLAG_SYNC与BUFFER_FLAG_KEY_FRAME取值相同
                    audioInfo.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(muxAudioTrack, buffer, audioInfo);
                    extractor.advance();
                }
            }
            muxer.stop();
            // Cleared so that release does not stop the muxer a second time.
            muxerStarted = false;
            return true;
        } catch (Exception e) {
            // Any failure, including codec creation or configure errors, gives false; the finally
            // block still runs, also after the early returns inside try.
            ThrowableExtension.printStackTrace(e);
            return false;
        } finally {
            release(extractor, decoder, encoder, inputSurface, muxer, muxerStarted);
        }
    }

    /**
     * Reads the rotation in degrees from metadata; a missing, empty or non-numeric value gives 0.
     */
    private static int readRotation(String srcPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcPath);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Each component is released even if an earlier stop throws. The decoder stops before the
     * surface it renders into is freed, and the muxer is stopped only if it was started.
     */
    private static void release(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, Surface surface,
                                MediaMuxer muxer, boolean muxerStarted) {
        extractor.release();
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            decoder.release();
        }
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            encoder.release();
        }
        if (surface != null) {
            surface.release();
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            muxer.release();
        }
    }
}
