/*
 * A RecyclerView adapter for circle search results. Each CircleBaseBean is shown through a
 * CircleSearchViewHolder inflated from item_tribune_circle_search. The adapter owns its list:
 * setCircles replaces the contents, addCircles appends a further batch, and clear empties it. Each
 * of these refreshes the whole view.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramevik.bbs.R;
import com.dramevik.bbs.tribune.bean.CircleBaseBean;
import com.dramevik.bbs.tribune.viewholder.CircleSearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchAdapter extends RecyclerView.Adapter<CircleSearchViewHolder> {


    private Context context;
    /**
     * An internal list created once in the constructor; incoming lists are copied into it, so
     * later changes to a caller's list do not affect it.
     */
    private List<CircleBaseBean> circles;

    public CircleSearchAdapter(Context context) {
        this.context = context;
        circles = new ArrayList<>();
    }

    /**
     * A null or empty argument is ignored, so this cannot empty the results; use clear for that.
     */
    public void setCircles(List<CircleBaseBean> circles) {
        if (circles != null && circles.size() > 0) {
            this.circles.clear();
            this.circles.addAll(circles);
            notifyDataSetChanged();
        }
    }

    public void addCircles(List<CircleBaseBean> circles) {
        if (circles != null && circles.size() > 0) {
            this.circles.addAll(circles);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        circles.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CircleSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View holderView =
                LayoutInflater.from(context).inflate(R.layout.item_tribune_circle_search, parent, false);
        return new CircleSearchViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(@NonNull CircleSearchViewHolder holder, int position) {
        CircleBaseBean circle = circles.get(position);
        // The last argument is true only for the final row, so the holder can treat the last item
        // differently.
        holder.bindCircle(context, circle, position == getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return circles.size();
    }
}
