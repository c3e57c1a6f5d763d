/*
 * Fills and clears the five view fields of CommonTextViewHolder. The constructor requires each id
 * in source to be a view of the given class, or it throws IllegalStateException naming the field.
 * unbind nulls the fields and then target, so a second call throws.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class CommonTextViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private CommonTextViewHolder target;

    /**
     * View lookups here must happen on the main thread.
     */
    @UiThread
    public CommonTextViewHolder_ViewBinding(CommonTextViewHolder target, View source) {
        this.target = target;

        target.commonTextLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_common_text, "field 'commonTextLayout'", LinearLayout.class);
        target.commonTextTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_common_text_title, "field 'commonTextTitleTv'", TextView.class);
        target.commonTextRecommendIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_common_text_recommend, "field 'commonTextRecommendIv'", ImageView.class);
        target.commonTextAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_common_text_author, "field 'commonTextAuthorTv'", TextView.class);
        target.commonTextCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_common_text_count, "field 'commonTextCountTv'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        CommonTextViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Later use of these fields by the holder throws NullPointerException.
        target.commonTextLayout = null;
        target.commonTextTitleTv = null;
        target.commonTextRecommendIv = null;
        target.commonTextAuthorTv = null;
        target.commonTextCountTv = null;
        this.target = null;
    }
}
