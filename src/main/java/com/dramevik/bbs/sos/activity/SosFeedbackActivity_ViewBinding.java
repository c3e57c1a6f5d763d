/*
 * Binds SosFeedbackActivity's view fields and click handlers to its layout, and undoes both, in
 * ButterKnife's binding style. Six views get a debouncing click listener that forwards to the
 * activity's single onViewClicked; the rest are only assigned. Each clickable view is also kept in
 * a field here, so unbind can detach its listener after the activity's fields are nulled. unbind
 * may run only once.
 */
package com.dramevik.bbs.sos.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.MyGridView;

public class SosFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are gone.
   */
  private SosFeedbackActivity target;

  /**
   * This and the next five fields keep the clickable views, because the activity's own fields are
   * nulled first and unbind still needs the views to remove their listeners.
   */
  private View viewIvGoBack;

  private View viewTvOtherHelp;

  private View viewTvSelfHelp;

  private View viewLayoutNoHelp;

  private View viewTvThankToMore;

  private View viewTvCommit;

  @UiThread
  public SosFeedbackActivity_ViewBinding(SosFeedbackActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SosFeedbackActivity_ViewBinding(final SosFeedbackActivity target, View source) {
    this.target = target;

    View view;
    // The view is found and cast in two steps here because the raw view is needed again for the
    // listener and for the field below.
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    viewIvGoBack = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that come in before the
    // pending one has been handled, which stops double submissions from a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views go to the same method, so onViewClicked must tell them apart by
        // view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_help, "field 'tvOtherHelp' and method 'onViewClicked'");
    target.tvOtherHelp = Utils.castView(view, R.id.tv_other_help, "field 'tvOtherHelp'", TextView.class);
    viewTvOtherHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_self_help, "field 'tvSelfHelp' and method 'onViewClicked'");
    target.tvSelfHelp = Utils.castView(view, R.id.tv_self_help, "field 'tvSelfHelp'", TextView.class);
    viewTvSelfHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_no_help, "field 'layoutNoHelp' and method 'onViewClicked'");
    target.layoutNoHelp = Utils.castView(view, R.id.layout_no_help, "field 'layoutNoHelp'", LinearLayout.class);
    viewLayoutNoHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that take no clicks are found and cast in one call and are not stored here.
    target.ivNoHelp = Utils.findRequiredViewAsType(source, R.id.iv_no_help, "field 'ivNoHelp'", ImageView.class);
    target.tvNoHelp = Utils.findRequiredViewAsType(source, R.id.tv_no_help, "field 'tvNoHelp'", TextView.class);
    target.layoutWayTop = Utils.findRequiredViewAsType(source, R.id.layout_way_top, "field 'layoutWayTop'", LinearLayout.class);
    target.layoutThankTo = Utils.findRequiredViewAsType(source, R.id.layout_thank_to, "field 'layoutThankTo'", LinearLayout.class);
    target.layoutRewardTo = Utils.findRequiredViewAsType(source, R.id.layout_reward_to, "field 'layoutRewardTo'", LinearLayout.class);
    target.layoutOtherHelp = Utils.findRequiredViewAsType(source, R.id.layout_other_help, "field 'layoutOtherHelp'", LinearLayout.class);
    target.layoutWordSelfTo = Utils.findRequiredViewAsType(source, R.id.layout_word_self_to, "field 'layoutWordSelfTo'", LinearLayout.class);
    target.layoutWordNoTo = Utils.findRequiredViewAsType(source, R.id.layout_word_no_to, "field 'layoutWordNoTo'", LinearLayout.class);
    // Both grids are MyGridView, so the layout must use that class for these ids, or the cast
    // check fails.
    target.gvThankTo = Utils.findRequiredViewAsType(source, R.id.gv_thank_to, "field 'gvThankTo'", MyGridView.class);
    target.gvRewardTo = Utils.findRequiredViewAsType(source, R.id.gv_reward_to, "field 'gvRewardTo'", MyGridView.class);
    // The commit button is bound like the other clickable views, so a quick second tap is dropped
    // by the debouncer, not by the activity.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_thank_to_more, "field 'tvThankToMore' and method 'onViewClicked'");
    target.tvThankToMore = Utils.castView(view, R.id.tv_thank_to_more, "field 'tvThankToMore'", TextView.class);
    viewTvThankToMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each input box is bound next to its counter text, which the activity can use to show the
    // entered length.
    target.etWordThankTo = Utils.findRequiredViewAsType(source, R.id.et_word_thank_to, "field 'etWordThankTo'", EditText.class);
    target.tvWordNumberThankTo = Utils.findRequiredViewAsType(source, R.id.tv_word_number_thank_to, "field 'tvWordNumberThankTo'", TextView.class);
    target.etWordSelfTo = Utils.findRequiredViewAsType(source, R.id.et_word_self_to, "field 'etWordSelfTo'", EditText.class);
    target.tvWordNumberSelfTo = Utils.findRequiredViewAsType(source, R.id.tv_word_number_self_to, "field 'tvWordNumberSelfTo'", TextView.class);
    target.etWordNoTo = Utils.findRequiredViewAsType(source, R.id.et_word_no_to, "field 'etWordNoTo'", EditText.class);
    target.tvWordNumberNoTo = Utils.findRequiredViewAsType(source, R.id.tv_word_number_no_to, "field 'tvWordNumberNoTo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SosFeedbackActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so none of them may be used after unbind.
    target.ivGoBack = null;
    target.tvOtherHelp = null;
    target.tvSelfHelp = null;
    target.layoutNoHelp = null;
    target.ivNoHelp = null;
    target.tvNoHelp = null;
    target.layoutWayTop = null;
    target.layoutThankTo = null;
    target.layoutRewardTo = null;
    target.layoutOtherHelp = null;
    target.layoutWordSelfTo = null;
    target.layoutWordNoTo = null;
    target.gvThankTo = null;
    target.gvRewardTo = null;
    target.tvCommit = null;
    target.tvThankToMore = null;
    target.etWordThankTo = null;
    target.tvWordNumberThankTo = null;
    target.etWordSelfTo = null;
    target.tvWordNumberSelfTo = null;
    target.etWordNoTo = null;
    target.tvWordNumberNoTo = null;

    // Each anonymous listener holds the final target, so removing the listeners keeps the views
    // from still reaching the activity after unbind.
    viewIvGoBack.setOnClickListener(null);
    viewIvGoBack = null;

    viewTvOtherHelp.setOnClickListener(null);
    viewTvOtherHelp = null;

    viewTvSelfHelp.setOnClickListener(null);
    viewTvSelfHelp = null;

    viewLayoutNoHelp.setOnClickListener(null);
    viewLayoutNoHelp = null;

    viewTvThankToMore.setOnClickListener(null);
    viewTvThankToMore = null;

    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
