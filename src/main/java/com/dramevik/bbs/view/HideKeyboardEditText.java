/*
 * EditText that reports the back key to an optional BackListener before the input method handles
 * it, so a screen can react while the soft keyboard is open.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框：软键盘弹出时按返回键，先交给 BackListener 处理（例如直接关闭发帖页）
 */
public class HideKeyboardEditText extends EditText {

    /**
     * 软键盘弹出时按了返回键
     */
    public interface BackListener {
        void back(TextView view);
    }

    private BackListener backListener;

    public HideKeyboardEditText(Context context) {
        super(context);
    }

    public HideKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Fires only on ACTION_UP, so one press calls the listener once; the event is still passed
        // to super, so normal back handling is not suppressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
