/*
 * Connects the help-request item's four views to TribuneSosViewHolder by id in the constructor and
 * clears them in unbind(), which may run only once per binding object.
 */
package com.dramevik.bbs.tribune.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class TribuneSosViewHolder_ViewBinding implements Unbinder {
  private TribuneSosViewHolder target;

  @UiThread
  public TribuneSosViewHolder_ViewBinding(TribuneSosViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from source or the view has a
    // different class.
    target.tribuneSosLayout = Utils.findRequiredViewAsType(source, R.id.layout_tribune_sos, "field 'tribuneSosLayout'", LinearLayout.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_tribune_sos_content, "field 'contentTv'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tv_tribune_sos_tag, "field 'tagTv'", TextView.class);
    target.helpNumTv = Utils.findRequiredViewAsType(source, R.id.tv_tribune_sos_help_num, "field 'helpNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TribuneSosViewHolder target = this.target;
    // A null target means unbind already ran, so repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the item views.
    target.tribuneSosLayout = null;
    target.contentTv = null;
    target.tagTv = null;
    target.helpNumTv = null;
  }
}
