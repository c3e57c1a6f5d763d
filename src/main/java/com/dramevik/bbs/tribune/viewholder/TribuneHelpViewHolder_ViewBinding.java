/*
 * Connects the help-request row's four views to TribuneHelpViewHolder by id in the constructor and
 * clears them in unbind(), which may run only once per binding object.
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

public class TribuneHelpViewHolder_ViewBinding implements Unbinder {
  private TribuneHelpViewHolder target;

  @UiThread
  public TribuneHelpViewHolder_ViewBinding(TribuneHelpViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has the
    // wrong class.
    target.forumNewestLayout = Utils.findRequiredViewAsType(source, R.id.layout_forum_newest, "field 'forumNewestLayout'", LinearLayout.class);
    target.newestTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_title, "field 'newestTitleTv'", TextView.class);
    target.newestNickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_nickname, "field 'newestNickNameTv'", TextView.class);
    target.newestCountTv = Utils.findRequiredViewAsType(source, R.id.tv_forum_newest_count, "field 'newestCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneHelpViewHolder target = this.target;
    // A null target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row views.
    target.forumNewestLayout = null;
    target.newestTitleTv = null;
    target.newestNickNameTv = null;
    target.newestCountTv = null;
  }
}
