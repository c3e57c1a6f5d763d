/*
 * Binds the four views of PhotoPreviewActivity into its fields and later clears them. Construction
 * looks up each view by id under a root view and assigns it to the activity. When no root is
 * given, the window's decor view is used. Unbind nulls those fields and the stored activity, so a
 * second unbind throws.
 */
package com.bradazo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.HackyViewPager;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
    private PhotoPreviewActivity activity;

    @UiThread
    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity activity, View root) {
        this.activity = activity;

        // Each lookup fails at once if the id is absent under root or the view is not of the given
        // class, and the quoted string names the field in that failure.
        this.activity.previewVp = Utils.findRequiredViewAsType(root, R.id.photo_preview_vp, "field 'previewVp'", HackyViewPager.class);
        this.activity.backIv = Utils.findRequiredViewAsType(root, R.id.photo_preview_back_iv, "field 'backIv'", ImageView.class);
        this.activity.indexTv = Utils.findRequiredViewAsType(root, R.id.photo_preview_index_tv, "field 'indexTv'", TextView.class);
        this.activity.deleteTv = Utils.findRequiredViewAsType(root, R.id.photo_preview_delete_tv, "field 'deleteTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoPreviewActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.previewVp = null;
        activity.backIv = null;
        activity.indexTv = null;
        activity.deleteTv = null;
    }
}
