/*
 * Shows past search strings in a RecyclerView, one row per string, and passes row taps to the
 * SosListener given at construction. replaceHistory swaps in a new list and redraws.
 * onBindViewHolder fills each row's text and wires two click targets, the row area and the clear
 * icon, to that listener.
 */
package com.dramevik.bbs.sos.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramevik.bbs.R;
import com.dramevik.bbs.sos.listener.SosListener;

import java.util.ArrayList;
import java.util.List;

public class SosHistorySearchAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list so getItemCount returns 0 before any history arrives; after
     * replaceHistory it is the caller's own list, not a copy.
     */
    private List<String> historyItems;
    private SosListener listener;

    public SosHistorySearchAdapter(Context context,SosListener listener){
        this.context=context;
        this.listener=listener;
        historyItems=new ArrayList<>();
        inflater=LayoutInflater.from(context);
    }
    public void replaceHistory(List<String> items){
        // A null or empty list is ignored, so the history already shown stays on screen and no
        // redraw happens.
        if (items != null && items.size() > 0){
            this.historyItems=items;
            notifyDataSetChanged();
        }
    }
    @NonNull
    @Override
    public SosHistorySearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SosHistorySearchViewHolder(inflater.inflate(R.layout.sos_item_hot_search_remnain,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {
        final SosHistorySearchViewHolder viewHolder=(SosHistorySearchViewHolder) holder;
        viewHolder.contentTv.setText(historyItems.get(position));
        viewHolder.areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the string at click time, using the position captured when the row was
                // bound, and hands that string to onResult.
                listener.onResult(historyItems.get(position));

            }
        });

        viewHolder.clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the row index is passed to onStateChanged, not the string.
                listener.onStateChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    class SosHistorySearchViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.top_area_1)
        RelativeLayout areaLayout;
        @BindView(R.id.top_tv_1)
        TextView contentTv;
        @BindView(R.id.top_img_1)
        ImageView clearIv;
        public SosHistorySearchViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView; the matching lookups are in the
            // _ViewBinding class.
            ButterKnife.bind(this,itemView);
        }
    }
}
