/*
 * Connects a PersonOpinionsViewHolder to the nine views of its row. The constructor looks up each
 * id in the source view and assigns it to the holder field of the same role. unbind empties those
 * fields, and the cleared target stops it from running again.
 */
package com.dramevik.bbs.personalcenter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dramevik.bbs.R;

public class PersonOpinionsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards.
   */
  private PersonOpinionsViewHolder target;

  /**
   * Lookups run in field order, and the first id that is missing or of the wrong type throws,
   * leaving the later fields unset.
   */
  @UiThread
  public PersonOpinionsViewHolder_ViewBinding(PersonOpinionsViewHolder target, View source) {
    this.target = target;

    // The clickable root layout is looked up first, then the eight text views.
    target.layoutPersonOpinions = Utils.findRequiredViewAsType(source, R.id.layout_person_opinions, "field 'layoutPersonOpinions'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_price, "field 'tvPrice'", TextView.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_km, "field 'tvKm'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_address, "field 'tvAddress'", TextView.class);
    target.tvSatisfied = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_satisfied, "field 'tvSatisfied'", TextView.class);
    target.tvDissatisfied = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_dissatisfied, "field 'tvDissatisfied'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_person_opinions_num, "field 'tvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local before clearing, so the fields can still be nulled after this.target is
    // gone.
    PersonOpinionsViewHolder target = this.target;
    // A second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are nulled, so the holder no longer keeps its views reachable.
    target.layoutPersonOpinions = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvKm = null;
    target.tvAddress = null;
    target.tvSatisfied = null;
    target.tvDissatisfied = null;
    target.tvTime = null;
    target.tvNum = null;
  }
}
