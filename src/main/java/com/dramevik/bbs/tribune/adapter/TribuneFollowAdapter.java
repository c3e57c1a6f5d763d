/*
 * Shows a mixed RecyclerView list of followed-post entries and follow recommendations.
 * getItemViewType picks a type from each item's class, onCreateViewHolder builds the holder for
 * that type, and onBindViewHolder chooses by holder class and casts the item at the same position.
 * Items are copied into an internal list that only setItems and addItems change.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dramevik.bbs.tribune.bean.TribuneFollowBean;
import com.dramevik.bbs.tribune.bean.TribuneFollowRecommendBean;
import com.dramevik.bbs.tribune.viewholder.TribuneFollowRecommendViewHolder;
import com.dramevik.bbs.tribune.viewholder.TribuneFollowViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <b>类描述</b>  帖子关注
 *
 */
public class TribuneFollowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Created empty in the constructor and filled only by copying caller lists.
     */
    private List<Object> items;
    private static final int typeFollow = 0;
    private static final int typeFollowRecommend = 1;

    public TribuneFollowAdapter(Context context){
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Object> objects) {
        // A null or empty list is ignored, so setItems cannot clear the adapter; the previous
        // items stay shown.
        if (objects != null && objects.size() > 0) {
            items.clear();
            items.addAll(objects);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<Object> objectList) {
        if (objectList != null && objectList.size() > 0) {
            // Appends after the existing items and then redraws the whole list.
            items.addAll(objectList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (items.get(position) instanceof TribuneFollowBean){
            return typeFollow;
        }else if (items.get(position) instanceof TribuneFollowRecommendBean){
            return typeFollowRecommend;
        }
        // Any other class gets the base adapter's default type, which is 0, the same value as
        // typeFollow.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == typeFollow){
            return TribuneFollowViewHolder.create(inflater,parent);
        }else if (viewType == typeFollowRecommend){
            return TribuneFollowRecommendViewHolder.create(inflater,parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast relies on getItemViewType having matched this item's class when the holder was
        // created.
        if (holder instanceof TribuneFollowViewHolder){
            TribuneFollowBean follow = (TribuneFollowBean) items.get(position);
            ((TribuneFollowViewHolder)holder).bindData(context,follow,position);
        }else if (holder instanceof TribuneFollowRecommendViewHolder){
            TribuneFollowRecommendBean followRecommend = (TribuneFollowRecommendBean) items.get(position);
            ((TribuneFollowRecommendViewHolder)holder).bindData(context,followRecommend,position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
