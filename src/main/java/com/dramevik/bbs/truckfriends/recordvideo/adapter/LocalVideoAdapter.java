/*
 * Binds local video entries into list rows and tracks one selected position. Position 0 is the
 * default and stands for no selection, so getSelectedItem returns null there. Rows flagged
 * selected show a fixed image with every overlay hidden. Other rows load their thumbnail, show a
 * mm:ss time, and mark the selected row with a different badge and no mask.
 */
package com.dramevik.bbs.truckfriends.recordvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.common.util.ImageLoader;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.dramevik.bbs.R;
import com.dramevik.bbs.truckfriends.recordvideo.model.MediaItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class LocalVideoAdapter extends BaseListAdapter<MediaItem> {

    public LocalVideoAdapter(Activity activity, List<MediaItem> data) {
        super(activity, data, R.layout.item_local_video_list);
    }

    /**
     * Defaults to 0, which getSelectedItem treats as nothing chosen.
     */
    private int selectedPosition;

    @Override
    public void convert(final ListViewHolder holder, final MediaItem item) {
        if (item.selected) {
            holder.getImageView(R.id.cover, R.mipmap.unmoment_add_video_video);
            holder.getView(R.id.photo_picker_mask_view).setVisibility(View.GONE);
            holder.getView(R.id.photo_picker_index_iv).setVisibility(View.GONE);
            holder.getView(R.id.bottom_area).setVisibility(View.GONE);
        } else {
            ImageLoader.displayFileImage(item.getThumbnail(), (ImageView) holder.getView(R.id.cover), R.mipmap.camerasdk_pic_loading);
            holder.getView(R.id.bottom_area).setVisibility(View.VISIBLE);

            // The value is formatted as minutes:seconds in UTC, so 95000 ms shows "01:35"; minutes
            // wrap at 60, so 3,700,000 ms shows "01:40".
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            holder.setTextReturn(R.id.local_video_time_tv, formatter.format(item.getDateAdded()));

            if (selectedPosition == holder.getPosition()) {
                holder.getImageView(R.id.photo_picker_index_iv, R.mipmap.bbs_tribune_photo_one).setVisibility(View.VISIBLE);
                holder.getView(R.id.photo_picker_mask_view).setVisibility(View.GONE);
                // Fires every time the selected row is bound, including rebinds after scrolling or
                // notifyDataSetChanged.
                AnalyticsTracker.trackEvent(activity, "卡友圈交互行为", "发动态流程", "点击本地视频");
            } else {
                holder.getImageView(R.id.photo_picker_index_iv, R.mipmap.bbs_tribune_photo_sec).setVisibility(View.VISIBLE);
                holder.getView(R.id.photo_picker_mask_view).setVisibility(View.VISIBLE);
            }
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every visible row so the old and new selections both redraw.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    // 获取点击的item
    public MediaItem getSelectedItem() {
        return selectedPosition == 0 ? null : getItem(selectedPosition);
    }

}
