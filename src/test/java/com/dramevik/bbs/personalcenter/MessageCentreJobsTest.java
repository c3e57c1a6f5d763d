/*
 * Robolectric tests that go from MainActivity's fifth tab into MineMessageActivity and its four
 * lists. Each test checks which screen a row starts and with what extras, against answers
 * registered on the StandIn rule before the screen is built. A @Before step logs user 12 in
 * through PreferenceUtils. A click only queues an Intent on the activity that made it. The static
 * helpers next and started each take one queued Intent off that queue, so every click needs
 * exactly one of them before the next click.
 */
package com.dramevik.bbs.personalcenter;

import static com.dramevik.bbs.personalcenter.PersonalCenterJobsTest.click;
import static com.dramevik.bbs.personalcenter.PersonalCenterJobsTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.activity.AttentionMeActivity;
import com.dramevik.bbs.personalcenter.activity.CircleUserInfoActivity;
import com.dramevik.bbs.personalcenter.activity.LunTanTongZhiActivity;
import com.dramevik.bbs.personalcenter.activity.MineMessageActivity;
import com.dramevik.bbs.personalcenter.activity.PraiseMeActivity;
import com.dramevik.bbs.personalcenter.activity.SystemNoticeActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message centre, opened from my page, and its four lists. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class MessageCentreJobsTest {

    // Path of the notifiesByType call, appended to a host in the answers for the praise, follower
    // and system lists; sent finds those requests by their method parameter.
    static final String BY_TYPE = "/interface/app/index.php?action=member&method=notifiesByType";
    // One praise notice from author 34 about tid 77. The praise test expects tid 77 in the SOS
    // screen's extras, and the follower test reuses the same row and expects its authorid 34 as
    // the uid of the opened page.
    static final String PRAISE = "{\"status\":0,\"data\":[{\"authorid\":\"34\",\"author\":\"老李\",\"dateline\":\"1700000000\","
            + "\"note\":\"赞了你的求助\",\"noteRight\":\"车坏在路上\",\"noteRightType\":\"text\",\"productType\":\"help\",\"tid\":\"77\"}]}";

    // JUnit makes a new test instance for every test, so each test has its own StandIn and its
    // registered answers and recorded requests do not carry over.
    @Rule
    public final StandIn standIn = new StandIn();

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TextToastShadow.clear(app);
        // UserHelper keeps the preferences of the process's first Application; each test has a new one
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Uid 12 and auth a12 make up the logged-in state; forumNoticeOpensTheReply checks that 12
        // is sent as the uid.
        PreferenceUtils.setUid(app, "12");
        PreferenceUtils.setAuth(app, "a12");
    }

    /** My page: MainActivity with its fifth tab chosen, and nothing started yet. */
    static MainActivity myPage() {
        // setup() takes the activity through create, start and resume, so its tab widget exists
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 4 is the fifth tab.
        main.tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        // Idling runs what the tab switch posted before the started activities are drained.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the Intent it returns, so this empty loop drains every
        // start queued so far. Without it, next would find one of those starts instead of the one
        // from the test's own click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        return main;
    }

    /** Builds the screen that from started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The Intent is removed from the queue, so calling next or started a second time for one
        // click fails with "nothing started".
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Comparing class names makes a wrong target fail with both the expected and the actual
        // screen named.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the Intent gives the new activity the extras its starter put in.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The extras of the screen that from started last, which must be cls. */
    static Bundle started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // An Intent without extras gives an empty Bundle, so callers can read any key and get null
        // back.
        return intent.getExtras() == null ? new Bundle() : intent.getExtras();
    }

    /** The last request the stand-in had whose path ends in what, or whose action or method is what. */
    static StandInServer.Request sent(StandIn standIn, String what) {
        List<StandInServer.Request> all = standIn.requests();
        // Walks backwards so the latest match wins. A path ending in what, or an action or method
        // parameter exactly equal to it, counts: "notifies" matches method=notifies but not
        // method=notifiesByType.
        for (int i = all.size() - 1; i >= 0; i--) {
            StandInServer.Request r = all.get(i);
            if (r.path.endsWith(what) || what.equals(r.params.get("action")) || what.equals(r.params.get("method"))) return r;
        }
        // When nothing matches, the test fails and names what it looked for.
        throw new AssertionError("nothing sent: " + what);
    }

    // Reaches MineMessageActivity through the layout_msg row of my page, so the centre gets the
    // Intent my page sends.
    private MineMessageActivity messageCentre() {
        MainActivity main = myPage();
        main.findViewById(R.id.layout_msg).performClick();
        return next(main, MineMessageActivity.class);
    }

    // The message row of my page opens the message centre, whose rows open its lists
    @Test
    public void messageCentreOpensFromMyPage() {
        MineMessageActivity centre = messageCentre();
        assertEquals("我的消息", ((TextView) centre.findViewById(R.id.tv_main_title)).getText().toString());
        // Only the target class is checked for this row, not its extras.
        centre.findViewById(R.id.layout_attention_me).performClick();
        started(centre, AttentionMeActivity.class);
    }

    // Rule: logged out, the message centre asks for a login first, marked to come back to it
    @Test
    public void loggedOutOpensTheLoginFirst() {
        // An empty uid stands for logged out here, overriding the 12 set in @Before.
        PreferenceUtils.setUid(app, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }
        // Opens the message centre through AdRouter.openMessages rather than a click on my page.
        AdRouter.openMessages(main);
        assertEquals("msg", started(main, LoginMainActivity.class).getString("jumpTag"));
    }

    /** One notice of 老李's reply to my thread 88, with deckInfo added after its fields. */
    private void answerReplyNotice(String deckInfo) {
        // Registered before any screen is built, because the list requests notifies as it opens.
        // The reply test expects newpage 3 to arrive as bbsPage 3, and the part of dis 2-456 after
        // the dash to arrive as bbsReplyId 456.
        standIn.answer("https://bbs-api.example/interface/app/index.php?", Map.of("action", "member", "method", "notifies"), 200,
                "{\"status\":\"0\",\"data\":[{\"id\":\"1\",\"uid\":\"12\",\"type\":\"post\",\"new\":\"1\",\"authorid\":\"34\","
                        + "\"author\":\"老李\",\"note\":\"老李回复了你的帖子\",\"dateline\":\"1700000000\",\"from_id\":\"5\","
                        + "\"from_idtype\":\"pid\",\"from_num\":\"1\",\"category\":\"1\",\"status\":\"0\",\"page\":\"1\","
                        + "\"newpage\":\"3\",\"tid\":\"88\",\"dis\":\"2-456\"" + deckInfo + "}]}");
    }

    // Forum notices are listed; a reply notice opens the thread at that reply
    @Test
    public void forumNoticeOpensTheReply() throws Exception {
        // indoubledeck 0 with floor 2 is the deck-info case; the next test leaves deckinfo out and
        // expects the same tid and reply id.
        answerReplyNotice(",\"deckinfo\":{\"indoubledeck\":0,\"floor\":\"2\"}");
        MineMessageActivity centre = messageCentre();
        centre.findViewById(R.id.layout_forum_notice).performClick();
        LunTanTongZhiActivity notices = next(centre, LunTanTongZhiActivity.class);

        // The row text is the note with the prefix the list adds; click climbs from that text to
        // the first ancestor with a listener.
        click(notices, "点击查看  老李回复了你的帖子");
        Bundle thread = started(notices, Showthread.class);
        assertEquals("88", thread.getString("bbs_tid"));
        assertEquals("456", thread.getString("bbsReplyId"));
        assertEquals("3", thread.getString("bbsPage"));
        // The notifies request must carry the logged-in uid 12.
        assertEquals("12", sent(standIn, "notifies").params.get("uid"));
    }

    // Rule: a reply notice without double-deck info opens the thread at that reply too
    @Test
    public void replyNoticeWithoutDeckInfoOpensTheReply() throws Exception {
        answerReplyNotice("");
        // Built directly, without the centre, because only the list's click handling is checked.
        LunTanTongZhiActivity notices = Robolectric.buildActivity(LunTanTongZhiActivity.class).setup().get();

        click(notices, "点击查看  老李回复了你的帖子");
        Bundle thread = started(notices, Showthread.class);
        assertEquals("88", thread.getString("bbs_tid"));
        assertEquals("456", thread.getString("bbsReplyId"));
    }

    // Rule: a refused answer shows the "no notices yet" hint
    @Test
    public void refusedAnswerShowsNoNotices() throws Exception {
        // Status 1 with an empty data array is the refused case, and the list must fall back to
        // its empty hint.
        standIn.answer("https://bbs-api.example/interface/app/index.php?", Map.of("action", "member", "method", "notifies"), 200,
                "{\"status\":\"1\",\"data\":[]}");
        LunTanTongZhiActivity notices = Robolectric.buildActivity(LunTanTongZhiActivity.class).setup().get();
        waitShows(notices, "您还没有收到过通知哦~");
    }

    // Who liked me: the row shows the liker, the note and the liked text, and opens the SOS it was about
    @Test
    public void praiseOpensTheLikedSos() throws Exception {
        // Without a params map, the answer is keyed only on the host and the BY_TYPE path.
        standIn.answer("https://api.forum.example" + BY_TYPE, PRAISE);
        MineMessageActivity centre = messageCentre();
        centre.findViewById(R.id.layout_praise_me).performClick();
        PraiseMeActivity praise = next(centre, PraiseMeActivity.class);

        // The note is shown with two leading spaces, and find compares whole text, so the spaces
        // are part of the match.
        waitShows(praise, "  赞了你的求助");
        waitShows(praise, "车坏在路上");
        click(praise, "老李");
        // The SOS screen must receive tid 77 from PRAISE.
        assertEquals("77", started(praise, SosDetailsActivity.class).getString(""));
    }

    // Error path: no answer shows the load-failed state
    @Test
    public void noAnswerShowsLoadFailed() throws Exception {
        // No answer is registered for the list's request, which is what makes the load fail.
        PraiseMeActivity praise = Robolectric.buildActivity(PraiseMeActivity.class).setup().get();
        waitShows(praise, "加载失败，请稍后重试");
    }

    // Who followed me: the follower is listed and opens his page
    @Test
    public void followerOpensHisPage() throws Exception {
        standIn.answer("https://bbs-api.example" + BY_TYPE, PRAISE);
        MineMessageActivity centre = messageCentre();
        centre.findViewById(R.id.layout_attention_me).performClick();
        AttentionMeActivity followers = next(centre, AttentionMeActivity.class);

        waitShows(followers, "关注了你");
        click(followers, "老李");
        assertEquals("34", started(followers, CircleUserInfoActivity.class).getString("uid"));
        // The follower list asks notifiesByType with notetype friend.
        assertEquals("friend", sent(standIn, "notifiesByType").params.get("notetype"));
    }

    // System notices come from the administrator; a link notice opens its page
    @Test
    public void systemNoticeOpensItsPage() throws Exception {
        // locationType url with an uploadUrl is the link case. The started screen must get
        // uploadUrl as its path extra and the note as its biaoti extra.
        standIn.answer("https://bbs-api.forum-service.example" + BY_TYPE,
                "{\"status\":0,\"data\":[{\"dateline\":\"1700000000\",\"note\":\"新版本上线了\",\"locationType\":\"url\","
                        + "\"uploadUrl\":\"https://bbs.forum.example/notice/1\"}]}");
        MineMessageActivity centre = messageCentre();
        centre.findViewById(R.id.layout_system_notice).performClick();
        SystemNoticeActivity system = next(centre, SystemNoticeActivity.class);

        // This sender text must show even though the answer carries no author.
        waitShows(system, "系统管理员");
        click(system, "新版本上线了");
        Bundle page = started(system, ZhangHaoMiMaActivity.class);
        assertEquals("https://bbs.forum.example/notice/1", page.getString("path"));
        assertEquals("新版本上线了", page.getString("biaoti"));
    }
}
