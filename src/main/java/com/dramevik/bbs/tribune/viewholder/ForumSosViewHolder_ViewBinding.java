/*
 * Connects a ForumSosViewHolder to the shared recommendation layout. The constructor looks up the
 * title, refresh layout and horizontal list by id into the holder's fields, and unbind nulls them.
 * unbind may run once; a second call throws IllegalStateException.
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

public class ForumSosViewHolder_ViewBinding implements Unbinder {
  private ForumSosViewHolder target;

  @UiThread
  public ForumSosViewHolder_ViewBinding(ForumSosViewHolder target, View source) {
    this.target = target;

    // These ids match those bound for ForumHotCircleViewHolder because both inflate the same
    // layout. A missing id or a wrong view class throws here.
    target.sosNameTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_recommend_current_model_name, "field 'sosNameTv'", TextView.class);
    target.sosRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_recommend_current_refresh, "field 'sosRefreshLayout'", LinearLayout.class);
    target.sosRv = Utils.findRequiredViewAsType(source, R.id.rv_forum_recommend_current, "field 'sosRv'", HorizontalRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumSosViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sosNameTv = null;
    target.sosRefreshLayout = null;
    target.sosRv = null;
  }
}
