/*
 * Drives the video jobs of a dynamic under Robolectric: choosing one from the device's videos,
 * recording one with the camera, compressing it, showing folder covers and previewing it. setUp
 * builds the device the screens need: a 4-byte temp file as the only video, a media store provider
 * returning that file, a mounted external store and a back camera with a 720p profile. videoList
 * reaches the video sheet the way the type sheet does, and later results are handed back between
 * screens by hand. Where a step writes a file, the test writes the bytes itself and checks the
 * 4-byte length after it.
 */
package com.dramevik.bbs.truckfriends;

import static com.dramevik.bbs.truckfriends.CircleJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.truckfriends.recordvideo.activity.LocalVideoCompressActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.LocalVideoListActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.VideoCompressActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.VideoPreviewActivity;
import com.dramevik.bbs.truckfriends.recordvideo.activity.VideoRecordActivity;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.PreferenceUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.util.ReflectionHelpers;

/** Choose, record, compress and preview a video for a dynamic. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TextToastShadow.class})
public class CircleVideoJobsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();
    // The 4-byte video made fresh for each test in setUp; folderListShowsTheCover overwrites it
    // with an image.
    private File video;

    /** The device's media store with one video in it. */
    public static class MediaStoreWithOneVideo extends ContentProvider {
        /**
         * Set in setUp before the provider is registered, so every row it returns points at that
         * test's file.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with the same single row, whatever uri, projection or selection
            // is asked.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DURATION});
            // 13107200 bytes is 12.5 × 1048576, over the 10 MB compress limit; a duration of 65000
            // ms shows as 01:05.
            cursor.addRow(new Object[] {12, "跑车", path, 1700000000L, 13107200L, 65000});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TextToastShadow.clear(app);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        video = File.createTempFile("trip", ".mp4");
        // Four bytes are written so that copying and cropping can be checked by file length: each
        // output must be 4 bytes long.
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        MediaStoreWithOneVideo.path = video.getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media store's authority, so the app's video queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWithOneVideo());
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Camera 0 is added as the back camera, with a 720p recording profile for it below.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_720P, 10, 0, 30, 3000000, 2, 1280, 720, 3, 96000, 44100));
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        // Runs main-looper tasks due within the given seconds of the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The local video list as the type sheet's "video" entry opens it. */
    private LocalVideoListActivity videoList() throws InterruptedException {
        CirclePostEntryActivity entry = Robolectric.buildActivity(CirclePostEntryActivity.class).setup().get();
        // The video cell of the entry sheet starts LocalVideoListActivity.
        entry.findViewById(R.id.area_post_shiping).performClick();
        LocalVideoListActivity list = open(next(), LocalVideoListActivity.class);
        GridView grid = list.findViewById(R.id.local_video_gv);
        // The grid's adapter is set once the media store query has run.
        StandIn.idleMainUntil(() -> grid.getAdapter() != null);
        return list;
    }

    /** The video sheet lists the device's videos behind a record cell; one is chosen. */
    @Test
    public void choosesALocalVideo() throws Exception {
        LocalVideoListActivity list = videoList();
        GridView grid = list.findViewById(R.id.local_video_gv);
        // Two cells: the record cell at position 0 and the one video from the provider at position
        // 1.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        // The time cell's texts are joined with "|", which is dropped here before comparing with
        // 01:05.
        assertEquals("01:05", CircleJobsTest.shown(cell.findViewById(R.id.local_video_time_tv)).replace("|", ""));
        View finish = list.findViewById(R.id.photo_picker_finish_tv);
        // Finish stays disabled until a video is picked, then is enabled by the item click.
        assertFalse(finish.isEnabled());
        grid.performItemClick(cell, 1, 1);
        assertTrue(finish.isEnabled());
    }

    /** The record cell opens the camera; a held press records, and the post screen shows the cropped clip. */
    @Test
    public void recordsAVideo() throws Exception {
        LocalVideoListActivity list = videoList();
        GridView grid = list.findViewById(R.id.local_video_gv);
        // Tapping position 0, the record cell, starts the recorder for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent recordIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        VideoRecordActivity record = open(recordIntent, VideoRecordActivity.class);
        View button = record.findViewById(R.id.record_tv);
        long down = SystemClock.uptimeMillis();
        // The press starts recording; the looper then runs three seconds and the thread sleeps
        // past two real seconds before the release.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(3);
        Thread.sleep(2100);   // the press is timed by the wall clock
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // The recorder writes nothing here, so the 4 bytes are written to its temp path, read from
        // the private field.
        Files.write(Paths.get((String) ReflectionHelpers.getField(record, "tempVideoPath")), new byte[] {0, 0, 0, 24});   // what the recorder wrote
        View finish = record.findViewById(R.id.record_finish_tv);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        // Finishing crops the recording into videoPath; a frame is then registered for that path
        // so a cover can be taken from it.
        String cropped = ReflectionHelpers.getField(record, "videoPath");
        ShadowMediaMetadataRetriever.addFrame(cropped, 1, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        idle(1);
        assertTrue(record.isFinishing());
        // The recorder's result is passed back to the list, which then starts the post screen with
        // the clip.
        shadowOf(list).receiveResult(recordIntent, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        Intent post = next();
        assertEquals(CirclePostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(cropped, post.getStringExtra("videoPath"));
        // The cropped clip keeps the 4 bytes written for the recording.
        assertEquals(4, new File(cropped).length());
        assertEquals(View.VISIBLE, open(post, CirclePostActivity.class).findViewById(R.id.edit_video_image_layout).getVisibility());
    }

    /** A video over 10 MB chosen from the list goes through the compressor, whose failure (no codecs here) is told. */
    @Test
    public void compressesALargeVideo() throws Exception {
        // Thumbnails read from the media store come back as this 4×3 bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        LocalVideoListActivity list = videoList();
        GridView grid = list.findViewById(R.id.local_video_gv);
        // Position 1 is the 12.5 MB video, so finish opens the compressor rather than returning
        // it.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        list.findViewById(R.id.photo_picker_finish_tv).performClick();
        VideoCompressActivity compress = open(shadowOf(list).getNextStartedActivityForResult().intent, VideoCompressActivity.class);
        compress.findViewById(R.id.tv_video_compress_finish).performClick();
        StandIn.idleMainUntil(() -> "视频压缩失败，请重试".equals(TextToastShadow.latest));
        // Compression fails with no codecs, shown as a toast, and the page stays open for a retry.
        assertFalse(compress.isFinishing());
    }

    /** The video list's folder list shows each folder's cover, read from its video's file. */
    @Test
    public void folderListShowsTheCover() throws Exception {
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", video);   // decoded as an image: no video frames here
        LocalVideoListActivity list = videoList();
        // The title opens the folder list in a popup window, found as the latest popup.
        list.findViewById(R.id.tv_title).performClick();
        ListView folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsv_folder);
        // Glide fades from the placeholder to the cover: the cover is the fade's top layer.
        StandIn.idleMainUntil(() -> folders.getChildCount() == 1
                && ((ImageView) folders.getChildAt(0).findViewById(R.id.cover)).getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) ((ImageView) folders.getChildAt(0).findViewById(R.id.cover)).getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }

    /** Nothing starts this page: the local compress page compresses the video and hands it back. */
    @Test
    public void theLocalCompressPage() {
        Intent intent = new Intent(app, LocalVideoCompressActivity.class).putExtra("videoPath", video.getPath());
        // The page is built straight from an intent that carries the source path.
        LocalVideoCompressActivity compress = Robolectric.buildActivity(LocalVideoCompressActivity.class, intent).setup().get();
        compress.findViewById(R.id.compress_tv).performClick();
        idle(1);
        assertTrue(compress.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(compress).getResultCode());
        String compressed = shadowOf(compress).getResultIntent().getStringExtra("videoPath");
        // After one second the page has finished with RESULT_OK; the output has the source's 4
        // bytes.
        assertEquals(4, new File(compressed).length());
    }

    /** The video chosen for a dynamic opens its preview, which plays it. */
    @Test
    public void previewsTheChosenVideo() {
        // The post screen is built for the signed-in uid 7.
        PreferenceUtils.setUid(app, "7");
        CirclePostActivity post = Robolectric.buildActivity(CirclePostActivity.class,
                new Intent(app, CirclePostActivity.class).putExtra("post_id", "")).setup().get();
        post.findViewById(R.id.add_video_iv).performClick();
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(LocalVideoListActivity.class.getName(), pick.getComponent().getClassName());
        // isDelete false marks the video as one to keep.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath())
                .putExtra("videoImagePath", video.getPath() + ".jpg").putExtra("isDelete", false));
        // The thumbnail opens the preview, and a tap on the player starts playback.
        post.findViewById(R.id.edit_video_image_layout).performClick();
        VideoPreviewActivity preview = open(next(), VideoPreviewActivity.class);
        View player = preview.findViewById(R.id.video_preview_player);
        player.performClick();
        VideoView view = findVideoView(player);
        // The VideoView plays the chosen file's path.
        assertEquals(video.getPath(), shadowOf(view).getVideoURIString());
    }

    private static VideoView findVideoView(View v) {
        // Depth-first from v, checking each view before its children; it returns the first
        // VideoView found, or null when the tree has none.
        if (v instanceof VideoView) return (VideoView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                VideoView found = findVideoView(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
