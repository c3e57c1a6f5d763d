/*
 * Connects a ForumNewestViewHolder to its row layout. The constructor looks up the clickable row,
 * title, nickname and counter views by id into the holder's fields, and unbind nulls them. A
 * second unbind throws IllegalStateException because target is cleared on the first.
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

public class ForumNewestViewHolder_ViewBinding implements Unbinder {
  private ForumNewestViewHolder target;

  @UiThread
  public ForumNewestViewHolder_ViewBinding(ForumNewestViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another class; the
    // quoted field name appears in the message.
    target.forumNewestLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_newest, "field 'forumNewestLayout'", LinearLayout.class);
    target.newestTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_title, "field 'newestTitleTv'", TextView.class);
    target.newestNickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_nickname, "field 'newestNickNameTv'", TextView.class);
    target.newestCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_count, "field 'newestCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumNewestViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forumNewestLayout = null;
    target.newestTitleTv = null;
    target.newestNickNameTv = null;
    target.newestCountTv = null;
  }
}
