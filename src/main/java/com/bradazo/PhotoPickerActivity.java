/*
 * Lets the user pick up to a set number of images from the device's media store, or take a new
 * photo, and hands the choice back to the caller. A static launcher starts it for a result with
 * the limit, camera flag and earlier selection as extras; initEvents reads those extras, builds
 * the grid adapter and starts a cursor loader over external images, newest first. The loader
 * callback turns every row into an image entry for the grid and, on the first non-empty load only,
 * groups the rows by parent directory into the folder list shown in a drop-down popup under the
 * title. Picking a popup row either reloads all images or shows that folder's stored list, and
 * both the finish button and a successful capture through the TakePhoto library end in
 * finishWithResult, which builds the result for the caller.
 */
package com.bradazo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.ui.BaseFragmentActivity;
import com.common.util.CommonUtils;
import com.bradazo.adapter.FolderAdapter;
import com.bradazo.adapter.PhotoPickerAdapter;
import com.bradazo.model.FolderInfo;
import com.bradazo.model.ImageInfo;
import com.velvavo.lib.utils.ToastUtils;
import com.velvavo.lib.utils.AnalyticsTracker;
import com.velvavo.lib.utils.Logger2;
import com.dramevik.bbs.R;
import com.dramevik.bbs.constants.AppDirectories;
import com.dramevik.bbs.constants.ImageConstants;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.utils.StatTracker;
import com.dramevik.bbs.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 描述:图片选择Activity
 */
public class PhotoPickerActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Filled from the layout by ButterKnife.bind in initViews, which must run before initData
     * hands this grid its adapter.
     */
    @BindView(R.id.photo_picker_gv)
    protected GridView photoPickerGv;
    //Loader ID
    private static final int LOADER_ALL = 0;
    /**
     * Loader id for which onCreateLoader queries only images whose file path contains the "path"
     * string in the loader's arguments.
     */
    private static final int LOADER_FOLDER = 1;

    /**
     * Upper limit on selections; replaced by the "maxCount" extra (default 9) in initData and
     * passed on to the grid adapter.
     */
    private int maxCount = 9;

    private boolean showCamera = true;

    /**
     * One entry per distinct parent directory, filled only during the first non-empty load;
     * contains and indexOf below rely on how FolderInfo defines equality.
     */
    private ArrayList<FolderInfo> folders = new ArrayList<>();
    /**
     * Popup row the user last chose; 0 stands for the whole album and is handled by reloading
     * instead of reading a stored folder.
     */
    private int selectedFolderIndex = 0;
    private FolderAdapter folderAdapter;
    private PopupWindow folderPopup;
    private TextView finishTv;
    private TextView titleTv;
    private PhotoPickerAdapter photoAdapter;
    /**
     * Holds the list passed in by the caller, or a new empty list; finishWithResult overwrites its
     * contents with the adapter's current selection before returning it.
     */
    private List<ImageInfo> selectedList;
    /**
     * Becomes true after the first non-empty cursor, so later loader deliveries refresh the grid
     * but no longer rebuild the folder list.
     */
    private boolean folderLoaded;
    private TakePhoto takePhoto;
    /**
     * Kept only when a permission check answers WAIT, so onRequestPermissionsResult can hand the
     * pending TakePhoto call back to the permission manager.
     */
    private InvokeParam invokeParam;
    /**
     * Read from the "type_photo" extra; given to the grid adapter and copied into the result
     * returned for request code 2.
     */
    private int photoType = 0;
    /**
     * Read from "type_other_web": 1 returns a plain list of paths, 0 returns image objects or
     * opens the post screen, and any other value finishes without setting a result.
     */
    private int otherWebType = 0;
    /**
     * Read from the "from_type" extra (default 0); sets the adapter's select mode, and the value 1
     * turns on event tracking when the title is tapped.
     */
    private int fromType;


    /**
     * The context must be an Activity, because the cast throws otherwise, and the list must be
     * Serializable at runtime; no type extras are sent, so photoType and otherWebType stay 0.
     */
    public static void launch(Context context, int maxCount, boolean showCamera, List<ImageInfo> selectedList) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("isShowCamera", showCamera);
        intent.putExtra("selectedList", (Serializable) selectedList);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    /**
     * Same extras as launch plus the two type values, started for a result under a different
     * request code.
     */
    public static void launchWithType(Context context, int maxCount, boolean showCamera, List<ImageInfo> selectedList,
                                      int photoType, int otherWebType) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("isShowCamera", showCamera);
        intent.putExtra("selectedList", (Serializable) selectedList);
        intent.putExtra("type_photo", photoType);
        intent.putExtra("type_other_web", otherWebType);
        ((Activity) context).startActivityForResult(intent, 200);
    }

    //Loader回调
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Columns are used by index: 0 is the file path, 1 the display name, 2 the date added that
        // orders results newest first.
        private final String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Any id other than the two loader ids yields no loader.
            if (id == LOADER_ALL) {
                //查询图片
                return new CursorLoader(PhotoPickerActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, null,
                        null,
                        projection[2] + " DESC");
            } else if (id == LOADER_FOLDER) {
                //查询某个文件夹
                String path = args.getString("path");
                // The LIKE pattern has wildcards on both sides, so a "path" of /a/b also matches
                // /a/b/c/x.jpg and /z/a/b.jpg; args must be non-null here or getString throws.
                String selection = projection[0] + " like ?";
                String[] selectionArgs = {"%" + path + "%"};
                return new CursorLoader(PhotoPickerActivity.this,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection, selection,
                        selectionArgs, projection[2] + " DESC");
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The cursor is read right away, so all grid and folder updates happen in this
            // callback.
            handleCursor(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        // Builds a fresh image list from every row; a null or empty cursor leaves both adapters
        // untouched and folderLoaded still false.
        public void handleCursor(Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null) {
                List<ImageInfo> images = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    // The count check above guarantees a first row, which the do-while needs
                    // because it reads before moving.
                    cursor.moveToFirst();
                    do {
                        String path = cursor.
                                getString(cursor.getColumnIndexOrThrow(projection[0]));
                        String name = cursor.
                                getString(cursor.getColumnIndexOrThrow(projection[1]));
                        // Rows start unselected with index 0; the adapter applies the earlier
                        // selection afterwards.
                        ImageInfo image = new ImageInfo(path, name, 0, false);

                        images.add(image);

                        if (!folderLoaded) {
                            File parentFile = new File(path).getParentFile();
                            FolderInfo folder = new FolderInfo();
                            // A path with no parent directory leaves the folder without a path,
                            // and the isEmpty check below then keeps it out of the list.
                            if (parentFile != null) {
                                folder.name = parentFile.getName();
                                folder.path = parentFile.getAbsolutePath();
                            }

                            // Only the FolderInfo made for a directory's first row is stored, so
                            // with newest-first rows each folder's cover is its newest image.
                            folder.cover = image;
                            if (folders != null && !TextUtils.isEmpty(folder.path)) {
                                if (!folders.contains(folder)) {
                                    List<ImageInfo> imageList = new ArrayList<>();
                                    imageList.add(image);
                                    folder.images = imageList;
                                    folders.add(folder);
                                } else {
                                    // Later rows from a known directory join the stored folder's
                                    // list in cursor order, newest first.
                                    FolderInfo f = folders.get(folders.indexOf(folder));
                                    f.images.add(image);
                                }
                            }
                        }

                    } while (cursor.moveToNext());
                    // Images are set before the earlier selection is reapplied, so the adapter can
                    // match selections against the new list.
                    photoAdapter.setImages(images);
                    photoAdapter.notifyDataSetChanged();
                    if (selectedList != null && selectedList.size() > 0) {
                        photoAdapter.setSelectedImages(selectedList);
                    }
                    folderAdapter.setFolders(folders);
                    folderAdapter.notifyDataSetChanged();
                    //防止每次数据变化都刷新目录
                    folderLoaded = true;
                }
            }
        }
    };

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // Restores TakePhoto's own state after recreation; pairs with the save in
        // onSaveInstanceState.
        getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_photo_picker);
        // Must follow setContentView, because the bound views are looked up in the content just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public void initEvents() {

        // initData must come first: it looks up finishTv and creates both adapters, which
        // initViews2 and the loader callback use.
        initData();
        initViews2();
        getSupportLoaderManager().restartLoader(LOADER_ALL, null, loaderCallbacks);
    }

    private void initViews2() {
        // Dims and disables the finish button; updateFinishButton is what turns it back on once a
        // count above 0 arrives.
        finishTv.setEnabled(false);
        finishTv.setAlpha(0.5f);
        titleTv = (TextView) findClickView(cn.jzvd.R.id.tv_title);
        findClickView(R.id.photo_picker_cancel_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_picker_cancel_tv:
                // Cancel clears the shared selection state and finishes without setting a result.
                MediaSelectionState.clearState();
                finish();
                break;
            case cn.jzvd.R.id.tv_title:
                if (fromType == 1) {
                    AnalyticsTracker.trackEvent(this, "卡友圈交互行为", "发动态流程", "切换相册");
                    StatTracker.sendAppStatFourParams(this, "卡友圈-发动态，切换相册", "enter", "5", "5", "1", "1");
                }
                // The title acts as a toggle: a second tap closes the open popup, and its dismiss
                // listener restores the icon.
                if (folderPopup != null && folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    CommonUtils.setLeftDrawable(titleTv, R.mipmap.unmoment_add_seclect_top);
                    showFolderPopup(v);
                }
                break;
            case R.id.photo_picker_finish_tv:
                finishWithResult(false, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // After super has started finishing, the shared selection state is cleared, as the cancel
        // button does.
        super.onBackPressed();
        MediaSelectionState.clearState();
    }

    /**
     * Rebuilds selectedList from the adapter so the result matches the grid; for a capture the new
     * photo is appended with index size + 1, so with 2 chosen it gets index 3.
     */
    private void finishWithResult(boolean addNewPhoto, String path) {
        selectedList.clear();
        selectedList.addAll(photoAdapter.getSelectedImages());
        if (addNewPhoto) {
            int cnt = selectedList.size() + 1;
            ImageInfo img = new ImageInfo(path, "", cnt, false);
            selectedList.add(img);
        }

        // For 1 the caller receives only file paths, with photo type forced to 0.
        if (otherWebType == 1) {

            Intent intent = new Intent();
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                images.add(selectedList.get(i).getPath());
            }
            intent.putStringArrayListExtra("selected_image_list", images);
            intent.putExtra(ImageConstants.KEY_PHOTO_TYPE, 0);
            setResult(RESULT_OK, intent);
        } else if (otherWebType == 0) {
            // In video mode the selection goes to the shared state and the post screen is opened
            // instead of returning a result to the caller.
            if (MediaSelectionState.isVideoMode()) {
                MediaSelectionState.setSelectedImages(selectedList);
                Intent intent = new Intent(this, CirclePostActivity.class);
                intent.putExtra("-1", "");
                startActivity(intent);
            } else {
                // An empty selection sets no result, so the caller sees the default canceled
                // result.
                if (selectedList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("photoPickSelectedList", (Serializable) selectedList);
                    setResult(RESULT_OK, intent);
                }
            }
        }
        // Every branch ends here, including the one that just started another screen.
        finish();
    }

    /**
     * With 3 selected the label gets "(3)" appended and the button becomes fully opaque and
     * enabled; 0 or less resets the plain label, disabled at half opacity.
     */
    public void updateFinishButton(int selectedCnt) {
        if (selectedCnt > 0) {
            finishTv.setAlpha(1f);
            finishTv.setEnabled(true);
            finishTv.setText("下一步" + "(" + selectedCnt + ")");
        } else {
            finishTv.setEnabled(false);
            finishTv.setText("下一步");
            finishTv.setAlpha(0.5f);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        FileUtils.ensureDir(new File(AppDirectories.IMAGE_DIR));

        finishTv = (TextView) findClickView(R.id.photo_picker_finish_tv);

        maxCount = getIntent().getIntExtra("maxCount", 9);
        showCamera = getIntent().getBooleanExtra("isShowCamera", true);
        if (getIntent().hasExtra("selectedList")) {
            // Unchecked cast: the extra must really be a List of ImageInfo, and must not be null
            // for the size call.
            selectedList = (List<ImageInfo>) getIntent().getSerializableExtra("selectedList");
            updateFinishButton(selectedList.size());
        } else {
            selectedList = new ArrayList<>();
        }
        if (getIntent().hasExtra("type_photo")) {
            photoType = getIntent().getIntExtra("type_photo", 0);
        }

        if (getIntent().hasExtra("type_other_web")) {
            otherWebType = getIntent().getIntExtra("type_other_web", 0);
        }

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                fromType = bundle.getInt("from_type", 0);
            }
        }

        // Gets the same TakePhoto instance this activity uses; it was built with this activity as
        // listener, so its capture results reach takeSuccess.
        photoAdapter = new PhotoPickerAdapter(this, showCamera, maxCount, photoType, getTakePhoto());
        photoAdapter.setSelectMode(fromType);
        photoPickerGv.setAdapter(photoAdapter);
        // Keeps the finish button label and state in step with every change the grid reports.
        photoAdapter.setOnSelectedCountChangeListener(new PhotoPickerAdapter.OnSelectedCountChangeListener() {
            @Override
            public void onSelectedCountChanged(int count) {
                updateFinishButton(count);
            }
        });
        // Created before the loader starts, because handleCursor fills it.
        folderAdapter = new FolderAdapter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto sees every result first, before the resultCode filter below, so its own
        // requests are handled even when the result is not OK.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // For request code 2 the picker closes with an OK result carrying the current photo
            // type.
            case 2:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                intent.putExtra(ImageConstants.KEY_PHOTO_TYPE, photoType);
                finish();
                break;
        }
    }

    /**
     * 创建弹出的ListView
     */
    private void showFolderPopup(View v) {
        // The popup is built once and reused; later calls only show it again and switch the title
        // icon.
        if (folderPopup != null) {
            folderPopup.showAsDropDown(v);
            CommonUtils.setLeftDrawable(titleTv, R.mipmap.unmoment_add_seclect_top);
        } else {
            //初始化
            View contentView = getLayoutInflater().inflate(R.layout.camerasdk_popup_folder, null);
            //创建并显示popWindow
            ListView lsvFolder = (ListView) contentView.findViewById(R.id.lsv_folder);

            lsvFolder.setAdapter(folderAdapter);
            // On API 24 and later the popup height is set to the space below the anchor: a
            // 1920-pixel-tall screen with the anchor's bottom at 200 gives 1720.
            folderPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                public void showAsDropDown(View anchor) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Rect rect = new Rect();
                        anchor.getGlobalVisibleRect(rect);
                        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        setHeight(h);
                    }
                    super.showAsDropDown(anchor);
                }

                public void showAsDropDown(View anchor, int xoff, int yoff) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Rect rect = new Rect();
                        anchor.getGlobalVisibleRect(rect);
                        int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        setHeight(h);
                    }
                    super.showAsDropDown(anchor, xoff, yoff);
                }
            };
            folderPopup.setAnimationStyle(cn.jzvd.R.anim.abc_popup_enter);
            // Focusable plus outside touch lets a tap outside or the back key dismiss the popup.
            folderPopup.setFocusable(true);
            folderPopup.setOutsideTouchable(true);

            lsvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the row already in use only closes the popup.
                    if (selectedFolderIndex == position) {
                        folderPopup.dismiss();
                    } else {
                        folderAdapter.setSelectedPosition(position);
                        selectedFolderIndex = position;
                        // The switch runs 100 ms after the tap on the thread that created the
                        // handler, here the main thread.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                folderPopup.dismiss();
                                // Row 0 reloads the whole album from the media store and clears
                                // the grid until the cursor arrives; folder lists are not rebuilt
                                // because folderLoaded is already true.
                                if (selectedFolderIndex == 0) {
                                    updateFinishButton(0);
                                    getSupportLoaderManager().restartLoader(LOADER_ALL, null, loaderCallbacks);
                                    titleTv.setText(R.string.camerasdk_album_all);
                                    photoAdapter.setShowCamera(true);
                                    photoAdapter.setImages((List<ImageInfo>) null);
                                } else {
                                    // Other rows show the list stored during the first load rather
                                    // than running a new query.
                                    FolderInfo folder = folderAdapter.getFolder(selectedFolderIndex);
                                    if (folder != null) {
                                        updateFinishButton(0);
                                        photoAdapter.setImages(folder.images);
                                        titleTv.setText(folder.name);
                                        if (selectedList != null && selectedList.size() > 0) {
                                            photoAdapter.setSelectedImages(selectedList);
                                        }
                                    }
                                }
                                // Every switch returns the grid to its top.
                                photoPickerGv.smoothScrollToPosition(0);
                            }
                        }, 100);
                    }
                }
            });
            folderPopup.setContentView(contentView);
            folderPopup.setBackgroundDrawable(new ColorDrawable(0xb0000000));

            folderPopup.showAsDropDown(v);
            CommonUtils.setLeftDrawable(titleTv, R.mipmap.unmoment_add_seclect_top);
            // Restores the closed-state icon on the title however the popup closes.
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonUtils.setLeftDrawable(titleTv, R.mipmap.unmoment_add_seclect);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Converts the raw grant result into TakePhoto's permission type and lets the manager
        // resume or drop the call saved in invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily and wrapped in a proxy, so TakePhoto calls pass through invoke for permission
     * checks before running.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Ignores results with no image or an empty original path; otherwise the media scanner is
        // told about the new file and the picker finishes with it appended.
        if (result != null) {
            TImage image = result.getImage();
            if (image != null) {
                String originalPath = image.getOriginalPath();
                if (!TextUtils.isEmpty(originalPath)) {

                    Logger2.info("Tag", "拍照得到的照片路径： " + originalPath);

                    //通知图库新照片
                    Intent it = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    it.setData(Uri.fromFile(new File(originalPath)));
                    sendBroadcast(it);
                    finishWithResult(true, originalPath);
                }
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows a toast and keeps the picker open so the user can try again.
        ToastUtils.showShortToast(this, "获取照片失败，请重试");
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission needed by the called method; on WAIT the call is kept for when the
        // user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state alongside the activity's, for the restore in initParams.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
