/*
 * Animates falling emoji images inside a frame layout. startDropping resets state and posts
 * dropTask, which reruns itself every dropFrequency ms and adds per ImageViews at random x
 * positions until duration has passed; each ImageView removes itself when its fall ends.
 * stopDropping, also called on detach, cancels the loop and removes every child at once. The
 * setters act on later ticks and drops, not on emoji already falling.
 */
package com.dramevik.bbs.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 表情雨（生日祝福）：startDropping 后每隔 dropFrequency 毫秒从顶部随机位置落下 per 个表情，
 * 每个表情用 dropDuration 毫秒落到底部，整场持续 duration 毫秒；stopDropping 立即结束。
 */
public class EmojiRainLayout extends FrameLayout {

    /**
     * Drawable resource ids; one is picked at random per emoji, and an empty list makes
     * startDropping do nothing.
     */
    private final List<Integer> emojis = new ArrayList<>();
    private final Random random = new Random();
    private int per = 6;
    private int duration = 8000;
    private int dropDuration = 2400;
    private int dropFrequency = 500;
    private long startTime;
    private boolean dropping;

    private final Runnable dropTask = new Runnable() {
        @Override
        public void run() {
            if (!dropping) {
                return;
            }
            // The loop ends on the first tick at or past duration; with the defaults 8000 and 500
            // that is roughly 16 batches of 6 emoji.
            if (System.currentTimeMillis() - startTime >= duration) {
                dropping = false;
                return;
            }
            for (int i = 0; i < per; i++) {
                dropOne();
            }
            // Reposted only after the batch is added, so the interval is counted from the end of
            // this batch.
            postDelayed(this, dropFrequency);
        }
    };

    public EmojiRainLayout(Context context) {
        super(context);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmoji(int resId) {
        emojis.add(resId);
    }

    public void setPer(int per) {
        this.per = per;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDropDuration(int dropDuration) {
        this.dropDuration = dropDuration;
    }

    public void setDropFrequency(int dropFrequency) {
        this.dropFrequency = dropFrequency;
    }

    public void startDropping() {
        if (emojis.isEmpty()) {
            return;
        }
        // Clears any earlier run, including its pending task and children, so a second start
        // restarts the rain instead of doubling it.
        stopDropping();
        dropping = true;
        startTime = System.currentTimeMillis();
        post(dropTask);
    }

    public void stopDropping() {
        // Clearing the flag as well makes a task that is already executing return on its next
        // check.
        dropping = false;
        removeCallbacks(dropTask);
        removeAllViews();
    }

    private void dropOne() {
        // A 36 dp square; at density 3 that is 108 px.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        final ImageView emoji = new ImageView(getContext());
        emoji.setImageResource(emojis.get(random.nextInt(emojis.size())));
        LayoutParams params = new LayoutParams(size, size);
        // Keeps the emoji inside horizontally; max(1, …) keeps nextInt's bound positive when the
        // layout is narrower than an emoji or not yet laid out, which then always gives 0.
        params.leftMargin = random.nextInt(Math.max(1, getWidth() - size));
        addView(emoji, params);
        // Falls from just above the top edge (-size) to the layout's bottom, using the height at
        // the moment of this drop.
        ObjectAnimator animator = ObjectAnimator.ofFloat(emoji, View.TRANSLATION_Y, -size, getHeight());
        animator.setDuration(dropDuration);
        // A random delay within one interval staggers the emoji of a batch; the guard keeps
        // nextInt valid when dropFrequency is 0 or negative.
        animator.setStartDelay(random.nextInt(Math.max(1, dropFrequency)));
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each emoji when it lands keeps the child count bounded while the rain
                // continues.
                removeView(emoji);
            }
        });
        // Set before start so the emoji stays hidden above the top during its start delay instead
        // of showing at its layout position.
        emoji.setTranslationY(-size);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopDropping();
        super.onDetachedFromWindow();
    }
}
