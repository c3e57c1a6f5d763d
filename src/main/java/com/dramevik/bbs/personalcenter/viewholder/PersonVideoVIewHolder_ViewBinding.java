/*
 * Connects a PersonVideoVIewHolder to the seven views of its large video card. The constructor
 * finds each id and assigns it to its field, and unbind clears them. The holder constructor
 * resizes videoBigIv right after binding, so that lookup must succeed first.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class PersonVideoVIewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null means unbind has already run.
   */
  private PersonVideoVIewHolder target;

  /**
   * A missing id or a view of another type throws here, naming the field in the message.
   */
  @UiThread
  public PersonVideoVIewHolder_ViewBinding(PersonVideoVIewHolder target, View source) {
    this.target = target;

    target.videoBigLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_big, "field 'videoBigLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_video_big_title, "field 'titleTv'", TextView.class);
    target.videoBigIv = Utils.findRequiredViewAsType(source, R.id.iv_video_big_image, "field 'videoBigIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_video_big_type, "field 'typeTv'", TextView.class);
    target.playCountTv = Utils.findRequiredViewAsType(source, R.id.tv_video_big_play_count, "field 'playCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_video_big_comment_count, "field 'commentCountTv'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_video_big, "field 'lineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read, checked and cleared before the fields are nulled, so a repeated unbind throws instead
    // of repeating.
    PersonVideoVIewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoBigLayout = null;
    target.titleTv = null;
    target.videoBigIv = null;
    target.typeTv = null;
    target.playCountTv = null;
    target.commentCountTv = null;
    target.lineTv = null;
  }
}
