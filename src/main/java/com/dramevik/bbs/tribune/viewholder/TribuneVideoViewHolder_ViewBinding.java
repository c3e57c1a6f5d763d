/*
 * Looks up the title, preview image, nickname and reply-count views of a TribuneVideoViewHolder by
 * resource id and assigns them to its fields; unbind clears them and the stored holder. This must
 * run on the UI thread before bindData touches the views.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class TribuneVideoViewHolder_ViewBinding implements Unbinder {
  private TribuneVideoViewHolder target;

  @UiThread
  public TribuneVideoViewHolder_ViewBinding(TribuneVideoViewHolder target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userNameTv'", TextView.class);
    target.replyCountTv = Utils.findRequiredViewAsType(source, R.id.tv_join_repaly, "field 'replyCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneVideoViewHolder target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.videoIv = null;
    target.userNameTv = null;
    target.replyCountTv = null;
  }
}
