/*
 * Butter Knife binding that finds the horizontal list view by id in the row view and stores it in
 * ProductMoreViewHolder.hrvProductMore; unbind clears that field and nulls the target, so a second
 * unbind throws IllegalStateException.
 */
package com.dramevik.bbs.news.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvavo.lib.view.HorizontalRecyclerView;
import com.dramevik.bbs.R;

public class ProductMoreViewHolder_ViewBinding implements Unbinder {
  private ProductMoreViewHolder target;

  @UiThread
  public ProductMoreViewHolder_ViewBinding(ProductMoreViewHolder target, View source) {
    this.target = target;

    // Fails with an exception if the id is absent or the view is not a HorizontalRecyclerView.
    target.hrvProductMore = Utils.findRequiredViewAsType(source, R.id.hrv_news_product_more, "field 'hrvProductMore'", HorizontalRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductMoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hrvProductMore = null;
  }
}
