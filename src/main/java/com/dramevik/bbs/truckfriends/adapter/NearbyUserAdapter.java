/*
 * Binds nearby users into the same circle_item_user_recommend rows as HotUserAdapter, showing
 * distance instead of likes. The shared listener is set on both follow buttons and on the whole
 * row, each tagged with its KaYouJuLiEntity so the listener can read the user back.
 */
package com.dramevik.bbs.truckfriends.adapter;

import android.app.Activity;
import android.view.View;

import com.common.ui.BaseRecyclerAdapter;
import com.common.ui.CommonViewHolder;
import com.common.util.CommonUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.KaYouJuLiEntity;

import java.util.List;

public class NearbyUserAdapter extends BaseRecyclerAdapter<KaYouJuLiEntity> {
    private final View.OnClickListener clickListener;

    public NearbyUserAdapter(Activity activity, List<KaYouJuLiEntity> dataList, View.OnClickListener clickListener) {
        super(activity, R.layout.circle_item_user_recommend, dataList);
        this.clickListener = clickListener;
    }

    @Override
    public void bindItem(CommonViewHolder holder, KaYouJuLiEntity items, int position) {
        // Only the first item shows the leading padding view.
        if (position > 0) {
            holder.getView(R.id.view_first_padding).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.view_first_padding).setVisibility(View.VISIBLE);
        }
        holder.loadImage(R.id.iv_user_logo, items.getFace(), R.mipmap.global_default_head);
        holder.setText13(R.id.tv_name, items.getName());
        // A distance of 1000 or more is shown in kilometres, and anything below in metres through
        // formatCount.
        if (items.getDistance() >= 1000) {
            // Kilometres are cut to one decimal, and a zero decimal is dropped. For example, 12345
            // is shown as "12.3", and 1000 is shown as "1".
            long meters = (long) items.getDistance();
            String distance = String.valueOf(meters / 1000);
            if ((meters % 1000) / 100 != 0) {
                distance = distance + "." + ((meters % 1000) / 100);
            }
            holder.setText13(R.id.tv_num, "距您" + distance + "公里");
        } else {
            holder.setText13(R.id.tv_num, "距您" + CommonUtils.formatCount(items.getDistance()) + "米");
        }


        holder.getView(R.id.img_guanzhu_nor).setTag(items);
        holder.getView(R.id.img_guanzhu_nor).setOnClickListener(clickListener);
        holder.getView(R.id.img_guanzhu_pre).setTag(items);
        holder.getView(R.id.img_guanzhu_pre).setOnClickListener(clickListener);
        // An is_friend of -1 shows img_guanzhu_nor, and any other value shows img_guanzhu_pre.
        // Exactly one of the two is visible.
        if (items.getIs_friend() == -1) {
            holder.getView(R.id.img_guanzhu_nor).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_guanzhu_pre).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.img_guanzhu_pre).setVisibility(View.VISIBLE);
            holder.getView(R.id.img_guanzhu_nor).setVisibility(View.GONE);
        }

        // The whole row carries the same tag and listener, so a tap outside the buttons also
        // reaches the listener with this entity.
        View convertView = holder.getView(R.id.area_hot_persion);
        convertView.setTag(items);
        convertView.setOnClickListener(clickListener);
    }
}
