/*
 * Binds the views of ChangeNewPhoneNumberActivity's layout into its fields and routes taps on five
 * of them to the activity's single onViewClicked method. Building a binding looks up every view at
 * once and fails on the first missing or wrongly typed one. unbind reverses all of this: it clears
 * the activity's fields, detaches the listeners and drops the binding's own references. It may be
 * called only once per binding.
 */
package com.dramevik.bbs.personalcenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class ChangeNewPhoneNumberActivity_ViewBinding implements Unbinder {
  /**
   * target is set in the constructor and nulled by unbind, and it also serves as the marker that
   * bindings were already cleared.
   */
  private ChangeNewPhoneNumberActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener even after the
   * activity's fields have been nulled.
   */
  private View tvCommitView;

  private View tvGetAuthCodeView;

  private View ivGoBackView;

  private View ivClearUpView;

  private View ivClearUpAuthCodeView;

  @UiThread
  public ChangeNewPhoneNumberActivity_ViewBinding(ChangeNewPhoneNumberActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNewPhoneNumberActivity_ViewBinding(final ChangeNewPhoneNumberActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // description names the field in that error message.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", EditText.class);
    // Clickable views are found and cast in two steps, because the same View object is also kept
    // for its listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // Every clickable view sends its taps to the same onViewClicked, which must tell them apart by
    // the view passed in. DebouncingOnClickListener filters out rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    tvGetAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_back, "field 'ivGoBack' and method 'onViewClicked'");
    target.ivGoBack = Utils.castView(view, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    ivGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvNewPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_new_phone_number, "field 'tvNewPhoneNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_up, "field 'ivClearUp' and method 'onViewClicked'");
    target.ivClearUp = Utils.castView(view, R.id.iv_clear_up, "field 'ivClearUp'", ImageView.class);
    ivClearUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_up_auth_code, "field 'ivClearUpAuthCode' and method 'onViewClicked'");
    target.ivClearUpAuthCode = Utils.castView(view, R.id.iv_clear_up_auth_code, "field 'ivClearUpAuthCode'", ImageView.class);
    ivClearUpAuthCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flDhTop = Utils.findRequiredViewAsType(source, R.id.fl_dh_top, "field 'flDhTop'", FrameLayout.class);
    target.layoutPhoneNumberErrorNotice = Utils.findRequiredViewAsType(source, R.id.layout_phone_number_error_notice, "field 'layoutPhoneNumberErrorNotice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNewPhoneNumberActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so any later unbind sees the cleared
    // state.
    this.target = null;

    target.etPhoneNumber = null;
    target.etAuthCode = null;
    target.tvCommit = null;
    target.tvGetAuthCode = null;
    target.tvMainTitle = null;
    target.ivGoBack = null;
    target.tvNewPhoneNumber = null;
    target.ivClearUp = null;
    target.ivClearUpAuthCode = null;
    target.flDhTop = null;
    target.layoutPhoneNumberErrorNotice = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the activity.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvGetAuthCodeView.setOnClickListener(null);
    tvGetAuthCodeView = null;
    ivGoBackView.setOnClickListener(null);
    ivGoBackView = null;
    ivClearUpView.setOnClickListener(null);
    ivClearUpView = null;
    ivClearUpAuthCodeView.setOnClickListener(null);
    ivClearUpAuthCodeView = null;
  }
}
