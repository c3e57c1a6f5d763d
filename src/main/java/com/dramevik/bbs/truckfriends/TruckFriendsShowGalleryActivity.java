/*
 * Shows a swipeable full-screen gallery of image URLs. Each image is downloaded to local storage
 * the first time its page is shown and is read from that file afterwards. Callers go through
 * start, which asks for storage permission and passes the URL array, starting index, type and
 * extra as intent extras once the permission is granted. Pages are built by GalleryPagerAdapter;
 * an uncached page runs a DownloadTask whose result comes back through loadImage on the UI thread,
 * while a Handler loop fakes progress. The save button moves the current page's cached file to a
 * timestamped .jpg and registers it with the media store.
 */
package com.dramevik.bbs.truckfriends;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.common.util.BitmapUtils;
import com.common.util.Logger2;
import com.laragimage.view.ImageSourceFactory;
import com.laragimage.view.SubsamplingScaleImageView;
import com.velvavo.lib.permission.PermissionHelper;
import com.velvavo.lib.utils.SettingsUtils;
import com.velvavo.lib.utils.ToastUtils;
import com.dramevik.bbs.R;
import com.dramevik.bbs.config.AppDirectories;
import com.dramevik.bbs.view.CircleProgress;
import com.dramevik.bbs.view.HackyViewPager;
import com.umeng.message.PushAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 相册查看器
 */
public class TruckFriendsShowGalleryActivity extends Activity {

    private TextView saveButton;
    private TextView backButton;
    private TextView pageIndexView;
    private HackyViewPager viewPager;
    private URL url;

    /**
     * URLs of all pages. pictureIndex is updated on every page change, so the save button always
     * acts on the visible picture.
     */
    private String pictures[];
    private int pictureIndex;
    private Drawable placeholder;
    private static final String EMPTY = "";
    /**
     * Read from the "type" extra, defaulting to "1"; only "2" causes extra to be read.
     */
    private String type = EMPTY;
    private String extra;
    /**
     * One progress view shared by all pages. loadImage hides it as soon as any page's image is
     * set.
     */
    private CircleProgress progressBar;

    /**
     * Simulated progress: each message 93 raises the bar by one and re-posts itself after 10 ms
     * while the value is below 95. From 0 it reaches 95 after 95 steps, roughly a second, and then
     * stops short of 100. DownloadTask.onPreExecute starts the loop.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 93:
                    if (progressBar.getProgress() < 95) {
                        progressBar.setProgress(progressBar.getProgress() + 1);
                        handler.sendEmptyMessageDelayed(93, 10);
                    }
                    break;
            }
        }
    };

    /**
     * Fixes the request code at 3, the only code that startWithPermission's callbacks act on, and
     * asks for both read and write storage permission.
     */
    public static void start(Context context, String[] pictures, int pictureIndex, String type, String extra) {
        startWithPermission(context, pictures, pictureIndex, type, extra, 3, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tf_show_gallery);
        PushAgent.getInstance(this).onAppStart();
        // Order matters: initData and setListeners dereference the views found here.
        initViews();
        initData();
        setListeners();
    }

    @SuppressLint("NewApi")
    public void initData() {
        // getExtras is assumed non-null. This holds when the activity is launched through
        // startWithPermission, which always attaches a bundle.
        type = getIntent().getExtras().getString("type", "1");
        if (type.equals("1")) {
        } else if (type.equals("2")) {
            // startWithPermission stores extra under the EMPTY key, so the same key is read here.
            extra = getIntent().getExtras().getString(EMPTY, EMPTY);
        }
        pictureIndex = getIntent().getExtras().getInt("pictureIndex");
        pictures = getIntent().getExtras().getStringArray("pictures");
        // The shown index is one-based: pictureIndex 0 of 5 pictures displays "1/5".
        pageIndexView.setText((pictureIndex + 1) + "/" + pictures.length);
        viewPager.setAdapter(new GalleryPagerAdapter(this, pictures));
        // Set after the adapter so the index refers to an existing page.
        viewPager.setCurrentItem(pictureIndex);
    }

    public void initViews() {
        saveButton = findViewById(R.id.tv_save);
        backButton = findViewById(R.id.tv_back);
        pageIndexView = findViewById(R.id.tv_gallery_index);
        viewPager = findViewById(R.id.vp_gallery);
        progressBar = findViewById(R.id.progress);
    }

    /**
     * Shared by every page view, so tapping an image closes the gallery.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    class GalleryPagerAdapter extends PagerAdapter {
        Context context;
        String pictures[];

        public GalleryPagerAdapter(Context context, String pictures[]) {
            this.context = context;
            this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            return createPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View createPage(ViewGroup container, final int position) {
            // A fresh view is built per page. The pager drops distant pages, so a rebuilt page
            // checks the cache again and hits it once an earlier download has stored its path.
            SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(container.getContext());
            imageView.setOnClickListener(finishListener);
            Logger2.logDebugMessage("" + pictures[position]);
            // An empty cached path means the URL has not been downloaded yet. The download runs
            // asynchronously, so the view is added below while still blank.
            if (TextUtils.isEmpty(BitmapUtils.getCachedPath(pictures[position]))) {
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.imageView = imageView;
                downloadTask.url = pictures[position];
                downloadTask.execute(downloadTask.url);
            } else {
                Logger2.logDebugMessage("缓存中加载文件");
                loadImage(imageView, BitmapUtils.getCachedPath(pictures[position]));
            }
            container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return imageView;
        }
    }

    /**
     * Called both for cached paths and from DownloadTask.onPostExecute. A failed download passes
     * null there and falls into the toast branch.
     */
    private void loadImage(SubsamplingScaleImageView imageView, String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast(this, EMPTY);
        } else {
            imageView.setImage(ImageSourceFactory.fromPath(url));
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

    }

    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter text and pictureIndex in step with the visible page.
                pageIndexView.setText((position + 1) + "/" + pictures.length);
                pictureIndex = position;

                if (type.equals("2")) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while the current picture has no cached path, for example while
                // its download is still running.
                if (!TextUtils.isEmpty(BitmapUtils.getCachedPath(pictures[pictureIndex]))) {
                    final File file = new File(BitmapUtils.getCachedPath(pictures[pictureIndex]));
                    if (!file.exists()) {
                        ToastUtils.showShortToast(TruckFriendsShowGalleryActivity.this, EMPTY);
                        return;
                    }
                    // A path already ending in .jpg is treated as already saved, so only success
                    // is reported.
                    if (file.getAbsolutePath().endsWith(".jpg")) {
                        ToastUtils.showShortToast(TruckFriendsShowGalleryActivity.this, "图片保存成功" + file.getAbsolutePath());
                    } else {
                        // Otherwise the file is moved, not copied, to a name built from
                        // System.currentTimeMillis() with a .jpg suffix.
                        String path = AppDirectories.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
                        File target = new File(path);
                        if (file.renameTo(target)) {
                            // The old path no longer exists after renameTo. Without this update,
                            // later cache lookups for this URL would point at the moved-away file.
                            BitmapUtils.putCachedPath(pictures[pictureIndex], target.getAbsolutePath());
                            // Asks the media scanner to index the new file so gallery apps can see
                            // it.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(target);
                            intent.setData(uri);
                            sendBroadcast(intent);
                            try {
                                // Can throw FileNotFoundException; in that case the stack trace is
                                // printed and no success toast appears.
                                MediaStore.Images.Media.insertImage(getContentResolver(), target.getAbsolutePath(), path, null);
                                ToastUtils.showShortToast(TruckFriendsShowGalleryActivity.this, "图片保存成功" + target.getAbsolutePath());
                            } catch (FileNotFoundException e) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            ToastUtils.showShortToast(TruckFriendsShowGalleryActivity.this, EMPTY);
                        }
                    }
                }
            }
        });
    }

    /**
     * imageView and url must be set before execute. doInBackground ignores its params and
     * downloads from the url field.
     */
    class DownloadTask extends AsyncTask<String, Object, String> {
        public SubsamplingScaleImageView imageView;
        public String url;

        @Override
        protected String doInBackground(String... params) {
            return doDownload(params);
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, so loadImage may touch the view.
            onImageDownloaded(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task starts its own message chain, so several concurrent downloads advance the
            // bar faster.
            handler.sendEmptyMessage(93);
        }

        protected String doDownload(String... params) {
            return downloadImage(url);
        }

        protected void onImageDownloaded(String file) {
            Logger2.logDebugMessage("" + file);
            loadImage(imageView, file);
        }
    }

    /**
     * Runs on the background thread. It returns the absolute path of the written file, or null
     * when anything throws.
     */
    private String downloadImage(String url) {
        String result = null; // 返回结果为文件路径
        try {
            URL url1 = new URL(url);
            URLConnection connection = url1.openConnection();
            InputStream inputStream = connection.getInputStream();
            Logger2.logDebugMessage("contentLength = " + connection.getContentLength());
            File dir = new File(AppDirectories.IMAGE_DIR);
            if (!dir.exists()) {
                // mkdir creates only the last directory level.
                dir.mkdir();
            }
            // The file name comes from the current time in milliseconds.
            String path = AppDirectories.IMAGE_DIR + System.currentTimeMillis() + EMPTY;
            File target = new File(path);
            if (target.exists()) {
                //delete it
                target.delete();
            }
            int len = 0;
            byte buffer[] = new byte[1024];
            OutputStream outputStream = new FileOutputStream(path);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            // The URL-to-path cache entry is recorded only after all bytes are written, so
            // createPage and the save button never see a half-filled file through the cache.
            BitmapUtils.putCachedPath(url, target.getAbsolutePath());
            outputStream.close();
            inputStream.close();
            result = target.getAbsolutePath();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    private void requestStoragePermission(int requestCode, String... permissions) {
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {

            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    ToastUtils.showShortToast(TruckFriendsShowGalleryActivity.this, "请在设置中开启授权储存权限");
                }
            }

            @Override
            public void onNeverAsk(int requestCode, List<String> perms) {
                if (requestCode == 103) {
                    ToastUtils.showShortToast(TruckFriendsShowGalleryActivity.this, EMPTY);
                }
            }
        }, requestCode, permissions);
    }

    private MenuItem lockMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.viewpager_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs each time the menu is about to show, so the title and listener are refreshed from the
     * pager's current lock state.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        lockMenuItem = menu.findItem(R.id.menu_lock);
        updateLockMenuTitle();
        lockMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Toggles first, then refreshes the title so it reflects the new state.
                toggleLock();
                updateLockMenuTitle();
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    private void toggleLock() {
        if (isLockable()) {
            viewPager.toggleLock();
        }
    }

    private void updateLockMenuTitle() {
        // Treated as unlocked when the pager cannot be locked.
        boolean isLocked = isLockable() ? viewPager.isLocked() : false;
        // The title names the opposite action: a locked pager shows the unlock title.
        String title = isLocked ? getString(R.string.menu_unlock) : getString(R.string.menu_lock);

        if (lockMenuItem != null) {
            lockMenuItem.setTitle(title);
        }
    }

    private boolean isLockable() {
        // The field is already declared as HackyViewPager, so this is true only when viewPager is
        // non-null.
        return viewPager != null && viewPager instanceof HackyViewPager;
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (isLockable()) {
            // Stored under "isLocked" only when the pager is lockable, before the superclass saves
            // its own state.
            outState.putBoolean("isLocked", viewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the StatService.onPause call in onPause.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * The activity is launched only from onGranted with request code 3. The bundle keys match the
     * ones initData reads.
     */
    public static void startWithPermission(final Context context, final String[] pictures, final int pictureIndex,
                                            final String type, final String extra, final int requestCode, final String... permissions) {
        PermissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    Intent intent = new Intent(context, TruckFriendsShowGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("pictures", pictures);
                    bundle.putInt("pictureIndex", pictureIndex);
                    bundle.putString("type", type);
                    // Uses the same EMPTY key that initData reads extra from.
                    bundle.putString(EMPTY, extra);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onDenied(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    ToastUtils.showShortToast(context, "浏览大图需要授权手机存储权限");
                }
            }

            @Override
            public void onNeverAsk(int requestCode, List<String> perms) {
                if (requestCode == 3) {
                    ToastUtils.showShortToast(context, "浏览大图需要授权手机存储权限");
                    // After the toast, opens this app's settings screen so the user can grant
                    // storage permission by hand.
                    SettingsUtils.openAppSettings(context);
                }
            }
        }, requestCode, permissions);
    }
}
