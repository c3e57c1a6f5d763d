/*
 * Exercises the live rooms under Robolectric, mostly reached by tapping a card in the news live
 * list: the card's status picks the trailer, viewer (pull) or playback screen. Each screen then
 * loads the room's details from a get-anchor-room answer built by room(), and the fetched status
 * can move it on to another screen. Further tests cover following the anchor, the anchor's push
 * screen and its end page, replay pages, taps made before details load, dispatch of comment-socket
 * frames, and two viewers exchanging comments through WebSocketHandler's static socket registry.
 * Before each test, uid 12 is stored, so follow and comment calls run as that user.
 */
package com.dramevik.bbs.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramevik.bbs.R;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.news.entity.NewsLive;
import com.dramevik.bbs.news.viewHolder.NewsLiveListViewHolder;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.dramevik.live.comment.commentlayout.CommentLayout;
import com.dramevik.live.comment.commentlayout.CommentListener;
import com.dramevik.live.comment.commentlayout.CommentRecord;
import com.dramevik.live.comment.manager.CommentJsonCodec;
import com.dramevik.live.comment.manager.CommentSocketClient;
import com.dramevik.live.model.LiveInfo;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.Md5Utils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Live jobs: each room opened from its card in the news live list, the stand-in answering the live API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class LiveJobsTest {

    /**
     * A fresh StandIn per test answers the live API and records each request, with its path and
     * parameters.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TextToastShadow.clear(app);
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // The viewer is uid 12, while the anchor in room() is uid 7, so a follow sends fuid 7.
        PreferenceUtils.setUid(app, "12");
    }

    /** The get-anchor-room answer; an empty flv_url makes TXLivePlayer.startPlay refuse before its native code. */
    static String room(String status, int isAnchor, String pushUrl) {
        // status and is_anchor vary per test. start_time is one hour after now_time, which the
        // trailer shows as a countdown of 01时 00分 00秒.
        return "{\"status\":0,\"data\":{\"share_url\":\"https://share.example/81\",\"h5_url\":\"https://h5.example/81\","
                + "\"room\":{\"id\":\"81\",\"title\":\"新车发布直播\",\"notice\":\"发布会\",\"img\":\"\",\"push_url\":\"" + pushUrl + "\","
                + "\"status\":\"" + status + "\",\"start_time\":\"2030-01-01 10:00:00\",\"start_time_timestamp\":\"1893463200\","
                + "\"now_time\":\"2030-01-01 09:00:00\",\"play_url\":{\"rtmp_url\":\"\",\"flv_url\":\"\",\"hls_url\":\"\"}},"
                + "\"user\":{\"uid\":\"7\",\"nickname\":\"主播老李\",\"avatar\":\"\",\"is_anchor\":" + isAnchor + ",\"is_follow\":0}}}";
    }

    /** Taps the live card of the given status in the news live list; returns the screen it starts. */
    static Intent tapCard(String status) throws InterruptedException {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the list's view holder inside a detached FrameLayout and binds a type "1" item of
        // room 81; its status decides which screen the tap starts.
        NewsLiveListViewHolder holder = NewsLiveListViewHolder.create(list, new FrameLayout(list));
        NewsLive live = new NewsLive();
        live.setLiveId("81");
        live.setType("1");
        live.setStatus(status);
        live.setTitle("新车发布直播");
        live.setH5_url("https://h5.example/81");
        live.setShare_url("https://share.example/81");
        holder.bindData(list, live, 0);
        Thread.sleep(1600); // the card takes a tap 1.5 s after the last one
        holder.itemView.findViewById(R.id.ll_item).performClick();
        // The holder starts its screen through the list activity, so that activity's shadow holds
        // the Intent; null means the tap was dropped.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Checks that the Intent names the expected screen before building it, so a wrong route fails
     * here and not with a cast error.
     */
    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Finds the first recorded request whose path equals the given one, whatever its host; null
     * when none was sent.
     */
    StandInServer.Request request(String path) {
        return standIn.requests().stream().filter(r -> path.equals(r.path)).findFirst().orElse(null);
    }

    // A room before it starts counts down, and follows the anchor
    @Test
    public void trailerCountsDownAndFollows() throws Exception {
        // Trailer requests go to the stream host here, while the tests of the pull screen answer
        // the same paths on the live host.
        standIn.answer("https://stream.example/live/get-anchor-room", room("2", 0, ""));
        standIn.answer("https://stream.example/live/follow", "{\"status\":0}");
        LiveTrailerActivity trailer = open(tapCard("2"), LiveTrailerActivity.class);
        // Waits for the room answer to fill the anchor's name, then checks the theme and the
        // one-hour countdown.
        StandIn.idleMainUntil(() -> "主播老李".contentEquals(text(trailer, R.id.tv_nike_name).getText()));
        assertEquals("新车发布直播", text(trailer, R.id.tv_theme).getText().toString());
        assertEquals("剩余    01时  00分  00秒", text(trailer, R.id.tv_countdown).getText().toString());
        assertEquals("81", request("/live/get-anchor-room").params.get("id"));

        // A successful follow sets the focus icon's tag to TRUE, and the request names the
        // anchor's uid as fuid.
        trailer.findViewById(R.id.iv_focus).performClick();
        StandIn.idleMainUntil(() -> Boolean.TRUE.equals(trailer.findViewById(R.id.iv_focus).getTag()));
        assertEquals("7", request("/live/follow").params.get("fuid"));
        assertEquals("关注成功", TextToastShadow.latest);
    }

    // A running room shows its anchor and follows him
    @Test
    public void pullRoomShowsAnchorAndFollows() throws Exception {
        standIn.answer("https://live.example/live/get-anchor-room", room("3", 0, ""));
        standIn.answer("https://live.example/live/follow", "{\"status\":0}");
        LivePullActivity pull = open(tapCard("3"), LivePullActivity.class);
        StandIn.idleMainUntil(() -> "主播老李".contentEquals(text(pull, R.id.tv_anchor_name).getText()));
        View follow = pull.findViewById(R.id.tv_anchor_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The follow button hides itself once the follow call succeeds.
        StandIn.idleMainUntil(() -> follow.getVisibility() == View.GONE);
        assertEquals("关注成功", TextToastShadow.latest);
    }

    // The anchor starts his room from the trailer; the push screen gets the room and its push URL
    // (TXLivePusher's constructor runs native code, which does not load under Robolectric)
    @Test
    public void anchorStartsThePushScreen() throws Exception {
        // With is_anchor 1 and a push URL, the trailer shows the start button and hides the follow
        // icon.
        standIn.answer("https://stream.example/live/get-anchor-room", room("2", 1, "rtmp://push.example/81"));
        // Grants the four permissions beforehand, so the start click is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        LiveTrailerActivity trailer = open(tapCard("2"), LiveTrailerActivity.class);
        View start = trailer.findViewById(R.id.bt_start_push);
        StandIn.idleMainUntil(() -> start.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, trailer.findViewById(R.id.iv_focus).getVisibility());
        start.performClick();
        // The room travels as the serializable liveInfo extra with its push URL, and the trailer
        // finishes after starting the push screen.
        Intent push = shadowOf(trailer).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("rtmp://push.example/81", ((LiveInfo) push.getSerializableExtra("liveInfo")).getPushUrl());
        assertTrue(trailer.isFinishing());
    }

    // the anchor back on the trailer of his ended room goes to the push screen's end page with the room's figures
    @Test
    public void endedRoomShowsTheAnchorItsFigures() throws Exception {
        // The anchor's room comes back with status 4; the push screen then asks get-room-end for
        // the duration, audience and praise figures.
        standIn.answer("https://stream.example/live/get-anchor-room", room("4", 1, "rtmp://push.example/81"));
        standIn.answer("https://live.vendor.example/live/get-room-end",
                "{\"status\":0,\"data\":{\"time_length\":\"01:02:03\",\"history_num\":345,\"zan_num\":67}}");
        // The card is tapped with status 2, so the trailer opens, and only the fetched status 4
        // sends it on to the end page.
        LiveTrailerActivity trailer = open(tapCard("2"), LiveTrailerActivity.class);
        StandIn.idleMainUntil(trailer::isFinishing);
        LivePushActivity end = open(shadowOf(trailer).getNextStartedActivity(), LivePushActivity.class);
        // The audience count arrives asynchronously, so the test waits for it before reading the
        // other figures.
        StandIn.idleMainUntil(() -> "345".contentEquals(text(end, R.id.tv_audience_num).getText()));
        assertEquals("01:02:03", text(end, R.id.tv_duration).getText().toString());
        assertEquals("67", text(end, R.id.tv_praised_num).getText().toString());
        assertEquals("新车发布直播", text(end, R.id.tv_theme).getText().toString());
        assertEquals("81", request("/live/get-room-end").params.get("id"));
    }

    // a viewer in a room whose anchor has left sees the anchor's page and can follow him there
    @Test
    public void endedRoomShowsTheViewerTheAnchorToFollow() throws Exception {
        // A running card opens the pull screen, but the fetched status 4 swaps in the anchor's
        // page, whose tv_focus view exists only once that layout is in place.
        standIn.answer("https://live.example/live/get-anchor-room", room("4", 0, ""));
        standIn.answer("https://live.example/live/follow", "{\"status\":0}");
        LivePullActivity pull = open(tapCard("3"), LivePullActivity.class);
        StandIn.idleMainUntil(() -> pull.findViewById(R.id.tv_focus) != null);
        // Idles once more so the anchor's name is bound after the layout appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("主播老李", text(pull, R.id.tv_nike_name).getText().toString());
        pull.findViewById(R.id.tv_focus).performClick();
        StandIn.idleMainUntil(() -> "关注成功".equals(TextToastShadow.latest));
        assertEquals("7", request("/live/follow").params.get("fuid"));
    }

    // A finished room plays back its H5 page
    @Test
    public void replayLoadsTheH5Page() throws Exception {
        // Status 5 opens playback straight from the card and loads the card's H5 URL, so no room
        // answer is needed.
        LivePlayBackActivity replay = open(tapCard("5"), LivePlayBackActivity.class);
        WebView web = replay.findViewById(R.id.bridge_web_view);
        assertEquals("https://h5.example/81", shadowOf(web).getLastLoadedUrl());
    }

    // a replay page's WeChat pay link on a phone without WeChat leaves the viewer on the page
    @Test
    public void replayPayLinkWithoutWeChatKeepsThePage() throws Exception {
        LivePlayBackActivity replay = open(tapCard("5"), LivePlayBackActivity.class);
        WebView web = replay.findViewById(R.id.bridge_web_view);
        // checkActivities(true) makes startActivity throw when nothing resolves the Intent, as on
        // a phone without WeChat.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx81"));
        assertFalse(replay.isFinishing());
    }

    // a room found already in replay hands its title, notice, cover and share URL to the playback screen
    @Test
    public void roomAlreadyInReplayHandsItsShareLinkOn() throws Exception {
        // A running card whose fetched status is 5 makes the pull screen finish and pass its share
        // URL, title and notice to playback.
        standIn.answer("https://live.example/live/get-anchor-room", room("5", 0, ""));
        LivePullActivity pull = open(tapCard("3"), LivePullActivity.class);
        StandIn.idleMainUntil(pull::isFinishing);
        Intent replay = shadowOf(pull).getNextStartedActivity();
        assertEquals(LivePlayBackActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("https://share.example/81", replay.getStringExtra("shareUrl"));
        assertEquals("新车发布直播", replay.getStringExtra("shareTitle"));
        assertEquals("发布会", replay.getStringExtra("shareContent"));
    }

    // Two viewers of one room each see the other's comment, passed on by the room's socket; another room hears none.
    // Each screen stands for a phone of its own: the app keeps its sockets in a static registry, one per key, so each
    // screen's socket is kept aside once open and put back while that screen sends.
    @Test
    public void commentsReachTheirRoomOnly() throws Exception {
        // Empties the log, so the onConnected count in enter() starts from zero.
        ShadowLog.clear();
        // The comment tests run with uid 12 marked as bound to WeChat.
        PreferenceUtils.saveBindWeixinBoolean("12", true);
        standIn.answer("https://live.example/live/get-anchor-room", room("3", 0, ""));
        // get-timestamp supplies the time that goes into the socket sign.
        standIn.answer("https://live.example/live/get-timestamp", "{\"status\":0,\"data\":{\"timestamp\":\"1700000000\"}}");
        standIn.answer("https://live.example/live/get-user-info", "{\"status\":0,\"data\":{\"nickname\":\"老王\",\"avatar\":\"\"}}");
        // The first viewer enters room 81, and its socket is taken out of the registry under key
        // "live", so the next screen opens a socket of its own.
        LivePullActivity wang = enter("81", 1);
        WebSocketManager wangSocket = sockets().remove("live");
        // The sign is the MD5 of "live", the room id, the timestamp and the host, concatenated in
        // that order.
        assertEquals(Md5Utils.md5("live" + "81" + "1700000000" + "live.example"), request("/wss").params.get("sign"));
        // The second viewer's profile answer is swapped in before it enters, so its comments carry
        // the other nickname.
        standIn.answer("https://live.example/live/get-user-info", "{\"status\":0,\"data\":{\"nickname\":\"老李\",\"avatar\":\"\"}}");
        LivePullActivity li = enter("81", 2);
        WebSocketManager liSocket = sockets().remove("live");
        // A third viewer, in room 82, whose socket is removed too, so that the other two screens'
        // sends never go through it.
        LivePullActivity other = enter("82", 3);
        sockets().remove("live");

        // Each say puts the sender's socket back just for its send; the comment is then relayed to
        // every viewer of room 81.
        say(wang, wangSocket, "你好");
        StandIn.idleMainUntil(() -> comments(li).equals(List.of("老王  你好")));
        say(li, liSocket, "你也好");
        List<String> both = List.of("老王  你好", "老李  你也好");
        // Both viewers of room 81 must end with both comments in the order they were sent.
        StandIn.idleMainUntil(() -> comments(wang).equals(both) && comments(li).equals(both));
        // Room 82 received neither comment.
        assertEquals(List.of(), comments(other));
    }

    @SuppressWarnings("unchecked")
    static Map<String, WebSocketManager> sockets() throws ReflectiveOperationException {
        // Reads WebSocketHandler's private static SOCKETS map by reflection; it is the map the app
        // itself uses, so removes and puts change which socket the app finds under a key.
        Field registry = WebSocketHandler.class.getDeclaredField("SOCKETS");
        registry.setAccessible(true);
        return (Map<String, WebSocketManager>) registry.get(null);
    }

    /** Opens room id's screen as the live list does and waits for its comment socket, the n-th one opened, to connect. */
    static LivePullActivity enter(String id, int n) throws InterruptedException {
        // Opens the room as the live list does, through startWithRoomId.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LivePullActivity.startWithRoomId(list, id);
        LivePullActivity pull = open(shadowOf(list).getNextStartedActivity(), LivePullActivity.class);
        // onConnected lines under the Web_Socket tag add up over the whole test, so the n-th room
        // waits for a count of exactly n.
        StandIn.idleMainUntil(() -> ShadowLog.getLogsForTag("Web_Socket").stream().filter(l -> l.msg.equals("onConnected")).count() == n);
        return pull;
    }

    /** Types text into the room's comment box and sends it, through socket. */
    static void say(LivePullActivity room, WebSocketManager socket, String text) throws ReflectiveOperationException {
        // Puts this screen's socket back so the send goes through it, and removes it afterwards so
        // another screen's send cannot use it.
        sockets().put("live", socket);
        room.findViewById(R.id.tv_comment).performClick();
        // Tapping the comment view shows an input dialog, which is then the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_input_et)).setText(text);
        input.findViewById(R.id.comment_input_send_tv).performClick();
        sockets().remove("live");
    }

    static List<String> comments(Activity room) {
        // Idles first so that posted adapter updates are laid out, then reads the laid-out child
        // rows in order.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = room.findViewById(R.id.rv_comment);
        List<String> seen = new ArrayList<>();
        for (int k = 0; k < rows.getChildCount(); k++) {
            seen.add(((TextView) rows.getChildAt(k).findViewById(R.id.comment_content)).getText().toString());
        }
        return seen;
    }

    // a room whose details fail to load says so and shows no anchor
    @Test
    public void roomThatFailsToLoadSaysNetworkError() throws Exception {
        // No room answer is registered here, so loading the details fails, the screen toasts 网络错误
        // and the anchor's name stays empty.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LivePullActivity.startWithRoomId(list, "81");
        LivePullActivity pull = open(shadowOf(list).getNextStartedActivity(), LivePullActivity.class);
        StandIn.idleMainUntil(() -> "网络错误".equals(TextToastShadow.latest));
        assertEquals("", text(pull, R.id.tv_anchor_name).getText().toString());
    }

    // taps that need the room's details, made before they have loaded, leave the viewer in the room
    @Test
    public void roomNotLoadedTakesCommentShareAndAnchorTaps() throws Exception {
        PreferenceUtils.saveBindWeixinBoolean("12", true);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LivePullActivity.startWithRoomId(list, "81");
        LivePullActivity pull = open(shadowOf(list).getNextStartedActivity(), LivePullActivity.class);
        StandIn.idleMainUntil(() -> "网络错误".equals(TextToastShadow.latest));
        // Sends a comment before the details have loaded: the dialog closes and the screen stays.
        pull.findViewById(R.id.tv_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.comment_input_et)).setText("你好");
        input.findViewById(R.id.comment_input_send_tv).performClick();
        assertFalse(input.isShowing());

        TextToastShadow.latest = null;
        // The trailer is tried the same way: the share and head taps come after its own load has
        // failed.
        LiveTrailerActivity.startWithRoomId(list, "81");
        LiveTrailerActivity trailer = open(shadowOf(list).getNextStartedActivity(), LiveTrailerActivity.class);
        StandIn.idleMainUntil(() -> "网络错误".equals(TextToastShadow.latest));
        trailer.findViewById(R.id.iv_share).performClick();
        // Neither tap may finish the trailer.
        trailer.findViewById(R.id.iv_head).performClick();
        assertFalse(trailer.isFinishing());
    }

    // the room's frames reach its listener by their action; heartbeat answers and unreadable frames reach nobody
    @Test
    public void roomFramesAreDispatchedByTheirAction() {
        // The client is fed frames directly through onMessage, with no socket connected and null
        // as the second argument.
        CommentSocketClient client = new CommentSocketClient("rules");
        List<String> heard = new ArrayList<>();
        client.setCommentListener(new CommentListener() {
            public void onZanStatus(boolean on) { heard.add("zan " + on); }
            public void onZanCount(int count) { heard.add("zans " + count); }
            public void onOnlineNumber(int count) { heard.add("online " + count); }
            public void onRecordReceived(CommentRecord r) { heard.add(r.getAction() + " " + r.getNickname() + ":" + r.getContent() + "|" + r.getInfo().getNickname()); }
            public void onSystemRecord(CommentRecord r) { heard.add("system"); }
        });
        // A 103 frame carries its nickname and content at the top level and no info, so info's
        // nickname prints as null.
        client.onMessage("{\"action\":103,\"nickname\":\"老王\",\"content\":\"你好\",\"uid\":\"12\"}", null);
        // A 203 frame carries its user in info, so the record's own nickname and content print
        // empty, giving "203 :|" followed by the nickname.
        client.onMessage("{\"action\":203,\"info\":{\"nickname\":\"老李\",\"roomId\":\"81\"}}", null);
        // 105 reports the online count, 106 the zan count, and 108 a zan status of false.
        client.onMessage("{\"action\":105,\"onlineNumber\":42}", null);
        client.onMessage("{\"action\":106,\"zanNumber\":9}", null);
        client.onMessage("{\"action\":108}", null);
        // The expected list ends at "zan false", so the 207 frame and the unparsable text add
        // nothing.
        client.onMessage("{\"action\":207}", null);
        client.onMessage("not json", null);
        assertEquals(Arrays.asList("103 老王:你好|null", "203 :|老李", "online 42", "zans 9", "zan false"), heard);
        // The check is a plain string comparison, so it depends on roomId coming before action in
        // the built JSON.
        assertEquals("{\"roomId\":\"81\",\"action\":\"zan\"}", CommentJsonCodec.buildZanMessage("81"));
    }

    // the push screen opened without its room: back, then confirm, leaves it for the end page without a crash
    @Test
    public void pushScreenWithoutItsRoomEndsOnConfirm() {
        // Started with an Intent that carries no liveInfo extra.
        LivePushActivity push = Robolectric.buildActivity(LivePushActivity.class, new Intent(app, LivePushActivity.class)).setup().get();
        push.onBackPressed();
        // Back asks for confirmation in a dialog; agreeing ends the push, and after idling the end
        // page's home button exists.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_global_double_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(push.findViewById(R.id.bt_return_home_page));
    }

    // the comment list shows who said what, and who came into the room
    @Test
    public void commentRowsShowWhoSaidWhatAndWhoCameIn() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        CommentLayout comments = new CommentLayout(room);
        room.setContentView(comments);
        // Builds a comment row from a 103 frame; the row shows the nickname and the content joined
        // by two spaces.
        CommentRecord said = CommentJsonCodec.parseMessage("{\"action\":103,\"nickname\":\"老王\",\"content\":\"你好\"}");
        comments.addComment(said);
        // A 203 frame becomes a row showing the newcomer's nickname followed by 进入了直播间.
        comments.addComment(CommentJsonCodec.parseMessage("{\"action\":203,\"info\":{\"nickname\":\"老李\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = comments.findViewById(R.id.rv_comment);
        assertEquals("老王  你好", ((TextView) rows.getChildAt(0).findViewById(R.id.comment_content)).getText().toString());
        assertEquals("老李 进入了直播间", ((TextView) rows.getChildAt(1).findViewById(R.id.comment_content)).getText().toString());
    }
}
