/*
 * Binds series rows for a selection list shown in a popup. A group title is drawn above the first
 * row of each run of equal group names, and a divider is drawn between rows of the same group.
 * Each row also shows the series name and logo, then either a price text or one of four status
 * images, chosen by the stop-make code. Items are held in the inherited list, which the three list
 * methods replace or empty.
 */
package com.dramevik.bbs.product.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.ImageLoader;
import com.dramevik.bbs.R;
import com.dramevik.bbs.product.bean.SeriesCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选品牌车系适配器（弹窗）
 */
public class SelectCarPopAdapter extends BaseListAdapter<SeriesCarBean> {


    /**
     * Starts with an empty list, so nothing is shown until items are supplied.
     */
    public SelectCarPopAdapter(Activity activity) {
        super(activity, new ArrayList<SeriesCarBean>(), R.layout.item_select_car_pop_item);
    }


    @Override
    public void convert(ListViewHolder holder, SeriesCarBean bean) {
        int position = holder.getPosition();
        if (position == 0) {
            holder.setTextReturn(R.id.tv_1, bean.getGrounpName()).setVisibility(View.VISIBLE);
        } else {
            // The title is shown only where the group name changes, so items must arrive with
            // equal group names next to each other; for names A, A, B the titles appear at
            // positions 0 and 2.
            if (TextUtils.equals(getItem(position - 1).getGrounpName(), bean.getGrounpName())) {
                holder.getView(R.id.tv_1).setVisibility(View.GONE);
            } else {
                holder.setTextReturn(R.id.tv_1, bean.getGrounpName()).setVisibility(View.VISIBLE);
            }
        }


        // The divider is hidden under the last row and under the last row of each group, and shown
        // only when the next row has the same group name.
        if (position + 1 == items.size()) {
            holder.getView(R.id.line).setVisibility(View.INVISIBLE);
        } else if (position + 1 < items.size()) {
            if (TextUtils.equals(getItem(position + 1).getGrounpName(), bean.getGrounpName())) {
                holder.getView(R.id.line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.line).setVisibility(View.INVISIBLE);
            }
        }


        holder.setTextReturn(R.id.tv_2, bean.getF_SeriesName());
        ImageLoader.displayPlaceholderImage(bean.getLogo(), (ImageView) holder.getView(R.id.iv_1), R.mipmap.global_default_small);

        // All optional views are hidden first so that a recycled row view keeps nothing from the
        // item it showed before.
        holder.getView(R.id.tv_3).setVisibility(View.GONE);
        holder.getView(R.id.iv_tingshou).setVisibility(View.GONE);
        holder.getView(R.id.iv_tingchan).setVisibility(View.GONE);
        holder.getView(R.id.iv_weishangshi).setVisibility(View.GONE);
        holder.getView(R.id.iv_zhanwubaojia).setVisibility(View.GONE);
        if (TextUtils.equals(bean.getF_IsStopMake(), "1")) {
            // When both bounds are "0", iv_zhanwubaojia is shown. Otherwise min "8" and max "12"
            // give "8~12万元", and equal bounds of "10" give "10万元".
            if (TextUtils.equals(bean.getMax(), "0") && TextUtils.equals(bean.getMin(), "0")) {
                holder.getView(R.id.iv_zhanwubaojia).setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.equals(bean.getMax(), bean.getMin())) {
                    holder.setTextReturn(R.id.tv_3, bean.getMin() + "~" + bean.getMax() + "万元").setVisibility(View.VISIBLE);
                } else {
                    holder.setTextReturn(R.id.tv_3, bean.getMax() + "万元").setVisibility(View.VISIBLE);
                }
            }
        } else if (TextUtils.equals(bean.getF_IsStopMake(), "2")) {
            holder.getView(R.id.iv_tingshou).setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.getF_IsStopMake(), "3")) {
            holder.getView(R.id.iv_tingchan).setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(bean.getF_IsStopMake(), "4")) {
            holder.getView(R.id.iv_weishangshi).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_weishangshi).setVisibility(View.VISIBLE);
        }


    }


    /**
     * Null or empty input leaves the current items untouched, and no change notification is sent,
     * so the caller must call notifyDataSetChanged afterwards.
     */
    public void replaceItems(List<SeriesCarBean> list) {
        if (list != null && list.size() != 0) {
            items.clear();
            items.addAll(list);
        }
    }

    /**
     * Same behaviour as replaceItems: the list is replaced only when non-empty and is not redrawn
     * here.
     */
    public void setItems(List<SeriesCarBean> list) {
        if (list != null && list.size() != 0) {
            items.clear();
            items.addAll(list);
        }
    }

    /**
     * Unlike the two setters, this one notifies the list so the rows disappear at once.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }


}
