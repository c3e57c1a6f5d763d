/*
 * Connects CirclePostEntryActivity's annotated view fields to the views with matching ids under a
 * source view, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that source. Each lookup goes through ButterKnife's
 * findRequiredViewAsType, which fails when a view is missing or of the wrong type and puts the
 * field description in its message. unbind works only once: it drops the stored target first, so a
 * second call throws IllegalStateException.
 */
package com.dramevik.bbs.truckfriends;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class CirclePostEntryActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private CirclePostEntryActivity target;

    @UiThread
    public CirclePostEntryActivity_ViewBinding(CirclePostEntryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CirclePostEntryActivity_ViewBinding(CirclePostEntryActivity target, View source) {
        this.target = target;

        // All eleven @BindView fields are filled here, so a layout that lacks any of these ids
        // stops binding at that field.
        target.areaPostCircleBg = Utils.findRequiredViewAsType(source, R.id.area_post_circle_bg, "field 'areaPostCircleBg'", ImageView.class);
        target.ivNot = Utils.findRequiredViewAsType(source, R.id.iv_not, "field 'ivNot'", ImageView.class);
        target.ivVideoNotice = Utils.findRequiredViewAsType(source, R.id.iv_video_notice, "field 'ivVideoNotice'", ImageView.class);
        target.areaPostWenzi = Utils.findRequiredViewAsType(source, R.id.area_post_wenzi, "field 'areaPostWenzi'", LinearLayout.class);
        target.areaPostTupian = Utils.findRequiredViewAsType(source, R.id.area_post_tupian, "field 'areaPostTupian'", LinearLayout.class);
        target.areaPostShiping = Utils.findRequiredViewAsType(source, R.id.area_post_shiping, "field 'areaPostShiping'", LinearLayout.class);
        target.layoutPostAnimation = Utils.findRequiredViewAsType(source, R.id.layout_post_animation, "field 'layoutPostAnimation'", LinearLayout.class);
        target.areaPostCircleClose = Utils.findRequiredViewAsType(source, R.id.area_post_circle_close, "field 'areaPostCircleClose'", ImageView.class);
        target.layoutPostCircleClose = Utils.findRequiredViewAsType(source, R.id.layout_post_circle_close, "field 'layoutPostCircleClose'", RelativeLayout.class);
        target.layoutBelow = Utils.findRequiredViewAsType(source, R.id.layout_below, "field 'layoutBelow'", LinearLayout.class);
        target.areaPostCircle = Utils.findRequiredViewAsType(source, R.id.area_post_circle, "field 'areaPostCircle'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CirclePostEntryActivity target = this.target;
        // Guards against a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field releases the activity's references to the bound views.
        target.areaPostCircleBg = null;
        target.ivNot = null;
        target.ivVideoNotice = null;
        target.areaPostWenzi = null;
        target.areaPostTupian = null;
        target.areaPostShiping = null;
        target.layoutPostAnimation = null;
        target.areaPostCircleClose = null;
        target.layoutPostCircleClose = null;
        target.layoutBelow = null;
        target.areaPostCircle = null;
    }
}
