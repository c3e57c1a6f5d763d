/*
 * Lists used-car results with two row layouts, chosen per item by whether its image value is
 * empty. getItemViewType gives the type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder dispatches on the holder class. replaceItems and appendItems copy into the
 * adapter's own list and skip null or empty input.
 */
package com.dramevik.bbs.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramevik.bbs.search.bean.SearchUsedCar;
import com.dramevik.bbs.search.viewholder.SearchUsedCarNoImageViewHolder;
import com.dramevik.bbs.search.viewholder.SearchUsedCarViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchUsedCarAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    // 有图的
    private static final int TYPE_WITH_IMAGE = 0;
    // 无图的
    private static final int TYPE_NO_IMAGE = 1;
    
    private Context context;
    
    private LayoutInflater inflater;
    
    private List<SearchUsedCar> cars;
    
    public SearchUsedCarAdapter(Context c) {
        this.context = c;
        inflater = LayoutInflater.from(context);
        this.cars = new ArrayList<SearchUsedCar>();
    }
    
    /**
     * Unlike SearchTribuneAdapter.replaceItems, null or empty input keeps the old rows.
     */
    public void replaceItems(List<SearchUsedCar> cars){
        if (cars != null && cars.size() > 0){
            this.cars.clear();
            this.cars.addAll(cars);
            notifyDataSetChanged();
        }
    }
    
    public void appendItems(List<SearchUsedCar> cars){
        if (cars != null && cars.size() > 0){
            this.cars.addAll(cars);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Example: an item whose getImage() is null or empty gives TYPE_NO_IMAGE (1), and any other
     * value gives TYPE_WITH_IMAGE (0). A null entry fails the instanceof test and gets the default
     * type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (cars.get(position) instanceof SearchUsedCar) {
            if (TextUtils.isEmpty(cars.get(position).getImage())){
                return TYPE_NO_IMAGE;
            }else{
                return TYPE_WITH_IMAGE;
            }
        }
        return super.getItemViewType(position);
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
            int viewType) {
        // getItemViewType only returns 0 or 1, so one of these branches always matches.
        if (viewType == TYPE_WITH_IMAGE) {
            return SearchUsedCarViewHolder.create(inflater, parent);
        } else if (viewType == TYPE_NO_IMAGE) {
            return SearchUsedCarNoImageViewHolder.create(inflater, parent);
        }
        return null;
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder v, int position) {
        // Dispatch on the holder class mirrors the view type, so each row binds through the holder
        // built for its layout.
        if (v instanceof SearchUsedCarViewHolder) {
            SearchUsedCarViewHolder holder = (SearchUsedCarViewHolder) v;
            holder.bindData(context, cars.get(position), position);
        } else if (v instanceof SearchUsedCarNoImageViewHolder) {
            SearchUsedCarNoImageViewHolder holder = (SearchUsedCarNoImageViewHolder) v;
            holder.bindData(context, cars.get(position), position);
        }
    }
    
    @Override
    public int getItemCount() {
        return cars == null ? 0 : cars.size();
    }
}
