/*
 * Connects the recommended-post row's four views to TribuneRecommendViewHolder by id when
 * constructed, and clears them in unbind(), which may run only once.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class TribuneRecommendViewHolder_ViewBinding implements Unbinder {
  private TribuneRecommendViewHolder target;

  @UiThread
  public TribuneRecommendViewHolder_ViewBinding(TribuneRecommendViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view is not of
    // the requested class. The ids match the help-request binding because both rows share one
    // layout.
    target.forumNewestLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_newest, "field 'forumNewestLayout'", LinearLayout.class);
    target.newestTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_title, "field 'newestTitleTv'", TextView.class);
    target.newestNickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_nickname, "field 'newestNickNameTv'", TextView.class);
    target.newestCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_count, "field 'newestCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneRecommendViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the holder with no references to the row's views.
    target.forumNewestLayout = null;
    target.newestTitleTv = null;
    target.newestNickNameTv = null;
    target.newestCountTv = null;
  }
}
