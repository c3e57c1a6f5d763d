/*
 * Supplies InterestLabel entries to a list widget, one row per label with an icon, a name and a
 * check icon that follows the label's check status. setLabels swaps in the list that getView reads
 * by position. Row views are reused through the LabelViewHolder kept in each view's tag.
 */
package com.dramevik.bbs.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.InterestLabel;

import java.util.ArrayList;
import java.util.List;

public class InterestLabelAdapter extends BaseAdapter {
    private Context context;
    private List<InterestLabel> labels;

    public InterestLabelAdapter(Context context) {
        this.context = context;
        labels = new ArrayList<>();
    }

    /**
     * Null or empty input keeps the current list, so this cannot clear the adapter. The list is
     * held by reference and no change notification is sent, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setLabels(List<InterestLabel> labels) {
        if (labels == null || labels.size() == 0) {
            return;
        }
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        LabelViewHolder holder;
        // A row is inflated only when no recycled view is offered; its child views are looked up
        // once and cached in the holder tag.
        if (view == null) {
            holder = new LabelViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_interest_customized, null);
            holder.icon = (ImageView) view.findViewById(R.id.label_iv);
            holder.checkIcon = (ImageView) view.findViewById(R.id.label_check_iv);
            holder.nameText = (TextView) view.findViewById(R.id.label_name_tv);
            view.setTag(holder);
        } else {
            holder = (LabelViewHolder) view.getTag();
        }
        ImageLoader.displayBlurImage(labels.get(i).getIconUrl(), holder.icon, R.mipmap.default_avatar);
        holder.nameText.setText(labels.get(i).getName());
        // Status "0" gives the nor check icon and text color, and "1" the pre ones. Any other
        // status leaves whatever the recycled row showed last.
        if ("0".equals(labels.get(i).getCheckStatus())) {
            holder.checkIcon.setImageResource(R.mipmap.home_close_nor);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.dh_text_nor));
        } else if ("1".equals(labels.get(i).getCheckStatus())) {
            holder.checkIcon.setImageResource(R.mipmap.home_close_pre);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.dh_text2_nor));
        }
        return view;
    }

    class LabelViewHolder {
        private ImageView icon, checkIcon;
        private TextView nameText;
    }
}
