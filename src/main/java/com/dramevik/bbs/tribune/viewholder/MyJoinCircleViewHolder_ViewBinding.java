/*
 * Connects a MyJoinCircleViewHolder to its layout. The constructor looks up the horizontal list
 * and the guide image by id into the holder's fields, and unbind nulls them. A second unbind
 * throws IllegalStateException because target is already null.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;

public class MyJoinCircleViewHolder_ViewBinding implements Unbinder {
  private MyJoinCircleViewHolder target;

  @UiThread
  public MyJoinCircleViewHolder_ViewBinding(MyJoinCircleViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is of another class.
    target.circleBrowseRv = Utils.findRequiredViewAsType(source, R.id.rv_forum_recommend_circle_browse, "field 'circleBrowseRv'", HorizontalRecyclerView.class);
    target.joinCircleGuideIv = Utils.findRequiredViewAsType(source, R.id.iv_forum_join_circle_guide, "field 'joinCircleGuideIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyJoinCircleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleBrowseRv = null;
    target.joinCircleGuideIv = null;
  }
}
