/*
 * Lets the app's CustomToast find a TextView under android.R.id.message and records the last toast
 * text in latest. makeText gives each toast such a view, and setText writes to it and to latest.
 * clear() and the resetter remove what statics keep between tests.
 */
package com.dramevik.bbs.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavo.lib.view.CustomToast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's CustomToast shows Toast.makeText's own text view (as a device does for targetSdk 28);
 * Robolectric's makeText gives none. This shadow gives it one, and keeps the last text shown.
 * CustomToast keeps its window view and a timer in statics, which outlive a test: clear() takes
 * the toast down (through CustomToast itself) before and after each test.
 */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    /**
     * Written by every setText call, including the one inside makeText, so it holds the text of
     * the most recent toast created or updated.
     */
    public static String latest;

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Robolectric's own makeText registers the toast with its shadow; the view and text are
        // then added on top.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        toast.setView(view);
        // Goes through this shadow's setText, so latest is already set when makeText returns.
        toast.setText(text);
        return toast;
    }

    @Implementation
    protected void setText(CharSequence text) {
        super.setText(text);
        ((TextView) getView()).setText(text);
        latest = String.valueOf(text);
    }

    /**
     * Shows and dismisses a blank CustomToast, then idles the main looper so the queued removal
     * and any timer callbacks run before the test goes on.
     */
    public static void clear(Context context) {
        CustomToast toast = CustomToast.makeText(context, "", CustomToast.LENGTH_SHORT);
        toast.show();
        toast.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Run by Robolectric between tests, clearing the toasts ShadowToast recorded and the last
     * text.
     */
    @Resetter
    public static void reset() {
        ShadowToast.reset();
        latest = null;
    }
}
