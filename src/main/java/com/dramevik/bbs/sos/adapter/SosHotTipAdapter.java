/*
 * Renders each SosHotModel as one row of sos_item_hot_tip, showing only its name.
 */
package com.dramevik.bbs.sos.adapter;

import android.app.Activity;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.model.SosHotModel;

import java.util.List;

public class SosHotTipAdapter extends BaseListAdapter <SosHotModel>{
    public SosHotTipAdapter(Activity context, List<SosHotModel> mList) {
        // The base class receives the list and the row layout id, and each row is then filled by
        // convert.
        super(context, mList, R.layout.sos_item_hot_tip);
    }

    @Override
    public void convert(ListViewHolder holder, SosHotModel item) {

        holder.setTextReturn(R.id.name, item.getName());
    }
}
