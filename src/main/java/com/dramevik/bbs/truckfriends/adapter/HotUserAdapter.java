/*
 * Binds recommended users into circle_item_user_recommend rows for a RecyclerView. The one
 * listener passed in serves both follow buttons and the whole row. Each of those views carries its
 * HotUserinfoModel as tag, so the listener tells users apart by getTag and actions by view id.
 */
package com.dramevik.bbs.truckfriends.adapter;

import android.app.Activity;
import android.view.View;

import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.truckfriends.bean.HotUserinfoModel;

import java.util.List;

public class HotUserAdapter extends BaseRecyclerAdapter<HotUserinfoModel> {
    private final View.OnClickListener clickListener;

    public HotUserAdapter(Activity activity, List<HotUserinfoModel> dataList, View.OnClickListener clickListener) {
        super(activity, R.layout.circle_item_user_recommend, dataList);
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, HotUserinfoModel items, int position) {
        // Only the first item shows the leading padding view.
        if (position > 0) {
            holder.getView(R.id.view_first_padding).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_first_padding).setVisibility(View.VISIBLE);
        }
        holder.loadImage(R.id.iv_user_logo, items.getAvatar(), R.mipmap.global_default_head);
        holder.setText13(R.id.tv_name, items.getNickname());
        // A missing like count is shown as 0 rather than passed to formatNumberString.
        if (items.getCountzan() == null) {
            holder.setText13(R.id.tv_num, "获得0赞");
        } else {
            holder.setText13(R.id.tv_num, "获得" + CommonUtils.formatNumberString(items.getCountzan()) + "赞");
        }

        // The tags are set on every bind, so a recycled row always hands the listener the model it
        // currently shows.
        holder.getView(R.id.img_guanzhu_nor).setTag(items);
        holder.getView(R.id.img_guanzhu_nor).setOnClickListener(clickListener);
        holder.getView(R.id.img_guanzhu_pre).setTag(items);
        holder.getView(R.id.img_guanzhu_pre).setOnClickListener(clickListener);
        // An is_friend of -1 shows the img_guanzhu_nor button, and any other value shows
        // img_guanzhu_pre. Exactly one of the two is visible.
        if (items.getIs_friend() == -1) {
            holder.getView(R.id.img_guanzhu_nor).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_guanzhu_pre).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_guanzhu_pre).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_guanzhu_nor).setVisibility(View.GONE);
        }

        View convertView = holder.getView(R.id.area_hot_persion);
        convertView.setTag(items);
        convertView.setOnClickListener(clickListener);
    }
}
