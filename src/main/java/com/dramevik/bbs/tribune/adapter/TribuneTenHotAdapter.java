/*
 * Shows the ten-hot list with banner ads mixed in, keeping one list of Objects. Each entry is
 * typed by its class: a TribuneTenHotBean gets the ten-hot holder and an ADEntity gets the banner
 * ad holder. setItems replaces the list and appendItems adds to its end; both ignore null or empty
 * input.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dramevik.bbs.ad.viewholder.BannerAdViewHolder;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.tribune.bean.TribuneTenHotBean;
import com.dramevik.bbs.tribune.viewholder.TribuneTenHotViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：十大热门adapter
 */

public class TribuneTenHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types that onCreateViewHolder maps to the ten-hot holder and the banner ad holder.
     */
    private static final int TYPE_TEN_HOT = 0;
    private static final int TYPE_BANNER_AD = 1;

    private Context context;
    private List<Object> items;

    public TribuneTenHotAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }


    /**
     * Returns early on null or empty input, so the current rows are kept rather than cleared.
     */
    public void setItems(List<Object> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds entries as they are, with no duplicate check, then redraws the whole list.
     */
    public void appendItems(List<Object> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof TribuneTenHotBean) {
            return TYPE_TEN_HOT;
        } else if (items.get(position) instanceof ADEntity) {
            return TYPE_BANNER_AD;
        }
        // Any other class falls back to the base adapter's default view type, 0.
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the adapter position, so it moves with the entry when rows are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_TEN_HOT) {
            return TribuneTenHotViewHolder.createTenHotViewHolder(context, viewGroup);
        } else if (viewType == TYPE_BANNER_AD) {
            return BannerAdViewHolder.create(context, viewGroup);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder class decides the cast, matching the class check in getItemViewType for the
        // same position.
        if (viewHolder instanceof TribuneTenHotViewHolder) {
            TribuneTenHotBean bean = (TribuneTenHotBean) items.get(position);
            ((TribuneTenHotViewHolder) viewHolder).bindData(context, bean, position);
        } else if (viewHolder instanceof BannerAdViewHolder) {
            ADEntity entity = (ADEntity) items.get(position);
            ((BannerAdViewHolder) viewHolder).bindData(context, entity, position);
        }
    }

}
