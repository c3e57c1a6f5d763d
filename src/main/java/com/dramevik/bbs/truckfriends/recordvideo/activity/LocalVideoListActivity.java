/*
 * Lets the user pick one local video from the device's media store, grouped by parent folder, or
 * record a new one instead. initViews reads the launch extras and starts an AsyncTask that fills
 * the shared videos and folders lists off the main thread, then puts a camera placeholder at
 * position 0 and binds the grid adapter. Grid clicks keep at most one selection, where a selected
 * position of 0 means nothing is chosen. The finish button sends the chosen video to
 * VideoCompressActivity, the title opens a folder popup that swaps the grid contents, and results
 * from recording or compressing are passed on in onActivityResult.
 */
package com.dramevik.bbs.truckfriends.recordvideo.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.velvavo.lib.utils.VideoThumbnailUtils;
import com.velvavo.lib.view.LoadingDialog;
import com.dramevik.bbs.R;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.recordvideo.adapter.LocalVideoAdapter;
import com.dramevik.bbs.truckfriends.recordvideo.adapter.VideoFolderAdapter;
import com.dramevik.bbs.truckfriends.recordvideo.model.MediaItem;
import com.dramevik.bbs.truckfriends.recordvideo.model.VideoFolderModel;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.MediaFileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：本地视频列表
 */
public class LocalVideoListActivity extends BaseFragmentActivity{
    private TextView titleView;
    private TextView finishButton;
    protected GridView videoGrid;
    protected LinearLayout noResultLayout;
    /**
     * Grid data source. Position 0 is always a placeholder camera tile, and real videos follow it;
     * the folder popup clears and refills this list in place.
     */
    private List<MediaItem> videos = new ArrayList<MediaItem>();
    /**
     * One entry per parent directory of the found videos, each holding its own list of MediaItems;
     * filled once by the background loader.
     */
    private List<VideoFolderModel> folders = new ArrayList<>();
    private PopupWindow folderPopup;
    /**
     * Index of the folder last picked in the popup; -1 means none yet, so the first pick always
     * refreshes the grid.
     */
    private int selectedFolder = -1;
    
    private VideoFolderAdapter folderAdapter;
    private LocalVideoAdapter videoAdapter;
    private LoadingDialog loadingDialog;
    private String videoSize;
    private String fromTag;
    /**
     * Only the value 1 triggers the analytics calls on camera and title clicks.
     */
    private int fromType;// 0 其他  1 卡友圈

    @Override
    public void initViews() {
        setContentView(R.layout.activity_local_video_list);
        // Extras are read only when a bundle is present, so without one fromType stays 0 and
        // videoSize and fromTag stay null.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromType = bundle.getInt("from_type",0);
                videoSize = bundle.getString("videoSize");
                // A missing or empty videoSize extra falls back to "30".
                if (TextUtils.isEmpty(videoSize)){
                    videoSize = "30";
                }
                fromTag = bundle.getString("fromTag");

            }
        }
        noResultLayout = (LinearLayout) findView(R.id.video_no_result_layout);
        videoGrid = (GridView) findView(R.id.local_video_gv);
        titleView = (TextView) findClickView(R.id.tv_title);
        initLoadingDialog();
        // Starts the asynchronous load; the grid has no adapter until onPostExecute runs, so the
        // click handlers below test videoAdapter for null and ignore taps before that.
        loadVideos();
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the camera placeholder added in onPostExecute, not a video.
                if (position == 0){
                    //调用摄像头
                    if (fromType == 1) {
                        AnalyticsTracker.trackEvent(LocalVideoListActivity.this, "卡友圈交互行为",
                                "", "调起相机-视频");
                        StatTracker.sendAppStatThreeParams(LocalVideoListActivity.this, "卡友圈-发帖选择文字",
                                "enter", "5", "5", "4");
                    }
                    if (videoAdapter!=null) {
                        // A selected position of 0 means no video is chosen, and only then may
                        // recording start; the result comes back to onActivityResult under request
                        // code 4.
                        if (videoAdapter.getSelectedPosition()==0) {
                            Intent intent = new Intent(LocalVideoListActivity.this, VideoRecordActivity.class);
                            intent.putExtra("fromTag",fromTag);
                            startActivityForResult(intent,4);
                        } else {
                            // With a video already selected this test is always true, because the
                            // selected position is then never 0, so the toast is shown.
                            if (position!=videoAdapter.getSelectedPosition()){
                                ToastUtils.showShortToast(LocalVideoListActivity.this, "目前仅支持选择一个视频");
                            }
                        }
                    }
                }else {
                    if (videoAdapter!=null) {
                        // Nothing is selected yet, so this tap tries to select the tapped video.
                        // finishButton is assigned in initEvents, not in initViews, and is only
                        // read here when a tap happens.
                        if (videoAdapter.getSelectedPosition()==0) {
                            Logger2.error("VideoDev", "所选视频时长：" + videos.get(position).getDateAdded());
                            // getDateAdded holds the cursor's DURATION value (see the loader), so
                            // any item whose duration is above 91000 is refused with the toast.
                            if (videos.get(position).getDateAdded()>(91*1000)) {
                                ToastUtils.showShortToast(LocalVideoListActivity.this, "目前仅支持小于等于90秒的视频");
                            } else {
                                Logger2.error("VideoDev", "所选视频：大小：" + videos.get(position).getPath());
                                // Full opacity plus enabled marks the finish button active once a
                                // video is chosen.
                                finishButton.setAlpha(1);
                                finishButton.setEnabled(true);
                                finishButton.setText("");

                                videoAdapter.setSelectedPosition(position);
                            }
                        } else {
                            Logger2.error(""," 选中视频的 position ： "+ position);
                            // Tapping the selected video again deselects it: the button returns to
                            // its dimmed, disabled state and the selection resets to 0. Tapping
                            // any other video shows the one-video toast.
                            if (position==videoAdapter.getSelectedPosition()){
                                finishButton.setAlpha(0.6f);
                                finishButton.setEnabled(false);
                                finishButton.setText("");

                                videoAdapter.setSelectedPosition(0);
                                videoAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showShortToast(LocalVideoListActivity.this, "目前仅支持选择一个视频");
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void initEvents() {
        findClickView(R.id.photo_picker_cancel_tv);
        finishButton = (TextView) findClickView(R.id.photo_picker_finish_tv);
        // Finish starts dimmed and disabled until a grid tap selects a video.
        finishButton.setAlpha(0.6f);
        finishButton.setEnabled(false);
    }

    /**
     * Creates the dialog only once. Because it cannot be cancelled by touch or back, it stays up
     * until onPostExecute dismisses it.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.LoadingDialog, "");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Code 4 is the recording request started from the grid, and 2 is the value passed to
            // VideoCompressActivity.launch from the finish button; both hand back videoPath and
            // videoImagePath.
            switch (requestCode) {
                //本地视频页面——>视频录制页面
                case 2:
                case 4:
                    Logger2.error("","");
                    if (data!=null) {
                        Logger2.error("","");
                        String videopath = data.getStringExtra("videoPath");
                        // The existence check only chooses a log message; the flow goes on either
                        // way.
                        File file = new File(videopath);
                        if (file.exists()){
                            Logger2.info("VideoDev","源videoPath存在*******LocalVideoListActivity");
                        }else {
                            Logger2.info("VideoDev","源videoPath被删除*******LocalVideoListActivity");
                        }
                        // In photo mode the result is forwarded by starting CirclePostActivity.
                        // Otherwise it is handed back to the caller through setResult. The
                        // isDelete extra defaults to true in both branches.
                        if (MediaSelectionState.isPhotoMode()){
                            Logger2.error("","");
                            Intent intent = new Intent(this,CirclePostActivity.class);
                            intent.putExtra("videoPath", data.getStringExtra("videoPath"));
                            intent.putExtra("videoImagePath", data.getStringExtra("videoImagePath"));
                            intent.putExtra("isDelete", data.getBooleanExtra("isDelete",true));
                            startActivity(intent);
                        }else {
                            Logger2.error("","");
                            Intent intent = new Intent();
                            intent.putExtra("videoPath", data.getStringExtra("videoPath"));
                            intent.putExtra("videoImagePath", data.getStringExtra("videoImagePath"));
                            intent.putExtra("isDelete", data.getBooleanExtra("isDelete",true));
                            setResult(RESULT_OK,intent);
                        }
                        Logger2.error("","");
                        // Closes this picker whenever result data arrived, whichever branch ran.
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 加载视频
     */
    private void loadVideos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 开启loding
                loadingDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // 判断是否存在SD卡
                boolean sdCardExist = Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED);
                // When external storage is not mounted no query runs, so both lists stay empty and
                // the grid later shows only the camera tile.
                if (sdCardExist) {
                    // 视频URI
                    Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = getApplicationContext()
                            .getContentResolver();
                    // Sorting by _ID descending lists videos with higher ids first. A null
                    // projection returns all columns, and getColumnIndexOrThrow below throws if
                    // one of them is absent.
                    Cursor cursor = mContentResolver.query(uri, null, null, null, MediaStore.Video.Media._ID + " desc");
                    if (cursor != null) {
                        // On an empty cursor moveToFirst leaves it after the last row, so the loop
                        // body never runs.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
                            String title = cursor.getString(columnIndex);
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            String path = cursor.getString(columnIndex);
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                            long date = cursor.getLong(columnIndex);
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                            long size = cursor.getLong(columnIndex);
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                            long duration = cursor.getInt(columnIndex);
                            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                            int videoId = cursor.getInt(columnIndex);
                            Logger2.error("VideoDev", "" + videoId + "====title:" + title + "===size:" + formatSize(size) + "===duration:" + duration + "===path:" + path + "===date:" + date);
                            File thumbIdFile = new File(path);
                            //过滤不存在的文件
                            if (thumbIdFile != null && thumbIdFile.exists()) {
                                MediaItem info = new MediaItem();
                                info.setId(videoId);
                                info.setName(title);
                                // The setters do not match their names: the path field gets the
                                // formatted size string, dateAdded gets the duration, thumbnail
                                // gets the file path and duration gets the date added. Every
                                // reader in this class (the 91000 check, the finish button, the
                                // compress launch) depends on this mapping.
                                info.setPath(formatSize(size));
                                info.setDateAdded(duration);
                                info.setThumbnail(path);
                                info.setDuration(date);
                                videos.add(info);

                                //按文件路径筛选分目录
                                File fileTmp = new File(path);
                                VideoFolderModel folderInfo = new VideoFolderModel();
                                folderInfo.path = fileTmp.getParentFile().getAbsolutePath();
                                folderInfo.name = fileTmp.getParentFile().getName();
                                folderInfo.cover = info;

                                // Grouping uses contains and indexOf, so whether two videos share
                                // a folder entry depends on how VideoFolderModel defines equals.
                                // The first video seen for a folder becomes its cover.
                                if (!folders.contains(folderInfo)) {
                                    List<MediaItem> imageList = new ArrayList<>();
                                    folderInfo.imageInfos = imageList;
                                    imageList.add(info);
                                    folders.add(folderInfo);
                                } else {
                                    int i = folders.indexOf(folderInfo);
                                    List<MediaItem> imageList = folders.get(i).imageInfos;
                                    imageList.add(info);
                                }
                            }
                            // The folder adapter is rebuilt over the same folders list on each row
                            // once the list is non-empty. If no file was found it stays null, and
                            // the popup list gets a null adapter.
                            if (folders != null && folders.size() > 0) {
                                folderAdapter = new VideoFolderAdapter(LocalVideoListActivity.this, folders);
                            }
                            cursor.moveToNext();
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                loadingDialog.dismiss();
                // The list is never null here. The placeholder is created with selected set to
                // true and inserted at index 0, which moves every video up one position.
                if (videos != null) {
                    MediaItem infoTakePhoto = new MediaItem();
                    infoTakePhoto.selected = true;
                    videos.add(0,infoTakePhoto);
                    videoAdapter = new LocalVideoAdapter(LocalVideoListActivity.this, videos);
                    videoGrid.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                }
            }

        }.execute();
    }

    /**
     * 格式化大小：大于 1M 时以兆为单位，否则以 K 为单位
     */
    public static String formatSize(long size) {
        BigDecimal fileSize = new BigDecimal(size);//获得 B 单位的
        BigDecimal megaByte = new BigDecimal(1024 * 1024);//mb 为单位
        float returnValue = fileSize.divide(megaByte, 2, BigDecimal.ROUND_UP).floatValue();
        if (returnValue > 1)
            return (returnValue + "MB");
        BigDecimal kiloByte = new BigDecimal(1024);
        returnValue = fileSize.divide(kiloByte, 2, BigDecimal.ROUND_UP).floatValue();
        return (returnValue + "KB");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_picker_cancel_tv:
                finish();
                break;
            case R.id.photo_picker_finish_tv:
                //完成选择视频，返回 video path
                MediaItem item = videoAdapter.getSelectedItem();
                // The thumbnail is looked up by media-store id. If a bitmap comes back it is saved
                // to a file, and VideoCompressActivity gets getThumbnail (the video file path),
                // the image path, fromTag, the tag "local", getPath (the formatted size string)
                // and 2. A null bitmap only shows a toast.
                Bitmap finalVideoImage = VideoThumbnailUtils.getVideoThumbnail(LocalVideoListActivity.this, item.getId());
                if (finalVideoImage != null) {
                    String videoImagePath = MediaFileUtils.saveBitmapToFile(finalVideoImage);
                    VideoCompressActivity.launch(LocalVideoListActivity.this, item.getThumbnail(), videoImagePath, fromTag,"local",item.getPath(),2);
                } else {
                    CommonUtils.showToast(getApplicationContext(), "");
                }
                break;
            case R.id.tv_title:
                if (fromType == 1) {
                    StatTracker.sendAppStatFourParams(LocalVideoListActivity.this, "",
                            "enter", "5", "5", "2", "1");
                    AnalyticsTracker.trackEvent(LocalVideoListActivity.this, "卡友圈交互行为", "", "");
                }
                // The view passed in is the title, so the popup drops down under it.
                showFolderPopup(view);
                break;
            default:
                break;
        }
    }

    /**
     * The popup is built on the first call and reused after that. The arrow drawable on the title
     * points up while the popup shows, and the dismiss listener turns it back.
     */
    private void showFolderPopup(View anchor) {
        if (folderPopup != null) {
            folderPopup.showAsDropDown(anchor);
            CommonUtils.setLeftDrawable(titleView,R.mipmap.unmoment_add_seclect_top);
        } else {
            View topView = getLayoutInflater().inflate(
                    R.layout.camerasdk_popup_folder, null);
            ListView folderList = (ListView) topView.findViewById(R.id.lsv_folder);
            folderList.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            folderList.setAdapter(folderAdapter);
            folderPopup = new PopupWindow(topView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT) {
                @Override
                public void showAsDropDown(View anchor) {
                    // On Android N and later the height is set to the screen height minus the
                    // anchor's visible bottom edge, so the popup fills the space below the title.
                    // Both showAsDropDown overloads apply it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        setHeight(height);
                    }
                    super.showAsDropDown(anchor);
                }

                @Override
                public void showAsDropDown(View anchor, int xoff, int yoff) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Rect visibleFrame = new Rect();
                        anchor.getGlobalVisibleRect(visibleFrame);
                        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                        setHeight(height);
                    }
                    super.showAsDropDown(anchor, xoff, yoff);
                }
            };
            folderPopup.setAnimationStyle(R.anim.abc_popup_enter);
            folderPopup.setFocusable(true);
            folderPopup.setOutsideTouchable(true);
            folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Picking the folder already shown only closes the popup.
                    if (selectedFolder == position) {
                        folderPopup.dismiss();
                    } else {
                        folderAdapter.setSelectedPosition(position);
                        selectedFolder = position;
                        folderPopup.dismiss();

                        //按照选择的目录更新Gridview
                        VideoFolderModel fde = (VideoFolderModel) folderAdapter.getItem(selectedFolder);
                        // Changing folder drops the current selection, so the finish button is
                        // disabled again and the selection is reset to 0 before the list is
                        // replaced.
                        finishButton.setAlpha(0.6f);
                        finishButton.setEnabled(false);
                        finishButton.setText("");
                        videoAdapter.setSelectedPosition(0);
                        if (fde != null) {
                            titleView.setText(fde.name);
                            // Mutates in place the list handed to LocalVideoAdapter and then
                            // notifies it. After the first pick the full video list is gone and
                            // only the per-folder lists remain.
                            videos.clear();
                            MediaItem infoTakePhoto = new MediaItem();
                            infoTakePhoto.selected = true;
                            videos.addAll(fde.imageInfos);
                            // The camera placeholder is put back at index 0 so that positions keep
                            // the same meaning as in the initial load.
                            videos.add(0,infoTakePhoto);

                            videoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            folderPopup.setContentView(topView);
            // A translucent dark background is set so that the outside-touch dismissal enabled
            // above takes effect.
            folderPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            folderPopup.showAsDropDown(anchor);
            CommonUtils.setLeftDrawable(titleView,R.mipmap.unmoment_add_seclect_top);
            //恢复弹出框图标
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonUtils.setLeftDrawable(titleView,R.mipmap.unmoment_add_seclect);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //删除列表项记录的文件
        if (videos!=null&& videos.size()>0){
            for (int i = 0; i < videos.size(); i++) {
                if (!TextUtils.isEmpty(videos.get(i).getMimeType())){
                    File file = new File(videos.get(i).getMimeType());
                    if (file!=null&&file.exists()) file.delete();
                }
            }
        }
    }
}
