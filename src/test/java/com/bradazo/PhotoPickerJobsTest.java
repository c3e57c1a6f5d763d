/*
 * Robolectric tests that drive the photo picker and preview screens from the screens that start
 * them: the chat, the circle post entry, a plain editor and the card camera. Before each test
 * three small PNGs are written under the cache dir and Album is registered as MediaStore's
 * provider, so the picker lists exactly those files. next waits for a started activity, checks its
 * class and builds it from a parcelled copy of the intent; grid waits until the picker's adapter
 * holds the expected cell count; returnResult feeds a finished screen's result back. The static
 * photos list is shared by the test and the provider, so @Before rebuilds it.
 */
package com.bradazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradazo.model.ImageInfo;
import com.common.endpoints.MainApiUrls;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.chat.util.ChatLauncher;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.activity.TakePhotoForCard;
import com.dramevik.bbs.truckfriends.CirclePostActivity;
import com.dramevik.bbs.truckfriends.CirclePostEntryActivity;
import com.dramevik.bbs.truckfriends.util.MediaSelectionState;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Photo picker jobs, started by an editor (the chat) or by the picker's own starters. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class PhotoPickerJobsTest {

    /**
     * Answers the listed URLs with canned bodies and records the requests made, which the chat and
     * circle tests read back through request and requests.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Application context used for preferences, the cache dir the photos go to and the package
     * manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The phone's images, newest first, as MediaStore gives them. */
    static final List<String> photos = new ArrayList<>();

    /** MediaStore's images, from the files the test writes. */
    public static class Album extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Builds a cursor with exactly the columns asked for and one row per photo in list order;
         * with selection args, a LIKE argument such as %Trucks% has its % signs removed and
         * matches as a plain substring of the path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String path : photos) {
                if (args == null || path.contains(args[0].replace("%", ""))) {
                    // Each row is path, file name, 0 and the photo's list index, so the projection
                    // must have four columns in that order; MatrixCursor.addRow throws
                    // IllegalArgumentException for any other column count.
                    c.addRow(new Object[] {path, new File(path).getName(), 0, photos.indexOf(path)});
                }
            }
            return c;
        }
        /**
         * Only query returns data: getType and insert give null, and delete and update report zero
         * rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void phoneWithPhotos() throws Exception {
        TextToastShadow.clear(app);
        // Both UserHelper preference fields point at the AppConstants.HOST preferences before uid
        // 12 is stored.
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        PreferenceUtils.setUid(app, "12");
        MediaSelectionState.clearState(); // process-wide: an earlier circle post may have left video mode on
        // Storage and camera permissions are granted up front, so the picker and card camera find
        // them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // photos is static and outlives each test; without clearing it the files would accumulate
        // and the cell counts and indexOf positions would be off.
        photos.clear();
        // Two files in Camera and one in Trucks give three albums, all photos, Camera and Trucks,
        // as the chat test counts.
        for (String name : new String[] {"DCIM/Camera/a.png", "DCIM/Camera/b.png", "Trucks/c.png"}) {
            File f = new File(app.getCacheDir(), name);
            f.getParentFile().mkdirs();
            // A real 8 by 6 RGB PNG is written so each path names a decodable image.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", f);
            photos.add(f.getAbsolutePath());
        }
        // Registered under MediaStore.AUTHORITY so media queries reach Album instead of an empty
        // store.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    /**
     * Idles the main looper until from has started an activity, pops that intent, fails unless it
     * targets cls, then builds cls from the parcelled copy and runs it through create, start and
     * resume.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        StandIn.idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, delivered(intent)).setup().get();
    }

    /** The intent as the system hands it over: parcelled, so its extras are copies. */
    static Intent delivered(Intent intent) {
        // The parcel round trip means Serializable lists in the extras are fresh copies, so a
        // screen cannot change the caller's list through a shared object; setDataPosition(0)
        // rewinds before reading, and recycle returns the parcel to its pool.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * cells counts the camera cell at position 0 too: 4 means the camera plus three photos, 2 the
     * camera plus one.
     */
    static GridView grid(PhotoPickerActivity picker, int cells) throws InterruptedException {
        GridView grid = picker.findViewById(R.id.photo_picker_gv);
        StandIn.idleMainUntil(() -> grid.getAdapter().getCount() == cells);
        return grid;
    }

    /**
     * Builds a fresh cell view from the adapter and clicks it, so the cell's own click handling
     * runs without scrolling the grid.
     */
    static void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    /** Hands the result the finished screen set back to the screen that started it. */
    static void returnResult(Activity from, Activity finished) {
        // Takes the intent from started for result, which keeps its request code, and delivers
        // finished's result code with a parcelled copy of its data.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), delivered(shadowOf(finished).getResultIntent()));
    }

    // The chat's image button opens the picker; an image from another album is picked and sent to the chat
    @Test
    public void chatPicksAnImageFromAnAlbum() throws Exception {
        // Canned answers for the user status check, the qiniu upload token with its image host,
        // and the message reply.
        standIn.answer("https://forum-api.example/interface/app/index.php?action=UserStatus&type=user", "{\"status\":\"0\",\"data\":{\"status\":false}}");
        standIn.answer("https://circle-api.example/?c=qiNiuToken&m=getQiNiuToken&type=bbsimage",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("bbs") + "\",\"host\":\"https://img.example/\"}");
        standIn.answer("https://bbs-api.example/interface/app/index.php?action=pm&method=reply", "{\"status\":0}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the chat with user 34 from a plain activity; next then builds the chat from the
        // intent it started.
        ChatLauncher.openChat(from, "34", "老李");
        ChatInterfaceActivity chat = next(from, ChatInterfaceActivity.class);
        chat.findViewById(R.id.iv_image).performClick();
        PhotoPickerActivity picker = next(chat, PhotoPickerActivity.class);
        GridView grid = grid(picker, 4); // the camera, then the three photos

        TextView title = picker.findViewById(cn.jzvd.R.id.tv_title);
        // Tapping the title opens the album popup whose list is read below.
        title.performClick();
        ListView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsv_folder);
        assertEquals(3, albums.getAdapter().getCount()); // all photos, Camera, Trucks
        // Row 2 is Trucks, so only c.png remains.
        albums.performItemClick(null, 2, 2);
        // The album switch is posted with a 100 ms delay, so the clock must move that far before
        // the title and grid change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Trucks", title.getText().toString());
        // In Trucks the grid is the camera plus c.png, so position 1 is photos.get(2).
        tap(grid(picker, 2), 1);
        TextView finish = picker.findViewById(R.id.photo_picker_finish_tv);
        // The finish label carries the selected count, here one.
        assertEquals("下一步(1)", finish.getText().toString());
        finish.performClick();
        assertTrue(picker.isFinishing());
        // The picker hands back its selection as a serializable list under photoPickSelectedList.
        List<ImageInfo> picked = (List<ImageInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("photoPickSelectedList");
        assertEquals(photos.get(2), picked.get(0).getPath());
        returnResult(chat, picker);
        // the chat fetches an upload token, uploads the photo through qiniu's SDK and sends the address of its key
        StandIn.idleMainUntil(() -> standIn.request("method", "reply") != null);
        assertEquals("bbsimage", standIn.request("c", "qiNiuToken").params.get("type"));
        // The upload request is the one carrying a file parameter; its key parameter names where
        // the photo went.
        String key = standIn.requests().stream().filter(r -> r.params.containsKey("file")).findFirst().get().params.get("key");
        // The reply message wraps the token's host plus that key in img tags.
        assertEquals("[img]https://img.example/" + key + "[/img]", standIn.request("method", "reply").params.get("message"));
    }

    // the circle's type sheet: 图片 opens the picker; two photos picked reach the post screen, whose post carries both
    @Test
    public void circlePostCarriesTwoPickedPhotos() throws Exception {
        // The token URL is built from CirclePostActivity's own literal plus type=ershouche, and
        // the token is made for the friend bucket.
        standIn.answer(StandIn.literal(CirclePostActivity.class, "m=getQiNiuToken") + "&type=ershouche",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("friend") + "\",\"host\":\"https://img.example/\"}");
        standIn.answer(MainApiUrls.logAddUrl, "{\"status\":\"1\"}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the post entry with true; the picker it starts from the 图片 area is read by next.
        CirclePostEntryActivity.start(from, true);
        CirclePostEntryActivity entry = next(from, CirclePostEntryActivity.class);
        entry.findViewById(R.id.area_post_tupian).performClick();
        PhotoPickerActivity picker = next(entry, PhotoPickerActivity.class);
        GridView grid = grid(picker, 4);
        // Positions 1 and 2 are a.png and b.png, selected in that order.
        tap(grid, 1);
        tap(grid, 2);
        picker.findViewById(R.id.photo_picker_finish_tv).performClick();
        // In this flow the picker starts the post screen itself instead of returning a result.
        CirclePostActivity post = next(picker, CirclePostActivity.class);
        post.findViewById(R.id.iv_global_publish).performClick();
        // Publishing uploads both photos before the post request, so the test waits for the logadd
        // request.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.path.endsWith("api/logadd.php")));
        String img = standIn.requests().stream().filter(r -> r.path.endsWith("api/logadd.php")).findFirst().get().params.get("img");
        // img must hold exactly two comma-separated jpg addresses under friend/uploads, one per
        // picked photo.
        assertTrue(img, img.matches("https://img\\.example/friend/uploads/[^,]+\\.jpg,https://img\\.example/friend/uploads/[^,]+\\.jpg"));
    }

    /** Picks the album at row of the title's popup and lets its 100 ms switch run. */
    static void album(PhotoPickerActivity picker, int row) {
        picker.findViewById(cn.jzvd.R.id.tv_title).performClick();
        ListView albums = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lsv_folder);
        // Rows follow the popup's order: 0 is all photos, 1 Camera, 2 Trucks.
        albums.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // an album keeps its photos after the user went back to all photos: Camera, all, Camera again shows both
    @Test
    public void albumKeepsItsPhotosAfterAllPhotos() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // 9 free slots and no earlier selection; the limit plays no part here.
        PhotoPickerActivity.launch(editor, 9, true, new ArrayList<ImageInfo>());
        PhotoPickerActivity picker = next(editor, PhotoPickerActivity.class);
        grid(picker, 4);
        album(picker, 1);
        grid(picker, 3); // the camera, a and b
        album(picker, 0);
        grid(picker, 4);
        album(picker, 1);
        // Read right after the third switch without grid's wait, so Camera must show its three
        // cells at once instead of arriving later.
        assertEquals(3, ((GridView) picker.findViewById(R.id.photo_picker_gv)).getAdapter().getCount());
    }

    /** The editor's picked photos and its "+" cell, as the editors hand them to the preview. */
    static ArrayList<ImageInfo> picked(String... paths) {
        // Each photo gets selected index list.size() + 1, so picked(a, b, c) numbers them 1, 2 and
        // 3, and the final true entry is the "+" cell with index 0.
        ArrayList<ImageInfo> list = new ArrayList<>();
        for (String path : paths) list.add(new ImageInfo(path, "", list.size() + 1, false));
        list.add(new ImageInfo("", "", 0, true));
        return list;
    }

    // The preview pages through the picked photos; one is deleted and the rest come back renumbered
    @Test
    public void previewDeletesAPhoto() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the preview at index 1 of three photos plus the "+" cell, so it shows b as 2/3;
        // the "+" cell is not counted.
        PhotoPreviewActivity.launch(editor, 1, picked(photos.get(0), photos.get(1), photos.get(2)));
        PhotoPreviewActivity preview = next(editor, PhotoPreviewActivity.class);
        TextView index = preview.findViewById(R.id.photo_preview_index_tv);
        assertEquals("2/3", index.getText().toString());
        preview.findViewById(R.id.photo_preview_delete_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete goes through a confirm dialog; its yes button removes b.
        confirm.getWindow().findViewById(R.id.ios_tip_yes_tv).performClick();
        // After b is gone, c moves to position 2 of 2.
        assertEquals("2/2", index.getText().toString());
        // The back button finishes the preview with RESULT_OK and the kept list.
        preview.findViewById(R.id.photo_preview_back_iv).performClick();

        List<ImageInfo> kept = (List<ImageInfo>) shadowOf(preview).getResultIntent().getSerializableExtra("photoPreviewSelectedList");
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(2, kept.size());
        assertEquals(photos.get(2), kept.get(1).getPath());
        // c was third and is renumbered to 2 once b is removed.
        assertEquals(2, kept.get(1).getSelectedIndex());
    }

    // The picker in card mode opens the card camera; the photo taken comes back with its card type
    @Test
    public void cardPhotoTakenFromThePicker() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers a camera app for ACTION_IMAGE_CAPTURE, so the card screen's capture intent
        // resolves and is recorded rather than failing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // One free slot and card type 2; that type is what returns as type_photo below.
        PhotoPickerActivity.launchWithType(editor, 1, true, new ArrayList<ImageInfo>(), 2, 0);
        PhotoPickerActivity picker = next(editor, PhotoPickerActivity.class);
        // Position 0 is the camera cell, which in this mode opens TakePhotoForCard.
        tap(grid(picker, 4), 0);
        TakePhotoForCard card = next(picker, TakePhotoForCard.class);

        Intent capture = shadowOf(card).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the file the uri names (FileProvider root "cache" or "external_cache")
        String[] root = output.getPath().split("/", 3);
        File shot = new File("cache".equals(root[1]) ? app.getCacheDir() : app.getExternalCacheDir(), root[2]);
        // Writes a JPEG at the uri's file, which is all the card screen reads back.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // The result carries no data intent; the card screen finds the photo through the output
        // uri it chose.
        shadowOf(card).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(card.isFinishing());
        Intent taken = shadowOf(card).getResultIntent();
        assertEquals(2, taken.getIntExtra("type_photo", 0));
        // The returned path names the file written above, which is not empty.
        assertTrue(new File(taken.getStringExtra("path")).length() > 0);

        // Passing the card's result to the picker makes it finish at once with RESULT_OK and the
        // same type.
        returnResult(picker, card);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("type_photo", 0));
    }

    // the picker takes no more than the editor's free slots, masks the rest, and renumbers after a deselect
    @Test
    public void pickerKeepsToTheFreeSlots() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Two free slots, so only two photos can be selected.
        PhotoPickerActivity.launch(editor, 2, true, new ArrayList<ImageInfo>());
        PhotoPickerActivity picker = next(editor, PhotoPickerActivity.class);
        GridView grid = grid(picker, 4);
        tap(grid, 1);
        tap(grid, 2);
        // The third tap exceeds the two slots and is refused with the limit toast.
        tap(grid, 3);
        assertEquals("已达到最多图片数量", TextToastShadow.latest);
        TextView finish = picker.findViewById(R.id.photo_picker_finish_tv);
        assertEquals("下一步(2)", finish.getText().toString());
        // With the slots full, unselected cells such as position 3 show the mask.
        assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.photo_picker_mask_view).getVisibility());
        // Cleared so the next assertion proves a new toast was shown.
        TextToastShadow.latest = null;
        tap(grid, 0); // the camera, with no slot left
        assertEquals("已达到最多图片数量", TextToastShadow.latest);

        tap(grid, 1); // deselect the first
        assertEquals("下一步(1)", finish.getText().toString());
        finish.performClick();
        List<ImageInfo> picked = (List<ImageInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("photoPickSelectedList");
        assertEquals(1, picked.size());
        // b is left after a was deselected, and its index drops from 2 to 1.
        assertEquals(photos.get(1), picked.get(0).getPath());
        assertEquals(1, picked.get(0).getSelectedIndex());
    }

    // deleting the only photo in the preview returns at once with none left
    @Test
    public void previewOfTheLastPhotoReturnsEmptyAfterDelete() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // A single photo opened at index 0, shown as 1/1.
        PhotoPreviewActivity.launch(editor, 0, picked(photos.get(0)));
        PhotoPreviewActivity preview = next(editor, PhotoPreviewActivity.class);
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.photo_preview_index_tv)).getText().toString());
        preview.findViewById(R.id.photo_preview_delete_tv).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.ios_tip_yes_tv).performClick();
        // Deleting the last photo finishes the preview straight away instead of waiting for back,
        // with an empty list as the result.
        assertTrue(preview.isFinishing());
        assertTrue(((List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("photoPreviewSelectedList")).isEmpty());
    }
}
