/*
 * Assigns CommonImageTextViewHolder's seven view fields from its row layout, and clears them
 * again. Each lookup checks both that the view is present and that it has the given class, and
 * throws IllegalStateException naming the field otherwise. unbind nulls every field and then
 * target, so calling it a second time throws.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class CommonImageTextViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null here tells unbind that the bindings are
     * already gone.
     */
    private CommonImageTextViewHolder target;

    /**
     * Must run on the main thread, as the view lookups require.
     */
    @UiThread
    public CommonImageTextViewHolder_ViewBinding(CommonImageTextViewHolder target, View source) {
        this.target = target;

        target.commonImageTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_common_image_text, "field 'commonImageTextLayout'", LinearLayout.class);
        target.commonImageTextTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_common_title, "field 'commonImageTextTitleTv'", TextView.class);
        target.commonImageTextRecommendIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_common_recommend, "field 'commonImageTextRecommendIv'", ImageView.class);
        target.commonImageTextAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_common_author, "field 'commonImageTextAuthorTv'", TextView.class);
        target.commonImageTextCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_common_count, "field 'commonImageTextCountTv'", TextView.class);
        target.commonImageTextIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_common, "field 'commonImageTextIv'", ImageView.class);
        // This id must exist in the inflated layout as a RelativeLayout, or construction fails
        // even though the other fields were found.
        target.commonImageLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_common_image, "field 'commonImageLayout'", RelativeLayout.class);
    }

    /**
     * An override must call this method, or the fields and target stay set.
     */
    @CallSuper
    @Override
    public void unbind() {
        CommonImageTextViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // After this, any use of these fields by the holder throws NullPointerException.
        target.commonImageTextLayout = null;
        target.commonImageTextTitleTv = null;
        target.commonImageTextRecommendIv = null;
        target.commonImageTextAuthorTv = null;
        target.commonImageTextCountTv = null;
        target.commonImageTextIv = null;
        target.commonImageLayout = null;

        this.target = null;
    }
}
