/*
 * Butter Knife binding for VideoBigViewHolder: the constructor finds the card's seven views by id
 * in the inflated row and stores them in the holder, and unbind nulls them again. It is created by
 * ButterKnife.bind in the holder's constructor, before that constructor sizes videoBigIv. unbind
 * may run once; afterwards target is null and another call throws IllegalStateException.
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

public class VideoBigViewHolder_ViewBinding implements Unbinder {
  private VideoBigViewHolder target;

  @UiThread
  public VideoBigViewHolder_ViewBinding(VideoBigViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, naming the quoted field.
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
    // Copied to a local so the fields can still be cleared after target is nulled, which is what
    // makes a repeat call fail.
    VideoBigViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row views.
    target.videoBigLayout = null;
    target.titleTv = null;
    target.videoBigIv = null;
    target.typeTv = null;
    target.playCountTv = null;
    target.commentCountTv = null;
    target.lineTv = null;
  }
}
