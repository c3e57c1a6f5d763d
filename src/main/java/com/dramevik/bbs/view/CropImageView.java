/*
 * Plain ImageView subclass with pass-through constructors, giving the crop area its own view type
 * without changing any behaviour.
 */
package com.dramevik.bbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 个人信息页裁剪头像区域里显示图片的控件（裁剪本身由 UCrop 完成）
 */
public class CropImageView extends ImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
