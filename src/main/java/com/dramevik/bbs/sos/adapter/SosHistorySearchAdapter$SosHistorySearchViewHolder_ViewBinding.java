/*
 * Binds a SosHistorySearchAdapter.SosHistorySearchViewHolder to its row view. The constructor
 * finds the container, the text and the clear icon by id in the source view and stores them in the
 * holder, and unbind later nulls those same fields.
 */
package com.dramevik.bbs.sos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SosHistorySearchAdapter$SosHistorySearchViewHolder_ViewBinding implements Unbinder {
	private SosHistorySearchAdapter.SosHistorySearchViewHolder target;

	@UiThread
	public SosHistorySearchAdapter$SosHistorySearchViewHolder_ViewBinding(SosHistorySearchAdapter.SosHistorySearchViewHolder target,
			View source) {
		this.target = target;

		// Each lookup throws at once, naming the field in its message, if the layout lacks the id
		// or the view has another type.
		target.areaLayout = Utils.findRequiredViewAsType(source, R.id.top_area_1, "field 'areaLayout'", RelativeLayout.class);
		target.contentTv = Utils.findRequiredViewAsType(source, R.id.top_tv_1, "field 'contentTv'", TextView.class);
		target.clearIv = Utils.findRequiredViewAsType(source, R.id.top_img_1, "field 'clearIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SosHistorySearchAdapter.SosHistorySearchViewHolder target = this.target;
		// Because target is cleared before the fields, a second unbind call throws instead of
		// running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.areaLayout = null;
		target.contentTv = null;
		target.clearIv = null;
	}
}
