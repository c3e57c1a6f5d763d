/*
 * Draws a left-side strip for each RecyclerView item. getItemOffsets reserves the strip's width as
 * a left inset, and onDraw paints into that gap. Both ask the subclass's getDividerGroup for the
 * item's adapter position and skip items that are detached from the adapter or have no group.
 */
package com.velvavo.lib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 按位置取 DividerGroup 画分隔线的 ItemDecoration，子类实现 getDividerGroup
 */
public abstract class DividerDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();

    public DividerDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract DividerGroup getDividerGroup(int position);

    /**
     * Rounds dp to whole pixels; for example, 1 dp at density 2.75 gives 2.75+0.5=3.25, which
     * truncates to 3.
     */
    private int px(int dp) {
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        DividerGroup group = position == RecyclerView.NO_POSITION ? null : getDividerGroup(position);
        // Only a left inset is ever set; a null group or a hidden strip gives no inset.
        outRect.set(group != null && group.leftVisible ? px(group.leftWidthDp) : 0, 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            DividerGroup group = getDividerGroup(position);
            // A zero or negative width is skipped; offsets and drawing use the same px, so the
            // strip fills exactly the reserved gap.
            if (group == null || !group.leftVisible || group.leftWidthDp <= 0) {
                continue;
            }
            paint.setColor(group.leftColor);
            // The strip ends at the child's left edge and runs from its top plus the start padding
            // to its bottom minus the end padding.
            int right = child.getLeft();
            c.drawRect(right - px(group.leftWidthDp), child.getTop() + px(group.leftStartPaddingDp),
                    right, child.getBottom() - px(group.leftEndPaddingDp), paint);
        }
    }
}
