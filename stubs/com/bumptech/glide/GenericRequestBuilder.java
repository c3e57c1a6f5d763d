/*
 * Stand-in for Glide 3's GenericRequestBuilder: the options the app sets (centerCrop, fitCenter,
 * dontAnimate, placeholder, error, skipMemoryCache, override, diskCacheStrategy, transform, into)
 * and the load itself: the source is read and decoded on Glide's thread pool and handed to the
 * target on the main thread. As in Glide, each transformation call replaces the earlier one, and a
 * new load into an ImageView cancels the one that view was waiting for.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

public abstract class GenericRequestBuilder<M, R, B extends GenericRequestBuilder<M, R, B>> {
    static final int SIZE_ORIGINAL = Integer.MIN_VALUE;
    /** The load each ImageView waits for; touched on the main thread only. */
    private static final WeakHashMap<View, GenericRequestBuilder<?, ?, ?>.Job> ACTIVE =
            new WeakHashMap<View, GenericRequestBuilder<?, ?, ?>.Job>();

    final Glide glide;
    final Context context;
    final M model;
    private int placeholderId;
    private int errorId;
    private Drawable placeholder;
    private boolean skipMemoryCache;
    private int overrideWidth;
    private int overrideHeight;
    private List<Transformation> transformations = Collections.emptyList();
    @SuppressWarnings("rawtypes")
    RequestListener listener;

    GenericRequestBuilder(Glide glide, Context context, M model) {
        this.glide = glide;
        this.context = context;
        this.model = model;
    }

    GenericRequestBuilder(GenericRequestBuilder<M, ?, ?> other) {
        this(other.glide, other.context, other.model);
        placeholderId = other.placeholderId;
        errorId = other.errorId;
        placeholder = other.placeholder;
        skipMemoryCache = other.skipMemoryCache;
        overrideWidth = other.overrideWidth;
        overrideHeight = other.overrideHeight;
        transformations = other.transformations;
    }

    @SuppressWarnings("unchecked")
    final B self() {
        return (B) this;
    }

    /** Turns the source bytes into this request's resource, at least w x h where those are set. */
    abstract R decode(byte[] data, int width, int height) throws IOException;

    /** The resource for a bitmap from the memory cache, or null where this kind is not cached. */
    abstract R fromCache(Bitmap bitmap);

    public B centerCrop() {
        return transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(context));
    }

    public B fitCenter() {
        return transform(new FitCenter(context));
    }

    /** Resources are always set without an animation. */
    public B dontAnimate() {
        return self();
    }

    public B placeholder(int resourceId) {
        placeholderId = resourceId;
        placeholder = null;
        return self();
    }

    public B placeholder(Drawable drawable) {
        placeholder = drawable;
        placeholderId = 0;
        return self();
    }

    public B error(int resourceId) {
        errorId = resourceId;
        return self();
    }

    public B skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return self();
    }

    public B override(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return self();
    }

    /** Downloaded sources are always kept in the disk cache, which is what SOURCE asks for. */
    public B diskCacheStrategy(DiskCacheStrategy strategy) {
        return self();
    }

    public B transform(Transformation... transformations) {
        this.transformations = Arrays.asList(transformations);
        return self();
    }

    public Target<R> into(ImageView view) {
        return into(new DisplayTarget<R>(view));
    }

    public <Y extends Target<R>> Y into(final Y target) {
        final Job job = new Job(target);
        final View view = target instanceof ImageViewTarget ? ((ImageViewTarget<?>) target).getView() : null;
        if (view != null) {
            GenericRequestBuilder<?, ?, ?>.Job previous = ACTIVE.put(view, job);
            if (previous != null) {
                previous.cancelled = true;
            }
        }
        target.onLoadStarted(placeholderDrawable());
        if (model == null) {
            job.finish(null, new IOException("model is null"));
        } else if (overrideWidth > 0 && overrideHeight > 0) {
            job.start(overrideWidth, overrideHeight);
        } else if (view == null) {
            job.start(SIZE_ORIGINAL, SIZE_ORIGINAL);
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            job.start(view.getWidth(), view.getHeight());
        } else {
            // Not laid out yet: the size is read just before the view is first drawn; a side
            // still 0 then (wrap_content around nothing) is bounded by the screen.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnPreDrawListener(this);
                    }
                    DisplayMetrics metrics = view.getResources().getDisplayMetrics();
                    job.start(view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels,
                            view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels);
                    return true;
                }
            });
        }
        return target;
    }

    private Drawable placeholderDrawable() {
        return placeholder != null ? placeholder : drawable(placeholderId);
    }

    private Drawable drawable(int resourceId) {
        return resourceId != 0 ? ContextCompat.getDrawable(context, resourceId) : null;
    }

    final boolean hasTransformations() {
        return !transformations.isEmpty();
    }

    /** Downsamples, turns by the EXIF orientation of a local file, then applies the transformations. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    final Bitmap decodeBitmap(byte[] data, int width, int height) throws IOException {
        Bitmap bitmap = Downsampler.AT_LEAST.decode(new ByteArrayInputStream(data), glide.getBitmapPool(), width, height, DecodeFormat.DEFAULT);
        if (bitmap == null && model instanceof Integer) {
            bitmap = rasterize(ContextCompat.getDrawable(context, (Integer) model));
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + model);
        }
        bitmap = rotate(bitmap, localPath());
        int outWidth = width > 0 ? width : bitmap.getWidth();
        int outHeight = height > 0 ? height : bitmap.getHeight();
        for (Transformation transformation : transformations) {
            com.bumptech.glide.load.engine.Resource result = transformation.transform(BitmapResource.obtain(bitmap, glide.getBitmapPool()), outWidth, outHeight);
            if (result == null || result.get() == null) {
                throw new IOException("Transformation " + transformation.getId() + " gave no bitmap");
            }
            bitmap = (Bitmap) result.get();
        }
        return bitmap;
    }

    private static Bitmap rasterize(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private String localPath() {
        if (model instanceof File) {
            return ((File) model).getPath();
        }
        if (model instanceof String && ((String) model).startsWith("/")) {
            return (String) model;
        }
        if (model instanceof Uri && "file".equals(((Uri) model).getScheme())) {
            return ((Uri) model).getPath();
        }
        return null;
    }

    private static Bitmap rotate(Bitmap bitmap, String path) {
        if (path == null) {
            return bitmap;
        }
        int degrees;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bytes of the source: a URL (through the disk cache), a path, a File, a Uri or a resource id. */
    private byte[] readSource() throws IOException {
        if (model instanceof Integer) {
            return readAll(context.getResources().openRawResource((Integer) model));
        }
        if (model instanceof File) {
            return readAll(new FileInputStream((File) model));
        }
        String text = model.toString().trim();
        if (text.isEmpty()) {
            throw new IOException("Empty image address");
        }
        Uri uri = model instanceof Uri ? (Uri) model : Uri.parse(text);
        String scheme = uri.getScheme();
        if (scheme == null || text.startsWith("/")) {
            return readAll(new FileInputStream(text));
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return download(uri.toString());
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return readAll(new FileInputStream(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("No content for " + uri);
        }
        return readAll(in);
    }

    private byte[] download(String url) throws IOException {
        File cached = new File(glide.diskCacheDir, md5(url));
        if (cached.isFile()) {
            return readAll(new FileInputStream(cached));
        }
        byte[] data = fetch(url);
        if (glide.diskCacheDir.isDirectory() || glide.diskCacheDir.mkdirs()) {
            File temp = new File(cached.getPath() + ".tmp");
            FileOutputStream out = new FileOutputStream(temp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            temp.renameTo(cached);
        }
        return data;
    }

    /** GET through HttpURLConnection (the platform trust store), following up to 5 redirects. */
    private static byte[] fetch(String url) throws IOException {
        for (int redirects = 0; redirects <= 5; redirects++) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setInstanceFollowRedirects(false);
            try {
                int code = connection.getResponseCode();
                if (code / 100 == 3 && connection.getHeaderField("Location") != null) {
                    url = new URL(new URL(url), connection.getHeaderField("Location")).toString();
                    continue;
                }
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                return readAll(connection.getInputStream());
            } finally {
                connection.disconnect();
            }
        }
        throw new IOException("Too many redirects for " + url);
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    /** One load: sized on the main thread, read and decoded on the pool, delivered on the main thread. */
    private final class Job implements Runnable {
        final Target<R> target;
        volatile boolean cancelled;
        private int width;
        private int height;
        private String cacheKey;

        Job(Target<R> target) {
            this.target = target;
        }

        void start(int width, int height) {
            if (cancelled) {
                return;
            }
            this.width = width;
            this.height = height;
            StringBuilder key = new StringBuilder(GenericRequestBuilder.this.getClass().getSimpleName())
                    .append('|').append(model)
                    .append('|').append(width).append('x').append(height);
            for (Transformation transformation : transformations) {
                key.append('|').append(transformation.getId());
            }
            cacheKey = key.toString();
            Bitmap cached = skipMemoryCache ? null : glide.memoryCache.get(cacheKey);
            R resource = cached != null && !cached.isRecycled() ? fromCache(cached) : null;
            if (resource != null) {
                finish(resource, null);
            } else {
                glide.executor.execute(this);
            }
        }

        @Override
        public void run() {
            R resource = null;
            Exception error = null;
            try {
                if (!cancelled) {
                    resource = decode(readSource(), width, height);
                }
            } catch (Exception | OutOfMemoryError e) {
                error = e instanceof Exception ? (Exception) e : new IOException(e.toString());
            }
            final R result = resource;
            final Exception failure = error;
            if (result != null && !skipMemoryCache) {
                Bitmap bitmap = result instanceof Bitmap ? (Bitmap) result
                        : result instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable
                        ? ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) result).getBitmap() : null;
                if (bitmap != null) {
                    glide.memoryCache.put(cacheKey, bitmap);
                }
            }
            if (target instanceof com.bumptech.glide.request.RequestFutureTarget) {
                finish(result, failure);
            } else {
                glide.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish(result, failure);
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        void finish(R resource, Exception error) {
            if (cancelled) {
                return;
            }
            if (target instanceof ImageViewTarget) {
                View view = ((ImageViewTarget<?>) target).getView();
                if (ACTIVE.get(view) == this) {
                    ACTIVE.remove(view);
                }
            }
            if (resource == null) {
                Exception e = error != null ? error : new IOException("No resource for " + model);
                if (listener == null || !listener.onException(e, model, target, true)) {
                    Drawable errorDrawable = drawable(errorId);
                    target.onLoadFailed(e, errorDrawable != null ? errorDrawable : placeholderDrawable());
                }
            } else if (listener == null || !listener.onResourceReady(resource, model, target, false, true)) {
                target.onResourceReady(resource, null);
            }
        }
    }

    /** into(ImageView): a bitmap goes in as it is, a drawable is set and started if it animates. */
    private static final class DisplayTarget<Z> extends ImageViewTarget<Z> {
        DisplayTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> animation) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
            }
        }
    }
}
