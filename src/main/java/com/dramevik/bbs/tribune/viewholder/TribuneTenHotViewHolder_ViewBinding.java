/*
 * Looks up the five views of a TribuneTenHotViewHolder inside its item view by resource id and
 * stores them in the holder's fields, then clears them again on unbind. The constructor must run
 * on the UI thread before the holder reads its views, and each binding instance can be unbound
 * only once.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class TribuneTenHotViewHolder_ViewBinding implements Unbinder {
  private TribuneTenHotViewHolder target;

  @UiThread
  public TribuneTenHotViewHolder_ViewBinding(TribuneTenHotViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, so layout
    // changes show up as soon as the holder is built.
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.ten_hot_post_date_layout, "field 'dateLayout'", LinearLayout.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.ten_hot_post_date_tv, "field 'dateTv'", TextView.class);
    target.rankingTv = Utils.findRequiredViewAsType(source, R.id.ten_hot_post_ranking_iv, "field 'rankingTv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.ten_hot_post_title_tv, "field 'titleTv'", TextView.class);
    target.lineView = Utils.findRequiredView(source, R.id.view_ten_hot_line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneTenHotViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateLayout = null;
    target.dateTv = null;
    target.rankingTv = null;
    target.titleTv = null;
    target.lineView = null;
  }
}
