/*
 * Sets the view holder's tvType field to the tv_type TextView inside a grid cell, and sets it back
 * to null on unbind. The constructor searches under the given root view, and unbind may be called
 * only once.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SosPostSelectLinkActivity$TagAdapter$ViewHolder_ViewBinding implements
        Unbinder {
    private SosPostSelectLinkActivity.TagAdapter.ViewHolder target;

    @UiThread
    public SosPostSelectLinkActivity$TagAdapter$ViewHolder_ViewBinding(SosPostSelectLinkActivity.TagAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a TextView; its
        // message names the quoted field.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SosPostSelectLinkActivity.TagAdapter.ViewHolder target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
    }
}
