/*
 * Finds the three views that SearchDealerViewHolder uses by id, writes them into its
 * package-private fields, and nulls them again in unbind. The constructor must run before bindData
 * uses any view; unbind works once, since a second call finds target null and throws
 * IllegalStateException.
 */
package com.dramevik.bbs.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SearchDealerViewHolder_ViewBinding implements Unbinder {
  private SearchDealerViewHolder target;

  @UiThread
  public SearchDealerViewHolder_ViewBinding(SearchDealerViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the source view or is not a TextView,
    // naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDealerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so the check above rejects a repeated unbind.
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.llItem = null;
  }
}
