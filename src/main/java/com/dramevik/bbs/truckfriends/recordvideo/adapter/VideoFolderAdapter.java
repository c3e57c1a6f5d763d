/*
 * Binds video folders into list rows, showing each folder's cover thumbnail, name and entry count,
 * plus an indicator on the selected row.
 */
package com.dramevik.bbs.truckfriends.recordvideo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.ui.BaseListAdapter;
import com.common.ui.ListViewHolder;
import com.dramevik.bbs.R;
import com.dramevik.bbs.truckfriends.recordvideo.model.VideoFolderModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.io.File;
import java.util.List;

public class VideoFolderAdapter extends BaseListAdapter<VideoFolderModel> {

    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        // The list is not refreshed here; the caller has to call notifyDataSetChanged for the
        // indicator to move.
        this.selectedPosition = selectedPosition;
    }

    public VideoFolderAdapter(Activity activity, List<VideoFolderModel> data) {
        super(activity, data, R.layout.camerasdk_list_item_folder);
    }

    @Override
    public void convert(ListViewHolder holder, final VideoFolderModel item) {

        // Loads the cover item's thumbnail file with a loading placeholder, center-cropped into
        // the row image.
        Glide.with(activity)
                .load(new File(item.cover.getThumbnail()))
                .placeholder(R.mipmap.camerasdk_pic_loading)
                .centerCrop()
                .into((ImageView) holder.getView(R.id.cover));

        TruckFriendUtils.setText((TextView) holder.getView(R.id.name), item.name);

        // Shows the folder's entry count in parentheses, for example "(12)".
        holder.setTextReturn(R.id.size, "(" + item.imageInfos.size() + ")");

        if (selectedPosition == holder.getPosition()) {
            holder.getView(R.id.indicator).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.indicator).setVisibility(View.GONE);

        }

    }
}
