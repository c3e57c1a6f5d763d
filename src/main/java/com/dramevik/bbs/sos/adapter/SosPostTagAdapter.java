/*
 * Lists SosPostTag entries as a single-choice set of tags in an AdapterView and tracks which row
 * is selected. Tapping a tag records its name as keyword and its id as selectedId, then moves the
 * highlight through selectPosition, which redraws all rows. Callers read the choice back through
 * getKeyword and getSelectedId.
 */
package com.dramevik.bbs.sos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.model.SosPostTag;

import java.util.ArrayList;
import java.util.List;

public class SosPostTagAdapter extends BaseAdapter {
    /**
     * A value of -1 means no row is highlighted; this is a list index, unlike selectedId, which
     * holds the tag's own id.
     */
    private int selectedPosition = -1;

    private String keyword = "";
    /**
     * Defaults to 0 until a tag is tapped or setSelectedId is called.
     */
    private int selectedId;
    private Context context;
    private List<SosPostTag> items;

    public SosPostTagAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so rows already on screen
     * stay as they were until something else redraws the list.
     */
    public void setItems(List<SosPostTag> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Recycles row views: a new row stores its ViewHolder as the view tag, and a reused row
        // gets the holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sos_post_category, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tvType.setText(items.get(position).getName());
        // Both branches set the background and the text colour because a recycled row may still
        // carry the other state.
        if (selectedPosition == position) {
            mViewHolder.tvType.setBackgroundResource(R.drawable.bg_sos_post_category_item_press);
            mViewHolder.tvType.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mViewHolder.tvType.setBackgroundResource(R.drawable.bg_sos_post_category_item_nor);
            mViewHolder.tvType.setTextColor(Color.parseColor("#5C6066"));
        }
        mViewHolder.tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeyword(items.get(position).getName());
                setSelectedId(items.get(position).getId());
                selectPosition(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.tv_type)
        TextView tvType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Setting the index alone would not repaint anything; notifyDataSetChanged makes every visible
     * row run getView again, so the previously selected row loses the pressed style.
     */
    public void selectPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
