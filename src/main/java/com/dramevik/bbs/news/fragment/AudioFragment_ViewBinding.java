/*
 * Looks up the fragment's list view and refresh-layout view by id after the base binding has run,
 * and clears both references on unbind.
 */
package com.dramevik.bbs.news.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.common.view.RecyclerViewUpRefresh;
import com.common.view.RefreshLayout;
import com.dramevik.bbs.R;
import com.dramevik.bbs.base.RecyclerViewBaseFragment_ViewBinding;

public class AudioFragment_ViewBinding extends RecyclerViewBaseFragment_ViewBinding {
  private AudioFragment target;

  @UiThread
  public AudioFragment_ViewBinding(AudioFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the view is missing or has another type, and the string
    // names the field in that error.
    target.rcvNewsChannel = Utils.findRequiredViewAsType(source, R.id.rcv_news_channel, "field 'rcvNewsChannel'", RecyclerViewUpRefresh.class);
    target.rlNewsChannel = Utils.findRequiredViewAsType(source, R.id.rl_news_channel, "field 'rlNewsChannel'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    AudioFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvNewsChannel = null;
    target.rlNewsChannel = null;

    super.unbind();
  }
}
