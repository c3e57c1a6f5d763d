/*
 * Supplies list rows for dated activity entries. Each row shows an image, title and category, plus
 * a status tag and time line chosen by where the entry's current time falls against its start and
 * end times. Tapping a row opens an article, a forum thread or a web page, depending on the
 * entry's type id. Rows are inflated from item_special and reused through a view holder stored in
 * the view's tag. setItems replaces the backing list, appendItems adds to it, and both refresh the
 * list.
 */
package com.dramevik.bbs.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.velvavo.lib.utils.DateUtils2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.forum.model.ForumActivityBean;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;

import java.util.ArrayList;
import java.util.List;

public class ForumActivityAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list for the rows. It starts empty, so getCount is 0 until data arrives.
     */
    private List<ForumActivityBean> items;

    public ForumActivityAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * A null or empty argument keeps the current rows but still refreshes. A non-empty list is
     * stored as given, so later appendItems calls add into the caller's list object.
     */
    public void setItems(List<ForumActivityBean> items) {
        if (items != null && items.size() > 0) {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to the end of the current list. A null or empty argument adds nothing but still
     * triggers a refresh.
     */
    public void appendItems(List<ForumActivityBean> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the entry itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder holder;
        // The row is only inflated when there is no recycled view; otherwise the cached holder is
        // read back from the tag, skipping findViewById.
        if (convertView == null) {
            holder = new ActivityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_special, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.special_iv);
            holder.endTag = (TextView) convertView.findViewById(R.id.special_end_tv);
            holder.flagText = (TextView) convertView.findViewById(R.id.special_flag_tv);
            holder.titleText = (TextView) convertView.findViewById(R.id.special_title_tv);
            holder.typeText = (TextView) convertView.findViewById(R.id.special_type_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.special_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ActivityViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can read the entry bound to this row.
        final ForumActivityBean item = items.get(position);

        ImageLoader.displayPlaceholderImage(item.getImg(), holder.imageView, R.mipmap.bbs_tribune_ad_one);

        //预热中
        if (item.getCurrentDate() < item.getStartDate()) {
            // Upcoming branch: current time is before the start. Dates are multiplied by 1000L to
            // become long milliseconds; for example, current 1000 and start 4600 give a 3,600,000
            // ms gap to format.
            holder.endTag.setVisibility(View.GONE);
            holder.flagText.setVisibility(View.VISIBLE);
            holder.flagText.setText("预热中");
            holder.flagText.setBackgroundResource(R.drawable.shape_bg_ccffa903);
            holder.timeText.setText("距开始" + DateUtils2.getTimeDiffText(item.getCurrentDate() * 1000L, item.getStartDate() * 1000L, 2));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_FFA903));
        }
        //进行中
        else if (item.getCurrentDate() < item.getEndDate()) {
            // Ongoing branch: reached only when the current time is at or after the start and
            // still before the end; the countdown runs to the end time.
            holder.endTag.setVisibility(View.GONE);
            holder.flagText.setVisibility(View.VISIBLE);
            holder.flagText.setText("进行中");
            holder.flagText.setBackgroundResource(R.drawable.shape_bg_ccea1140);
            holder.timeText.setText("距结束" + DateUtils2.getTimeDiffText(item.getCurrentDate() * 1000L, item.getEndDate() * 1000L, 2));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_EF6382));
        }
        //已经结束
        else {
            // Ended branch: current time is at or after the end. Every branch sets the visibility
            // of both endTag and flagText, so a recycled row never keeps the previous entry's
            // state.
            holder.endTag.setVisibility(View.VISIBLE);
            holder.flagText.setVisibility(View.GONE);
            holder.timeText.setText("申请人数：" + item.getNums());
            holder.timeText.setTextColor(context.getResources().getColor(R.color.color_A1A9B3));
        }
        holder.titleText.setText(item.getTitle());
        holder.typeText.setText(item.getCategory());

        // A new listener is set on each bind, replacing the recycled view's old one, so the tap
        // acts on the entry now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1：文章 2：帖子 其他：网页
                if ("1".equals(item.getTypeId())) {
                    // Type ids are compared as strings with the literal first, so a null type id
                    // falls through to the web page branch.
                    WenZhangZuiZhongYeXinActivity.launch(context, item.getRelationId(), item.getLink());
                } else if ("2".equals(item.getTypeId())) {
                    ForumLauncher.openThreadFromContext(context, item.getRelationId(), "");
                } else {
                    ZhangHaoMiMaActivity.launch(context, item.getTitle(), item.getLink(), "0");
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views after the first inflate so rebinding only updates their
     * content.
     */
    class ActivityViewHolder {
        private ImageView imageView;
        private TextView endTag;
        private TextView flagText;
        private TextView titleText;
        private TextView typeText;
        private TextView timeText;
    }
}
