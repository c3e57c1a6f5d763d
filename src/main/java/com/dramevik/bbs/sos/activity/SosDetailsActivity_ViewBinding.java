/*
 * Binds SosDetailsActivity's view fields to the views in its layout and clears them again, in
 * ButterKnife's binding style. The constructor looks up each id under the root view and assigns it
 * to a field of the activity, so the layout must contain every id with a matching view type.
 * unbind nulls the same fields and may be called only once per binding.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.ui.BaseWebView;
import com.dramevik.bbs.R;

public class SosDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity's fields; it is set to null on unbind.
   */
  private SosDetailsActivity target;

  @UiThread
  public SosDetailsActivity_ViewBinding(SosDetailsActivity target) {
    // Without an explicit root, the window's decor view is used, so this must run after
    // setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SosDetailsActivity_ViewBinding(SosDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view is of another type, so a layout change breaks binding at once, not at first use.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.sos_details_back_iv, "field 'backIv'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.sos_details_share_layout, "field 'shareLayout'", LinearLayout.class);
    target.forwardLayout = Utils.findRequiredViewAsType(source, R.id.sos_details_forward_layout, "field 'forwardLayout'", RelativeLayout.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.sos_details_help_layout, "field 'helpLayout'", LinearLayout.class);
    target.sosDetailsWv = Utils.findRequiredViewAsType(source, R.id.sos_details_wv, "field 'sosDetailsWv'", BaseWebView.class);
    target.forwardCountTv = Utils.findRequiredViewAsType(source, R.id.sos_details_forward_count_tv, "field 'forwardCountTv'", TextView.class);
    target.sosDetailsProgressBar = Utils.findRequiredViewAsType(source, R.id.sos_details_progress_bar, "field 'sosDetailsProgressBar'", ProgressBar.class);
    target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_result_layout, "field 'noResultLayout'", LinearLayout.class);
    target.layoutSelfBottom = Utils.findRequiredViewAsType(source, R.id.layout_self_bottom, "field 'layoutSelfBottom'", LinearLayout.class);
    target.tvProblemClose = Utils.findRequiredViewAsType(source, R.id.tv_problem_close, "field 'tvProblemClose'", TextView.class);
    target.tvAdditionalQuestions = Utils.findRequiredViewAsType(source, R.id.tv_additional_questions, "field 'tvAdditionalQuestions'", TextView.class);
    target.tvEndFeedback = Utils.findRequiredViewAsType(source, R.id.tv_end_feedback, "field 'tvEndFeedback'", TextView.class);
    target.ivAdditionalQuestions = Utils.findRequiredViewAsType(source, R.id.iv_additional_questions, "field 'ivAdditionalQuestions'", ImageView.class);
    target.ivAreaEndFeedback = Utils.findRequiredViewAsType(source, R.id.iv_area_end_feedback, "field 'ivAreaEndFeedback'", ImageView.class);
    target.rlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'rlGuide'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosDetailsActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above holds even though the lines below run after
    // it.
    this.target = null;

    // Dropping every view reference lets the view tree be collected while the activity object may
    // still be referenced.
    target.backIv = null;
    target.shareLayout = null;
    target.forwardLayout = null;
    target.helpLayout = null;
    target.sosDetailsWv = null;
    target.forwardCountTv = null;
    target.sosDetailsProgressBar = null;
    target.noResultLayout = null;
    target.layoutSelfBottom = null;
    target.tvProblemClose = null;
    target.tvAdditionalQuestions = null;
    target.tvEndFeedback = null;
    target.ivAdditionalQuestions = null;
    target.ivAreaEndFeedback = null;
    target.rlGuide = null;
  }
}
