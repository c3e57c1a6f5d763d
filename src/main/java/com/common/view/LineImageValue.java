/*
 * An ImageView with a helper that shows a remote image center-cropped.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.common.util.ImageLoader;

/**
 * 列表里的方形裁剪图片
 */
public class LineImageValue extends ImageView {

    public LineImageValue(Context context) {
        super(context);
    }

    public LineImageValue(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineImageValue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 居中裁剪显示网络图片，加载前显示 placeholder
     */
    public void showSquareImage(String url, int placeholder) {
        // The scale type is set before the load starts, so the placeholder is cropped too.
        setScaleType(ScaleType.CENTER_CROP);
        ImageLoader.displayPlaceholderImage(url, this, placeholder);
    }
}
