/*
 * Runs the private-message flows under Robolectric for a logged-in user, uid 12. It opens the
 * conversation list from the message centre, or a chat through ChatLauncher, while the StandIn
 * rule serves ban-check, list, detail and reply answers and records each request. Each test starts
 * from logIn. The helpers follow the app's own hops: next waits for and builds the activity the
 * last screen started, row renders one list row, request finds the newest call to a method, and
 * shows searches a view tree for visible text. The tests then check rows, sent params, toasts,
 * dialogs and loading states.
 */
package com.dramevik.bbs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.view.RefreshLayout;
import com.common.view.State;
import com.dramevik.bbs.R;
import com.dramevik.bbs.chat.ui.activity.ChatInterfaceActivity;
import com.dramevik.bbs.chat.ui.activity.MineChatMsgListActivity;
import com.dramevik.bbs.chat.util.ChatLauncher;
import com.dramevik.bbs.chat.util.NotifyState;
import com.dramevik.bbs.sos.SosJobsTest;
import com.dramevik.bbs.tribune.TribuneJobsTest;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.activity.MineMessageActivity;
import com.dramevik.bbs.receiver.MiPushReceiver;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.DateUtils;
import com.velvavo.lib.utils.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Chat jobs: my conversations from the message centre, and a chat from there. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class ChatJobsTest {

    /**
     * Prefix of the chat API; tests append action and method when registering answers, and the
     * recorded requests carry those as params.
     */
    static final String BBS = "https://bbs-api.example/interface/app/index.php?";
    /**
     * The chat-ban check every opening path passes through; data.status false lets the user on,
     * true keeps them in the message centre.
     */
    static final String BAN = "https://forum-api.example/interface/app/index.php?action=UserStatus&type=user";
    /**
     * One conversation with uid 34 and 2 unread, carrying the tonickname, subject and unreadnum
     * fields the list rows show.
     */
    static final String CONVERSATIONS = "{\"status\":0,\"data\":[{\"msgtoid\":\"34\",\"tonickname\":\"老李\",\"subject\":\"明天装货吗\","
            + "\"lastdateline\":\"1700000000\",\"unreadnum\":\"2\",\"sender_avatar\":\"\"}]}";

    /**
     * Per-test StandIn rule serving the registered answers and recording the app's requests with
     * their params.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        TextToastShadow.clear(app);
        // UserHelper's two static preference fields outlive each test's application, so both are
        // pointed at this application's AppConstants.HOST file before the uid and auth are
        // written.
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        PreferenceUtils.setUid(app, "12");
        PreferenceUtils.setAuth(app, "a12");
    }

    /**
     * Waits until the source has started something, pops that intent, checks its target class and
     * builds the target with the same intent, so extras reach it as they would in the app.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
        StandIn.idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * getView with a null convert view inflates a fresh row, so the text comes straight from the
     * adapter even for rows not laid out on screen.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * reduce((a, b) -> b) keeps the last match, so with several calls to one method the newest
     * request is returned, and null when there is none.
     */
    StandInServer.Request request(String method) {
        return standIn.requests().stream().filter(r -> method.equals(r.params.get("method"))).reduce((a, b) -> b).orElse(null);
    }

    /** The message centre's private-message row, the chat ban check answering "not banned". */
    MineChatMsgListActivity openConversations() throws InterruptedException {
        // The ban check answers "not banned" so the centre goes on to open the list.
        standIn.answer(BAN, "{\"status\":\"0\",\"data\":{\"status\":false}}");
        standIn.answer(BBS + "action=", CONVERSATIONS);
        MineMessageActivity centre = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        centre.findViewById(R.id.layout_private_msg).performClick();
        return next(centre, MineChatMsgListActivity.class);
    }

    /** The chat with 老李 (uid 34) opened through ChatLauncher, the ban check answering "not banned". */
    ChatInterfaceActivity openChat() throws InterruptedException {
        // A plain Activity is the caller the chat is opened from, so next() can read the intent it
        // started.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        standIn.answer(BAN, "{\"status\":\"0\",\"data\":{\"status\":false}}");
        ChatLauncher.openChat(from, "34", "老李");
        return next(from, ChatInterfaceActivity.class);
    }

    /** A photo picked in the chat to send; returns the loading dialog it shows. */
    static Dialog sendAPhoto(ChatInterfaceActivity chat) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        chat.findViewById(R.id.iv_image).performClick();
        // The image button starts the picker for result; feeding the picker's own intent back with
        // RESULT_OK and one photo acts as a pick.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, SosJobsTest.onePhoto());
        return ShadowDialog.getLatestDialog();
    }

    // My conversations, from the message centre
    @Test
    public void conversationsListedFromTheMessageCentre() throws Exception {
        MineChatMsgListActivity list = openConversations();
        ListView rows = list.findViewById(R.id.listView);
        // The list fills once its request is answered, so the test waits for the first row before
        // reading it.
        StandIn.idleMainUntil(() -> !rows.getAdapter().isEmpty());
        assertEquals("老李", row(rows, 0, R.id.tv_title));
        assertEquals("明天装货吗", row(rows, 0, R.id.tv_content));
        assertEquals("2", row(rows, 0, R.id.tv_msg_number));
        // The list request is found by its filter param privatepm, and must carry the logged-in
        // uid 12.
        StandInServer.Request sent = standIn.request("filter", "privatepm");
        assertNotNull(sent);
        assertEquals("12", sent.params.get("uid"));
    }

    // A conversation opens the chat with its messages; a text typed there is sent to him
    @Test
    public void chatShowsMessagesAndSendsText() throws Exception {
        // One day block holding one text message from uid 34, the first item the chat is expected
        // to show.
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[{\"posttime\":\"2023-11-14 10:00\",\"posttimestamp\":\"1699927200\","
                + "\"msgs\":[{\"pmid\":\"1\",\"authorid\":\"34\",\"type\":\"text\",\"content\":\"明天装货吗\",\"sendout\":\"0\",\"face\":\"\"}]}]}");
        standIn.answer(BBS + "action=pm&method=reply", "{\"status\":0}");
        MineChatMsgListActivity list = openConversations();
        ListView rows = list.findViewById(R.id.listView);
        StandIn.idleMainUntil(() -> !rows.getAdapter().isEmpty());
        // performItemClick with row 0's view runs the list's click listener, which opens the chat
        // with that conversation's partner.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ChatInterfaceActivity chat = next(list, ChatInterfaceActivity.class);
        assertEquals("老李", ((TextView) chat.findViewById(R.id.tv_top_title)).getText().toString());
        ListView messages = chat.findViewById(R.id.listView);
        StandIn.idleMainUntil(() -> !messages.getAdapter().isEmpty());
        assertEquals("明天装货吗", row(messages, 0, R.id.tv_content));
        // The detail request names the partner through touid.
        assertEquals("34", request("detail").params.get("touid"));

        // a smiley from the panel, then text
        chat.findViewById(R.id.iv_expression).performClick();
        // A short idle lets the panel's show run before its visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_expression).getVisibility());
        ViewPager smileys = chat.findViewById(R.id.vp_expression);
        // The first smiley page is a fragment; its view holds the grid, and position 1 inserts the
        // smiley sent as [smiley_1].
        GridView firstPage = ((FragmentPagerAdapter) smileys.getAdapter()).getItem(0).getView().findViewById(R.id.gridview);
        firstPage.performItemClick(null, 1, 1);
        ((EditText) chat.findViewById(R.id.et_content)).append("装，八点到");
        chat.findViewById(R.id.tv_send).performClick();
        StandIn.idleMainUntil(() -> request("reply") != null);
        // The smiley comes before the words because the panel click inserted it before append
        // added the text.
        assertEquals("[smiley_1]装，八点到", request("reply").params.get("message"));
        // Two rows now, the received text and the sent one; footer views are subtracted because a
        // ListView with footers counts them in its adapter.
        assertEquals(2, messages.getAdapter().getCount() - messages.getFooterViewsCount());
        assertEquals("34", request("reply").params.get("touid"));
    }

    // a photo that comes without its size, his or mine, still gets its own row: its own time, and a tap that opens it
    @Test
    public void photoWithoutSizeGetsItsOwnRow() throws Exception {
        // Template with three holes: the timestamp, the sendout value and an optional size
        // fragment, left empty for the sizeless photos.
        String photo = "{\"posttime\":\"-\",\"posttimestamp\":\"%s\",\"msgs\":[{\"sendout\":\"%s\",\"type\":\"image\","
                + "\"content\":\"https://img.example/p.jpg\",\"face\":\"\"%s}]}";
        String sized = ",\"width\":\"300\",\"height\":\"200\"";
        // Four photos: sendout 0 and 1 with a size at one time, then sendout 0 and 1 without a
        // size at a later time.
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[" + String.format(photo, "1699927200", "0", sized) + ","
                + String.format(photo, "1699927200", "1", sized) + "," + String.format(photo, "1700013600", "0", "") + ","
                + String.format(photo, "1700013600", "1", "") + "]}");
        ListView messages = openChat().findViewById(R.id.listView);
        StandIn.idleMainUntil(() -> !messages.getAdapter().isEmpty());
        for (int i = 0; i < 2; i++) {
            // Row i, with a size, is rendered first and its view reused for row i+2, its sizeless
            // twin; the later time must show, so nothing from the sized row survives in the reused
            // view.
            View reused = messages.getAdapter().getView(i + 2, messages.getAdapter().getView(i, null, messages), messages);
            assertEquals(DateUtils.formatRelativeTime(1700013600), ((TextView) reused.findViewById(R.id.tv_time)).getText().toString());
            // A fresh view for the sizeless row must still carry a click listener on its image.
            assertTrue(messages.getAdapter().getView(i + 2, null, messages).findViewById(R.id.iv_img).hasOnClickListeners());
        }
    }

    // a pull for earlier messages that fails ends the refresh, and the next pull asks for the same page again
    @Test
    @Config(shadows = FrameClock.class)   // the pull's scroller ends
    public void failedPullForEarlierMessagesEndsTheRefresh() throws Exception {
        // An empty first page, so the chat opens with no messages.
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[]}");
        ChatInterfaceActivity chat = openChat();
        RefreshLayout refresh = chat.findViewById(R.id.refreshLayout);
        // Waits for the first detail request, so the failing answer below applies only to the
        // pull.
        StandIn.idleMainUntil(() -> request("detail") != null);
        // From here on, detail answers HTTP 500 with no body.
        standIn.answer(BBS + "action=pm&method=detail", Collections.emptyMap(), 500, null);
        refresh.startRefresh();
        // The pull asks for page 2, the one after the first load; when it fails, the layout must
        // return to RESET rather than keep spinning.
        TribuneJobsTest.waitFor(() -> "2".equals(request("detail").params.get("page")) && refresh.getState() == State.RESET);
        refresh.startRefresh();
        // The third detail request is the second pull, and it must ask for page 2 again because
        // the failed page was not counted as loaded.
        TribuneJobsTest.waitFor(() -> standIn.requests().stream().filter(r -> "detail".equals(r.params.get("method"))).count() == 3);
        assertEquals("2", request("detail").params.get("page"));
    }

    // a long press deletes a conversation on the server and from the list
    @Test
    public void longPressDeletesAConversation() throws Exception {
        // Delete is answered under an empty action with method deletePmMessageByUid.
        standIn.answer(BBS + "action=&method=deletePmMessageByUid", "{\"status\":0}");
        MineChatMsgListActivity list = openConversations();
        ListView rows = list.findViewById(R.id.listView);
        StandIn.idleMainUntil(() -> !rows.getAdapter().isEmpty());
        // The long-click listener is called directly with row 0's view; it shows the confirm
        // dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // tv_commit is looked up through the dialog's window.
        confirm.getWindow().findViewById(R.id.tv_commit).performClick();
        StandIn.idleMainUntil(() -> rows.getAdapter().isEmpty());
        // The delete names the partner through deluid and carries the stored auth a12.
        assertEquals("34", request("deletePmMessageByUid").params.get("deluid"));
        assertEquals("a12", request("deletePmMessageByUid").params.get("auth"));
    }

    // a conversation list that fails to load shows the reload state
    @Test
    public void failedConversationListShowsReload() throws Exception {
        // Only the ban check is answered; the conversation list gets no registered answer, so its
        // load fails and the reload text must show.
        standIn.answer(BAN, "{\"status\":\"0\",\"data\":{\"status\":false}}");
        MineMessageActivity centre = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        centre.findViewById(R.id.layout_private_msg).performClick();
        MineChatMsgListActivity list = next(centre, MineChatMsgListActivity.class);
        StandIn.idleMainUntil(() -> shows(list.getWindow().getDecorView(), "加载失败，请稍后重试"));
    }

    // a user banned from chat stays in the message centre
    @Test
    public void bannedUserGetsNoConversations() throws Exception {
        standIn.answer(BAN, "{\"status\":\"0\",\"data\":{\"status\":true}}");
        // The flag is cleared first so that its turning true shows the ban check has been handled.
        NotifyState.setNotifyFlag(false);
        MineMessageActivity centre = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        centre.findViewById(R.id.layout_private_msg).performClick();
        StandIn.idleMainUntil(() -> NotifyState.getNotifyFlag());
        shadowOf(Looper.getMainLooper()).idle();
        // A banned user's tap starts nothing, so the centre has no next started activity.
        assertNull(shadowOf(centre).getNextStartedActivity());
    }

    // an empty text is not sent
    @Test
    public void emptyTextIsNotSent() throws Exception {
        // Opening the chat registers no detail answer; the list is only read for emptiness here.
        ChatInterfaceActivity chat = openChat();
        ((TextView) chat.findViewById(R.id.et_content)).setText("   ");
        // Three spaces count as empty, so the content is trimmed before the check, and the send is
        // refused with a toast.
        chat.findViewById(R.id.tv_send).performClick();
        assertEquals("不能发送空消息", TextToastShadow.latest);
        // Neither a local row nor a reply request follows the refused text.
        assertTrue(((ListView) chat.findViewById(R.id.listView)).getAdapter().isEmpty());
        assertNull(request("reply"));
    }

    // a text the server refuses to send is taken out of the chat again, and the server's reason is shown
    @Test
    public void refusedTextIsTakenBackAndSaysWhy() throws Exception {
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[]}");
        // The reply answers status 1 with a reason in msg; the chat must show that reason and take
        // back the row it added.
        standIn.answer(BBS + "action=pm&method=reply", "{\"status\":1,\"msg\":\"你已被禁言\"}");
        ChatInterfaceActivity chat = openChat();
        ListView messages = chat.findViewById(R.id.listView);
        ((EditText) chat.findViewById(R.id.et_content)).setText("装，八点到");
        chat.findViewById(R.id.tv_send).performClick();
        // The toast follows the reply's answer, so the wait needs both the request and a non-empty
        // toast.
        StandIn.idleMainUntil(() -> request("reply") != null && !TextToastShadow.latest.isEmpty());
        assertEquals("你已被禁言", TextToastShadow.latest);
        assertTrue(messages.getAdapter().isEmpty());
    }

    // a photo whose upload token is refused ends the loading and says so
    @Test
    public void refusedPhotoUploadEndsTheLoading() throws Exception {
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[]}");
        // No upload-token answer is registered, so the token step fails and the loading dialog
        // must close with the authorization toast.
        Dialog loading = sendAPhoto(openChat());
        assertTrue(loading.isShowing());
        StandIn.idleMainUntil(() -> !loading.isShowing());
        assertEquals("上传图片授权失败", TextToastShadow.latest);
    }

    // a photo that cannot be read, once the upload token is in, ends the loading and says the upload failed
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the platform's decoder, which cannot read the photo
    public void unreadablePhotoEndsTheLoading() throws Exception {
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[]}");
        // StandIn.literal reads the token URL as ChatInterfaceActivity spells it, and the answer
        // carries a token made by uploadToken for bbs, so this time the failure comes from reading
        // the photo.
        standIn.answer(StandIn.literal(ChatInterfaceActivity.class, "qiNiuToken") + "&type=bbsimage",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("bbs") + "\",\"host\":\"https://img.example/\"}");
        Dialog loading = sendAPhoto(openChat());
        assertTrue(loading.isShowing());
        StandIn.idleMainUntil(() -> !loading.isShowing());
        assertEquals("上传图片失败！", TextToastShadow.latest);
    }

    // a private-message push tapped while the chat is open moves the chat to its sender; a broadcast from elsewhere does not
    @Test
    public void onlyTheAppsOwnPushMovesTheChat() throws Exception {
        standIn.answer(BBS + "action=pm&method=detail", "{\"status\":0,\"data\":[]}");
        ChatInterfaceActivity chat = openChat();
        TextView title = chat.findViewById(R.id.tv_top_title);
        // A short_msg_refresh broadcast sent from outside the app, naming uid 56, must leave the
        // chat on its partner.
        app.sendBroadcast(new Intent(StandIn.literal(ChatInterfaceActivity.class, "short_msg_refresh"))
                .putExtra("his_uid", "56").putExtra("his_name", "老王"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老李", title.getText().toString());

        // The task list is set so that ChatInterfaceActivity is the top activity, the case the
        // push receiver meets when a chat is open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ChatInterfaceActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Map<String, String> extra = new HashMap<>();
        extra.put("pushType", "notice");
        // pushJson is the private-message payload base64-encoded with NO_WRAP, the form the
        // receiver reads it in.
        extra.put("pushJson", Base64.encodeToString("{\"pushType\":\"private_short_msg\",\"his_uid\":\"56\",\"his_name\":\"老王\"}".getBytes(), Base64.NO_WRAP));
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("老王", extra));
        // The chat moves to the sender, seen as a detail request with touid 56, and its title
        // changes to the sender's name.
        StandIn.idleMainUntil(() -> standIn.requests().stream()
                .anyMatch(r -> "detail".equals(r.params.get("method")) && "56".equals(r.params.get("touid"))));
        assertEquals("老王", title.getText().toString());
    }

    /**
     * Depth-first search for a TextView whose text equals text; isShown is false when the view or
     * any ancestor is hidden, so a hidden view cuts off its whole subtree and hidden matches never
     * count.
     */
    static boolean shows(View v, String text) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
