/*
 * Stand-in for Glide 3 (com.bumptech.glide.Glide), real and obfuscated names: with/c = with,
 * get/b = get, c() = getBitmapPool, k() = clearMemory, l() = clearDiskCache. Loads run on a small
 * thread pool and are delivered on the main thread; a memory cache holds the finished bitmaps and
 * a disk cache the downloaded bytes.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.bumptech.glide.load.engine.bitmap_recycle.c;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Glide {
    private static volatile Glide instance;

    final Context context;
    final File diskCacheDir;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "glide-load");
            t.setDaemon(true);
            return t;
        }
    });
    final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getAllocationByteCount();
                }
            };
    /** Glide's no-pool mode: nothing is kept, so callers allocate their own bitmaps. */
    private final c bitmapPool = new c() {
        @Override
        public Bitmap a(int width, int height, Bitmap.Config config) {
            return null;
        }

        @Override
        public boolean a(Bitmap bitmap) {
            return false;
        }
    };

    private Glide(Context context) {
        this.context = context;
        this.diskCacheDir = new File(context.getCacheDir(), "image_manager_disk_cache");
    }

    public static Glide get(Context context) {
        if (instance == null) {
            synchronized (Glide.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new Glide(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public static Glide b(Context context) {
        return get(context);
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context), context);
    }

    public static RequestManager c(Context context) {
        return with(context);
    }

    /** getBitmapPool */
    public c c() {
        return bitmapPool;
    }

    /** clearMemory (main thread) */
    public void k() {
        memoryCache.evictAll();
    }

    /** clearDiskCache (background thread) */
    public void l() {
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
