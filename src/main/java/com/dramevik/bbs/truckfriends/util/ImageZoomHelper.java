/*
 * Animates an image view between a small thumbnail's bounds and its full-size bounds.
 * getViewsBounds measures both views into one coordinate frame and returns {full, thumbnail}.
 * zoomImageFromThumb and zoomImageToThumb then widen the thumbnail rect to the full image's aspect
 * ratio and animate position and scale, in or out. The zoom-out also fades a background view, and
 * when it ends or is cancelled it hides that view and restores its alpha; the last set started is
 * kept in a static field.
 */
package com.dramevik.bbs.truckfriends.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.common.util.Logger2;

public class ImageZoomHelper {
    /**
     * Length of both zoom animations in milliseconds.
     */
    private static int duration = 300;
    private static AnimatorSet currentAnimator;

    /**
     * rects[0]  是大图的bound    <br/>
     * rects[1]  是小图的bound    <br/>
     * 从小图到大图，播放动画  <br/>
     *
     * @param rects
     */
    public static void zoomImageFromThumb(final Rect[] rects, final View imageView) {


        if (currentAnimator != null) {
            currentAnimator = null;
        }
        Logger2.logDebugMessage("1_zoomImageFromThumb");
        Rect rect1 = rects[1];
        Rect rect0 = rects[0];

        float startScale;
        // The thumbnail rect is grown on one axis to the full image's aspect ratio, so one uniform
        // scale fits it. For a 1000x500 full rect and a 200x200 thumbnail, ratio 2 beats 1, so
        // startScale = 200 / 500 = 0.4, startWidth = 400 and deltaWidth = 100, and rect1 widens by
        // 100 on each side to 400x200. The rect in the caller's array is changed in place.
        if ((float) rect0.width() / rect0.height()
                > (float) rect1.width() / rect1.height()) {
            // Extend start bounds horizontally
            startScale = (float) rect1.height() / rect0.height();
            float startWidth = startScale * rect0.width();
            float deltaWidth = (startWidth - rect1.width()) / 2;
            // Rect fields are ints, so the compound assignment truncates the float result.
            rect1.left -= deltaWidth;
            rect1.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) rect1.width() / rect0.width();
            float startHeight = startScale * rect0.height();
            float deltaHeight = (startHeight - rect1.height()) / 2;
            rect1.top -= deltaHeight;
            rect1.bottom += deltaHeight;
        }

        AnimatorSet pivotSet = new AnimatorSet();
        // A one-millisecond set moves the pivot to the view's top-left corner and makes the view
        // opaque, so scaling grows from the same corner that the x and y animations place.
        pivotSet.setDuration(1);
        pivotSet.play(ObjectAnimator.ofFloat(imageView, "pivotX", 0))
                .with(ObjectAnimator.ofFloat(imageView, "pivotY", 0))
                .with(ObjectAnimator.ofFloat(imageView, "alpha", 1));
        pivotSet.start();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator x = ObjectAnimator.ofFloat(imageView, "x", rect1.left, rect0.left);
        ObjectAnimator y = ObjectAnimator.ofFloat(imageView, "y", rect1.top, rect0.top);
        // Starting at startScale with the pivot at 0,0, the view covers exactly the widened rect1
        // and then grows to full size at rect0's corner; in the example, 1000x500 at 0.4 is
        // 400x200.
        ObjectAnimator sx = ObjectAnimator.ofFloat(imageView, "scaleX", startScale, 1f);
        ObjectAnimator sy = ObjectAnimator.ofFloat(imageView, "scaleY", startScale, 1f);
        set.play(x).with(y).with(sx).with(sy);

        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
        currentAnimator = set;
    }


    public static Rect[] getViewsBounds(View smallImageView, View bigImageView) {
        Logger2.logDebugMessage("2_getViewsBounds");
        Rect rect1 = new Rect();
        smallImageView.getGlobalVisibleRect(rect1);

        Rect rect0 = new Rect();
        Point globalOffset = new Point();
        bigImageView.getGlobalVisibleRect(rect0, globalOffset);
        // Subtracting the big view's global top-left expresses both rects relative to the big
        // view's own origin, so a fully visible big view gets a rect starting at 0,0.
        rect1.offset(-globalOffset.x, -globalOffset.y);
        rect0.offset(-globalOffset.x, -globalOffset.y);

        // The zoom methods read index 0 as the full-size bounds and index 1 as the thumbnail, so
        // this order matters.
        return new Rect[]{rect0, rect1};
    }


    /**
     * rects[0]  是大图的bound    <br/>
     * rects[1]  是小图的bound    <br/>
     * 从大图到小图，播放动画 <br/>
     *
     * @param rects
     * @param imageView
     * @param backgroundView
     */
    public static void zoomImageToThumb(final Rect[] rects,
                                        final View imageView,
                                        final View backgroundView) {

        Logger2.logDebugMessage("3_getViewsBounds");

        if (currentAnimator != null) {
            currentAnimator = null;
        }

        Rect rect1 = rects[1];
        Rect rect0 = rects[0];

        // The same widening as the zoom-in, so the end scale here matches the start scale there;
        // with the example's numbers, a second pass on the same array sees equal ratios, keeps
        // startScale at 0.4 and leaves rect1 unchanged.
        float startScale;
        if ((float) rect0.width() / rect0.height()
                > (float) rect1.width() / rect1.height()) {
            // Extend start bounds horizontally
            startScale = (float) rect1.height() / rect0.height();
            float startWidth = startScale * rect0.width();
            float deltaWidth = (startWidth - rect1.width()) / 2;
            rect1.left -= deltaWidth;
            rect1.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) rect1.width() / rect0.width();
            float startHeight = startScale * rect0.height();
            float deltaHeight = (startHeight - rect1.height()) / 2;
            rect1.top -= deltaHeight;
            rect1.bottom += deltaHeight;
        }


        AnimatorSet set = new AnimatorSet();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(backgroundView, "alpha", 1, 0);
        // Single-value animators run from the view's current property values, captured by
        // setupStartValues below, to the thumbnail's corner and scale.
        ObjectAnimator x = ObjectAnimator.ofFloat(imageView, "x", rect1.left);
        ObjectAnimator y = ObjectAnimator.ofFloat(imageView, "y", rect1.top);
        ObjectAnimator sx = ObjectAnimator.ofFloat(imageView, "scaleX", startScale);
        ObjectAnimator sy = ObjectAnimator.ofFloat(imageView, "scaleY", startScale);
        set.play(alpha).with(x).with(y).with(sx).with(sy);

        set.setDuration(duration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both hide the background and set its alpha back to 1, so a later
                // zoom-in does not find it faded.
                imageView.clearAnimation();
                backgroundView.setVisibility(View.GONE);
                backgroundView.setAlpha(1f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                imageView.clearAnimation();
                backgroundView.setVisibility(View.GONE);
                backgroundView.setAlpha(1f);
            }
        });
        set.setupStartValues();
        set.start();
        currentAnimator = set;
    }

}
