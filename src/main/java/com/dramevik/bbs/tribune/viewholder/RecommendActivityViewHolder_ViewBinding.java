/*
 * Looks up the three views of RecommendActivityViewHolder in a given root view and stores them in
 * the holder's fields, then clears those fields again on unbind.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class RecommendActivityViewHolder_ViewBinding implements Unbinder {
  private RecommendActivityViewHolder target;

  @UiThread
  public RecommendActivityViewHolder_ViewBinding(RecommendActivityViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the stated class,
    // so the layout must contain all three ids with these types.
    target.forumActivityIv = Utils.findRequiredViewAsType(source, R.id.forum_activity_iv, "field 'forumActivityIv'", ImageView.class);
    target.forumActivityVf = Utils.findRequiredViewAsType(source, R.id.forum_activity_vf, "field 'forumActivityVf'", ViewFlipper.class);
    target.forumActivityMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_activity_more, "field 'forumActivityMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendActivityViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forumActivityIv = null;
    target.forumActivityVf = null;
    target.forumActivityMoreTv = null;
  }
}
