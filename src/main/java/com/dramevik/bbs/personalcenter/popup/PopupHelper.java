/*
 * Holds one content view and a PopupWindow around it, and offers several ways of placing that
 * popup. setType dismisses any window already showing and builds a new one. The new window either
 * wraps its content or spans the full width, and always gets a transparent background with outside
 * touches and focus turned off. showAsDropDownWithOffset, showAtLocationWithOffset, showAtBottom
 * and showAtLeft call setType first, so they always show a fresh window, and a setTouchable call
 * made before them is lost. showAsDropDown, showAbove, showAboveWithOffset and showCentered reuse
 * the current window.
 */
package com.dramevik.bbs.personalcenter.popup;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.common.util.CommonUtils;

/**
 * 描述：个人中心弹窗统一处理
 */
public class PopupHelper {
    /**
     * Window wrapping the content in both directions; also the type the constructor builds.
     */
    private static final int TYPE_WRAP_CONTENT = 0;

    /**
     * Window as wide as its parent and as tall as its content.
     */
    private static final int TYPE_FULL_WIDTH = 1;

    private View contentView;
    private PopupWindow popupWindow;

    public PopupHelper(View contentView) {
        this.contentView = contentView;
        setType(TYPE_WRAP_CONTENT);
    }

    /**
     * Does not rebuild the window, so any earlier setTouchable setting still applies.
     */
    public void showAsDropDown(View view) {
        popupWindow.showAsDropDown(view);
    }

    public void showAsDropDownWithOffset(View view, int x, int y) {
        setType(TYPE_WRAP_CONTENT);
        popupWindow.showAsDropDown(view, x, y);
    }

    public void showAtLocationWithOffset(View view, int gravity, int x, int y) {
        setType(TYPE_WRAP_CONTENT);
        popupWindow.showAtLocation(view, gravity, x, y);
    }

    public void dismiss() {
        // Only a showing window is dismissed, so calling this on a hidden popup has no effect.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showAbove(View anchor) {
        showAboveWithOffset(anchor, 0, 0);
    }

    public void showAboveWithOffset(View anchor, int offsetX, int offsetY) {
        // The content is measured to learn its height, so the popup can sit directly above the
        // anchor.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The popup's bottom edge meets the anchor's top; for example an anchor at y 500 with
        // content 120 high puts the popup at y 380, plus offsetY.
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                location[0] + offsetX, location[1] - height + offsetY);
    }

    public void showAtBottom(View relyView) {
        // Rebuilds the window at full width before placing it along the bottom edge.
        setType(TYPE_FULL_WIDTH);
        popupWindow.showAtLocation(relyView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    public void showAtLeft(View anchor) {
        setType(TYPE_FULL_WIDTH);
        // Placed at the left, 25dp down from the top, as converted by getOffsetPx.
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, 0, getOffsetPx());
    }

    public void showCentered(View anchor, int anchorWidth) {
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        // Half of a fixed 156dp popup width; at density 2 that is 312px, so the offset is 156.
        int offset = CommonUtils.dp2pxAppContext(156.0F) / 2;
        // Centres the popup over the anchor; for example an anchor at x 100 with width 200 and an
        // offset of 156 gives x = 100 + 100 - 156 = 44.
        int x = location[0] + anchorWidth / 2 - offset;
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, location[1] - height);
    }

    public void setTouchable(boolean touchable) {
        // Outside touches and focus are switched on or off together.
        if (touchable) {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
        }
    }

    public void setType(int type) {
        // Only the two known types dismiss and rebuild the window; any other value keeps the
        // current window and just resets its background and touch settings.
        if (popupWindow != null && (type == TYPE_WRAP_CONTENT || type == TYPE_FULL_WIDTH)) {
            dismiss();
        }
        if (type == TYPE_WRAP_CONTENT) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (type == TYPE_FULL_WIDTH) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A fully transparent background is set on every window that setType builds or keeps.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Every window starts with outside touches and focus off; call setTouchable(true)
        // afterwards to change that.
        setTouchable(false);
    }

    /**
     * 偏移量转像素
     */
    private int getOffsetPx() {
        // Uses the system display density; for example at density 3, 25dp becomes Math.round(75.0)
        // = 75px.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(25 * scale);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
