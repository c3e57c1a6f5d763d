/*
 * Fills one DividerGroup; setLeft returns the builder for chaining, and build hands out that same
 * instance.
 */
package com.velvavo.lib.decoration;

public class DividerGroupBuilder {
    private final DividerGroup group = new DividerGroup();

    /**
     * @param visible          是否画
     * @param color            颜色
     * @param widthDp          线宽（dp）
     * @param startPaddingDp   顶部留白（dp）
     * @param endPaddingDp     底部留白（dp）
     */
    public DividerGroupBuilder setLeft(boolean visible, int color, int widthDp, int startPaddingDp, int endPaddingDp) {
        group.leftVisible = visible;
        group.leftColor = color;
        group.leftWidthDp = widthDp;
        group.leftStartPaddingDp = startPaddingDp;
        group.leftEndPaddingDp = endPaddingDp;
        return this;
    }

    public DividerGroup build() {
        // No copy is made, so a later setLeft on this builder changes groups already built.
        return group;
    }
}
