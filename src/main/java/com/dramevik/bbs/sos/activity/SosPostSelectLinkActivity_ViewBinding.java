/*
 * Sets the activity's ivBack and gvCategory fields to views from its layout, and sets them back to
 * null on unbind. The one-argument constructor searches from the window's decor view, so the
 * content view must already be set. initViews does this by calling setContentView before
 * ButterKnife.bind(this).
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.MyGridView;

public class SosPostSelectLinkActivity_ViewBinding implements Unbinder {
    private SosPostSelectLinkActivity target;

    @UiThread
    public SosPostSelectLinkActivity_ViewBinding(SosPostSelectLinkActivity target) {
        // The window's decor view is used as the root under which both ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SosPostSelectLinkActivity_ViewBinding(SosPostSelectLinkActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Each lookup throws if its id is missing or the view has the wrong type, naming the field
        // in the message.
        target.gvCategory = Utils.findRequiredViewAsType(source, R.id.gv_category, "field 'gvCategory'", MyGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SosPostSelectLinkActivity target = this.target;
        // A second unbind throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.gvCategory = null;
    }
}
