/*
 * Fills a grid of square cells showing media picked for a post being composed. Each ImageInfo
 * chooses its cell picture: the add-button marker, a type 3 placeholder, a type 1 video
 * placeholder, or the file at its path loaded through ImageLoader. Delete and video badges are
 * then shown or hidden from the entry's flags. Taps on a cell and on its delete badge go to
 * OnPostMediaListener, which carries out the add, delete, play, replace and view actions. The list
 * comes from the constructor or setImageInfos and is read directly by getCount, getItem and
 * getView.
 */
package com.dramevik.bbs.tribune.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bradazo.model.ImageInfo;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.tribune.listener.OnPostMediaListener;
import com.dramevik.bbs.utils.UserHelper;

import java.io.File;
import java.util.List;

/**
 * 发帖图片列表适配器
 */

public class PostMediaGridAdapter extends BaseAdapter {
    private Context context;
    private List<ImageInfo> imageInfos;
    private OnPostMediaListener listener;
    private int itemWidth;

    public PostMediaGridAdapter(Context context, List<ImageInfo> imageInfos, OnPostMediaListener listener) {
        this.context = context;
        this.listener = listener;
        this.imageInfos = imageInfos;
        // Cell side for a four-column grid: screen width minus 39dp, divided by 4 with integer
        // division. For example, on a 1080 px screen where 39dp converts to 117 px, the result is
        // (1080 - 117) / 4 = 240.
        itemWidth = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 39.0F)) / 4;
    }

    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        // The new list is only stored here and no refresh is triggered, so the caller must notify
        // the adapter to redraw. A null list throws on size().
        Logger2.info("Mira","this.imageInfoList.size():" + this.imageInfos.size());
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return imageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions and do not stay with an entry
        // when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MediaHolder holder;
        if (convertView == null) {
            holder = new MediaHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_post_media, null);
            holder.image = convertView.findViewById(R.id.forum_post_media_iv);
            holder.deleteButton = convertView.findViewById(R.id.forum_post_media_delete_iv);
            holder.videoIcon = convertView.findViewById(R.id.forum_post_video_iv);
            convertView.setTag(holder);
            // Square size is set only when a cell is first created; recycled cells keep it.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }else{
            // Recycled cell: its views come back from the tag, but they may still show another
            // entry's picture and badges.
            holder=(MediaHolder) convertView.getTag();
        }
        final ImageInfo imageInfo = imageInfos.get(position);
        Logger2.info("Mira","TribunePostActivity******position:" + position);
        // For a null entry the recycled cell's picture and badges are left as they were.
        if (imageInfo != null) {
            // First match wins: add-button flag, then type 3, then type 1, then a non-empty path.
            // An entry matching none keeps the recycled picture.
            if (imageInfo.isAddButton()) {
                Logger2.info("Mira","TribunePostActivity******添加按钮" + position + imageInfo.getPath());
                holder.image.setImageResource(R.mipmap.bbs_tribune_photo_add);
            } else if (imageInfo.getType() == 3){
                Logger2.info("Mira","TribunePostActivity******添加图片" + position + imageInfo.getPath());
                holder.image.setImageResource(R.mipmap.bbs_tribune_photo);
            } else if (imageInfo.getType() == 1){
                Logger2.info("Mira","TribunePostActivity******设置视频" + position + imageInfo.getPath());
                holder.image.setImageResource(R.mipmap.bbs_tribune_video);
            } else if (!TextUtils.isEmpty(imageInfo.getPath())) {
                Logger2.info("Mira","TribunePostActivity******添加普通图片" + position + imageInfo.getPath() + imageInfo.isVideo());

                com.common.util.ImageLoader.displayImageTransformed(new File(imageInfo.getPath()).getAbsolutePath(), holder.image);

            }
            // Only the add button hides the delete badge.
            if (imageInfo.isAddButton()) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            if (imageInfo.isVideo()) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }
            // An empty path overrides both badge settings above, so placeholder entries without a
            // path show no badges.
            if (TextUtils.isEmpty(imageInfo.getPath())) {
                holder.videoIcon.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        // Both listeners are set again on every bind because a recycled cell may now stand for a
        // different entry and position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing: add button or type 3 leads to add. Otherwise a video plays, even when
                // it is also type 1. A non-video type 1 leads to replace, and anything else opens
                // the image at this position.
                if (imageInfo.isAddButton() || imageInfo.getType() == 3) { //添加按钮
                    listener.onAddClick();
                } else {
                    if (imageInfo.isVideo()) {  //播放视频
                        listener.onPlayVideo();
                    } else if (imageInfo.getType() == 1){   //重新替换视频
                        listener.onReplaceVideo();
                    }else {
                        listener.onImageClick(position);
                    }
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position this cell was bound at.
                listener.onDelete(position);
            }
        });
        return convertView;
    }

    class MediaHolder {
        private ImageView image;
        private ImageView deleteButton;
        private ImageView videoIcon;
    }
}
