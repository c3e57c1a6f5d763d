/*
 * A TextView whose FixTouchMovementMethod turns each tap into one of three actions: a
 * ClickableSpan's click, a LinkIconSpan's click, or, when no span is hit, the listener given to
 * setMyOnClickListener. A tap is a DOWN followed by an UP within the long-press timeout, measured
 * against one static timestamp that every instance shares. Only the movement method calls
 * clickListener, so that listener fires only while FixTouchMovementMethod is the view's movement
 * method.
 */
package com.dramevik.bbs.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 系统的TextView点击事件的拦截器LinkMovementMethod会消费所有的Touch事件,导致其他View无法此事件;这里对LinkMovementMethod
 * 在处理Touch事件的时候做了处理:1. 如果有点击链接事件,则响应链接点击;2. 如果没有点击事件,则调用setMyOnClickListener设置的点击监听.
 *
 */
@SuppressLint("AppCompatCustomView")
public class TextViewFixTouchConsume extends TextView {

    /**
     * Constructor
     *
     * @param context
     */
    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set to true when a tap lands on plain text, just before clickListener runs; nothing in this
     * class sets it back to false.
     */
    boolean clickHandled;

    /**
     * Time of the last DOWN on a span or on plain text; it is static, so all instances share it.
     */
    private static long lastTouchTime = 0;

    /**
     * Called by FixTouchMovementMethod for quick taps outside any span; it may be null, in which
     * case the tap does nothing.
     */
    public View.OnClickListener clickListener;

    /**
     * 处理链接点击的MovementMethod,没有点到链接时回调TextViewFixTouchConsume的点击监听.
     */
    public static class FixTouchMovementMethod extends LinkMovementMethod {
        /**
         * Instance
         */
        static FixTouchMovementMethod instance;

        /**
         * Return instance
         *
         * @return
         */
        public static FixTouchMovementMethod getInstance() {
            // Creates the single shared instance on first call and returns it afterwards.
            if (instance == null) {
                instance = new FixTouchMovementMethod();
            }
            return instance;
        }

        public boolean canConsumeTouch() {
            return false;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            boolean handled = false;
            // Only DOWN and UP are handled here and always return true; MOVE, CANCEL and all other
            // actions go to Touch.onTouchEvent so the text can still scroll.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Touch coordinates are moved into layout space, with padding removed and scroll
                // offset added, so the character offset is right in padded or scrolled text.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // These are the spans covering the touched character; when both kinds are present,
                // ClickableSpan is checked first and wins.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                LinkIconSpan[] icon = buffer.getSpans(off,off,LinkIconSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        // Example: with a 500 ms long-press timeout, a DOWN at 1000 ms followed by
                        // an UP at 1300 ms clicks the span, while an UP at 1600 ms does nothing.
                        if (System.currentTimeMillis() - lastTouchTime < ViewConfiguration.getLongPressTimeout()) {
                            link[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // DOWN selects the span's text range, which highlights it while pressed.
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                        lastTouchTime = System.currentTimeMillis();
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        Selection.removeSelection(buffer);
                    }
                    handled = true;
                } else if (icon.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - lastTouchTime < ViewConfiguration.getLongPressTimeout()) {
                            icon[0].onClick(widget);
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(icon[0]), buffer.getSpanEnd(icon[0]));
                        lastTouchTime = System.currentTimeMillis();
                    }

                    handled = true;
                } else {
                    // On plain text, any span highlight is cleared, and a quick tap on a
                    // TextViewFixTouchConsume calls its listener.
                    Selection.removeSelection(buffer);
                    if (action == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - lastTouchTime < ViewConfiguration.getLongPressTimeout()) {
                            if (widget instanceof TextViewFixTouchConsume) {
                                ((TextViewFixTouchConsume) widget).clickHandled = true;
                                if (((TextViewFixTouchConsume) widget).clickListener != null) {
                                    ((TextViewFixTouchConsume) widget).clickListener.onClick(widget);
                                }
                            }
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        lastTouchTime = System.currentTimeMillis();
                    }
                    handled = true;
                }
            } else {
                handled = Touch.onTouchEvent(widget, buffer, event);
            }

            return handled;
        }

    }

    /**
     * Stores the listener that FixTouchMovementMethod calls on plain-text taps; it is separate
     * from View's own click listener.
     */
    public void setMyOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

}
