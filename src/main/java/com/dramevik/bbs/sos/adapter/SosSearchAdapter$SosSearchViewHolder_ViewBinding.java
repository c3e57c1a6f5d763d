/*
 * Binds the nine views of a SosSearchAdapter.SosSearchViewHolder: the row container, the content
 * text, two answer lines, the tag, the time, the answer count, and the answered and unanswered
 * markers. The constructor looks each one up by id in the source view and assigns it to the
 * holder, and unbind drops the holder and nulls every field.
 */
package com.dramevik.bbs.sos.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class SosSearchAdapter$SosSearchViewHolder_ViewBinding implements Unbinder {
	private SosSearchAdapter.SosSearchViewHolder target;

	@UiThread
	public SosSearchAdapter$SosSearchViewHolder_ViewBinding(SosSearchAdapter.SosSearchViewHolder target, View source) {
		this.target = target;

		// A missing id or a view of the wrong type throws right here, with the quoted field name
		// in the message, so a layout change that renames an id fails as soon as the row is
		// created.
		target.itemLayout = Utils.findRequiredViewAsType(source, R.id.lay_item, "field 'itemLayout'", LinearLayout.class);
		target.contentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'contentTv'", TextView.class);
		target.helpTv1 = Utils.findRequiredViewAsType(source, R.id.tv_help_1, "field 'helpTv1'", TextView.class);
		target.helpTv2 = Utils.findRequiredViewAsType(source, R.id.tv_help_2, "field 'helpTv2'", TextView.class);
		target.sosTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_sostye, "field 'sosTypeTv'", TextView.class);
		target.sosTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'sosTimeTv'", TextView.class);
		target.helpNumTv = Utils.findRequiredViewAsType(source, R.id.tv_helpe_number, "field 'helpNumTv'", TextView.class);
		target.answeredTv = Utils.findRequiredViewAsType(source, R.id.tv_answered, "field 'answeredTv'", TextView.class);
		target.noAnswerTv = Utils.findRequiredViewAsType(source, R.id.tv_no_answer, "field 'noAnswerTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SosSearchAdapter.SosSearchViewHolder target = this.target;
		// A repeated unbind throws, since target is cleared before the fields are.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.itemLayout = null;
		target.contentTv = null;
		target.helpTv1 = null;
		target.helpTv2 = null;
		target.sosTypeTv = null;
		target.sosTimeTv = null;
		target.helpNumTv = null;
		target.answeredTv = null;
		target.noAnswerTv = null;
	}
}
