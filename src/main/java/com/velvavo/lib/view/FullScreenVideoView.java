/*
 * VideoView whose measuring depends on the size given to setVideoSize: videos wider than they are
 * tall use VideoView's own measuring, and all others take the size the parent offers.
 */
package com.velvavo.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    private int videoHeight;
    private int videoWidth;

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes start at 0, so before setVideoSize the else branch runs; getDefaultSize(0,
        // spec) gives the spec's size, or 0 when the spec is unspecified.
        if (videoWidth > videoHeight)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else {
            //竖屏
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

}
