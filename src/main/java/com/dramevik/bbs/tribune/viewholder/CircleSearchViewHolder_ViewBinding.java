/*
 * Connects a CircleSearchViewHolder's annotated fields to the views in its row layout, then clears
 * them again. The constructor looks up each id in source and assigns the view to the matching
 * field of target. unbind nulls those fields and drops target, so a second unbind throws.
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

public class CircleSearchViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind reads null here as already cleared.
     */
    private CircleSearchViewHolder target;

    /**
     * Lookups must run on the main thread. findRequiredViewAsType throws IllegalStateException
     * when the id is absent or the view has another class; the quoted field name only feeds that
     * error message.
     */
    @UiThread
    public CircleSearchViewHolder_ViewBinding(CircleSearchViewHolder target, View source) {
        this.target = target;

        target.circleInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_circle_search_info, "field 'circleInfoLayout'", LinearLayout.class);
        target.circleIv = Utils.findRequiredViewAsType(source, R.id.iv_circle_search, "field 'circleIv'", ImageView.class);
        target.circleAdminIv = Utils.findRequiredViewAsType(source, R.id.iv_circle_search_admin, "field 'circleAdminIv'", ImageView.class);
        target.circleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_circle_search_name, "field 'circleNameTv'", TextView.class);
        target.circlePostCountTv = Utils.findRequiredViewAsType(source, R.id.tv_circle_search_post_count, "field 'circlePostCountTv'", TextView.class);
        target.circlePeopleCountTv = Utils.findRequiredViewAsType(source, R.id.tv_circle_search_people_count, "field 'circlePeopleCountTv'", TextView.class);
        target.circleJoinIv = Utils.findRequiredViewAsType(source, R.id.iv_circle_search_join, "field 'circleJoinIv'", ImageView.class);
        // The divider is looked up as a plain View, so only its presence is required, not its
        // type.
        target.circleSearchSpaceLineView = Utils.findRequiredView(source, R.id.view_circle_search_space_line, "field 'circleSearchSpaceLineView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        CircleSearchViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Once these are nulled, the holder no longer refers to the row's views, and any later use
        // of these fields throws NullPointerException.
        target.circleInfoLayout = null;
        target.circleIv = null;
        target.circleAdminIv = null;
        target.circleNameTv = null;
        target.circlePostCountTv = null;
        target.circlePeopleCountTv = null;
        target.circleJoinIv = null;
        target.circleSearchSpaceLineView = null;

        this.target = null;
    }
}
