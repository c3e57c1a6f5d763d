/*
 * Drives the circle's posting flow and the pages around it through their real screens under
 * Robolectric: posting a text dynamic, picking a place, a dynamic's page, topics, the ranking, the
 * gallery and the permission explainer. Each test stubs server answers on the StandIn rule, starts
 * a screen, and pops the intents it starts with next() to open the following screen by hand. It
 * then waits with StandIn.idleMainUntil until the wanted text is shown, and checks the parameters
 * the app sent. The location tests depend on the system property set in setUp and cleared in
 * noPlace.
 */
package com.dramevik.bbs.truckfriends;

import static com.dramevik.bbs.truckfriends.CircleJobsTest.K;
import static com.dramevik.bbs.truckfriends.CircleJobsTest.log;
import static com.dramevik.bbs.truckfriends.CircleJobsTest.open;
import static com.dramevik.bbs.truckfriends.CircleJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.bbs.R;
import com.dramevik.bbs.entity.CircleDynamicLogEntity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.truckfriends.circlelist.PopularPersonFragment;
import com.dramevik.bbs.truckfriends.util.TruckFriendsViewUtil;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Posting, a dynamic's page, topics, rankings, the gallery. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameClock.class, TextToastShadow.class})
public class CirclePostJobsTest {

    // The rule every test shares: answer stubs a server reply by path, and requests records what
    // the app sent, which sent and the stream checks search.
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Drops toasts recorded by earlier tests, so a toast check only ever sees this test's.
        TextToastShadow.clear(app);
        // Signs in as uid 7. The comment flag in aDynamicsPageShowsCommentsAndTakesALike is saved
        // for this same uid.
        PreferenceUtils.setUid(app, "7");
        PreferenceUtils.setAuth(app, "a7");
        // Granted up front, so the post screen and the place picker can locate and read storage
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The location fix as comma-separated fields; the tests expect field four back as the
        // city, field six as the post's address, and the fields after the street listed as places
        // nearby.
        System.setProperty("baidu.location", "36.65,117.12,山东省,济南市,经十路,服务区,加油站");
    }

    @After
    public void noPlace() {
        // Cleared after each test so a fix never leaks into another test, such as the picker test
        // in CircleRulesTest that expects no fix at all.
        System.clearProperty("baidu.location");
    }

    /** A screen of the app to start others from. */
    private static Activity caller() {
        // Set up through its whole lifecycle so that it can start other activities.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next() {
        // Takes the next started intent off the application's queue; calls must follow the order
        // in which the screens were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Runs the main looper's tasks that fall due within one second of its clock, for loads
        // posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private StandInServer.Request sent(String pathEnd) {
        // Returns the first recorded request whose path ends with pathEnd, or fails the test
        // naming the path when none was sent.
        return standIn.requests().stream().filter(r -> r.path.endsWith(pathEnd)).findFirst()
                .orElseThrow(() -> new AssertionError("nothing sent to " + pathEnd));
    }

    /** The post screen as the type sheet's "text" entry opens it. */
    private CirclePostActivity postScreen() {
        // The true flag is passed as the type sheet's caller passes it; the entry screen opens
        // first, and its text cell then starts the post screen.
        CirclePostEntryActivity.start(caller(), true);
        CirclePostEntryActivity entry = open(next(), CirclePostEntryActivity.class);
        entry.findViewById(R.id.area_post_wenzi).performClick();
        return open(next(), CirclePostActivity.class);
    }

    /** A text dynamic with the place found for it is posted to logadd.php, and the screen closes. */
    @Test
    public void publishesATextDynamicWithItsPlace() throws Exception {
        // A status of "1" is the answer after which the post screen finishes; CircleRulesTest
        // shows that "0" keeps it open.
        standIn.answer(K + "api/logadd.php", "{\"status\":\"1\"}");
        CirclePostActivity post = postScreen();
        TextView place = post.findViewById(R.id.tv_get_location);
        // Waits until the fix has been turned into the place label, so the post carries the place
        // rather than going out before it is found.
        StandIn.idleMainUntil(() -> "服务区".contentEquals(place.getText()));
        ((EditText) post.findViewById(R.id.et_content)).setText("今天跑了八百公里");
        post.findViewById(R.id.iv_global_publish).performClick();
        StandIn.idleMainUntil(post::isFinishing);
        // Example: the fix in setUp gives city field 济南市 and address field 服务区, and the typed text
        // comes back as content.
        StandInServer.Request add = sent("api/logadd.php");
        assertEquals("今天跑了八百公里", add.params.get("content"));
        assertEquals("济南市", add.params.get("city"));
        assertEquals("服务区", add.params.get("address"));
    }

    /** The place picker lists the places around and hands the one tapped back to the post. */
    @Test
    public void picksAPlaceForThePost() throws Exception {
        CirclePostActivity post = postScreen();
        post.findViewById(R.id.rl_get_location).performClick();
        // The picker is started for a result, so its answer has to be handed back to the post with
        // receiveResult below.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        TruckFriendsSetLocationActivity picker = open(pick, TruckFriendsSetLocationActivity.class);
        ListView places = picker.findViewById(R.id.lv_list);
        // The row joins the place's name and its province, city and street with "|", all taken
        // from the one fix.
        StandIn.idleMainUntil(() -> shown(places).contains("加油站|山东省济南市经十路"));
        assertEquals("山东省 济南市", ((TextView) picker.findViewById(R.id.tv_show_location)).getText().toString());
        // Row 1 is tapped; with the fix from setUp that is the last place, 加油站, which is the label
        // the post screen shows once the result comes back.
        places.getAdapter().getView(1, null, places).findViewById(R.id.rl_item).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver the result by itself, so the picker's result intent is
        // passed to the post screen here.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("加油站", ((TextView) post.findViewById(R.id.tv_get_location)).getText().toString());
    }

    /** A fix with one place nearby names that place on the post screen. */
    @Test
    public void theOnlyPlaceNearbyIsNamed() throws Exception {
        // This fix stops after 服务区, so there is one place nearby, and it is the one the label must
        // show.
        System.setProperty("baidu.location", "36.65,117.12,山东省,济南市,经十路,服务区");
        CirclePostActivity post = postScreen();
        TextView place = post.findViewById(R.id.tv_get_location);
        StandIn.idleMainUntil(() -> "服务区".contentEquals(place.getText()));
    }

    private static String detail() {
        // Takes the feed's log JSON and puts extra fields before each closing brace: one like, the
        // author's uid 8, one comment and one liker. The result is then wrapped under "data" as
        // comment.php answers it.
        return "{\"data\":" + log("101", "老李", "热门的车").replace("}", ",\"count_zan\":1,\"l_memberaid\":\"8\","
                + "\"comment_content\":[{\"username\":\"老王\",\"content\":\"注意安全\",\"uptime\":\"1700000000\"}],"
                + "\"zan_memberconcern\":[{\"uid\":\"9\",\"avatar\":\"\"}]}") + "}";
    }

    /** A dynamic of the feed, as the feed opens its page. */
    private static CircleDynamicLogEntity dynamic(String aid) {
        // The page is opened with the entity the feed holds, parsed from the same log JSON that
        // detail() extends.
        return com.alibaba.fastjson.JSON.parseObject(log(aid, "老李", "热门的车"), CircleDynamicLogEntity.class);
    }

    /** A dynamic's page shows it with its comments; a like, a follow and a comment are sent. */
    @Test
    public void aDynamicsPageShowsCommentsAndTakesALike() throws Exception {
        // The page is built from comment.php; the comment text is what the wait below looks for.
        standIn.answer(K + "comment.php", detail());
        TruckFriendsViewUtil.openDynamicDetail(caller(), dynamic("101"));
        CircleDynamicDetailsActivity page = open(next(), CircleDynamicDetailsActivity.class);
        View root = page.getWindow().getDecorView();
        StandIn.idleMainUntil(() -> shown(root).contains("注意安全"));
        assertTrue(shown(root).contains("热门的车"));
        // The page asks for its detail by the dynamic's aid, 101.
        assertEquals("101", sent("comment.php").params.get("aid"));
        page.findViewById(R.id.lay_like).performClick();
        page.findViewById(R.id.toolBar_tv_guanzhu).performClick();
        // Saved for the signed-in uid 7 before the comment field is tapped, since the comment
        // dialog is opened after this flag is set.
        PreferenceUtils.saveBindWeixinBoolean("7", true);
        page.findViewById(R.id.et_user_comment).performClick();
        // The comment input is a dialog, so it is found as the latest dialog shown, not in the
        // page's views.
        android.app.Dialog comment = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.comment_input_et)).setText("一路平安");
        comment.findViewById(R.id.comment_input_send_tv).performClick();
        // review.php is sent last of the three, so waiting for it is enough before all three
        // requests are checked.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.path.endsWith("api/review.php")));
        assertEquals("101", sent("api/zan.php").params.get("aid"));
        // 8 is the l_memberaid that detail() puts in, so the follow goes to the dynamic's author.
        assertEquals("8", sent("api/concern.php").params.get("uid"));
        assertEquals("一路平安", sent("api/review.php").params.get("content"));
    }

    /** The likers' row of a dynamic's page opens the list of who liked it. */
    @Test
    public void whoLikedADynamic() throws Exception {
        standIn.answer(K + "comment.php", detail());
        // The likers come back as a list under an empty key.
        standIn.answer(K + "zanlist.php", "{\"\":[{\"uid\":\"9\",\"username\":\"点赞的老孙\"}]}");
        TruckFriendsViewUtil.openDynamicDetail(caller(), dynamic("101"));
        CircleDynamicDetailsActivity page = open(next(), CircleDynamicDetailsActivity.class);
        // Waits until the detail has loaded, since the likers' row is tapped only after that.
        StandIn.idleMainUntil(() -> standIn.requests().size() > 0 && shown(page.getWindow().getDecorView()).contains("注意安全"));
        page.findViewById(R.id.lay_like_more).performClick();
        CircleLikedMoreActivity liked = open(next(), CircleLikedMoreActivity.class);
        idle();   // the list loads 600 ms after the page opens
        StandIn.idleMainUntil(() -> shown(liked.findViewById(R.id.lv_list)).contains("点赞的老孙"));
        assertEquals("101", sent("zanlist.php").params.get("aid"));
    }

    /** A topic from the topic list opens its page with its dynamics. */
    @Test
    public void aTopicsPageShowsItsDynamics() throws Exception {
        // topiclist.php feeds the list with one topic; singlehot.php answers with the topic and
        // one dynamic under data, which the topic page shows.
        standIn.answer(K + "topiclist.php", "{\"topic\":[{\"aid\":\"31\",\"title\":\"跑车日记\"}]}");
        standIn.answer(K + "singlehot.php", "{\"status\":0,\"data\":{\"topic\":{\"aid\":\"31\",\"title\":\"跑车日记\","
                + "\"content\":\"说说路上的事\",\"ac\":\"12\"},\"log\":[" + log("106", "老吴", "夜里的服务区") + "]}}");
        CircleAllTopicListActivity topics = Robolectric.buildActivity(CircleAllTopicListActivity.class).setup().get();
        ListView list = topics.findViewById(R.id.lv_list);
        StandIn.idleMainUntil(() -> shown(list).contains("跑车日记"));
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_topic_item).performClick();
        // Tapping row 0 starts the topic's page, which the next intent opens.
        CircleTopicDeatialAty topic = open(next(), CircleTopicDeatialAty.class);
        View root = topic.getWindow().getDecorView();
        StandIn.idleMainUntil(() -> shown(root).contains("夜里的服务区"));
        // The title is shown wrapped in # marks, so 跑车日记 becomes #跑车日记#.
        assertEquals("#跑车日记#", ((TextView) topic.findViewById(R.id.topic_detail_tv_title)).getText().toString());
    }

    /** Nothing starts this page: the single-topic page shows its topic and dynamics. */
    @Test
    public void theSingleTopicPage() throws Exception {
        // This page's answer has topic and log at the top level, with no data wrapper as in the
        // topic page's answer.
        standIn.answer(K + "singlehot.php", "{\"topic\":{\"title\":\"跑车日记\",\"content\":\"说说路上的事\"},"
                + "\"log\":[" + log("106", "老吴", "夜里的服务区") + "]}");
        Intent intent = new Intent(app, CircleSingleTopicActivity.class).putExtra("", "31").putExtra("type", "1");
        CircleSingleTopicActivity topic = Robolectric.buildActivity(CircleSingleTopicActivity.class, intent).setup().get();
        idle();   // the list loads 600 ms after the page opens
        StandIn.idleMainUntil(() -> shown(topic.findViewById(R.id.lv_list)).contains("夜里的服务区"));
        assertEquals("#跑车日记#", ((TextView) topic.findViewById(R.id.tv_topic_title)).getText().toString());
    }

    /** Nothing starts the ranking page: the popularity ranking lists its people. */
    @Test
    public void thePopularityRanking() throws Exception {
        standIn.answer(K + "ranking.php", "{\"status\":true,\"data\":[{\"uid\":\"9\",\"nickname\":\"人气王老孙\",\"count_zan\":\"1500\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PopularPersonFragment ranking = new PopularPersonFragment();
        // commitNow attaches the fragment at once, so getView is not null when the wait below
        // reads it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
        // Marks the fragment as seen by the user, as a pager would do when its tab is shown.
        ranking.setUserVisibleHint(true);
        idle();
        StandIn.idleMainUntil(() -> shown(ranking.getView()).contains("人气王老孙"));
        // With no choice made, the ranking is asked for with species day.
        assertEquals("day", sent("ranking.php").params.get("species"));
    }

    /** The gallery shows which picture of how many, and fetches it. */
    @Test
    public void theGalleryFetchesThePictureShown() throws Exception {
        String[] pictures = {"https://bbs.forum.example/p/1.jpg", "https://bbs.forum.example/p/2.jpg"};
        // Index 1 of two pictures is shown first, so the counter reads one more than the index
        // over the count: 2/2.
        TruckFriendsShowGalleryActivity.start(caller(), pictures, 1, "1", null);
        TruckFriendsShowGalleryActivity gallery = open(next(), TruckFriendsShowGalleryActivity.class);
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.tv_gallery_index)).getText().toString());
        // The shown picture is fetched by its path, which is what the wait looks for.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.path.equals("/p/2.jpg")));
    }

    /** A denied-for-good camera explains itself and leads to the app's settings. */
    @Test
    public void thePermissionExplainerOpensTheSettings() {
        // video selects the camera's explainer: its notice text and the video icon are checked
        // below.
        OpenPermissionActivity.start(caller(), "video");
        OpenPermissionActivity explainer = open(next(), OpenPermissionActivity.class);
        assertEquals("我们需要获取以下权限\n才能开始录制视频",
                ((TextView) explainer.findViewById(R.id.tv_one_notice)).getText().toString());
        assertEquals(View.VISIBLE, explainer.findViewById(R.id.iv_video).getVisibility());
        // The confirm button finishes the explainer and starts a settings screen, whose intent
        // action names SETTINGS.
        explainer.findViewById(R.id.sure).performClick();
        assertTrue(explainer.isFinishing());
        assertTrue(next().getAction().contains("SETTINGS"));
    }
}
