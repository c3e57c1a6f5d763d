/*
 * Looks up the two views with the matching ids in the given root and assigns them to the
 * activity's annotated fields, failing if either is missing or of the wrong type, and clears both
 * on unbind. The one-argument constructor uses the window's decor view as root, so setContentView
 * must already have run.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class InterestCustomizedActivity_ViewBinding implements Unbinder {
    private InterestCustomizedActivity target;

    @UiThread
    public InterestCustomizedActivity_ViewBinding(InterestCustomizedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InterestCustomizedActivity_ViewBinding(InterestCustomizedActivity target, View source) {
        this.target = target;

        target.interestCustomizedGv = Utils.findRequiredViewAsType(source, R.id.interest_customized_gv, "field 'interestCustomizedGv'", GridView.class);
        target.startExperienceTv = Utils.findRequiredViewAsType(source, R.id.start_experience_tv, "field 'startExperienceTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterestCustomizedActivity target = this.target;
        // target is cleared to null on the first unbind, so a second call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.interestCustomizedGv = null;
        target.startExperienceTv = null;
    }
}
