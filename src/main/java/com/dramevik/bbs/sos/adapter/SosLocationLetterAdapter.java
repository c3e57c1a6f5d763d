/*
 * Lists cities from a list of SosLocationModel with an optional letter header on each row. Count,
 * items and position-as-id come straight from the list. getView inflates item_sos_location and
 * shows the letter only when the model's show flag is 0. The list's own flags decide which rows
 * start a letter group, and the city name is shown on every row.
 */
package com.dramevik.bbs.sos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.model.SosLocationModel;

import java.util.List;

public class SosLocationLetterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference; the caller notifies after changing it.
     */
    private List<SosLocationModel> locations;

    public SosLocationLetterAdapter(Context context, List<SosLocationModel> locations) {
        super();
        this.context = context;
        this.locations = locations;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int i) {
        return locations.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position and is not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LetterViewHolder letterViewHolder = null;
        if (null == letterViewHolder) {
            letterViewHolder = new LetterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sos_location, viewGroup, false);
            letterViewHolder.letterView = (TextView)view.findViewById(R.id.sos_location_city_letter_tv);
            letterViewHolder.cityNameView = (TextView)view.findViewById(R.id.sos_location_city_name_tv);
            letterViewHolder.lineView = view.findViewById(R.id.sos_location_city_line_view);
            view.setTag(letterViewHolder);
        } else {
            letterViewHolder = (LetterViewHolder)view.getTag();
        }
        // Only a flag of 0 shows the letter; any other value hides it, so the caller sets 0 on the
        // first city of each letter.
        if (locations.get(i).getShowFlag() == 0) {
            letterViewHolder.letterView.setText(locations.get(i).getLocationCityLetter());
            letterViewHolder.letterView.setVisibility(View.VISIBLE);
        } else {
            letterViewHolder.letterView.setVisibility(View.GONE);
        }
        // The city name is written regardless of the flag.
        letterViewHolder.cityNameView.setText(locations.get(i).getLocationCity());
        return view;
    }

    class LetterViewHolder {
        private TextView letterView;
        private TextView cityNameView;
        private View lineView;
    }
}
