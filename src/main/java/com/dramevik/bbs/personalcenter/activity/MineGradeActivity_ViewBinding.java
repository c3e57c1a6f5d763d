/*
 * Fills MineGradeActivity's bound view fields from a root view and clears them again. The
 * one-argument constructor uses the activity window's decor view as that root. Each lookup
 * requires the view to exist with the stated type and fails otherwise, naming the field in the
 * error. unbind nulls the fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class MineGradeActivity_ViewBinding implements Unbinder {
    private MineGradeActivity target;

    @UiThread
    public MineGradeActivity_ViewBinding(MineGradeActivity target) {
        // Searches the whole window's view tree, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MineGradeActivity_ViewBinding(MineGradeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing from the layout or the view has
        // another type, so a layout change without a matching field change fails at bind time.
        target.flGradle = Utils.findRequiredViewAsType(source, R.id.fl_gradle, "field 'flGradle'", FrameLayout.class);
        target.ivGrade = Utils.findRequiredViewAsType(source, R.id.iv_grade, "field 'ivGrade'", ImageView.class);
        target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tv_value1, "field 'tvValue1'", TextView.class);
        target.tvGrade1 = Utils.findRequiredViewAsType(source, R.id.tv_grade1, "field 'tvGrade1'", TextView.class);
        target.tvPbValue = Utils.findRequiredViewAsType(source, R.id.tv_pb_value, "field 'tvPbValue'", TextView.class);
        target.layoutGradeNotice = Utils.findRequiredViewAsType(source, R.id.layout_grade_notice, "field 'layoutGradeNotice'", LinearLayout.class);
        target.pbGrade = Utils.findRequiredViewAsType(source, R.id.pb_grade, "field 'pbGrade'", ProgressBar.class);
        target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tv_value2, "field 'tvValue2'", TextView.class);
        target.tvGrade2 = Utils.findRequiredViewAsType(source, R.id.tv_grade2, "field 'tvGrade2'", TextView.class);
        target.tvGradeNotice = Utils.findRequiredViewAsType(source, R.id.tv_grade_notice, "field 'tvGradeNotice'", TextView.class);
        target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
        target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineGradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail at the check above instead of
        // touching the fields again.
        this.target = null;

        target.flGradle = null;
        target.ivGrade = null;
        target.tvValue1 = null;
        target.tvGrade1 = null;
        target.tvPbValue = null;
        target.layoutGradeNotice = null;
        target.pbGrade = null;
        target.tvValue2 = null;
        target.tvGrade2 = null;
        target.tvGradeNotice = null;
        target.ivGoBack = null;
        target.tvMainTitle = null;
    }
}
