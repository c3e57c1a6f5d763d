/*
 * Fills the activity's annotated view fields by id from a source view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the source. Each lookup is
 * required and typed, so a missing or mismatched view fails at bind time rather than later.
 */
package com.dramevik.bbs.news.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.common.ui.BaseWebView;
import com.dramevik.bbs.R;

public class NewsCommentActivity_ViewBinding implements Unbinder {
  private NewsCommentActivity target;

  @UiThread
  public NewsCommentActivity_ViewBinding(NewsCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsCommentActivity_ViewBinding(NewsCommentActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llNoResultLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_result_layout, "field 'llNoResultLayout'", LinearLayout.class);
    target.bwvComment = Utils.findRequiredViewAsType(source, R.id.bwv_comment, "field 'bwvComment'", BaseWebView.class);
    target.pbTop = Utils.findRequiredViewAsType(source, R.id.pb_top, "field 'pbTop'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsCommentActivity target = this.target;
    // unbind may run only once: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llNoResultLayout = null;
    target.bwvComment = null;
    target.pbTop = null;
  }
}
