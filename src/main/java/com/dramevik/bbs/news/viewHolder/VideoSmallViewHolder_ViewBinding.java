/*
 * Connects VideoSmallViewHolder's fields to the views in its layout. The constructor looks up each
 * view by id and type, and unbind sets the fields to null so the holder stops referencing those
 * views. Each binding can be unbound only once.
 */
package com.dramevik.bbs.news.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class VideoSmallViewHolder_ViewBinding implements Unbinder {
  private VideoSmallViewHolder target;

  @UiThread
  public VideoSmallViewHolder_ViewBinding(VideoSmallViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with the id or the view is not of the
    // given class; the quoted field name goes into that error message.
    target.videoSmallLayout = Utils.findRequiredViewAsType(source, R.id.layout_video_small, "field 'videoSmallLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_video_small_title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_video_small_type, "field 'typeTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_video_small_comment_count, "field 'commentCountTv'", TextView.class);
    target.videoSmallIv = Utils.findRequiredViewAsType(source, R.id.iv_video_small, "field 'videoSmallIv'", ImageView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_video_small, "field 'lineTv'", TextView.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.iv_video_small_image_flag, "field 'flagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSmallViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a second unbind reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSmallLayout = null;
    target.titleTv = null;
    target.typeTv = null;
    target.commentCountTv = null;
    target.videoSmallIv = null;
    target.lineTv = null;
    target.flagIv = null;
  }
}
