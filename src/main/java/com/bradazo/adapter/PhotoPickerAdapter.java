/*
 * Feeds a four-column photo grid in which the user picks up to maxCount images, optionally led by
 * a camera cell. images holds the grid's items and selectedImages holds the picked ones in pick
 * order. Each picked image carries its 1-based order as its selected index, which bindPhoto turns
 * into a numbered badge. A tap on a photo runs type checks, then toggleSelection, then the count
 * listener. A tap on the camera cell either starts TakePhoto capture or opens TakePhotoForCard,
 * depending on cardType. setImages must come before setSelectedImages, since the latter matches
 * against the current images.
 */
package com.bradazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.ImageLoader;
import com.bradazo.model.ImageInfo;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.FileUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.image.BitmapUtils;
import com.dramevik.bbs.personalcenter.activity.TakePhotoForCard;
import com.dramevik.bbs.utils.ClickThrottle;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.UserHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.uitl.TUriParse;

public class PhotoPickerAdapter extends BaseAdapter {
    /**
     * View types for getItemViewType; the camera type appears only at position 0, and only when
     * showCamera is set.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;
    private Context context;
    private LayoutInflater inflater;
    private TakePhoto takePhoto;
    private List<ImageInfo> images;
    private List<ImageInfo> selectedImages;
    private boolean showCamera;
    private boolean enableSelect;
    private int itemSize;
    /**
     * Selection cap: toggleSelection refuses additions at this size, and bindPhoto masks
     * unselected cells once it is reached.
     */
    private int maxCount;
    private OnSelectedCountChangeListener listener;
    private int selectMode;
    /**
     * 0 means the camera cell captures through TakePhoto; any other value is passed to
     * TakePhotoForCard as type_photo.
     */
    private int cardType = 0;

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    public PhotoPickerAdapter(Context context, boolean showCamera, int maxCount, int cardType, TakePhoto takePhoto) {
        this.context = context;
        this.showCamera = showCamera;
        this.maxCount = maxCount;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Square cell side: screen width minus dipToPx of 54, split across four columns with
        // integer division; e.g. 1080 and 162 give 918 / 4 = 229.
        itemSize = (UserHelper.getScreenWidth() - UserHelper.dipToPx(context, 54F)) / 4;
        images = new ArrayList<>();
        selectedImages = new ArrayList<>();
        this.cardType = cardType;
        this.takePhoto =takePhoto;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setImages(List<ImageInfo> images) {
        // Any earlier selection is dropped, since it refers to the previous list.
        selectedImages.clear();
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            // A null or empty argument becomes a fresh empty list, so images is never null.
            this.images = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void setSelectedImages(List<ImageInfo> selecteds) {
        if (selectedImages.size() > 0) {
            selectedImages.clear();
        }
        if (selecteds != null && selecteds.size() > 0) {
            for (int i = 0; i < selecteds.size(); i++) {
                // Matching is by path, and the adapter's own instance is stored, so contains
                // checks in bindPhoto and toggleSelection find the objects the grid holds. An
                // image whose path appears twice in images is added twice.
                for (int j = 0; j < images.size(); j++) {
                    ImageInfo image = images.get(j);
                    if (image.getPath().equals(selecteds.get(i).getPath())) {
                        selectedImages.add(image);
                        // The incoming selected index is copied as is, not renumbered.
                        image.setSelectedIndex(selecteds.get(i).getSelectedIndex());
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    private void toggleSelection(ImageInfo image) {
        // Removal renumbers the remaining picks from 1; e.g. picks A=1, B=2, C=3 with B removed
        // leave A=1, C=2.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
            refreshSelectedIndexes();
        } else {
            // At the cap, the toast shows and the method returns without a redraw.
            if (selectedImages.size() >= maxCount) {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.camerasdk_msg_amount_limit));
                return;
            }
            selectedImages.add(image);
            // The new pick's index is the new list size, so it is numbered after the existing
            // picks.
            image.setSelectedIndex(selectedImages.size());
        }
        notifyDataSetChanged();
    }

    public List<ImageInfo> getSelectedImages() {
        // Returns the live list, not a copy, so callers see and can change the adapter's
        // selection.
        return selectedImages;
    }

    private void refreshSelectedIndexes() {
        for (int i = 0; i < selectedImages.size(); i++) {
            selectedImages.get(i).setSelectedIndex(i + 1);
        }
    }

    @Override
    public int getCount() {
        // The camera cell adds one row; e.g. 10 images give 11 rows with the camera shown.
        return showCamera ? images.size() + 1 : images.size();
    }

    // With the camera shown, position 0 is the camera entry and has no image.
    public ImageInfo getImage(int position) {
        // Otherwise, with the camera shown, position p maps to images[p - 1].
        return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_CAMERA) {
            // The camera cell is inflated anew on each call rather than reusing convertView.
            convertView = inflater.inflate(R.layout.item_photo_picker_camera, parent, false);
            convertView.setTag(null);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode== 1){
                        AnalyticsTracker.trackEvent(context, "卡友圈交互行为", "发动态流程", "调起相机-图片");
                        StatTracker.sendAppStatThreeParams(context,"卡友圈-发帖 图片之相机","enter","5","5","3");
                    }
                    // Only an exact match with the cap blocks the camera, with the same toast that
                    // toggleSelection shows.
                    if (maxCount==selectedImages.size()) {
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.camerasdk_msg_amount_limit));
                    } else if (cardType==0) {
                        if (takePhoto!= null) {
                            takePhoto.onPickFromCapture(TUriParse.getTempUriForOldAPI());
                        }
                    } else {
                        Intent intent = new Intent(context, TakePhotoForCard.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type_photo", cardType);
                        intent.putExtras(bundle);
                        // Request code 2 is used; without an Activity context, nothing is started.
                        if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, 2);
                        }
                    }
                }
            });
        } else if (TYPE_PHOTO == type) {
            PhotoViewHolder holder;
            if (convertView == null) {
                holder = new PhotoViewHolder();
                convertView = inflater.inflate(R.layout.item_photo_picker, parent, false);
                holder.photoIv = (ImageView) convertView.findViewById(R.id.photo_picker_iv);
                holder.maskView = convertView.findViewById(R.id.photo_picker_mask_view);
                holder.indexTv = (TextView) convertView.findViewById(R.id.photo_picker_index_tv);
                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }
            // position is final and read again on click, so the click resolves against the images
            // list as it is at that time.
            bindPhoto(holder, getImage(position));


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (maxCount==1&&ClickThrottle.checkClickInterval()){
                        ImageInfo image = getImage(position);
                        // A tap counts only for an image with a non-empty path that BitmapUtils
                        // accepts as valid. Gifs must also pass the file size check; otherwise the
                        // tap does nothing.
                        if (image!=null&&!TextUtils.isEmpty(image.getPath())&&BitmapUtils.isValidImage(image.getPath())) {
                            if (TextUtils.equals("gif", BitmapUtils.getImageType(image.getPath()))) {
                                if (FileUtils.checkSizeLimit(FileUtils.getFileSize(new File(image.getPath())))) {
                                    toggleSelection(image);
                                    // The listener must be set before any photo is tapped, since
                                    // it is called without a null check.
                                    listener.onSelectedCountChanged(selectedImages.size());
                                }
                            } else {
                                toggleSelection(image);
                                listener.onSelectedCountChanged(selectedImages.size());
                            }
                        }
                    }else {
                        ImageInfo image = getImage(position);
                        if (image!=null&&!TextUtils.isEmpty(image.getPath())&&BitmapUtils.isValidImage(image.getPath())) {
                            if (TextUtils.equals("gif", BitmapUtils.getImageType(image.getPath()))) {
                                if (FileUtils.checkSizeLimit(FileUtils.getFileSize(new File(image.getPath())))) {
                                    toggleSelection(image);
                                    listener.onSelectedCountChanged(selectedImages.size());
                                }
                            } else {
                                toggleSelection(image);
                                listener.onSelectedCountChanged(selectedImages.size());
                            }
                        }
                    }

                }
            });

        }
        // Every cell, camera or photo, is forced to the square side computed in the constructor.
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        return convertView;
    }

    private void bindPhoto(PhotoViewHolder holder, ImageInfo image) {

        // Null only for the camera position, which getView never passes here.
        if (image != null) {
            ImageLoader.displayFileImage(image.getPath(), holder.photoIv, R.mipmap.camerasdk_pic_loading);
            if (selectedImages.contains(image)) {
                // Badges exist for indexes 1 to 9; any other index leaves the background as it
                // was.
                if(1==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_one);
                }else if( 2==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_two);
                }else if(3==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_three);
                }else if(4==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_four);
                }else if(5==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_five);
                }else if(6==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_six);
                }else if(7==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_seven);
                }else if(8==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_eight);
                }else if( 9==image.getSelectedIndex()){
                    holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_nine);
                }
                // Picked cells are never masked.
                holder.maskView.setVisibility(View.GONE);
            } else {
                holder.indexTv.setBackgroundResource(R.mipmap.bbs_tribune_photo_sec);
                // Once the cap is reached, unpicked cells are masked to show that no more can be
                // added.
                if (selectedImages.size() >= maxCount) {
                    holder.maskView.setVisibility(View.VISIBLE);
                } else {
                    holder.maskView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setOnSelectedCountChangeListener(OnSelectedCountChangeListener listener) {
        this.listener = listener;
    }

    class PhotoViewHolder {
        private ImageView photoIv;
        private View maskView;
        private TextView indexTv;
    }

    public interface OnSelectedCountChangeListener {
        void onSelectedCountChanged(int count);
    }

}
