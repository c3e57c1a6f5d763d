/*
 * Binds the compact gallery row's eight views by id into the holder's fields and clears those
 * fields on unbind; ButterKnife.bind in the holder's constructor creates it. A missing id or a
 * wrong view type throws during construction, with the quoted field name in the message. The
 * binding holds no listeners, so unbind only nulls the holder's fields.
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

public class AtlasSmallViewHolder_ViewBinding implements Unbinder {
  private AtlasSmallViewHolder target;

  @UiThread
  public AtlasSmallViewHolder_ViewBinding(AtlasSmallViewHolder target, View source) {
    // target stays non-null until unbind, and its null value is the cleared marker.
    this.target = target;

    target.atlasSmallLayout = Utils.findRequiredViewAsType(source, R.id.layout_atlas_small, "field 'atlasSmallLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_small_title, "field 'titleTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_small_type, "field 'typeTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_small_comment_count, "field 'commentCountTv'", TextView.class);
    target.atlasSmallIv = Utils.findRequiredViewAsType(source, R.id.iv_atlas_small, "field 'atlasSmallIv'", ImageView.class);
    target.imageCountTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_small_image_count, "field 'imageCountTv'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_atlas_small, "field 'lineTv'", TextView.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.iv_atlas_small_image_flag, "field 'flagIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtlasSmallViewHolder target = this.target;
    // A second unbind throws here, because the first one set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atlasSmallLayout = null;
    target.titleTv = null;
    target.typeTv = null;
    target.commentCountTv = null;
    target.atlasSmallIv = null;
    target.imageCountTv = null;
    target.lineTv = null;
    target.flagIv = null;
  }
}
