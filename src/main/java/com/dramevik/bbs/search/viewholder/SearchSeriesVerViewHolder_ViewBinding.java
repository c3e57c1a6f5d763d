/*
 * Binds the header layout, nested RecyclerView and divider of SearchSeriesVerViewHolder by id, and
 * unbind releases them. Because target is cleared first, a second unbind throws
 * IllegalStateException.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchSeriesVerViewHolder_ViewBinding implements Unbinder {
  private SearchSeriesVerViewHolder target;

  @UiThread
  public SearchSeriesVerViewHolder_ViewBinding(SearchSeriesVerViewHolder target, View source) {
    this.target = target;

    target.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
    target.rvAllCommon = Utils.findRequiredViewAsType(source, R.id.rv_search_all_common, "field 'rvAllCommon'", RecyclerView.class);
    // findRequiredView takes no type because the field is a plain View, so any view class with
    // this id is accepted.
    target.vAllCommon = Utils.findRequiredView(source, R.id.v_search_all_common, "field 'vAllCommon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSeriesVerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llType = null;
    target.rvAllCommon = null;
    target.vAllCommon = null;
  }
}
