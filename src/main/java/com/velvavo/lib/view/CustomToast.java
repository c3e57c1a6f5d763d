/*
 * Shows a centered message in a window added straight through WindowManager, sharing one view,
 * Toast, Timer and Handler across every instance through static fields. The first show adds the
 * view; a show while it is still on screen only swaps the text and restarts the timer. The timer
 * posts to the handler, which calls dismiss to remove the view and clear the shared state. A
 * context that is not an Activity falls back to a plain Toast.
 */
package com.velvavo.lib.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavo.lib.R;

import java.util.Timer;
import java.util.TimerTask;

public class CustomToast {
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private static View sView;
    private static Handler sHandler;
    private static Toast sToast;
    private static Timer sTimer;
    private WindowManager windowManager;
    private Toast toast;
    private WindowManager.LayoutParams layoutParams;
    private Long duration = 2000L;
    private CharSequence message;

    private CustomToast(Context context, CharSequence message, int duration) {
        this.windowManager = null;
        this.toast = null;
        this.layoutParams = null;
        // A null context or a finishing Activity leaves windowManager null, which makes show and
        // dismiss do nothing.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (this.windowManager != null) {
                this.message = message;
                // LENGTH_SHORT gives 2000 ms and LENGTH_LONG 3500 ms; any other value keeps the
                // field's 2000 ms.
                if (duration == 0) {
                    this.duration = 2000L;
                } else if (duration == 1) {
                    this.duration = 3500L;
                }

                // Only an instance made while no shared Toast is on screen builds the view and
                // layout params; later instances keep toast and layoutParams null and reuse sToast
                // in show.
                if (sToast == null) {
                    this.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    TextView tv = (TextView) this.toast.getView().findViewById(android.R.id.message);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    sView = this.toast.getView();
                    sView.setBackgroundResource(R.drawable.normal_custom_toast_shape);
                    this.layoutParams = new WindowManager.LayoutParams();
                    this.layoutParams.height = -2;
                    this.layoutParams.width = -2;
                    this.layoutParams.format = PixelFormat.TRANSLUCENT;
                    this.layoutParams.windowAnimations = -1;
                    this.layoutParams.flags = 152;
                    this.layoutParams.gravity = Gravity.CENTER;
                }

                if (sHandler == null) {
                    // Built once on the constructing thread's Looper, so dismiss runs there rather
                    // than on the Timer thread; it calls dismiss on the instance that created it.
                    sHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            CustomToast.this.dismiss();
                        }
                    };
                }
            }
        }
    }

    public static CustomToast makeText(Context context, String message, int duration) {
        return new CustomToast(context, message, duration);
    }

    public static CustomToast makeText(Context context, int messageId, int duration) {
        return makeText(context, context.getText(messageId).toString(), duration);
    }

    public void show() {
        // layout params exist only for the instance that created the shared view
        if (this.windowManager != null && sView != null && (this.layoutParams != null || sToast != null)) {
            if (sToast == null) {
                // A context that is not an Activity has no window token, so the toast shows itself.
                if (!(sView.getContext() instanceof Activity)) {
                    this.toast.show();
                    return;
                }
                sToast = this.toast;
                this.windowManager.addView(sView, this.layoutParams);
                sTimer = new Timer();
            } else {
                // Cancels the pending dismissal, so the new duration counts from this call.
                sTimer.cancel();
                sToast.setText(this.message);
            }

            sTimer = new Timer();
            // The TimerTask runs on the Timer's own thread, so it only sends a message; with
            // LENGTH_LONG that message goes out after 3500 ms.
            sTimer.schedule(new TimerTask() {
                public void run() {
                    CustomToast.sHandler.sendEmptyMessage(1);
                }
            }, this.duration);
        }

    }

    public void dismiss() {
        if (this.windowManager != null && sView != null) {
            try {
                this.windowManager.removeView(sView);
            } catch (IllegalArgumentException ignored) {
                // view was not attached
            }

            if (sTimer != null) {
                sTimer.cancel();
            }
            if (sToast != null) {
                sToast.cancel();
            }
            // Clearing every static field lets the next constructor build a fresh view and
            // handler.
            sTimer = null;
            this.toast = null;
            sToast = null;
            sView = null;
            sHandler = null;
        }

    }

    /**
     * The new text reaches the screen only through this instance's own toast, or through the next
     * show, which copies message into sToast.
     */
    public void setText(CharSequence message) {
        this.message = message;
        if (this.toast != null) {
            this.toast.setText(message);
        }
    }
}
