/*
 * Touch handler for TextViews that reacts to taps on ClickableSpan text and on LinkIconSpan
 * images. getInstance hands out one shared object. onTouchEvent maps the touch point to a
 * character offset. It then runs the span's onClick on release, highlights the span on press, or
 * clears the selection when no span is hit.
 */
package com.dramevik.bbs.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement extends LinkMovementMethod {
    private static ClickableLinkMovement instance;

    public static ClickableLinkMovement getInstance() {
        if (instance == null){
            instance = new ClickableLinkMovement();
        }
        return instance;

    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates into layout coordinates by removing padding and adding
            // scroll. For example, a tap at y=50 with 10 px top padding and 100 px scrolled lands
            // at layout y=140, so text scrolled out of view still maps to the right line.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] linkSpan = buffer.getSpans(off, off, ClickableSpan.class); // 检测该查询区域内是否有链接
            // LinkIconSpan extends ImageSpan rather than ClickableSpan, so it needs its own
            // lookup. When both kinds sit at the same offset, the ClickableSpan wins because it is
            // checked first.
            LinkIconSpan[] iconLinkSpan = buffer.getSpans(off, off, LinkIconSpan.class);// 检测该查询区域内是否有Icon链接

            if (linkSpan.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    linkSpan[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(linkSpan[0]),
                            buffer.getSpanEnd(linkSpan[0]));
                }
                return true; // 点击的是链接则消费该事件
            }else if(iconLinkSpan.length != 0){
                if (action == MotionEvent.ACTION_UP) {
                    iconLinkSpan[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(iconLinkSpan[0]),
                            buffer.getSpanEnd(iconLinkSpan[0]));
                }
                return true; // 点击的是Icon链接则消费该事件
            } else { // 如果点击的不是链接则将所有选中状态清除
                Selection.removeSelection(buffer);
            }
        }
        // This is also returned for move and cancel events, which are never inspected.
        return false; // 点击的不是链接则不消费该事件
    }
}
