/*
 * Generated ButterKnife binder that assigns VideoPreviewActivity's back icon and player from a
 * source view by id and nulls them on unbind. The one-argument form searches the window's decor
 * view, so the content view must already be set.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.dramevik.bbs.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target, View source) {
    this.target = target;
    // Both ids must be present with the expected view types or the lookup fails.
    target.videoPreviewBackIv = Utils.findRequiredViewAsType(source, R.id.video_preview_back_iv, "field 'videoPreviewBackIv'", ImageView.class);
    target.videoPreviewPlayer = Utils.findRequiredViewAsType(source, R.id.video_preview_player, "field 'videoPreviewPlayer'", JZVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // Unbinding twice throws because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPreviewBackIv = null;
    target.videoPreviewPlayer = null;
  }
}
