/*
 * Fills the live list holder's thirteen view fields by id from the row, and sets them back to null
 * on unbind.
 */
package com.dramevik.bbs.news.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class NewsLiveListViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; a null value marks the binding as released.
   */
  private NewsLiveListViewHolder target;

  @UiThread
  public NewsLiveListViewHolder_ViewBinding(NewsLiveListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is absent from the row or its view is not of the stated
    // class, so the row must contain all thirteen views.
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTopSpace = Utils.findRequiredViewAsType(source, R.id.tv_top_space, "field 'tvTopSpace'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.flImage = Utils.findRequiredViewAsType(source, R.id.fl_image, "field 'flImage'", FrameLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.ivLiving = Utils.findRequiredViewAsType(source, R.id.iv_living, "field 'ivLiving'", ImageView.class);
    target.ivLiveBack = Utils.findRequiredViewAsType(source, R.id.iv_live_back, "field 'ivLiveBack'", ImageView.class);
    target.ivLiveBegin = Utils.findRequiredViewAsType(source, R.id.iv_live_begin, "field 'ivLiveBegin'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvLineLive = Utils.findRequiredViewAsType(source, R.id.tv_line_live, "field 'tvLineLive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsLiveListViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, a later bindData on the holder would fail on them, so the holder
    // must not be bound again.
    target.llItem = null;
    target.llUserInfo = null;
    target.ivHeader = null;
    target.tvNickname = null;
    target.tvTopSpace = null;
    target.tvTitle = null;
    target.flImage = null;
    target.ivImage = null;
    target.ivLiving = null;
    target.ivLiveBack = null;
    target.ivLiveBegin = null;
    target.tvTime = null;
    target.tvLineLive = null;
  }
}
