/*
 * Animates bitmaps along cubic Bézier paths and fades them out linearly over 3 seconds.
 * startDiverge gets a bitmap from the provider, picks the four curve points and queues a Diverge
 * stamped with the current uptime. onDraw works out each one's position from the elapsed time,
 * drops finished ones and keeps asking for frames while any remain. The list and paint are shared
 * by both methods, so both must be called on the UI thread.
 */
package com.dramevik.live.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：每次 startDiverge 从底部中间放出一张图，沿随机的贝塞尔曲线飘向终点并逐渐淡出。
 * 图由 DivergeViewProvider 按 startDiverge 传入的 key 提供。
 */
public class DivergeView extends View {

    private static final long DURATION_MS = 3000;

    private final List<Diverge> diverges = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private DivergeViewProvider provider;
    /**
     * Optional target for the top edge of each bitmap; when null, bitmaps end at the top of the
     * view.
     */
    private PointF endPoint;

    public DivergeView(Context context) {
        this(context, null);
    }

    public DivergeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDivergeViewProvider(DivergeViewProvider provider) {
        this.provider = provider;
    }

    public void setEndPoint(PointF endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * 放出一张图；还没有 provider 或 provider 给不出图时什么也不做
     */
    public void startDiverge(Object key) {
        if (provider == null) {
            return;
        }
        Bitmap bitmap = provider.getBitmap(key);
        if (bitmap == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Start and end are bitmap centres: the start puts the bottom edge on the view's bottom,
        // and the end puts the top edge on endPoint.y, or on 0 without an endPoint.
        PointF start = new PointF(width / 2f, height - bitmap.getHeight() / 2f);
        PointF end = endPoint != null ? new PointF(endPoint.x, endPoint.y + bitmap.getHeight() / 2f)
                : new PointF(width / 2f, bitmap.getHeight() / 2f);
        // 两个控制点左右随机，位于起终点之间的下半段和上半段
        PointF control1 = new PointF(random.nextFloat() * width, start.y - (start.y - end.y) / 4f);
        // With height 600 and a 60 px bitmap, the start y of 570 and end y of 30 give control y
        // values 570-135=435 and 570-405=165; each control x is anywhere across the width.
        PointF control2 = new PointF(random.nextFloat() * width, start.y - (start.y - end.y) * 3f / 4f);
        diverges.add(new Diverge(bitmap, start, control1, control2, end, SystemClock.uptimeMillis()));
        // Starts the redraw loop, which onDraw then keeps going.
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        Iterator<Diverge> iterator = diverges.iterator();
        while (iterator.hasNext()) {
            Diverge diverge = iterator.next();
            // Fraction of the 3000 ms that has passed; for example, 1500 ms gives t = 0.5, and t
            // reaching 1 removes the entry.
            float t = (now - diverge.startTime) / (float) DURATION_MS;
            if (t >= 1f) {
                iterator.remove();
                continue;
            }
            float u = 1f - t;
            float x = u * u * u * diverge.start.x + 3 * u * u * t * diverge.control1.x
                    + 3 * u * t * t * diverge.control2.x + t * t * t * diverge.end.x;
            float y = u * u * u * diverge.start.y + 3 * u * u * t * diverge.control1.y
                    + 3 * u * t * t * diverge.control2.y + t * t * t * diverge.end.y;
            // Opacity falls linearly, so t = 0.5 gives alpha 127; the shared paint is reset before
            // every bitmap.
            paint.setAlpha((int) (255 * u));
            canvas.drawBitmap(diverge.bitmap, x - diverge.bitmap.getWidth() / 2f,
                    y - diverge.bitmap.getHeight() / 2f, paint);
        }
        if (!diverges.isEmpty()) {
            // Frame requests stop once the list is empty, so an idle view causes no redraws.
            postInvalidateOnAnimation();
        }
    }

    private static class Diverge {
        final Bitmap bitmap;
        final PointF start;
        final PointF control1;
        final PointF control2;
        final PointF end;
        final long startTime;

        Diverge(Bitmap bitmap, PointF start, PointF control1, PointF control2, PointF end, long startTime) {
            this.bitmap = bitmap;
            this.start = start;
            this.control1 = control1;
            this.control2 = control2;
            this.end = end;
            this.startTime = startTime;
        }
    }

    public interface DivergeViewProvider {
        Bitmap getBitmap(Object key);
    }
}
