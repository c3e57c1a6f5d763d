/*
 * Butter Knife binding for ProductOneViewHolder: the constructor resolves the card's six views by
 * id from the inflated row and assigns them to the holder's fields, and unbind nulls the same
 * fields. The binding keeps its holder until unbind; calling unbind again throws
 * IllegalStateException because target is already null.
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

public class ProductOneViewHolder_ViewBinding implements Unbinder {
  private ProductOneViewHolder target;

  @UiThread
  public ProductOneViewHolder_ViewBinding(ProductOneViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has another type, so the layout and these fields must change together.
    target.llProductOne = Utils.findRequiredViewAsType(source, R.id.ll_news_product_one, "field 'llProductOne'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_news_product_one_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_news_product_one_price, "field 'tvPrice'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_news_product_one_unit, "field 'tvUnit'", TextView.class);
    target.tvNoPrice = Utils.findRequiredViewAsType(source, R.id.tv_news_product_one_no_price, "field 'tvNoPrice'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_news_product_one, "field 'ivOne'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductOneViewHolder target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the card's views.
    target.llProductOne = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvNoPrice = null;
    target.ivOne = null;
  }
}
