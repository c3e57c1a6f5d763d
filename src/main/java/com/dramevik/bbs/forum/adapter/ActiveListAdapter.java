/*
 * Shows a ranked list of CircleActiveListModel rows in a RecyclerView. The caller pushes data
 * through loadData, which refreshes the whole view; RecyclerView's create and bind callbacks then
 * hand off to buildViewHolder and fillHolder. Each row's layout holds three alternative blocks,
 * and fillHolder makes one of them visible based on the row's position: a large block for the
 * first row, a middle block for the second and third, and a compact numbered block for every later
 * row. Tapping a row passes that row's uid to TruckFriendUtils.openUserProfile.
 */
package com.dramevik.bbs.forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.forum.model.CircleActiveListModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子活跃者
 */
public class ActiveListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Created empty in the constructor and never reassigned, so loadData and fillHolder always
     * share this one list; the ranking is simply its order.
     */
    private List<CircleActiveListModel> items;
    private LayoutInflater inflater;

    public ActiveListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because buildViewHolder is where this adapter's holders are made.
        fillHolder((ActiveListViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The list is replaced only when temp has at least one element. A null or empty temp keeps the
     * old rows, so loading 5 rows and then an empty list still shows 5. The full refresh runs in
     * both cases.
     */
    public void loadData(List<CircleActiveListModel> temp) {
        if (temp != null && temp.size() > 0) {
            if (items != null && items.size() > 0) {
                items.clear();
            }
            items.addAll(temp);
        }
        notifyDataSetChanged();
    }

    /**
     * 创建holder
     */
    public ActiveListViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.layout_forum_circle_active_list, parent, false);
        return new ActiveListViewHolder(v);
    }

    /**
     * 填充holder
     */
    public void fillHolder(ActiveListViewHolder holder, int position) {
        // position must be below items.size(). The model is final so the click listener below can
        // capture it.
        final CircleActiveListModel model = items.get(position);

        // Every branch sets all three blocks' visibility because holders are recycled. A holder
        // that last showed row 0 would otherwise keep its large block when reused for row 5.
        if (0 == position) {
            holder.greatLayout.setVisibility(View.VISIBLE);
            holder.fineLayout.setVisibility(View.GONE);
            holder.goodLayout.setVisibility(View.GONE);

            holder.greatIcon.setImageResource(R.mipmap.tribune_find_detailpage_bill_one);
            ImageLoader.displayBlurImage(model.getAvatar(), holder.greatAvatar, R.mipmap.global_default_head);
            holder.greatName.setText(model.getUserName());
            holder.greatCount.setText(model.getCircleThreadTotal() + "篇");
        } else if (1 == position || 2 == position) {
            holder.greatLayout.setVisibility(View.GONE);
            holder.fineLayout.setVisibility(View.VISIBLE);
            holder.goodLayout.setVisibility(View.GONE);

            if (1 == position) {
                holder.fineIcon.setImageResource(R.mipmap.tribune_find_detailpage_bill_two);
            } else if (2 == position) {
                holder.fineIcon.setImageResource(R.mipmap.tribune_find_detailpage_bill_three);
            }
            ImageLoader.displayBlurImage(model.getAvatar(), holder.fineAvatar, R.mipmap.global_default_head);
            holder.fineName.setText(model.getUserName());
            holder.fineCount.setText(model.getCircleThreadTotal() + "篇");
        } else {
            holder.greatLayout.setVisibility(View.GONE);
            holder.fineLayout.setVisibility(View.GONE);
            holder.goodLayout.setVisibility(View.VISIBLE);

            holder.goodRanking.setText(String.valueOf(position + 1));
            ImageLoader.displayBlurImage(model.getAvatar(), holder.goodAvatar, R.mipmap.global_default_head);
            holder.goodName.setText(model.getUserName());
            holder.goodCount.setText(String.valueOf(model.getCircleThreadTotal()));
        }

        // Each bind replaces the old listener, so a recycled row uses the model it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TruckFriendUtils.openUserProfile(context, model.getUid());
            }
        });
    }


    /**
     * Finds each child view once per inflated row, so fillHolder can bind without searching the
     * tree again.
     */
    class ActiveListViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private LinearLayout greatLayout;
        private ImageView greatIcon;
        private RelativeLayout greatAvatarLayout;
        private ImageView greatAvatar;
        private TextView greatName;
        private TextView greatCount;

        private LinearLayout fineLayout;
        private ImageView fineIcon;
        private RelativeLayout fineAvatarLayout;
        private ImageView fineAvatar;
        private TextView fineName;
        private TextView fineCount;

        private LinearLayout goodLayout;
        private TextView goodRanking;
        private ImageView goodAvatar;
        private TextView goodName;
        private TextView goodCount;


        public ActiveListViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            greatLayout = (LinearLayout) itemView.findViewById(R.id.layout_active_great);
            greatIcon = (ImageView) itemView.findViewById(R.id.iv_active_great);
            greatAvatarLayout = (RelativeLayout) itemView.findViewById(R.id.layout_active_great_avatar);
            greatAvatar = (ImageView) itemView.findViewById(R.id.iv_active_great_avatar);
            greatName = (TextView) itemView.findViewById(R.id.tv_active_great_name);
            greatCount = (TextView) itemView.findViewById(R.id.tv_active_great_count);

            fineLayout = (LinearLayout) itemView.findViewById(R.id.layout_active_fine);
            fineIcon = (ImageView) itemView.findViewById(R.id.iv_active_fine);
            fineAvatarLayout = (RelativeLayout) itemView.findViewById(R.id.layout_active_fine_avatar);
            fineAvatar = (ImageView) itemView.findViewById(R.id.iv_active_fine_avatar);
            fineName = (TextView) itemView.findViewById(R.id.tv_active_fine_name);
            fineCount = (TextView) itemView.findViewById(R.id.tv_active_fine_count);

            goodLayout = (LinearLayout) itemView.findViewById(R.id.layout_active_good);
            goodRanking = (TextView) itemView.findViewById(R.id.tv_active_good_ranking);
            goodAvatar = (ImageView) itemView.findViewById(R.id.iv_active_good_avatar);
            goodName = (TextView) itemView.findViewById(R.id.tv_active_good_name);
            goodCount = (TextView) itemView.findViewById(R.id.tv_active_good_count);
        }
    }
}
