/*
 * Drives the SOS help screens under Robolectric, one test per user job, starting each screen the
 * way the app starts it and checking what it shows and what it sends. The standIn rule holds the
 * answer body each test registers for an address and lists the requests that went out. The sent
 * and idleMainUntil waits run the main looper until a condition holds, so checks do not read state
 * before the screen's background request has come back. Toast text is read from
 * TextToastShadow.latest; tests set it to null before a step when an earlier identical toast would
 * otherwise satisfy the wait. Most screens are opened by calling their start method from a bare
 * launcher activity and then building the screen from the intent that launcher recorded.
 */
package com.dramevik.bbs.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.FileCache;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.fragment.UserSosFragment;
import com.dramevik.bbs.sos.activity.SosActivity;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.sos.activity.SosFeedbackActivity;
import com.dramevik.bbs.sos.activity.SosLocationActivity;
import com.dramevik.bbs.sos.activity.SosPostActivity;
import com.dramevik.bbs.sos.activity.SosPostSelectLinkActivity;
import com.dramevik.bbs.sos.activity.SosReplyActivity;
import com.dramevik.bbs.sos.activity.SosSearchActivity;
import com.dramevik.bbs.sos.activity.SosSearchResultActivity;
import com.dramevik.bbs.sos.fragment.SosManagerFragment;
import com.dramevik.bbs.sos.helper.SosActions;
import com.dramevik.bbs.sos.model.SosLocationModel;
import com.dramevik.bbs.sos.model.SosMsgSonModel;
import com.dramevik.bbs.truckfriends.CircleDynamicDetailsActivity;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** The SOS help jobs, each started where the app starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TextToastShadow.class, FrameClock.class})
public class SosJobsTest {

    // Holds the answers registered by each test and the requests the screens send. A request with
    // no registered answer gets a 404, which the failure tests rely on to reach the network-error
    // paths.
    @Rule
    public final StandIn standIn = new StandIn();

    // The Robolectric application, used to write the user id and the bind flag into preferences
    // before a screen opens, and to reach system services.
    private final Context context = RuntimeEnvironment.getApplication();

    // Takes the string literal in SosManagerFragment that contains "action=gettag" and keeps the
    // part before "ForHelpList". If that literal were base + "ForHelpList.ashx?action=gettag",
    // H360 would be base, so the answers below can join it with other endpoint names.
    static final String H360 = StandIn.literal(SosManagerFragment.class, "action=gettag").split("ForHelpList")[0];
    // The list endpoint with its action parameter left open; callers append the action, such as
    // "gettop" or "getList&type=".
    static final String LIST = "https://help-api.example/v2/ForHelpList.ashx?action=";
    // Base address for most other SOS endpoints. Its host differs from LIST's, so each answer must
    // be registered on the host that its screen calls.
    static final String HELP = "https://help-api.trucksite.example/v2/";

    /** Answers what the help tab asks for when it opens (SosManagerFragment, SosHelpListFragment). */
    private void answerHelpTab(String cases) {
        // Only the getList answer carries the given cases. Every other request the tab sends on
        // opening gets an empty but valid body, so none of them fails with a 404 and shows the
        // network-error toast.
        standIn.answer(LIST + "gettop", "{\"status\":0,\"data\":[]}");
        standIn.answer(LIST + "getList&type=", cases);
        standIn.answer(LIST + "broadcastContent", "{\"status\":0,\"data\":\"\"}");
        standIn.answer(H360 + "ForHelpList.ashx?action=gettag", "{\"status\":0,\"data\":[]}");
        standIn.answer(H360 + "ForHelpList.ashx?action=getList&type=", "{\"status\":0,\"data\":[]}");
        standIn.answer(H360 + "Basic.ashx?action=searchCopyCase", "{\"status\":0,\"data\":\"\"}");
    }

    @After
    public void forgetPlace() {
        // Runs after each test, so a location set by one test does not leak into
        // noFixOffersLocationSettings, which needs no location at all.
        System.clearProperty("baidu.location");
    }

    /** Starts SosActivity with the extras as its callers do (SosActivity.start). */
    private SosActivity openSos(Bundle extras) {
        // A bare launcher. Its shadow records the intent that start builds, so the extras reach
        // SosActivity exactly as the app's callers pack them. Null extras are also accepted, as
        // the home tests show.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosActivity.start(from, extras);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup takes the activity through create, start and resume, so the tab's opening requests
        // are already on their way when this returns.
        return Robolectric.buildActivity(SosActivity.class, intent).setup().get();
    }

    /** The request the app sent with that action, once it arrived. */
    private StandInServer.Request sent(String action) throws InterruptedException {
        // Waits until any recorded request has this action, then returns it. Without the wait,
        // request would look before the screen's background call had arrived.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> action.equals(r.params.get("action"))));
        return standIn.request("action", action);
    }

    private static ListAdapter items(ListView list) {
        ListAdapter a = list.getAdapter();
        // Strips header and footer wrapping so counts and positions refer only to data rows. A
        // list with one header and one case reports 2 through getAdapter but 1 here.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static String text(View item, int id) {
        // Assumes the view with this id is a TextView. Any other view type fails the cast and ends
        // the test.
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** The SOS home lists the city's help cases. */
    @Test
    public void helpHomeListsCases() throws Exception {
        // One case, so the first row must show its content and its nikename.
        answerHelpTab("{\"status\":0,\"data\":[{\"id\":2,\"content\":\"车坏了\",\"nikename\":\"老王\"}]}");
        SosActivity sos = openSos(null);
        ListView list = sos.findViewById(R.id.lv_list);
        // The list fills only after the getList answer comes back, so the test waits for at least
        // one row before inflating it.
        StandIn.idleMainUntil(() -> items(list).getCount() > 0);
        // A null convertView makes the adapter inflate and bind a fresh row, which the checks
        // below read.
        View item = items(list).getView(0, null, list);
        assertEquals("车坏了", text(item, R.id.tv_content));
        assertEquals("老王", text(item, R.id.tv_name));
    }

    /** The discover tab shows the thanks and the day's ranking. */
    @Test
    public void discoverShowsRanking() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // A ranking answer with one thanks entry and one day-ranking entry; the notice banner is
        // registered separately on the next line.
        standIn.answer(H360 + "rank.ashx?action=getrank", "{\"status\":0,\"thank\":[{\"thanknikename\":\"小李\",\"contnet\":\"谢谢\",\"nikename\":\"老王\"}],"
                + "\"rankday\":[{\"nikename\":\"张师傅\",\"uid\":\"5\"}]}");
        standIn.answer(H360 + "Basic.ashx?action=banner", "{\"status\":0,\"notice\":[{\"name\":\"公告\"}]}");
        SosActivity sos = openSos(null);
        // Switching tabs commits the discover fragment. Idling the main looper runs that commit,
        // so the views looked up next exist.
        sos.findViewById(R.id.sos_tab_find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView day1 = sos.findViewById(R.id.tv_day_name1);
        // The first day-ranking name appears only once the getrank answer is bound.
        StandIn.idleMainUntil(() -> "张师傅".contentEquals(day1.getText()));
        ListView notices = sos.findViewById(R.id.lv_top_notice);
        StandIn.idleMainUntil(() -> notices.getAdapter() != null);
        assertEquals("公告", text(notices.getAdapter().getView(0, null, notices), R.id.tv_title));
        // The horizontal list must hold exactly one item, matching the single-entry arrays in the
        // ranking answer.
        assertEquals(1, ((RecyclerView) sos.findViewById(R.id.hor_recycler_view)).getAdapter().getItemCount());
    }

    /** Flag_jump 2 (the task list's help_myhelp) opens "我发起的" with the user's cases. */
    @Test
    public void myCasesListed() throws Exception {
        // With user 7 stored, flag_jump 2 opens the "我发起的" tab directly. myCasesWaitForLogin
        // covers the same jump with nobody logged in.
        PreferenceUtils.setUid(context, "7");
        answerHelpTab("{\"status\":0,\"data\":[]}");
        standIn.answer(HELP + "MyForHelpList.ashx?action=getmyforhelplist", "{\"status\":0,\"data\":[{\"id\":3,\"content\":\"轮胎爆了\",\"total\":2}]}");
        Bundle b = new Bundle();
        b.putInt("flag_jump", 2);
        SosActivity sos = openSos(b);
        // The tab's list sits inside sos_my_content_layout, so the search for the listView id is
        // scoped to that layout.
        ListView list = sos.findViewById(R.id.sos_my_content_layout).findViewById(R.id.listView);
        StandIn.idleMainUntil(() -> items(list).getCount() > 0);
        View item = items(list).getView(0, null, list);
        assertEquals("轮胎爆了", text(item, R.id.tv_title));
        // The row prints total with a full-width colon and a space: total 2 becomes "回答： 2". The
        // search row below prints "回答：3" with no space.
        assertEquals("回答： 2", text(item, R.id.tv_helpe_number));
    }

    /** The tag picker lists the server's tags; a tap opens the post form with that tag. */
    @Test
    public void pickTagOpensPostForm() throws Exception {
        // Two tags; the test taps the second one, id 6.
        standIn.answer(HELP + "ForHelpList.ashx?action=gettag", "{\"status\":0,\"data\":[{\"id\":4,\"name\":\"修车\"},{\"id\":6,\"name\":\"路况咨询\"}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosPostSelectLinkActivity.start(from);
        SosPostSelectLinkActivity pick = Robolectric.buildActivity(SosPostSelectLinkActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        GridView grid = pick.findViewById(R.id.gv_category);
        // The grid is filled from the gettag answer, so the test waits until both tags are bound.
        StandIn.idleMainUntil(() -> grid.getAdapter().getCount() == 2);
        TextView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_type);
        // A four-character tag is shown split into two lines of two, so "路况咨询" reads "路况\n咨询". The
        // extra it sends on the next step is still the unsplit name.
        assertEquals("路况\n咨询", second.getText().toString());
        second.performClick();
        Intent post = shadowOf(pick).getNextStartedActivity();
        assertEquals(SosPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("路况咨询", post.getStringExtra("publish_tag"));
        assertEquals(6, post.getIntExtra("publish_tag_number", 0));
        // Tapping a tag starts the post form with that tag's name and id, then closes the picker.
        assertTrue(pick.isFinishing());
    }

    /** Asking for help posts the question with its tag, then sets the chosen reward. */
    @Test
    public void askForHelpPostsAndSetsReward() throws Exception {
        PreferenceUtils.setUid(context, "7");
        // extcredits8 of 6 is the user's point balance, which decides which rewards can be picked
        // after posting.
        standIn.answer(HELP + "UserInfo.ashx?action=userinfo", "{\"status\":0,\"extcredits8\":6}");
        standIn.answer(HELP + "ForHelpSubmit.ashx?action=submit", "{\"status\":0,\"id\":\"91\"}");
        standIn.answer(HELP + "ForHelpSubmit.ashx?action=setreward", "{\"status\":0}");
        Bundle tag = new Bundle();
        tag.putString("publish_tag", "修车");
        tag.putInt("publish_tag_number", 4);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosPostActivity.startWithBundle(from, tag);
        SosPostActivity post = Robolectric.buildActivity(SosPostActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for the points request to go out before publishing, so the reward panel is built
        // with a known balance.
        sent("userinfo");
        ((TextView) post.findViewById(R.id.forum_post_title_et)).setText("半路没油了");
        // The form is read from the title field and the tag extras, so only the text is set before
        // tapping publish.
        post.findViewById(R.id.iv_global_publish).performClick();
        View reward = post.findViewById(R.id.sos_set_reward_layout);
        StandIn.idleMainUntil(() -> reward.getVisibility() == View.VISIBLE);
        // With 6 points the ten-point reward is switched off, and the five-point one stays open to
        // tap.
        assertFalse(post.findViewById(R.id.sos_set_reward_ten_layout).isEnabled());
        post.findViewById(R.id.sos_set_reward_five_layout).performClick();
        // Picking a reward returns to the SOS home, started as a plain activity.
        assertEquals(SosActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // The submit answer's id "91" is the id that setreward must carry. Waiting for submit
        // first also follows the order in which the two requests are sent.
        StandInServer.Request submit = sent("submit"), set = sent("setreward");
        assertEquals("半路没油了", submit.params.get("content"));
        assertEquals("4", submit.params.get("tag"));
        assertEquals("91", set.params.get("id"));
        assertEquals("5", set.params.get("reward"));
    }

    /** A case opens from SosDetailsActivity.start: its page, the answer hint and, for its asker, the feedback bar. */
    @Test
    public void readCaseShowsPageAndAskerBar() throws Exception {
        PreferenceUtils.setUid(context, "7");
        standIn.answer("https://help-api.example/v2/Basic.ashx?action=commentsCopyCase", "{\"status\":0,\"data\":\"说说你的办法\"}");
        // isforhelp 1 with isclose 0 is what makes the asker's bottom bar appear for user 7.
        standIn.answer("https://help-api.example/v2/ForHelpDetail.ashx?action=getisfeedback", "{\"status\":0,\"isforhelp\":1,\"isclose\":0}");
        SosDetailsActivity details = openDetails("42");
        StandIn.idleMainUntil(() -> details.findViewById(R.id.layout_self_bottom).getVisibility() == View.VISIBLE);
        // The hint comes from the commentsCopyCase answer, so the test waits for the text rather
        // than reading it right after setup.
        StandIn.idleMainUntil(() -> "说说你的办法".equals(text(details.getWindow().getDecorView(), R.id.tv_hint)));
        // The case page is loaded from the help host, with the case id as its query parameter.
        assertEquals("https://help-api.example/v2/Detail.html?id=42",
                shadowOf((WebView) details.findViewById(R.id.sos_details_wv)).getLastLoadedUrl());
    }

    /** A case's page gets the device location for its own site, not for a page it was led on to. */
    @Test
    public void caseLocationOnlyForItsOwnSite() throws Exception {
        WebView page = openDetails("42").findViewById(R.id.sos_details_wv);
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        String own = loaded.getScheme() + "://" + loaded.getAuthority() + "/";
        List<String> granted = new ArrayList<>();
        for (String origin : new String[]{own, "https://maps.example/"}) {
            // Asks the page's WebChromeClient about each origin in turn. The callback records an
            // origin only when it is allowed.
            shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                    (o, allow, retain) -> { if (allow) granted.add(o); });
        }
        // Only the case's own origin may be granted. A grant for the other origin would add a
        // second entry and fail the test.
        assertEquals(List.of(own), granted);
    }

    /** A case's page keeps http images but runs no http script inside its https page. */
    @Test
    public void casePageRunsNoInsecureScript() {
        WebView page = openDetails("42").findViewById(R.id.sos_details_wv);
        // In compatibility mode, Android's WebView loads some insecure passive content such as
        // images inside an https page and refuses active content such as scripts.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.getSettings().getMixedContentMode());
    }

    // Opens the details screen through SosDetailsActivity.start, so the case id travels in the
    // same extra the app uses.
    private SosDetailsActivity openDetails(String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosDetailsActivity.start(from, id);
        return Robolectric.buildActivity(SosDetailsActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    // Opens feedback through SosActions.openFeedback, the same path the app takes from "我发起的".
    private SosFeedbackActivity openFeedback(String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosActions.openFeedback(from, id);
        return Robolectric.buildActivity(SosFeedbackActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** "我要回复" on a case opens the reply panel, which posts the answer and hands it back. */
    @Test
    public void answerCasePostsReply() throws Exception {
        PreferenceUtils.setUid(context, "7");
        // Logged in as 7 and bound, which is the state in which the reply panel is opened here and
        // in replyWithAPhoto.
        PreferenceUtils.saveBindWeixinBoolean("7", true);
        // This answer sends status as the string "0" rather than a number. The reply path must
        // accept it and go on to finish.
        standIn.answer(HELP + "ForHelpDetail.ashx?action=inserthelp", "{\"status\":\"0\",\"hid\":\"8\"}");
        SosDetailsActivity details = openDetails("42");
        details.findViewById(R.id.sos_details_help_layout).performClick();
        // The details screen starts the reply panel for a result, so its intent is taken from the
        // for-result record.
        Intent replyIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        SosReplyActivity reply = Robolectric.buildActivity(SosReplyActivity.class, replyIntent).setup().get();
        ((TextView) reply.findViewById(R.id.sos_reply_content_et)).setText("换个保险丝");
        reply.findViewById(R.id.sos_reply_send_tv).performClick();
        StandInServer.Request sentReply = sent("inserthelp");
        assertEquals("42", sentReply.params.get("id"));
        assertEquals("换个保险丝", sentReply.params.get("content"));
        // The panel finishes only after the inserthelp answer arrives; only then is its result
        // intent complete.
        StandIn.idleMainUntil(reply::isFinishing);
        // The typed answer is handed back to the details screen under the extra "content".
        assertEquals("换个保险丝", shadowOf(reply).getResultIntent().getStringExtra("content"));
    }

    /** A reply with a photo whose upload is refused (no upload token) can be sent again. */
    @Test
    public void refusedPhotoUploadLeavesSendOpen() throws Exception {
        SosReplyActivity reply = replyWithAPhoto();
        View send = reply.findViewById(R.id.sos_reply_send_tv);
        send.performClick();
        // No answer is registered for the upload-token request, so it fails and this toast is
        // shown before any photo is sent.
        StandIn.idleMainUntil(() -> "上传图片授权失败".equals(TextToastShadow.latest));
        // After the refusal the send button is enabled again, so the user can retry.
        assertTrue(send.isEnabled());
    }

    /** The network lost once the reply's upload token is in: the reply says so and can be sent again. */
    @Test
    public void networkLostAfterTokenLeavesSendOpen() throws Exception {
        // Answers the reply panel's upload-token request (type forumapp) with a token from
        // StandIn, so the upload goes past the token step.
        standIn.answer("https://circle-api.forumapp.example/?c=qiNiuToken&m=getQiNiuToken&type=forumapp",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("forumapp") + "\",\"host\":\"https://img.example/\"}");
        SosReplyActivity reply = replyWithAPhoto();
        View send = reply.findViewById(R.id.sos_reply_send_tv);
        send.performClick();
        // The network is dropped after the tap, once the token request is under way. The panel's
        // later network check then sees no active network.
        shadowOf((ConnectivityManager) reply.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StandIn.idleMainUntil(() -> "网络异常，请检查网络后再发送！".equals(TextToastShadow.latest));
        assertTrue(send.isEnabled());
    }

    /** Publishing a question with a photo offline, or losing the network once the upload token is in, says so and leaves publish open. */
    @Test
    public void lostNetworkLeavesPublishOpen() throws Exception {
        // The question form asks for its token with type YOUR_APP_ID; the last check confirms the
        // request went to this address with that type.
        standIn.answer("https://circle-api.example/?c=qiNiuToken&m=getQiNiuToken&type=YOUR_APP_ID",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("help") + "\",\"host\":\"https://img.example/\"}");
        // The photo button needs storage and camera permission before it opens the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Bundle tag = new Bundle();
        tag.putString("publish_tag", "修车");
        tag.putInt("publish_tag_number", 4);
        SosPostActivity post = Robolectric.buildActivity(SosPostActivity.class,
                new Intent(context, SosPostActivity.class).putExtras(tag)).setup().get();
        post.findViewById(R.id.forum_post_photo_iv).performClick();
        // Hands the picker's answer back to the form as if one photo were chosen.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, onePhoto());
        ((TextView) post.findViewById(R.id.forum_post_title_et)).setText("半路没油了");
        View publish = post.findViewById(R.id.iv_global_publish);
        ConnectivityManager network = (ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network so it can be restored for the second attempt.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        publish.performClick();
        // Offline at the tap, the toast is shown at once, before any request, so it is checked
        // without waiting.
        assertEquals("无法连接网络，请检查网络", TextToastShadow.latest);
        assertTrue(publish.isClickable());
        shadowOf(network).setActiveNetworkInfo(online);
        // Cleared so the wait below cannot be satisfied by the identical toast from the first
        // attempt.
        TextToastShadow.latest = null;
        publish.performClick();
        // Dropped right after the second tap, so this time the network is lost once the upload has
        // started.
        shadowOf(network).setActiveNetworkInfo(null);
        StandIn.idleMainUntil(() -> "无法连接网络，请检查网络".equals(TextToastShadow.latest));
        assertEquals("YOUR_APP_ID", standIn.request("c", "qiNiuToken").params.get("type"));
        // In both cases publish stays clickable for another try.
        assertTrue(publish.isClickable());
    }

    /** A reply's photo that cannot be read, once the upload token is in, says the upload failed and can be sent again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the platform's decoder, which cannot read the photo
    public void unreadablePhotoLeavesSendOpen() throws Exception {
        // Reads the token address from the reply activity's own literal that contains "qiNiuToken"
        // and appends the forumapp type.
        standIn.answer(StandIn.literal(SosReplyActivity.class, "qiNiuToken") + "&type=forumapp",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("forumapp") + "\",\"host\":\"https://img.example/\"}");
        SosReplyActivity reply = replyWithAPhoto();
        View send = reply.findViewById(R.id.sos_reply_send_tv);
        send.performClick();
        // Waits for send to be enabled again, which happens after the failed upload, then checks
        // which toast explained it.
        StandIn.idleMainUntil(send::isEnabled);
        assertEquals("上传图片失败！", TextToastShadow.latest);
    }

    /** A question's photo that cannot be read, once the upload token is in, says the upload failed and leaves publish open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the platform's decoder, which cannot read the photo
    public void unreadablePhotoLeavesPublishOpen() throws Exception {
        // Same setup for the question form: its own token address with type YOUR_APP_ID.
        standIn.answer(StandIn.literal(SosPostActivity.class, "qiNiuToken") + "&type=YOUR_APP_ID",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("help") + "\",\"host\":\"https://img.example/\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        // Only the tag name is passed here, with no tag number, since this test stops before
        // anything is sent.
        SosPostActivity post = Robolectric.buildActivity(SosPostActivity.class,
                new Intent(context, SosPostActivity.class).putExtra("publish_tag", "修车")).setup().get();
        post.findViewById(R.id.forum_post_photo_iv).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK, onePhoto());
        ((TextView) post.findViewById(R.id.forum_post_title_et)).setText("半路没油了");
        View publish = post.findViewById(R.id.iv_global_publish);
        publish.performClick();
        // Waits until publish is clickable again after the failed upload, then checks the toast.
        StandIn.idleMainUntil(publish::isClickable);
        assertEquals("上传图片失败！", TextToastShadow.latest);
    }

    /** A photo as the picker hands it back. */
    /** Logged in and bound, the reply screen of case 42 with one photo picked and a text typed. */
    private SosReplyActivity replyWithAPhoto() throws Exception {
        // User 7, logged in and bound, with storage and camera granted so the photo button opens
        // the picker.
        PreferenceUtils.setUid(context, "7");
        PreferenceUtils.saveBindWeixinBoolean("7", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        SosDetailsActivity details = openDetails("42");
        // "我要回复" on case 42 starts the reply panel for a result, the same path as
        // answerCasePostsReply.
        details.findViewById(R.id.sos_details_help_layout).performClick();
        SosReplyActivity reply = Robolectric.buildActivity(SosReplyActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        reply.findViewById(R.id.sos_reply_photo_iv).performClick();
        // The picker's answer comes back as one photo at a path that the platform decoder cannot
        // read.
        shadowOf(reply).receiveResult(shadowOf(reply).getNextStartedActivityForResult().intent, Activity.RESULT_OK, onePhoto());
        ((TextView) reply.findViewById(R.id.sos_reply_content_et)).setText("看图");
        return reply;
    }

    /** The picker's answer: one photo chosen. */
    public static Intent onePhoto() {
        java.util.ArrayList<com.bradazo.model.ImageInfo> photos = new java.util.ArrayList<>();
        photos.add(new com.bradazo.model.ImageInfo("/sdcard/DCIM/1.jpg", "1.jpg", 1, false));
        // The list goes under "photoPickSelectedList", the extra the reply and post screens read
        // the picked photos from.
        return new Intent().putExtra("photoPickSelectedList", photos);
    }

    /** Feedback from "我发起的" thanks the chosen helper and rewards him. */
    @Test
    public void feedbackThanksAndRewardsHelper() throws Exception {
        PreferenceUtils.setUid(context, "7");
        // A help count of 1 makes the screen list helpers rather than offer "自己解决".
        standIn.answer(HELP + "ForHelpDetail.ashx?action=gethelpcount", "{\"status\":0,\"count\":1}");
        // helplist has one helper with hid "8" and a reward value of 5, on a single page.
        standIn.answer(HELP + "ForHelpDetail.ashx?action=helplist", "{\"status\":0,\"rewordvalue\":5,\"totalpage\":1,"
                + "\"data\":[{\"hid\":\"8\",\"nikename\":\"张师傅\",\"content\":\"换保险丝\"}]}");
        standIn.answer(HELP + "ForHelpDetail.ashx?action=feedback", "{\"status\":0}");
        SosFeedbackActivity feedback = openFeedback("42");
        GridView helpers = feedback.findViewById(R.id.gv_thank_to);
        // Waits for the helper grid to be filled from the helplist answer.
        StandIn.idleMainUntil(() -> helpers.getAdapter().getCount() == 1);
        View helper = helpers.getAdapter().getView(0, null, helpers);
        assertEquals("张师傅", text(helper, R.id.tv_name));
        // Tapping the helper's row selects him both as the adopted answer and as the one to
        // reward.
        helper.findViewById(R.id.rl_item).performClick();
        feedback.findViewById(R.id.tv_commit).performClick();
        StandInServer.Request submit = sent("feedback");
        // Both adoptid and rewardid take the selected helper's hid, "8".
        assertEquals("8", submit.params.get("adoptid"));
        assertEquals("8", submit.params.get("rewardid"));
        // issolve "1" marks the case as solved by the helper's answer.
        assertEquals("1", submit.params.get("issolve"));
        // The screen closes once the feedback answer arrives.
        StandIn.idleMainUntil(feedback::isFinishing);
    }

    /** The city button opens the city picker; taking the located city reloads the list for it. */
    @Test
    public void switchCityReloadsList() throws Exception {
        // The location is read from this system property as comma-separated fields. The picker
        // shows the fourth field, 北京市, not the third, 北京.
        System.setProperty("baidu.location", "39.9,116.4,北京,北京市,朝阳路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // One hot city and one lettered group. 北京市 in the lettered list has id "1", the id the
        // reloaded list is expected to use.
        standIn.answer(HELP + "City.ashx?action=gethotcity", "{\"status\":0,\"data\":[{\"id\":\"2\",\"city\":\"上海市\"}]}");
        standIn.answer(HELP + "City.ashx?action=list", "{\"status\":0,\"data\":[{\"zimu\":\"B\",\"citydata\":[{\"id\":\"1\",\"city\":\"北京市\"}]}]}");
        SosActivity sos = openSos(null);
        sos.findViewById(R.id.sos_city_loacl_tv).performClick();
        SosLocationActivity pick = Robolectric.buildActivity(SosLocationActivity.class,
                shadowOf(sos).getNextStartedActivity()).setup().get();
        TextView current = pick.findViewById(R.id.sos_location_current_tv);
        ListView cities = pick.findViewById(R.id.sos_location_lv);
        // Waits until the located city is shown and the city list has an adapter, so the tap below
        // hits a filled screen.
        StandIn.idleMainUntil(() -> "北京市".contentEquals(current.getText()) && items(cities) != null);
        current.performClick();
        // Taking the located city closes the picker at once.
        assertTrue(pick.isFinishing());
        // The home's city button already shows the new city, with no wait, once the picker has
        // finished.
        assertEquals("北京市", text(sos.getWindow().getDecorView(), R.id.sos_city_loacl_tv));
        // The home then reloads its list with cityid "1", the id of 北京市 in the city answer.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> "1".equals(r.params.get("cityid"))));
    }

    /** Search from the SOS home lists the matching cases. */
    @Test
    public void searchListsMatchingCases() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // One matching case with total 3, shown as "回答：3".
        standIn.answer(HELP + "ForHelpList.ashx?action=getsearch", "{\"status\":0,\"data\":[{\"id\":5,\"content\":\"刹车异响\",\"total\":3}]}");
        SosActivity sos = openSos(null);
        sos.findViewById(R.id.area_search).performClick();
        SosSearchActivity search = Robolectric.buildActivity(SosSearchActivity.class,
                shadowOf(sos).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.et_intput)).setText("刹车");
        search.findViewById(R.id.tv_search).performClick();
        // The typed keyword is sent as the content parameter of the getsearch request.
        assertEquals("刹车", sent("getsearch").params.get("content"));
        RecyclerView list = search.findViewById(R.id.lv_list);
        StandIn.idleMainUntil(() -> list.getAdapter().getItemCount() == 2); // the case and the list's footer
        // Reads the first row through bound, since the RecyclerView lays out no rows on its own
        // here.
        View item = bound(list, 0);
        assertEquals("刹车异响", text(item, R.id.tv_content));
        assertEquals("回答：3", text(item, R.id.tv_helpe_number));
    }

    /** A search hit's two answers show the keyword coloured, as its question does. */
    @Test
    public void searchColoursKeywordInAnswers() throws Exception {
        // helpdata is a JSON string holding an array of two answer titles. Each title contains the
        // keyword "刹车" exactly once.
        standIn.answer(HELP + "ForHelpList.ashx?action=getsearch", "{\"status\":0,\"data\":[{\"id\":5,\"content\":\"刹车异响\","
                + "\"helpdata\":\"[{\\\"title\\\":\\\"换刹车片\\\"},{\\\"title\\\":\\\"查刹车油\\\"}]\"}]}");
        // Built straight from its class with no extras; only getsearch is answered, since this
        // screen sends nothing else first.
        SosSearchActivity search = Robolectric.buildActivity(SosSearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.et_intput)).setText("刹车");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.lv_list);
        StandIn.idleMainUntil(() -> list.getAdapter().getItemCount() == 2);
        View item = bound(list, 0);
        for (int id : new int[]{R.id.tv_help_1, R.id.tv_help_2}) {
            // Wraps the shown text so its spans can be read whatever CharSequence type the
            // TextView holds.
            android.text.SpannableString answer = new android.text.SpannableString(((TextView) item.findViewById(id)).getText());
            // One colour span per answer: the keyword appears once in each title and is marked
            // once.
            assertEquals(1, answer.getSpans(0, answer.length(), android.text.style.ForegroundColorSpan.class).length);
        }
    }

    /** The search result screen (its own start(); nothing in the app calls it) lists the cases found. */
    @Test
    public void searchResultsListed() throws Exception {
        // A single case with total 2 and nikename 老王, which the row reads below.
        standIn.answer(LIST + "getList", "{\"status\":\"0\",\"data\":[{\"\":5,\"reward\":0,\"issolve\":0,\"headpic\":\"\",\"nikename\":\"老王\","
                + "\"total\":2,\"date\":\"\",\"tag\":\"修车\",\"content\":\"刹车异响\",\"userid\":\"5\",\"path\":\"\",\"grade\":1,\"datetime\":\"t1\",\"gallery\":[]}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosSearchResultActivity.start(from, "刹车");
        SosSearchResultActivity result = Robolectric.buildActivity(SosSearchResultActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The keyword passed to start is sent as the content parameter of getList.
        assertEquals("刹车", sent("getList").params.get("content"));
        ListView list = result.findViewById(R.id.sos_search_result_lv);
        StandIn.idleMainUntil(() -> items(list).getCount() == 1);
        View item = items(list).getView(0, null, list);
        assertEquals("老王", text(item, R.id.sos_search_result_name_tv));
        // The row prints total after two spaces: total 2 becomes "已帮助  2".
        assertEquals("已帮助  2", text(item, R.id.sos_search_result_help_count_tv));
    }

    /** Search results answered after the user left the screen are dropped (no crash). */
    @Test
    public void searchResultsAfterLeavingDropped() throws Exception {
        // An empty list answer, so the test is about the answer arriving late, not about its
        // contents.
        standIn.answer(LIST + "getList", "{\"status\":\"0\",\"data\":[]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SosSearchResultActivity.start(from, "刹车");
        ActivityController<SosSearchResultActivity> result = Robolectric.buildActivity(SosSearchResultActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        // Waits until the request has gone out, so its answer can only arrive after the screen is
        // gone.
        sent("getList");
        result.get().findViewById(R.id.sos_location_back_iv).performClick();
        // Takes the screen through pause, stop and destroy while the answer is still outstanding.
        result.pause().stop().destroy();
        // There are no assertions. The test passes if nothing throws while about one second of
        // main-looper idling runs the late answer through.
        for (int i = 0; i < 100; i++) { // the answer comes in well within this second
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** A user's SOS tab (UserSosFragment, as MineSendActivity adds it) lists his cases. */
    @Test
    public void userSosTabListsPosts() throws Exception {
        standIn.answer(HELP + "MyForHelpList.ashx?action=getmyforhelplist", "{\"status\":0,\"data\":[{\"id\":3,\"content\":\"轮胎爆了\",\"nikename\":\"老王\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserSosFragment tab = new UserSosFragment();
        // The uid is set before the fragment is added, because the request it sends on start
        // carries it as userid.
        tab.setUid("5");
        // commitNow runs the transaction right away, so the fragment's view and its first request
        // exist when the next line runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertEquals("5", sent("getmyforhelplist").params.get("userid"));
        RecyclerView list = tab.getView().findViewById(R.id.lv_list);
        // Two items: the one case plus the list's footer.
        StandIn.idleMainUntil(() -> list.getAdapter().getItemCount() == 2); // the case and the list's footer
        assertEquals("轮胎爆了", text(bound(list, 0), R.id.tv_content));
    }

    /** The discover tab's top banner of type 3 opens that circle post. */
    @Test
    public void bannerOpensCirclePost() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // Two notices. Only the second, type 3 with articleid "77", should open a circle post.
        standIn.answer(H360 + "Basic.ashx?action=banner", "{\"status\":0,\"notice\":[{\"name\":\"公告\",\"type\":4,\"viewterminal\":1,\"articleid\":\"8\"},"
                + "{\"name\":\"卡友动态\",\"type\":3,\"viewterminal\":1,\"articleid\":\"77\"}]}");
        SosActivity sos = openSos(null);
        sos.findViewById(R.id.sos_tab_find).performClick();
        // Runs the tab switch so the notice list exists before the wait.
        shadowOf(Looper.getMainLooper()).idle();
        ListView notices = sos.findViewById(R.id.lv_top_notice);
        StandIn.idleMainUntil(() -> notices.getAdapter() != null);
        // The click is made on the second row's layout_item, which carries the row's click
        // handling.
        notices.getAdapter().getView(1, null, notices).findViewById(R.id.layout_item).performClick();
        Intent started = shadowOf(sos).getNextStartedActivity();
        assertEquals(CircleDynamicDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The started post receives the notice's articleid, "77".
        assertEquals("77", started.getStringExtra(""));
    }

    /** The row at position of a list, drawn through its adapter. */
    public static View bound(RecyclerView list, int position) {
        // Builds a row without any layout pass: creates a holder of the position's view type and
        // binds the item at that position into it.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Using the position's own view type matters where a list also has a footer type. Position
        // 0 here is a data row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    // ---- rules and error paths the jobs rest on ----

    /** flag_jump 4 (an answer adopted) opens "我帮助的"; its unread dot goes with "全部已读", which clears the rows too. */
    @Test
    public void adoptedOpensMyHelpsAndAllReadClearsUnread() throws Exception {
        PreferenceUtils.setUid(context, "7");
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // One helped case with unread 2; getnoread also reports 2, which shows the tab's dot.
        standIn.answer(HELP + "MyForHelpList.ashx?action=getmyhelplist", "{\"status\":0,\"data\":[{\"id\":3,\"content\":\"轮胎爆了\",\"unread\":2}]}");
        standIn.answer(HELP + "MyForHelpList.ashx?action=getnoread", "{\"status\":0,\"data\":2}");
        standIn.answer(HELP + "MyForHelpList.ashx?action=setallread", "{\"status\":0}");
        Bundle b = new Bundle();
        // flag_jump 4 opens the "我帮助的" list directly.
        b.putInt("flag_jump", 4);
        SosActivity sos = openSos(b);
        ListView list = sos.findViewById(R.id.sos_my_content_layout).findViewById(R.id.listView);
        View dot = sos.findViewById(R.id.sos_tab_my_dot);
        // Waits for both the row and the dot, since they come from two separate answers.
        StandIn.idleMainUntil(() -> items(list).getCount() == 1 && dot.getVisibility() == View.VISIBLE);
        sos.findViewById(R.id.sos_my_all_read_tv).performClick();
        // After setallread succeeds, the dot is hidden.
        StandIn.idleMainUntil(() -> dot.getVisibility() == View.GONE);
        // The same tap also sets the row's unread count to 0, without reloading the list.
        assertEquals(0, ((SosMsgSonModel) items(list).getItem(0)).getUnread());
    }

    /** The "全部求助" filter: picking "已解决" and confirming reloads the list with issolve 1. */
    @Test
    public void filterAnsweredReloadsList() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        SosActivity sos = openSos(null);
        sos.findViewById(R.id.area_all).performClick();
        // The filter opens as a popup window. Its content view is the latest popup the shadow
        // application recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // "已解决" is picked first; the list reloads only after tv_pop_sure is tapped.
        popup.findViewById(R.id.tv_answered).performClick();
        popup.findViewById(R.id.tv_pop_sure).performClick();
        // The reload is a getList request carrying issolve "1".
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> "1".equals(r.params.get("issolve"))
                && "getList".equals(r.params.get("action"))));
    }

    /** A failing help list (no answer: 404) tells the user the network failed and lists nothing. */
    @Test
    public void helpListFailureToasts() throws Exception {
        // Nothing is answered, so every request the tab sends fails with a 404.
        SosActivity sos = openSos(null);
        // Waits until the tab's first request has gone out, before looking for the toast.
        sent("gettop");
        StandIn.idleMainUntil(() -> sos.getString(R.string.network_err).equals(TextToastShadow.latest));
        // After the failure the list stays empty.
        assertEquals(0, items((ListView) sos.findViewById(R.id.lv_list)).getCount());
    }

    /** A logged-in tap on the join icon whose status request fails (404) says so and leaves the icon to tap again. */
    @Test
    public void joinStatusFailureToastsAndReenablesIcon() throws Exception {
        PreferenceUtils.setUid(context, "7");
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // Answered so the unread check does not also fail and show the same toast.
        standIn.answer(HELP + "MyForHelpList.ashx?action=getnoread", "{\"status\":0,\"data\":0}");
        SosActivity sos = openSos(null);
        View join = sos.findViewById(R.id.iv_join_legion);
        // Waits for the startup status request, which gets no answer and may toast. Clearing the
        // toast afterwards makes the wait below match only the toast from the tap.
        sent("getmystatus");
        TextToastShadow.latest = null;
        join.performClick();
        StandIn.idleMainUntil(() -> sos.getString(R.string.network_err).equals(TextToastShadow.latest));
        // The icon is enabled again after the failure, so the user can tap it once more.
        assertTrue(join.isEnabled());
    }

    /** A ranking answered after the user left the discover tab is dropped (no crash). */
    @Test
    public void rankingAfterLeavingDropped() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        standIn.answer(H360 + "rank.ashx?action=getrank", "{\"status\":0,\"thank\":[],\"rankday\":[{\"nikename\":\"张师傅\",\"uid\":\"5\"}]}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Started with null extras, the same as the plain home.
        SosActivity.start(from, null);
        ActivityController<SosActivity> sos = Robolectric.buildActivity(SosActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        sos.get().findViewById(R.id.sos_tab_find).performClick();
        // Waits until the ranking request has gone out, so its answer can only arrive after
        // destroy.
        sent("getrank");
        sos.pause().stop().destroy();
        // No assertions: the test passes if the late ranking answer is handled without throwing
        // during about a second of idling.
        for (int i = 0; i < 100; i++) { // the answer comes in well within this second
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** "我发起的" needs a login: the login page opens for SosActivity's result, and the tab opens once it succeeds. */
    @Test
    public void myCasesWaitForLogin() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        Bundle b = new Bundle();
        b.putInt("flag_jump", 2);
        SosActivity sos = openSos(b);
        // With no uid stored, flag_jump 2 starts the login page for a result instead of showing
        // the tab.
        ShadowActivity.IntentForResult login = shadowOf(sos).getNextStartedActivityForResult();
        assertEquals(LoginMainActivity.class.getName(), login.intent.getComponent().getClassName());
        // jumpTag "SosActivity" names the screen that started the login.
        assertEquals("SosActivity", login.intent.getStringExtra("jumpTag"));
        assertEquals(View.GONE, sos.findViewById(R.id.sos_my_layout).getVisibility());
        // The uid is stored before the result is delivered, so the request that follows carries
        // userid 7.
        PreferenceUtils.setUid(context, "7");
        // A RESULT_OK result with flag "success" is what makes SosActivity open the tab.
        shadowOf(sos).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("flag", "success"));
        assertEquals(View.VISIBLE, sos.findViewById(R.id.sos_my_layout).getVisibility());
        assertEquals("7", sent("getmyforhelplist").params.get("userid"));
    }

    /** flag_jump 3 (the task list's help_tohelp) opens "待我帮助"; with no case it says so. */
    @Test
    public void toHelpTabShowsNoCases() throws Exception {
        answerHelpTab("{\"status\":0,\"data\":[]}");
        // Empty cases for getList, so the nearby list has nothing to show.
        standIn.answer(LIST + "getList&type=", "{\"status\":0,\"data\":[]}");
        Bundle b = new Bundle();
        b.putInt("flag_jump", 3);
        SosActivity sos = openSos(b);
        // Waits for the list request that carries isHelp "0" on the help-api.example host.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> "0".equals(r.params.get("isHelp"))
                && "help-api.example".equals(r.host)));
        // The "待我帮助" list lives in a child fragment of the first top-level fragment, found by its
        // tag, SosNearbyListFragment.
        StandIn.idleMainUntil(() -> sos.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("SosNearbyListFragment") != null);
        View empty = sos.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("SosNearbyListFragment").getView().findViewById(R.id.rl_no_connect);
        // The empty-state view appears only after the empty answer is handled.
        StandIn.idleMainUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无求助信息", text(empty, R.id.tv_no_connect));
    }

    /** The post form's tag row reopens the picker for a result; the pick comes back to the form. */
    @Test
    public void tagRowRepicksTag() throws Exception {
        // Two tags; picking the second should replace "修车" on the form with "加油".
        standIn.answer(HELP + "ForHelpList.ashx?action=gettag", "{\"status\":0,\"data\":[{\"id\":4,\"name\":\"修车\"},{\"id\":6,\"name\":\"加油\"}]}");
        Bundle tag = new Bundle();
        tag.putString("publish_tag", "修车");
        tag.putInt("publish_tag_number", 4);
        SosPostActivity post = Robolectric.buildActivity(SosPostActivity.class,
                new Intent(context, SosPostActivity.class).putExtras(tag)).setup().get();
        // The tag row starts the picker for a result, unlike SosPostSelectLinkActivity.start,
        // which starts the post form.
        post.findViewById(R.id.layout_select_tag).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(post).getNextStartedActivityForResult();
        SosPostSelectLinkActivity pick = Robolectric.buildActivity(SosPostSelectLinkActivity.class, pickIntent.intent).setup().get();
        GridView grid = pick.findViewById(R.id.gv_category);
        StandIn.idleMainUntil(() -> grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_type).performClick();
        assertTrue(pick.isFinishing());
        // Feeds the picker's result intent back to the form, as the platform would after the
        // picker finishes.
        shadowOf(post).receiveResult(pickIntent.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("加油", text(post.getWindow().getDecorView(), R.id.tv_select_tag));
    }

    /** Under 2 points no reward can be offered: after the post the form just closes. */
    @Test
    public void fewPointsCloseWithoutReward() throws Exception {
        // 1 point, below the 2 points a reward needs.
        standIn.answer(HELP + "UserInfo.ashx?action=userinfo", "{\"status\":0,\"extcredits8\":1}");
        standIn.answer(HELP + "ForHelpSubmit.ashx?action=submit", "{\"status\":0,\"id\":\"91\"}");
        Bundle tag = new Bundle();
        tag.putString("publish_tag", "修车");
        // Here no uid is set, and only the tag name is passed.
        SosPostActivity post = Robolectric.buildActivity(SosPostActivity.class,
                new Intent(context, SosPostActivity.class).putExtras(tag)).setup().get();
        // Waits for the points answer to be requested before publishing.
        sent("userinfo");
        ((TextView) post.findViewById(R.id.forum_post_title_et)).setText("半路没油了");
        post.findViewById(R.id.iv_global_publish).performClick();
        // The form closes after posting, without showing the reward panel.
        StandIn.idleMainUntil(post::isFinishing);
        assertEquals(View.GONE, post.findViewById(R.id.sos_set_reward_layout).getVisibility());
    }

    /** With no answers the feedback offers "自己解决", which needs the asker's own words before it is sent. */
    @Test
    public void feedbackWithoutAnswersNeedsOwnWords() throws Exception {
        // A help count of 0 switches the screen to "自己解决", with a text box for the asker's own
        // words.
        standIn.answer(HELP + "ForHelpDetail.ashx?action=gethelpcount", "{\"status\":0,\"count\":0}");
        standIn.answer(HELP + "ForHelpDetail.ashx?action=feedback", "{\"status\":0}");
        SosFeedbackActivity feedback = openFeedback("42");
        View own = feedback.findViewById(R.id.layout_word_self_to);
        StandIn.idleMainUntil(() -> own.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, feedback.findViewById(R.id.tv_other_help).getVisibility());
        // The first commit has no text, so it only shows the toast and sends nothing.
        feedback.findViewById(R.id.tv_commit).performClick();
        assertEquals("写下你的想法吧～", TextToastShadow.latest);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after a frame
        ((TextView) feedback.findViewById(R.id.et_word_self_to)).setText("换了保险丝就好了");
        // The second commit, with text, sends the feedback.
        feedback.findViewById(R.id.tv_commit).performClick();
        StandInServer.Request submit = sent("feedback");
        assertEquals("自己解决", submit.params.get("resultsnote"));
        // Exactly one feedback request: the empty commit before it sent nothing.
        assertEquals(1, standIn.requests().stream().filter(r -> "feedback".equals(r.params.get("action"))).count());
    }

    /** Without a location fix the city picker offers the location settings instead of a city. */
    @Test
    public void noFixOffersLocationSettings() throws Exception {
        // Permissions are granted but no location property is set, because the after-test step
        // clears it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        SosLocationActivity pick = Robolectric.buildActivity(SosLocationActivity.class).setup().get();
        // With no location, the settings prompt appears in place of the current city.
        StandIn.idleMainUntil(() -> pick.findViewById(R.id.area_no_location).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pick.findViewById(R.id.area_location).getVisibility());
    }

    /** Back on the city picker after leaving it, "重新定位" shows the place found then. */
    @Test
    public void relocateAfterReturnShowsNewCity() throws Exception {
        System.setProperty("baidu.location", "39.9,116.4,北京,北京市,朝阳路1号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Kept as a controller so the same screen can be paused, stopped and brought back.
        ActivityController<SosLocationActivity> pick = Robolectric.buildActivity(SosLocationActivity.class).setup();
        TextView current = pick.get().findViewById(R.id.sos_location_current_tv);
        StandIn.idleMainUntil(() -> "北京市".contentEquals(current.getText()));
        // Leaves the picker without destroying it, then moves the location before it returns.
        pick.pause().stop();
        System.setProperty("baidu.location", "31.2,121.5,上海,上海市,南京路1号");
        // restart and resume bring back the same activity instance, so the current TextView found
        // earlier is still the one on screen.
        pick.restart().resume();
        // Relocation reads the location anew, so the label changes from 北京市 to 上海市.
        pick.get().findViewById(R.id.sos_relocation_tv).performClick();
        StandIn.idleMainUntil(() -> "上海市".contentEquals(current.getText()));
    }

    /** The city history keeps nine cities, newest first, each once. */
    @Test
    public void cityHistoryKeepsNineNewestFirst() {
        // Saves 城0 to 城9, ten cities, one more than the history keeps.
        for (int i = 0; i < 10; i++) {
            SosActions.saveLocationHistory(context, city("城" + i));
        }
        // Saving 城5 again moves it to the front instead of adding a second copy. 城9, the newest
        // save before it, comes second.
        SosActions.saveLocationHistory(context, city("城5"));
        // The history is read back from FileCache under the key "sosLocationHistoryCity", the key
        // the test expects saveLocationHistory to write to.
        List<SosLocationModel> history = (List<SosLocationModel>) FileCache.readObject("sosLocationHistoryCity");
        assertEquals(9, history.size());
        assertEquals("城5", history.get(0).getLocationCity());
        assertEquals("城9", history.get(1).getLocationCity());
        assertEquals(1, history.stream().filter(c -> "城5".equals(c.getLocationCity())).count());
    }

    // Builds a model with only the city name set, which is all the history is compared on here.
    private static SosLocationModel city(String name) {
        SosLocationModel m = new SosLocationModel();
        m.setLocationCity(name);
        return m;
    }
}
