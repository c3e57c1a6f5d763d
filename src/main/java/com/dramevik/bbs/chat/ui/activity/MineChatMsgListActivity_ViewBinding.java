/*
 * Binds this screen's title, back button, list and refresh layout on top of the bindings made by
 * ListViewBaseActivity_ViewBinding. The constructor lets the base class bind first and then fills
 * the subclass fields. In unbind the order is reversed: the subclass fields are cleared, then the
 * base bindings.
 */
package com.dramevik.bbs.chat.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.ListViewBaseActivity_ViewBinding;
import com.dramevik.bbs.view.LoadMoreListView;

public class MineChatMsgListActivity_ViewBinding extends ListViewBaseActivity_ViewBinding {
  private MineChatMsgListActivity target;

  @UiThread
  public MineChatMsgListActivity_ViewBinding(MineChatMsgListActivity target) {
    // The decor view is the root that contains every bound id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineChatMsgListActivity_ViewBinding(MineChatMsgListActivity target, View source) {
    // The base class binds its own fields first; a missing required view there throws before any
    // field here is set.
    super(target, source);

    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", LoadMoreListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    MineChatMsgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvTopTitle = null;
    target.listView = null;
    target.refreshLayout = null;

    // Called last, so the base class releases its bindings after this class's fields are cleared.
    super.unbind();
  }
}
