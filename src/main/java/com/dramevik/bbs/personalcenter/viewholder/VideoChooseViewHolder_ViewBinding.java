/*
 * Connects a VideoChooseViewHolder to its option text and divider line. unbind clears both fields,
 * and a second call throws IllegalStateException.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class VideoChooseViewHolder_ViewBinding implements Unbinder {
  private VideoChooseViewHolder target;

  @UiThread
  public VideoChooseViewHolder_ViewBinding(VideoChooseViewHolder target, View source) {
    this.target = target;

    target.tvVideoChoose = Utils.findRequiredViewAsType(source, R.id.tv_video_choose, "field 'tvVideoChoose'", TextView.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.viewLineVideoChoose = Utils.findRequiredView(source, R.id.view_line_video_choose, "field 'viewLineVideoChoose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChooseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVideoChoose = null;
    target.viewLineVideoChoose = null;
  }
}
