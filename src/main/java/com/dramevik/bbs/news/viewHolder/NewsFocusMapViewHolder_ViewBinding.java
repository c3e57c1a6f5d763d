/*
 * Assigns the holder's four annotated view fields from views found by id in the row, and clears
 * them on unbind.
 */
package com.dramevik.bbs.news.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.MyImgScroll;

public class NewsFocusMapViewHolder_ViewBinding implements Unbinder {
  private NewsFocusMapViewHolder target;

  @UiThread
  public NewsFocusMapViewHolder_ViewBinding(NewsFocusMapViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or its view has another class, so the row must
    // contain all four views.
    target.focusMapLayout = Utils.findRequiredViewAsType(source, R.id.fl_focus_graph, "field 'focusMapLayout'", RelativeLayout.class);
    target.focusMapVp = Utils.findRequiredViewAsType(source, R.id.vp_focus_graph, "field 'focusMapVp'", MyImgScroll.class);
    target.indexTv = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'indexTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'countTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFocusMapViewHolder target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.focusMapLayout = null;
    target.focusMapVp = null;
    target.indexTv = null;
    target.countTv = null;
  }
}
