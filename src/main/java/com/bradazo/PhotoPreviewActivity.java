/*
 * Shows the chosen images full screen in a swipeable pager so the user can page through and delete
 * them, then returns the edited list. The list and start position arrive as extras; add-button
 * entries are removed first, and the pager adapter, index label and delete dialog all read the
 * same selectedList and position. Deleting removes the current entry, renumbers the rest from 1
 * and makes the pager rebuild its pages. Back, a tap on a photo, or deleting the last image
 * returns the list under "photoPreviewSelectedList" with RESULT_OK.
 */
package com.bradazo;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.ui.BaseFragmentActivity;
import com.bradazo.model.ImageInfo;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.view.HackyViewPager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PhotoPreviewActivity extends BaseFragmentActivity {
    @BindView(R.id.photo_preview_back_iv)
    protected ImageView backIv;
    @BindView(R.id.photo_preview_delete_tv)
    protected TextView deleteTv;
    @BindView(R.id.photo_preview_vp)
    protected HackyViewPager previewVp;
    @BindView(R.id.photo_preview_index_tv)
    protected TextView indexTv;

    /**
     * Index of the page on screen; kept current by the page listener and used by the label and the
     * delete action.
     */
    private int position;
    private List<ImageInfo> selectedList;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * The context must be an Activity, because of the cast, and the list must be Serializable at
     * runtime.
     */
    public static void launch(Context context, int position, List<ImageInfo> selectedList) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("selectedList", (Serializable) selectedList);
        ((Activity) context).startActivityForResult(intent, 103);
    }

    @Override
    public void initViews() {
        // requestWindowFeature has to run before setContentView, as Android rejects it afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {
        initData();
        initListeners();
    }

    private void initListeners() {
        backIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        // Every page change updates position, so delete always acts on the image being shown.
        previewVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                position = i;
                updateIndex();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData() {
        selectedList = new ArrayList<>();
        // The extra must be present: a null list would throw as soon as iteration starts.
        selectedList = (List<ImageInfo>) getIntent().getSerializableExtra("selectedList");
        //清理掉+号项
        Iterator<ImageInfo> iterator = selectedList.iterator();
        while (iterator.hasNext()) {
            ImageInfo img = iterator.next();
            if (img.isAddButton()) {
                iterator.remove();
            }
        }
        // A missing position defaults to -1, which makes the label show 0.
        position = getIntent().getIntExtra("position", -1);

        updateIndex();
        pagerAdapter = new PhotoPagerAdapter();
        previewVp.setAdapter(pagerAdapter);
        previewVp.setCurrentItem(position);
    }

    private void updateIndex() {
        // At position 0 of 3 images the label reads "1/3".
        indexTv.setText((position + 1) + "/" + selectedList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_preview_back_iv:
                back();
                break;
            case R.id.photo_preview_delete_tv:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, cn.jzvd.R.style.Theme_dialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_tip_ios);

        TextView contentTv = (TextView) window.findViewById(R.id.ios_tip_content_tv);
        TextView cancelTv = (TextView) window.findViewById(R.id.ios_tip_cancel_tv);
        TextView yesTv = (TextView) window.findViewById(R.id.ios_tip_yes_tv);

        contentTv.setText("是否删除这张图片？");

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 images and position 2, after removal the size is 2, so position
                // drops to 1 and the label reads "2/2"; deleting the only image leaves position 0
                // and returns an empty list.
                selectedList.remove(position);
                updateSelectedIndices();
                // This rebuilds the pages because getItemPosition marks every page as gone.
                pagerAdapter.notifyDataSetChanged();
                if (position + 1 <= selectedList.size()) {
                    updateIndex();
                } else {
                    if (position > 0) {
                        position--;
                        updateIndex();
                    } else {
                        back();
                    }
                }

                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void updateSelectedIndices() {
        for (int i = 0; i < selectedList.size(); i++) {
            // Indices start at 1, so after a delete the remaining images read 1, 2, 3 in order.
            selectedList.get(i).setSelectedIndex(i + 1);
        }
    }

    private void back() {
        Intent intent = new Intent();
        // The result is always OK and carries the list even when nothing was deleted.
        intent.putExtra("photoPreviewSelectedList", (Serializable) selectedList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds one zoomable PhotoView page per entry of selectedList, read live, so deletions show
     * up after a data change notice.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return selectedList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView item = new PhotoView(container.getContext());
            ImageInfo img = selectedList.get(position);
            //本地图片
            Glide.with(SampleApplicationLike.appContext).load(new File(img.getPath())).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(item);

            container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A single tap on the photo leaves the preview with the current list.
            item.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    Logger2.info("Tag", "onPhotoTap");
                    back();
                }
            });
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes the pager drop and recreate every page on
            // notifyDataSetChanged, so a deleted image's page does not stay on screen.
            return POSITION_NONE;
        }
    }
}
