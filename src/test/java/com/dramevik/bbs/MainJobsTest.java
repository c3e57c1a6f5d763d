/*
 * Drives the five-tab home screen under Robolectric. Each test seeds preferences and registers
 * server answers through the StandIn rule, builds MainActivity with home(), then acts on tabs,
 * dialogs and overlays and checks views, preferences and the next started activity. The shadows in
 * @Config take the place of the tab host and toasts, and the toast shadow is reset before each
 * test. Small helpers cover the shared steps: logging in by writing a uid and auth, popping the
 * next started intent, moving the main looper's clock, and finding a tab's view. After each test
 * the default uncaught-exception handler captured at construction is put back.
 */
package com.dramevik.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.endpoints.MediaUrls;
import com.common.util.BitmapUtils;
import com.common.util.EventDispatcher;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.news.entity.NewsBean;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.truckfriends.CircleTopicDeatialAty;
import com.dramevik.bbs.truckfriends.util.ImageBrowser;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.PreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.Map;

import cn.jzvd.JZVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The five-tab home and its overlays. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, TextToastShadow.class})
public class MainJobsTest {

    // Per-test StandIn rule: answers registered through it serve the app's requests, and
    // requests() lists what the app sent, with parsed params.
    @Rule
    public final StandIn standIn = new StandIn();

    // The Robolectric application, used as the Context for preference writes, system services and
    // the started-activity queue.
    private final Context app = RuntimeEnvironment.getApplication();

    // Resets the toast shadow so a toast assertion cannot be satisfied by a toast left over from
    // an earlier test.
    @Before
    public void noToast() {
        TextToastShadow.clear(app);
    }

    /** Bugly's crash handler (LaunchHelper.initBasic) would end the test JVM on a later test's thread crash. */
    private final Thread.UncaughtExceptionHandler jvmCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void keepTheJvmsCrashHandler() {
        // The handler was captured when this test instance was constructed, before any
        // MainActivity in it started, so the JVM's own handler is restored rather than one
        // installed during start-up.
        Thread.setDefaultUncaughtExceptionHandler(jvmCrashHandler);
    }

    // The policy flag is written before setup() builds the activity, so the activity sees it
    // during create; with false, the policy dialog is the latest dialog as soon as setup()
    // returns.
    private MainActivity home(boolean policyAccepted) {
        PreferenceUtils.setUserPrivacyPolicyState(app, policyAccepted);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Writes uid 7 and auth a7 to preferences, the state the logged-in tests rely on; it must run
    // before home() so the activity starts logged in.
    private void logIn() {
        PreferenceUtils.setUid(app, "7");
        PreferenceUtils.setAuth(app, "a7");
    }

    // getNextStartedActivity removes the intent it returns, so consecutive calls walk the started
    // activities in order and give null once the queue is empty.
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Moves the main looper's clock forward, running any posted work that falls due; tests use it
    // before looking for dialogs the home shows after a delay.
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // i follows the tab order asserted in the first test: 0 is 首页, 1 论坛, 2 卡友圈, 3 选车, 4 我的.
    private static View tab(MainActivity main, int i) {
        return main.tabHost.getTabWidget().getChildTabViewAt(i);
    }

    // Logged in, with both unread counts answered, the home shows five titled tabs, a capped
    // circle count and badges on the forum and me tabs.
    @Test
    public void fiveTabsWithTheCircleCountAndTheMessageBadge() throws Exception {
        logIn();
        // A count of 150 is expected to appear as 99+, so the circle count is capped at two
        // digits.
        standIn.answer("https://k.forum.example/f/getRed.php?type=ajax", "{\"status\":\"1\",\"count\":\"150\"}");
        // An unread-note total of 3 is what the me tab's badge is expected to answer with by
        // becoming visible.
        standIn.answer("https://bbs-api.forum.example/interface/app/index.php?action=Member&method=noteUnread",
                "{\"status\":0,\"data\":{\"total\":\"3\"}}");
        MainActivity main = home(true);
        String[] names = {"首页", "论坛", "卡友圈", "选车", "我的"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tab(main, i).findViewById(R.id.tab_title)).getText().toString());
        }
        TextView count = main.findViewById(R.id.tv_friends_notice_count);
        // Both counts come back asynchronously, so the test waits for the text rather than
        // asserting at once.
        StandIn.idleMainUntil(() -> "99+".contentEquals(count.getText()));
        View meBadge = tab(main, 4).findViewById(R.id.iv_bbs_message_letter);
        StandIn.idleMainUntil(() -> meBadge.getVisibility() == View.VISIBLE);
        View forumBadge = tab(main, 1).findViewById(R.id.iv_bbs_message_letter);
        assertEquals(View.VISIBLE, forumBadge.getVisibility());
        // Clicking the forum tab's view both switches the current tab to 1 and hides that tab's
        // badge.
        tab(main, 1).performClick();
        assertEquals(1, main.tabHost.getCurrentTab());
        assertEquals(View.GONE, forumBadge.getVisibility());
    }

    @Test
    public void meTabWithoutALoginOpensTheLogin() {
        MainActivity main = home(true);
        // With no uid stored, the circle count stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_friends_notice_count).getVisibility());
        // Without a login, the me tab starts the login screen instead of only switching tabs.
        tab(main, 4).performClick();
        assertEquals(LoginMainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyIsReadAndAcceptedOnTheFirstStart() {
        // The policy dialog is shown during setup, while the overlay view behind it is visible.
        MainActivity main = home(false);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_user_privacy_policy).getVisibility());
        // The "look at the policy" link starts ZhangHaoMiMaActivity with the policy page's address
        // in the path extra.
        privacy.findViewById(R.id.tv_user_look_privacy_policy).performClick();
        Intent terms = next();
        assertEquals(ZhangHaoMiMaActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://api.forum.example/help/private/index.aspx", terms.getStringExtra("path"));

        // Disagreeing does not end the flow: it brings up a second confirm dialog whose agree-side
        // button leads back to the policy.
        privacy.findViewById(R.id.tv_global_double_disagree).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertTrue(sure.isShowing());
        sure.findViewById(R.id.tv_global_double_agree).performClick();   // 我再想想
        // The latest dialog is fetched again after the confirm is dismissed, so the agree click
        // lands on whichever policy dialog is now on top.
        privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tv_global_double_agree).performClick();
        assertFalse(privacy.isShowing());
        // Agreeing stores the accepted flag in preferences and hides the overlay in one step.
        assertTrue(PreferenceUtils.isUserPrivacyPolicyState(app));
        assertEquals(View.GONE, main.findViewById(R.id.view_user_privacy_policy).getVisibility());
    }

    /** The prompt comes on Thursdays, once, while notifications are off. */
    @Test
    public void pushPromptOpensTheAppSettings() {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_POST_NOTIFICATION, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_IGNORED);   // notifications off
        MainActivity main = home(true);
        // The prompt is posted after a delay, so three seconds of looper time pass before looking
        // for it.
        idle(3);
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The weekday is read at run time, so the test holds on any day: on day 4 it expects the
        // prompt with its open button, on other days no such prompt.
        boolean thursday = DateUtils.getDayOfWeek() == 4;
        assertEquals(thursday, prompt != null && prompt.isShowing() && prompt.findViewById(R.id.tv_open) != null);
        if (thursday) {
            prompt.findViewById(R.id.tv_open).performClick();
            // The open button leads to this app's details page in the system settings.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().getAction());
        }
    }

    @Test
    public void homeAdLayerAndBirthdayGreeting() throws Exception {
        // The ad layer and the birthday greeting are both driven by dispatched events rather than
        // by server answers.
        MainActivity main = home(true);
        ADEntity ad = new ADEntity();
        ad.setType("circle");
        ad.setAdId("88");
        ad.setAdImageUrl("https://img.trucksite.example/ad.jpg");
        // A circle ad, id 88, is posted under 12294 with the bbs tag; the ad layer must be visible
        // right after.
        EventDispatcher.post(12294, ad, "bbs");
        View layer = main.findViewById(R.id.home_ad_layout);
        assertEquals(View.VISIBLE, layer.getVisibility());
        Thread.sleep(2001);   // AdRouter takes one click in 2 s
        // Tapping the ad image routes a circle ad to CircleTopicDeatialAty and hides the layer.
        main.findViewById(R.id.home_ad_iv).performClick();
        assertEquals(CircleTopicDeatialAty.class.getName(), next().getComponent().getClassName());
        assertEquals(View.GONE, layer.getVisibility());

        // The four wish parts are stored separately and joined in order without separators, giving
        // the greeting text asserted below.
        PreferenceUtils.setBirthdayWish1(main, "老王，");
        PreferenceUtils.setBirthdayWish2(main, "祝你");
        PreferenceUtils.setBirthdayWish3(main, "生日快乐");
        PreferenceUtils.setBirthdayWish4(main, "！");
        // 12295 carries no payload; the layer builds its text from the stored parts.
        EventDispatcher.post(12295);
        assertEquals(View.VISIBLE, main.findViewById(R.id.birthday_wish_layout).getVisibility());
        assertEquals("老王，祝你生日快乐！", ((TextView) main.findViewById(R.id.birthday_wish_tv)).getText().toString());
        main.findViewById(R.id.birthday_wish_close_iv).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.birthday_wish_layout).getVisibility());
        // After the close, the layer is gone and the isShowBirthday preference reads true.
        assertTrue(PreferenceUtils.isShowBirthday(main));
    }

    /** The version check's rule: a forced update always asks, an optional one only in its provinces. */
    @Test
    public void updateCheckAsksForAForcedUpdateOnly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        String check = "https://bbs-api.forum.example/interface/app/index.php?action=version&method=versionCheck&type=android";
        // First answer: status 2 with is_province false, the optional case outside its provinces,
        // which must raise no dialog.
        standIn.answer(check, "{\"status\":\"0\",\"data\":{\"status\":\"2\",\"title\":\"新版本2.0\",\"msg\":\"修复问题\",\"is_province\":false}}");
        home(true);
        idle(3);
        // Waits until a versionCheck request has been recorded, then allows one more second for
        // its answer to reach the screen before checking that no dialog carries the title.
        StandIn.idleMainUntil(() -> !standIn.requests().isEmpty()
                && standIn.requests().stream().anyMatch(r -> "versionCheck".equals(r.params.get("method"))));
        idle(1);
        assertNull("an optional update outside its provinces", dialogWith("新版本2.0"));

        // The second answer replaces the first: status 1 with a download url, the forced case, so
        // a freshly built home must show a dialog with that title.
        standIn.answer(check, "{\"status\":\"0\",\"data\":{\"status\":\"1\",\"title\":\"新版本3.0\",\"msg\":\"必须更新\",\"url\":\"https://dl.trucksite.example/app.apk\"}}");
        home(true);
        idle(3);
        StandIn.idleMainUntil(() -> dialogWith("新版本3.0") != null);
        // findFirst takes the earliest recorded versionCheck; the app reports its version as 1.0.0
        // in the version param.
        assertEquals("1.0.0", standIn.requests().stream().filter(r -> "versionCheck".equals(r.params.get("method")))
                .findFirst().get().params.get("version"));
    }

    // Returns the first dialog shown so far that is still showing and whose tv_title equals title,
    // or null; dialogs without a tv_title are skipped.
    private static Dialog dialogWith(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.tv_title);
            if (d.isShowing() && t != null && title.contentEquals(t.getText())) return d;
        }
        return null;
    }

    // Opened from a feed through an event, the full-screen gallery shows its index, and saving a
    // cached image reports success without deleting it.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the image is saved through the platform's decoder
    public void imageFromAFeedOpensFullScreenAndIsSaved() throws Exception {
        // The file name comes from StandInServer.answerName for the image host, path /c/2.jpg and
        // no params, so the JPEG written below is the answer served for the full-size second
        // image.
        String host = URI.create(MediaUrls.img2BaseUrl).getHost();
        File big = new File(standIn.dataDir(), StandInServer.answerName(host, "/c/2.jpg", Map.of(), false) + ".json");
        big.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(big)) {
            // An 8 by 6 bitmap compressed as JPEG at quality 90 gives the native decoder a real
            // image to read.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity main = home(true);
        View[] thumbs = {new ImageView(main), new ImageView(main)};
        ImageBrowser browser = new ImageBrowser();
        // Two thumbnails and two full images with the start index 1, so the gallery opens on the
        // second and its index reads 2/2.
        browser.setData(new String[]{MediaUrls.img2BaseUrl + "c/1s.jpg", MediaUrls.img2BaseUrl + "c/2s.jpg"},
                new String[]{MediaUrls.img2BaseUrl + "c/1.jpg", MediaUrls.img2BaseUrl + "c/2.jpg"}, 1, "2", "77", thumbs);
        // Dispatching the browser under 4117 opens the big-image area over the home.
        EventDispatcher.dispatch(4117, browser);
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_big_area).getVisibility());
        assertEquals("2/2", ((TextView) main.findViewById(R.id.tv_gallery_index)).getText().toString());
        // Saving works from BitmapUtils' cache, so the test waits until the full image's cached
        // path exists before pressing save.
        StandIn.idleMainUntil(() -> BitmapUtils.getCachedPath(MediaUrls.img2BaseUrl + "c/2.jpg") != null);
        main.findViewById(R.id.tv_save).performClick();
        // The toast text is the assertion message, so a failure shows what was actually said.
        assertTrue(TextToastShadow.latest, TextToastShadow.latest.startsWith("图片保存成功"));
        assertTrue("the gallery keeps it", shadowOf(main.getContentResolver()).getDeletedUris().isEmpty());
    }

    // A row saved before start-up with a stored database version of 0 is gone once start-up has
    // moved the version to 1.
    @Test
    public void cacheTablesAreWipedWhenTheDatabaseVersionChanges() throws Exception {
        NewsBean cached = new NewsBean();
        cached.setFlag("newsTab");
        cached.save();
        // A version of 0 differs from the version start-up expects, which makes it empty the cache
        // tables and store 1.
        PreferenceUtils.setDbVersion(app, 0);
        home(true);
        StandIn.idleMainUntil(() -> PreferenceUtils.getDbVersion(app) == 1);
        assertTrue(LitePal.findAll(NewsBean.class).isEmpty());
    }

    @Test
    public void homeKeyStopsThePlayingVideo() {
        MainActivity main = home(true);
        JZVideoPlayerStandard player = new JZVideoPlayerStandard(main);
        player.setUp("https://video.trucksite.example/1.mp4", 1);
        // Clicking the set-up player starts it, which hides its thumbnail.
        player.performClick();
        assertEquals(View.GONE, player.thumbImageView.getVisibility());
        // ACTION_CLOSE_SYSTEM_DIALOGS is the broadcast the home key sends; once the looper runs
        // the receiver, the player is stopped and its thumbnail returns.
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.thumbImageView.getVisibility());
    }
}
