/*
 * Turns Android activity lifecycle callbacks into app-wide foreground and background events by
 * counting started activities. register stores the listener and attaches one shared callbacks
 * object to the Application. The first start (count 0 to 1) reports foreground, and the last stop
 * (count back to 0) reports background. unregister detaches that same object but keeps the
 * listener and the count.
 */
package com.dramevik.bbs.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application  ActivityLifecycleCallbacks
 */

public class ActivityLifecycleWatcher {

    private ForegroundListener listener;

    /**
     * A single instance is kept so that unregister removes exactly the object that register added.
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        // the number of Activities that are currently started
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            // Only the 0-to-1 step fires, so moving from activity A to B (B starts, count 2, then
            // A stops, count 1) reports nothing.
            if (activityCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // A null listener is skipped, but the count still changes, so later events stay
            // balanced.
            if (activityCount == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void register(Application app, ForegroundListener listener) {
        this.listener = listener;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregister(Application app) {
        app.unregisterActivityLifecycleCallbacks(callbacks);
    }

    public interface ForegroundListener {

        void onForeground();

        void onBackground();
    }
}
