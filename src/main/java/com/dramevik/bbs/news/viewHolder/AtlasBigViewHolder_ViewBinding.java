/*
 * Fills the large gallery card's eight view fields from the inflated item layout and clears them
 * on unbind; ButterKnife.bind in the holder's constructor is what creates it. Each lookup throws
 * if its id is missing or the view has the wrong type, naming the field in the message. No
 * listeners are attached here, because the holder sets its click handling in bindData.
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

public class AtlasBigViewHolder_ViewBinding implements Unbinder {
  private AtlasBigViewHolder target;

  @UiThread
  public AtlasBigViewHolder_ViewBinding(AtlasBigViewHolder target, View source) {
    // target marks the binding as live; once unbind sets it to null, the bindings count as
    // cleared.
    this.target = target;

    target.atlasBigLayout = Utils.findRequiredViewAsType(source, R.id.layout_atlas_big, "field 'atlasBigLayout'", LinearLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_big_title, "field 'titleTv'", TextView.class);
    target.atlasBigIv = Utils.findRequiredViewAsType(source, R.id.iv_atlas_big, "field 'atlasBigIv'", ImageView.class);
    target.imageCountTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_big_image_count, "field 'imageCountTv'", TextView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_big_type, "field 'typeTv'", TextView.class);
    target.viewCountTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_big_view_count, "field 'viewCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.tv_atlas_big_comment_count, "field 'commentCountTv'", TextView.class);
    target.lineTv = Utils.findRequiredViewAsType(source, R.id.tv_line_atlas_big, "field 'lineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AtlasBigViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeat call fails at the check above rather than
    // clearing the holder again.
    this.target = null;

    target.atlasBigLayout = null;
    target.titleTv = null;
    target.atlasBigIv = null;
    target.imageCountTv = null;
    target.typeTv = null;
    target.viewCountTv = null;
    target.commentCountTv = null;
    target.lineTv = null;
  }
}
