/*
 * Binds the single tvType text view of a SosPostTagAdapter.ViewHolder from its row view and clears
 * it again on unbind.
 */
package com.dramevik.bbs.sos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SosPostTagAdapter$ViewHolder_ViewBinding implements Unbinder {
	private SosPostTagAdapter.ViewHolder target;

	@UiThread
	public SosPostTagAdapter$ViewHolder_ViewBinding(SosPostTagAdapter.ViewHolder target, View source) {
		this.target = target;

		target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SosPostTagAdapter.ViewHolder target = this.target;
		// A second unbind throws because target is already null; nulling tvType releases the row
		// view from the holder.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvType = null;
	}
}
