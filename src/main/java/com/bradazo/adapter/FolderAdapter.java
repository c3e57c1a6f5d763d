/*
 * Feeds a folder list for image albums, with one extra row placed ahead of the real folders. Row 0
 * stands for all images: it shows the summed image count of every folder and the cover of the
 * first folder, while row n shows folder n-1. The adapter keeps a selected row index that decides
 * which row shows its indicator. Both setFolders and setSelectedPosition trigger a redraw.
 */
package com.bradazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradazo.model.FolderInfo;
import com.dramevik.bbs.R;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Never null: it starts empty, and setFolders either replaces it or empties it.
     */
    private List<FolderInfo> folders = new ArrayList<>();
    int coverSize;

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    public void setFolders(List<FolderInfo> folders) {
        if (folders != null && folders.size() > 0) {
            // A non-empty list is kept by reference, not copied, so later changes the caller makes
            // to it are seen on the next draw.
            this.folders = folders;
        } else {
            // A null or empty argument empties the current list in place, after which getCount
            // returns 1, leaving only the all-images row.
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the folder count, for the all-images row; e.g. 3 folders give 4 rows.
        return folders.size() + 1;
    }

    // Position 0 is the "all images" entry and has no folder.
    public FolderInfo getFolder(int position) {
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Row index whose indicator is visible; 0, the all-images row, by default.
     */
    int selectedPosition = 0;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FolderViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.camerasdk_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }
        // A recycled view without a holder tag leaves holder null, and the row is then returned
        // unbound.
        if (holder != null) {
            if (i == 0) {
                holder.nameTv.setText(context.getResources().getString(R.string.camerasdk_album_all));
                holder.sizeTv.setText("(" + getTotalImageCount() + ")");
                // With no folders, the all-images row gets no cover load.
                if (folders.size() > 0) {
                    FolderInfo folderInfo = folders.get(0);
                    Glide.with(context)
                            .load(new File(folderInfo.cover.getPath()))
                            .error(R.mipmap.camerasdk_pic_loading)
                            .centerCrop()
                            .into(holder.coverIv);
                }
            } else {
                holder.bind(getFolder(i));
            }
            if (selectedPosition == i) {
                holder.indicatorIv.setVisibility(View.VISIBLE);
            } else {
                holder.indicatorIv.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    private int getTotalImageCount() {
        // Sums image counts across folders; e.g. folders of 3 and 5 images give 8, and no folders
        // give 0.
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (FolderInfo folder : folders) {
                count += folder.images.size();
            }
        }
        return count;
    }

    public void setSelectedPosition(int position) {
        // Redraws only on a real change, so re-selecting the current row does nothing.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class FolderViewHolder {
        ImageView coverIv;
        TextView nameTv;
        TextView sizeTv;
        ImageView indicatorIv;

        FolderViewHolder(View view) {
            coverIv = (ImageView) view.findViewById(R.id.cover);
            nameTv = (TextView) view.findViewById(R.id.name);
            sizeTv = (TextView) view.findViewById(R.id.size);
            indicatorIv = (ImageView) view.findViewById(R.id.indicator);
            // The tag lets getView reuse this holder when the row view is recycled.
            view.setTag(this);
        }

        void bind(FolderInfo folderInfo) {
            TruckFriendUtils.setTruncatedGbk(nameTv, folderInfo.name);
            sizeTv.setText("(" + folderInfo.images.size() + "）");
            Glide.with(context)
                    .load(new File(folderInfo.cover.getPath()))
                    .placeholder(R.mipmap.camerasdk_pic_loading)
                    .centerCrop()
                    .into(coverIv);
        }
    }
}
