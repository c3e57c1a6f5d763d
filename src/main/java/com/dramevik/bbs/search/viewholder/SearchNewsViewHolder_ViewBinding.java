/*
 * Fills the six view fields of SearchNewsViewHolder from the inflated row and sets them back to
 * null in unbind. Construction must finish before bindData runs, since bindData dereferences every
 * field; unbind is single-use and throws IllegalStateException on a second call.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchNewsViewHolder_ViewBinding implements Unbinder {
  private SearchNewsViewHolder target;

  @UiThread
  public SearchNewsViewHolder_ViewBinding(SearchNewsViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    // The ImageView and both LinearLayouts are type-checked like the TextViews, so changing a
    // view's class in the layout also means changing the field type.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchNewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields lets the earlier check reject a repeated unbind before
    // anything is touched.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvLabel = null;
    target.ivImage = null;
    target.llImage = null;
    target.llItem = null;
  }
}
