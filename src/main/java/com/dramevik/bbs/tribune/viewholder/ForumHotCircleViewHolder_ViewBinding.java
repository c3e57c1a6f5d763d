/*
 * Connects a ForumHotCircleViewHolder to its inflated layout. The constructor looks up the title,
 * the refresh layout and the horizontal list by id and stores them in the holder's fields, and
 * unbind nulls them again. unbind can run once per binding; a second call throws
 * IllegalStateException because target is already null.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;

public class ForumHotCircleViewHolder_ViewBinding implements Unbinder {
  private ForumHotCircleViewHolder target;

  @UiThread
  public ForumHotCircleViewHolder_ViewBinding(ForumHotCircleViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given class, naming the quoted field in
    // the message.
    target.hotCircleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_current_model_name, "field 'hotCircleNameTv'", TextView.class);
    target.hotCircleRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_current_refresh, "field 'hotCircleRefreshLayout'", LinearLayout.class);
    target.hotCircleRv = Utils.findRequiredViewAsType(source, R.id.rv_forum_recommend_current, "field 'hotCircleRv'", HorizontalRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumHotCircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotCircleNameTv = null;
    target.hotCircleRefreshLayout = null;
    target.hotCircleRv = null;
  }
}
