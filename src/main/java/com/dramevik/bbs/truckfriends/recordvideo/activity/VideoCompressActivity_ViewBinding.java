/*
 * Generated ButterKnife binder that assigns VideoCompressActivity's three view fields by id from a
 * source view and clears them on unbind. The one-argument constructor searches the window's decor
 * view, so the content view must already be set.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvavo.lib.view.FullScreenVideoView;
import com.dramevik.bbs.R;

public class VideoCompressActivity_ViewBinding implements Unbinder {
  private VideoCompressActivity target;

  @UiThread
  public VideoCompressActivity_ViewBinding(VideoCompressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoCompressActivity_ViewBinding(VideoCompressActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType fails when the id is not in the layout or the view has another type,
    // so the layout must hold all three ids.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_video_compress_back, "field 'ivBack'", ImageView.class);
    target.tvCompressFinish = Utils.findRequiredViewAsType(source, R.id.tv_video_compress_finish, "field 'tvCompressFinish'", TextView.class);
    target.vvCompress = Utils.findRequiredViewAsType(source, R.id.vv_compress, "field 'vvCompress'", FullScreenVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoCompressActivity target = this.target;
    // A second unbind throws, because the first one has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvCompressFinish = null;
    target.vvCompress = null;
  }
}
