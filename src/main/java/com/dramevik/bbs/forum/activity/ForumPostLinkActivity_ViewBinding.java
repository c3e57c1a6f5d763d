/*
 * Binds the three views of ForumPostLinkActivity by id from a root view and sets those fields back
 * to null on unbind. The one-argument constructor uses the window's decor view as the root, so the
 * content view must be set first. findRequiredViewAsType throws if an id is missing or a view has
 * the wrong type. A second unbind throws IllegalStateException, because target is cleared on the
 * first.
 */
package com.dramevik.bbs.forum.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class ForumPostLinkActivity_ViewBinding implements Unbinder {
  private ForumPostLinkActivity target;

  @UiThread
  public ForumPostLinkActivity_ViewBinding(ForumPostLinkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumPostLinkActivity_ViewBinding(ForumPostLinkActivity target, View source) {
    this.target = target;

    target.closeIv = Utils.findRequiredViewAsType(source, R.id.forum_post_link_close_iv, "field 'closeIv'", ImageView.class);
    target.linkEt = Utils.findRequiredViewAsType(source, R.id.forum_post_link_et, "field 'linkEt'", EditText.class);
    target.commitTv = Utils.findRequiredViewAsType(source, R.id.forum_post_link_commit_tv, "field 'commitTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumPostLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.linkEt = null;
    target.commitTv = null;
  }
}
