/*
 * Binds the seven views of a SosSearchResultAdapter.SosSearchResultViewHolder: the user area with
 * avatar and name, the content text, an image grid, the tag label and the help count. The
 * constructor finds each view by id in the source view and writes it into the holder, and unbind
 * drops the holder and nulls each field.
 */
package com.dramevik.bbs.sos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;
import com.dramevik.bbs.view.NoSlidingGridView;

public class SosSearchResultAdapter$SosSearchResultViewHolder_ViewBinding implements Unbinder {
	private SosSearchResultAdapter.SosSearchResultViewHolder target;

	@UiThread
	public SosSearchResultAdapter$SosSearchResultViewHolder_ViewBinding(SosSearchResultAdapter.SosSearchResultViewHolder target,
			View source) {
		this.target = target;

		// Each lookup throws at once, naming the field, if the id is absent or the view is not of
		// the requested class. Mismatches between the layout and the holder therefore show up when
		// a row is inflated.
		target.userLayout = Utils.findRequiredViewAsType(source, R.id.sos_search_result_user_layout, "field 'userLayout'", LinearLayout.class);
		target.headerIv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_header_iv, "field 'headerIv'", ImageView.class);
		target.nameTv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_name_tv, "field 'nameTv'", TextView.class);
		target.contentTv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_content_tv, "field 'contentTv'", TextView.class);
		target.searchResultGv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_gv, "field 'searchResultGv'", NoSlidingGridView.class);
		target.labelTv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_label_tv, "field 'labelTv'", TextView.class);
		target.helpCountTv = Utils.findRequiredViewAsType(source, R.id.sos_search_result_help_count_tv, "field 'helpCountTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SosSearchResultAdapter.SosSearchResultViewHolder target = this.target;
		// Calling unbind twice throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.userLayout = null;
		target.headerIv = null;
		target.nameTv = null;
		target.contentTv = null;
		target.searchResultGv = null;
		target.labelTv = null;
		target.helpCountTv = null;
	}
}
