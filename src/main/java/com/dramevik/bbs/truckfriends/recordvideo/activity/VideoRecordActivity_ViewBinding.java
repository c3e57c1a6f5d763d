/*
 * Generated ButterKnife binder for VideoRecordActivity that finds thirteen views by id in a source
 * view, assigns them to the activity's fields and sets the same thirteen fields to null on unbind.
 * The one-argument constructor uses the window's decor view, so binding must follow
 * setContentView. target is held only between construction and unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.VideoRecordProgressView;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    // Each lookup needs its id in the layout with a matching view type, including the SurfaceView
    // and the VideoRecordProgressView; otherwise binding fails at that field.
    this.target = target;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.video_record_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.cancelIv = Utils.findRequiredViewAsType(source, R.id.video_record_cancel_iv, "field 'cancelIv'", ImageView.class);
    target.switchCameraIv = Utils.findRequiredViewAsType(source, R.id.switch_camera_iv, "field 'switchCameraIv'", ImageView.class);
    target.flashLightIv = Utils.findRequiredViewAsType(source, R.id.flash_light_iv, "field 'flashLightIv'", ImageView.class);
    target.videoRecordSurfaceView = Utils.findRequiredViewAsType(source, R.id.video_record_surface_view, "field 'videoRecordSurfaceView'", SurfaceView.class);
    target.leaveCancelTv = Utils.findRequiredViewAsType(source, R.id.leave_cancel_tv, "field 'leaveCancelTv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.video_record_bottom_layout, "field 'bottomLayout'", RelativeLayout.class);
    target.videoRecordProgressBar = Utils.findRequiredViewAsType(source, R.id.video_record_progress_bar, "field 'videoRecordProgressBar'", VideoRecordProgressView.class);
    target.remakeRecordTv = Utils.findRequiredViewAsType(source, R.id.remake_record_tv, "field 'remakeRecordTv'", TextView.class);
    target.recordTv = Utils.findRequiredViewAsType(source, R.id.record_tv, "field 'recordTv'", TextView.class);
    target.localVideoTv = Utils.findRequiredViewAsType(source, R.id.local_video_tv, "field 'localVideoTv'", TextView.class);
    target.recordFinishTv = Utils.findRequiredViewAsType(source, R.id.record_finish_tv, "field 'recordFinishTv'", TextView.class);
    target.recordTipTv = Utils.findRequiredViewAsType(source, R.id.record_tip_tv, "field 'recordTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so the null check above rejects any later call.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views; any field added to
    // the lookups above needs a matching line here.
    target.titleLayout = null;
    target.cancelIv = null;
    target.switchCameraIv = null;
    target.flashLightIv = null;
    target.videoRecordSurfaceView = null;
    target.leaveCancelTv = null;
    target.bottomLayout = null;
    target.videoRecordProgressBar = null;
    target.remakeRecordTv = null;
    target.recordTv = null;
    target.localVideoTv = null;
    target.recordFinishTv = null;
    target.recordTipTv = null;
  }
}
