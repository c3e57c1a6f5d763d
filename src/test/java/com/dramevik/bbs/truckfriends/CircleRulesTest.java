/*
 * Drives the circle screens through their failure and refusal paths under Robolectric, with server
 * answers registered per test on the standIn rule and a logged-in user seeded before each test.
 * Each test builds its screen through a small helper, registers or leaves out the server answer,
 * acts on the views, then idles the main looper until the expected text, toast or dialog state
 * appears. The requests the screens made are read back from the rule to check what was or was not
 * sent.
 */
package com.dramevik.bbs.truckfriends;

import static com.dramevik.bbs.truckfriends.CircleJobsTest.K;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dramevik.bbs.R;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.truckfriends.recordvideo.activity.VideoCompressActivity;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.PreferenceUtils;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths the circle's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameClock.class, TextToastShadow.class})
public class CircleRulesTest {

    // JUnit rule through which tests register server answers and read back the requests the
    // screens sent; a field must be public for the rule to apply.
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the recorded toasts so each test's toast assertions see only its own toasts.
        TextToastShadow.clear(app);
        // Seeds uid "7" and auth "a7" so the screens run as a logged-in user.
        PreferenceUtils.setUid(app, "7");
        PreferenceUtils.setAuth(app, "a7");
    }

    // Opens the dynamic-detail page for aid "101"; setup() takes it through create, start and
    // resume, so its first request is already under way.
    private CircleDynamicDetailsActivity dynamicPage() {
        Intent intent = new Intent(app, CircleDynamicDetailsActivity.class).putExtra("aid", "101");
        return Robolectric.buildActivity(CircleDynamicDetailsActivity.class, intent).setup().get();
    }

    private CirclePostActivity postScreen() {
        // An empty post_id opens the post screen for a new post.
        Intent intent = new Intent(app, CirclePostActivity.class).putExtra("post_id", "");
        return Robolectric.buildActivity(CirclePostActivity.class, intent).setup().get();
    }

    // Matches on the end of the path only, so "logadd.php" matches whatever prefix the screen puts
    // before it.
    private boolean sentTo(String pathEnd) {
        return standIn.requests().stream().anyMatch(r -> r.path.endsWith(pathEnd));
    }

    @Test
    public void aDeletedDynamicSaysSo() throws Exception {
        // The page's data says the dynamic is disabled, and the page must show the deleted notice
        // in place of the content.
        standIn.answer(K + "comment.php", "{\"data\":{\"disable\":\"true\"}}");
        CircleDynamicDetailsActivity page = dynamicPage();
        TextView note = page.findViewById(R.id.tv_no_connect);
        StandIn.idleMainUntil(() -> "此动态已被删除".contentEquals(note.getText()));
    }

    @Test
    public void aDynamicTheServerDoesNotAnswerOffersAReload() throws Exception {
        // No answer is registered for comment.php here, so the page gets nothing usable back and
        // must fall back to the reload offer.
        offersAReload(dynamicPage());
    }

    // Shared by both reload tests: it waits for the error text, then checks that the reload button
    // is actually visible.
    private static void offersAReload(CircleDynamicDetailsActivity page) throws InterruptedException {
        TextView note = page.findViewById(R.id.tv_no_connect);
        StandIn.idleMainUntil(() -> "内容竟然出错了，重新加载试试".contentEquals(note.getText()));
        assertTrue(page.findViewById(R.id.iv_global_default_button).isShown());
    }

    @Test
    public void aDynamicAnsweredWithoutItsDataOffersAReload() throws Exception {
        // The answer is valid JSON but has no "data" object, and the page must treat that like no
        // answer at all.
        standIn.answer(K + "comment.php", "{\"status\":0}");
        offersAReload(dynamicPage());
    }

    @Test
    public void anEmptyPostIsNotSent() throws Exception {
        CirclePostActivity post = postScreen();
        // The content field is left blank, so publish must be refused on the spot.
        post.findViewById(R.id.iv_global_publish).performClick();
        // The toast is checked right after the click without idling, so the check must run
        // synchronously before any request.
        assertEquals("内容不能为空", TextToastShadow.latest);
        assertFalse(sentTo("logadd.php"));
    }

    @Test
    public void aRefusedPostStaysOpenWithTheServersWord() throws Exception {
        // The status is the string "0", and the page must show the server's own msg as its toast.
        standIn.answer(K + "api/logadd.php", "{\"status\":\"0\",\"msg\":\"今日发布次数已满\"}");
        CirclePostActivity post = postScreen();
        ((EditText) post.findViewById(R.id.et_content)).setText("今天跑了八百公里");
        // Publishing with text filled in, so this refusal comes from the server and not from the
        // empty-content rule.
        post.findViewById(R.id.iv_global_publish).performClick();
        StandIn.idleMainUntil(() -> "今日发布次数已满".equals(TextToastShadow.latest));
        // The screen must not close on a refusal, so the typed text is kept for another try.
        assertFalse(post.isFinishing());
    }

    /** The video goes up before the dynamic is posted: without an upload token nothing is posted. */
    @Test
    public void aVideoDynamicWithoutAnUploadTokenIsNotPosted() throws Exception {
        // The camera, audio and storage permissions are granted up front, so tapping add-video
        // goes straight on to start an activity for a result, which the test then reads back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CirclePostActivity post = postScreen();
        post.findViewById(R.id.add_video_iv).performClick();
        // The picker's answer carries the video path and its cover image path, handed back as
        // RESULT_OK for the request the screen started.
        Intent chosen = new Intent().putExtra("videoPath", "/sdcard/trip.mp4").putExtra("videoImagePath", "/sdcard/trip.jpg");
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        post.findViewById(R.id.iv_global_publish).performClick();
        // Waits until the latest dialog is no longer showing, which marks the end of the upload
        // attempt.
        StandIn.idleMainUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The upload-token request (m=getQiNiuToken) was sent, but with no answer for it the post
        // itself never goes out.
        assertTrue(standIn.requests().stream().anyMatch(r -> "getQiNiuToken".equals(r.params.get("m"))));
        assertFalse(sentTo("logadd.php"));
    }

    @Test
    public void thePlacePickerWithoutAFixSaysLocatingFailed() {
        // Location permission is granted, so the failure text must come from having no location
        // fix and not from a refused permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TruckFriendsSetLocationActivity picker = Robolectric.buildActivity(TruckFriendsSetLocationActivity.class).setup().get();
        // Runs the work the picker posted to the main looper, so its failure text is set before
        // the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("定位失败，请检查网络和权限是否正常打开",
                ((TextView) picker.findViewById(R.id.tv_show_location_not)).getText().toString());
    }

    /** Only a video over 10 MB is compressed; a smaller one comes back as it is, to be kept. */
    @Test
    public void aSmallVideoComesBackUncompressed() throws Exception {
        // An empty temporary file is enough, because the size used for the decision is the string
        // argument and not the file itself.
        File video = File.createTempFile("trip", ".mp4");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // "9.5MB" is under the 10 MB limit, so the compress screen must hand the video back
        // without compressing it.
        VideoCompressActivity.launch(caller, video.getPath(), "/sdcard/trip.jpg", "circle", "local", "9.5MB", 2);
        VideoCompressActivity compress = CircleJobsTest.open(shadowOf(caller).getNextStartedActivityForResult().intent,
                VideoCompressActivity.class);
        // The finish button must close the screen and set the result in a single step.
        compress.findViewById(R.id.tv_video_compress_finish).performClick();
        assertTrue(compress.isFinishing());
        Intent result = shadowOf(compress).getResultIntent();
        // The returned path is the original file's path, so no compressed copy was made.
        assertEquals(video.getPath(), result.getStringExtra("videoPath"));
        // The default passed is true, so the assertion fails unless isDelete is present and false,
        // meaning the caller keeps the file.
        assertFalse(result.getBooleanExtra("isDelete", true));
    }
}
