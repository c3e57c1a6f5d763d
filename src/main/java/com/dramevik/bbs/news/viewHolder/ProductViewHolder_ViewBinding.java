/*
 * Butter Knife binding for ProductViewHolder: it looks up the card's eight views by id in the row
 * view, six cast to their widget types and the two spacers kept as plain View, and unbind releases
 * all of them. The binding keeps a reference to its holder until unbind, and a second unbind
 * throws IllegalStateException.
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

public class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  @UiThread
  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, naming the quoted field.
    target.llProductMore = Utils.findRequiredViewAsType(source, R.id.ll_news_product_more, "field 'llProductMore'", LinearLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_news_product_more, "field 'ivMore'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_news_product_more_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_news_product_more_price, "field 'tvPrice'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_news_product_more_unit, "field 'tvUnit'", TextView.class);
    target.tvNoPrice = Utils.findRequiredViewAsType(source, R.id.tv_news_product_more_no_price, "field 'tvNoPrice'", TextView.class);
    // findRequiredView checks only that the id exists, not its type, since these fields are
    // declared as View.
    target.vSpace1 = Utils.findRequiredView(source, R.id.view_product_more_space1, "field 'vSpace1'");
    target.vSpace2 = Utils.findRequiredView(source, R.id.view_product_more_space2, "field 'vSpace2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after target is nulled; nulling target first makes
    // a repeat call hit the check below.
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the holder's references to the row views.
    target.llProductMore = null;
    target.ivMore = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvUnit = null;
    target.tvNoPrice = null;
    target.vSpace1 = null;
    target.vSpace2 = null;
  }
}
