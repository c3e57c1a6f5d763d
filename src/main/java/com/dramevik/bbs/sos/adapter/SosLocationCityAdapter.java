/*
 * Shows one city name per SosLocationModel in a list. Count and items come straight from the list,
 * and the item id is the position. getView inflates item_sos_location_city and writes
 * getLocationCity into its text view. The list is kept by reference, so a caller that changes it
 * must call notifyDataSetChanged.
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

public class SosLocationCityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Assigned, not copied, in the constructor.
     */
    private List<SosLocationModel> locations;

    public SosLocationCityAdapter(Context context, List<SosLocationModel> locations) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityViewHolder cityViewHolder = null;
        if (null == cityViewHolder) {
            cityViewHolder = new CityViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_sos_location_city, viewGroup, false);
            cityViewHolder.cityNameView = (TextView)view.findViewById(R.id.sos_location_city_tv);
            view.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder)view.getTag();
        }
        // Each row shows only getLocationCity for its position.
        cityViewHolder.cityNameView.setText(locations.get(i).getLocationCity());
        return view;
    }

    class CityViewHolder {
        private TextView cityNameView;
    }
}
