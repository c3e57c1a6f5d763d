/*
 * An EditText that reports Back presses to a listener before the input method handles them.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 软键盘打开时按返回键会回调 BackListener 的输入框
 */
public class EditKeyListenerView extends EditText {

    public interface BackListener {
        void onBack();
    }

    private BackListener backListener;

    public EditKeyListenerView(Context context) {
        super(context);
    }

    public EditKeyListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditKeyListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press fires once rather than on both down and up; with no
        // listener set, nothing extra happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.onBack();
        }
        // The super result is still returned, so the default Back handling goes on after the
        // callback.
        return super.onKeyPreIme(keyCode, event);
    }
}
