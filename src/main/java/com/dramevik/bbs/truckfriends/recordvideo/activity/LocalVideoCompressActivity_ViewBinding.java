/*
 * Connects the three annotated view fields of LocalVideoCompressActivity to their layout views and
 * clears them again on unbind.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.dramevik.bbs.R;

public class LocalVideoCompressActivity_ViewBinding implements Unbinder {
  private LocalVideoCompressActivity target;

  @UiThread
  public LocalVideoCompressActivity_ViewBinding(LocalVideoCompressActivity target) {
    // With no explicit root, views are looked up under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalVideoCompressActivity_ViewBinding(LocalVideoCompressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.cancelCompressTv = Utils.findRequiredViewAsType(source, R.id.cancel_compress_tv, "field 'cancelCompressTv'", TextView.class);
    target.compressTv = Utils.findRequiredViewAsType(source, R.id.compress_tv, "field 'compressTv'", TextView.class);
    target.videoCompressPlayer = Utils.findRequiredViewAsType(source, R.id.video_compress_player, "field 'videoCompressPlayer'", JZVideoPlayerStandard.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoCompressActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelCompressTv = null;
    target.compressTv = null;
    target.videoCompressPlayer = null;
  }
}
