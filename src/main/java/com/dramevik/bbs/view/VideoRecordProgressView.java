/*
 * Draws a left-aligned bar whose length is the number of counted seconds out of 15. The counter
 * changes only through updateProgress and stopProgress, each of which requests a redraw, and
 * onDraw turns it into a width.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramevik.bbs.R;

/**
 * 录制视频的进度条：录制中每秒调用一次 updateProgress() 前进一格，满 15 秒走满；
 * stopProgress() 结束录制并清空进度。
 */
public class VideoRecordProgressView extends View {

    // 最长录制秒数，与录制页的 maxDurationSeconds 一致
    private static final int MAX_SECONDS = 15;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int seconds;

    public VideoRecordProgressView(Context context) {
        this(context, null);
    }

    public VideoRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.color_1571e5));
    }

    public void updateProgress() {
        // Calls after the fifteenth second are ignored, so the bar stays full and never runs past
        // the view.
        if (seconds < MAX_SECONDS) {
            seconds++;
            invalidate();
        }
    }

    public void stopProgress() {
        seconds = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width scales linearly: 6 seconds on a 300 px view gives 300 × 6 / 15 = 120 px, and zero
        // seconds draws nothing.
        float right = getWidth() * (float) seconds / MAX_SECONDS;
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
