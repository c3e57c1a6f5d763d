/*
 * Shadows AnimationUtils.currentAnimationTimeMillis for tests that list FrameClock in their
 * @Config shadows, so that animation time and SystemClock.uptimeMillis always move together.
 */
package com.dramevik.bbs.personalcenter;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Robolectric's paused clock stands still while the main looper idles, so an animation that
 * re-posts itself until its time is up (RefreshLayout's AutoScroller, a Scroller) never ends and
 * idling never returns. Here each read of the animation time is one frame (16 ms) later, as on a
 * device.
 */
@Implements(AnimationUtils.class)
public class FrameClock {

    @Implementation
    protected static long currentAnimationTimeMillis() {
        // The clock is advanced before it is read, so each call returns 16 ms more than the one
        // before: ten reads let an animation see 160 ms pass.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        return SystemClock.uptimeMillis();
    }
}
