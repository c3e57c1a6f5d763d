/*
 * Binds the four search-screen views by id to the activity's fields, after the base class has
 * bound its own views. unbind clears these fields first and then lets the base class clear its
 * own. A second unbind is rejected.
 */
package com.dramevik.bbs.tribune.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseActivity_ViewBinding;

public class TribuneCircleSearchActivity_ViewBinding extends RecyclerViewBaseActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. Null afterwards marks the bindings as cleared.
   */
  private TribuneCircleSearchActivity target;

  @UiThread
  public TribuneCircleSearchActivity_ViewBinding(TribuneCircleSearchActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TribuneCircleSearchActivity_ViewBinding(TribuneCircleSearchActivity target, View source) {
    // The base binding runs first, so inherited view fields are set before this class's fields.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // declare all four views.
    target.searchBackIv = Utils.findRequiredViewAsType(source, R.id.iv_tribune_circle_search_back, "field 'searchBackIv'", ImageView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.et_tribune_circle_search, "field 'searchEt'", EditText.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.tv_tribune_circle_search_btn, "field 'searchTv'", TextView.class);
    target.searchRv = Utils.findRequiredViewAsType(source, R.id.rv_tribune_circle_search, "field 'searchRv'", RecyclerViewUpRefresh.class);
  }

  @Override
  public void unbind() {
    TribuneCircleSearchActivity target = this.target;
    // Calling unbind twice throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBackIv = null;
    target.searchEt = null;
    target.searchTv = null;
    target.searchRv = null;

    // The base class is unbound last, after this class's own fields are nulled.
    super.unbind();
  }
}
