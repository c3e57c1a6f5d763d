/*
 * Tests the forum's circle, floor, reply and report screens under Robolectric, each started the
 * way the app starts it: through ForumLauncher, a static start method, a launch call or a bridge
 * call from the floor page. The StandIn rule serves circle, thread and reply answers built by
 * circle, circles and thread, and records each request, so tests can check the params the app
 * sent. TribuneJobsTest's helpers open the started activity, wait, and search views. The second
 * half covers empty input, failed or malformed answers, answers arriving after a screen closed or
 * a list shrank, and the join state shown on info pages.
 */
package com.dramevik.bbs.forum;

import static com.dramevik.bbs.tribune.TribuneJobsTest.findAll;
import static com.dramevik.bbs.tribune.TribuneJobsTest.logIn;
import static com.dramevik.bbs.tribune.TribuneJobsTest.next;
import static com.dramevik.bbs.tribune.TribuneJobsTest.open;
import static com.dramevik.bbs.tribune.TribuneJobsTest.openRecommendTab;
import static com.dramevik.bbs.tribune.TribuneJobsTest.shows;
import static com.dramevik.bbs.tribune.TribuneJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.common.view.RefreshLayout;
import com.common.view.State;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.forum.activity.ForumAreaInfoActivity;
import com.dramevik.bbs.forum.activity.ForumCircleActiveListActivity;
import com.dramevik.bbs.forum.activity.ForumCircleClassAty;
import com.dramevik.bbs.forum.activity.ForumCircleDetailsActivity;
import com.dramevik.bbs.forum.activity.ForumCircleInfoActivity;
import com.dramevik.bbs.forum.activity.ForumClubDetailAty;
import com.dramevik.bbs.forum.activity.ForumFindCircleActivity;
import com.dramevik.bbs.forum.activity.ForumMineCircleActivity;
import com.dramevik.bbs.forum.activity.ForumReplyActivity;
import com.dramevik.bbs.forum.activity.ForumSyncActivity;
import com.dramevik.bbs.forum.activity.PostSuccessActivity;
import com.dramevik.bbs.forum.activity.SpecialActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.tribune.TribuneJobsTest;
import com.dramevik.bbs.tribune.activity.TribuneCircleSearchActivity;
import com.dramevik.bbs.tribune.fragment.TribuneHomeFragment;
import com.dramevik.bbs.truckfriends.CircleReportActivity;
import com.dramevik.bbs.view.ReportReasonView;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.PreferenceUtils;
import com.velvavo.lib.view.LoadingDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The forum's after-posting, floor, report and circle jobs, each started where the app starts it,
 * then the rules and error paths they rest on. ForumPostLinkActivity and ForumMineCircleActivity
 * are started by nothing in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class ForumJobsTest {

    // Per-test StandIn rule serving the registered answers and recording every request with its
    // params.
    @Rule
    public final StandIn standIn = new StandIn();

    @After
    public void closeScreens() {
        // Finishes the screens the test opened, so each test starts with none of them still on.
        TribuneJobsTest.closeAll();
    }

    // Prefix of the subForum API; tests add the m value, and requests carry it as the m param that
    // standIn.request and asked look up.
    static final String CIRCLE_API = "https://circle-api.forum.example/?c=subForum&m=";

    /** A circle as the subForum API describes it ("" carries the id where the code reads it under a blanked key). */
    static String circle(String id, String name, String type, boolean joined) {
        // uid 7 is the circle's owner here, which the owner and creator tests rely on; isJoin is
        // written as a bare JSON boolean and the id is repeated under the empty key, id and
        // subfid.
        return "{\"\":\"" + id + "\",\"id\":\"" + id + "\",\"uid\":\"7\",\"name\":\"" + name + "\",\"logo\":\"\","
                + "\"type\":\"" + type + "\",\"members\":10,\"threads\":3,\"introduction\":\"跑长途的卡友\",\"create_at\":\"0\","
                + "\"isJoin\":" + joined + ",\"admin_nickname\":\"圈主老周\",\"unique_sign\":\"\",\"recommend\":\"\","
                + "\"recommend_at\":\"\",\"display\":\"\",\"subfid\":\"" + id + "\",\"shareurl\":\"\"}";
    }

    /** n circles named name0, name1, ... */
    static String circles(int n, String name) {
        // Ids start at 10, so circles(2, "x") gives ids 10 and 11 named x0 and x1, all unjoined
        // interest circles.
        return IntStream.range(0, n).mapToObj(i -> circle("" + (10 + i), name + i, "INTREST", false)).collect(Collectors.joining(","));
    }

    /** A circle thread by the author of that uid. */
    static String thread(String tid, String subject, String uid) {
        // video, images and link are JSON arrays held in strings; uid decides whose thread it is.
        return "{\"tid\":\"" + tid + "\",\"subject\":\"" + subject + "\",\"userinfo\":{\"uid\":\"" + uid + "\"},"
                + "\"video\":\"[]\",\"images\":\"[]\",\"link\":\"[]\",\"dateline\":0,\"views\":\"5\",\"replies\":\"1\"}";
    }

    /** Color.parseColor, taking the colors the code blanks to "" as black (the framework throws on ""). */
    @Implements(Color.class)
    public static class BlankColorShadow {
        @Implementation
        protected static int parseColor(String color) {
            // Empty input gives black; any other string goes through the real parseColor via
            // Shadow.directlyOn, so real colors and malformed strings behave as in the framework.
            return color.isEmpty() ? Color.BLACK : Shadow.directlyOn(Color.class, "parseColor", ClassParameter.from(String.class, color));
        }
    }

    // An empty FragmentActivity serves as the caller for launches, so next() finds what it
    // started.
    static FragmentActivity host() {
        return open(FragmentActivity.class, null);
    }

    /** The floor page of a thread, as a floor-reply notice opens it. */
    private DoubleDeckActivity openFloor() {
        // Launches the floor page for thread 99, post 5 under the 3楼 title, then opens the
        // activity from the started intent.
        DoubleDeckActivity.launch(host(), "3楼", "https://bbs-api.forum.example/interface/doubledeck.php?tid=99&pid=5", "99");
        return open(DoubleDeckActivity.class, next());
    }

    /** The page calls the app through its bridge. */
    static void pageCalls(Activity page, String handler, String data) throws Exception {
        // The page bridge is the JavaScript interface registered as __lzyzsdBridge__; its
        // three-string send method is found by reflection.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.bridge_web_view)).getJavascriptInterface("__lzyzsdBridge__");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the reflective call through even when the interface's class or method
        // is not accessible from this package.
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "");
    }

    /** Circle 8's page, opened by ForumLauncher.openDetails as that type, the server answering info with circle and newNewThreads with threads. */
    private ForumCircleDetailsActivity openCircle(String type, String circle, String threads) {
        // Both endpoints are answered before the launch, since the details page asks for info and
        // newNewThreads as it starts.
        standIn.answer(CIRCLE_API + "info", "{\"status\":true,\"data\":" + circle + "}");
        standIn.answer(CIRCLE_API + "newNewThreads", "{\"status\":true,\"data\":" + threads + "}");
        ForumLauncher.openDetails(host(), "8", "东风天龙圈", type, "0");
        return open(ForumCircleDetailsActivity.class, next());
    }

    /** A circle's page, opened by ForumLauncher.openDetails, with the server's info and threads. */
    private ForumCircleDetailsActivity openCircle(String type, boolean joined) throws Exception {
        // One thread, tid 31, with nextPageToken -1.
        ForumCircleDetailsActivity details = openCircle(type, circle("8", "东风天龙圈", type, joined), "{\"threadslist\":[{\"tid\":\"31\","
                + "\"subject\":\"圈里的第一帖\",\"userinfo\":{},\"video\":\"[]\",\"images\":\"[]\",\"link\":\"[]\",\"dateline\":0,\"views\":\"5\",\"replies\":\"1\"}],\"nextPageToken\":\"-1\"}");
        // Returns only once the thread is on screen, so callers start from a loaded page.
        waitFor(() -> shows(details.getWindow().getDecorView(), "圈里的第一帖"));
        return details;
    }

    /** After posting, "sync" lists the joined circles and syncs the post into the chosen one. */
    @Test
    public void postSyncsIntoAJoinedCircle() throws Exception {
        logIn();
        // The joined list holds circle 8 alone, so the first row of the sync list is circle 8.
        standIn.answer(CIRCLE_API + "listJoined", "{\"status\":true,\"data\":[" + circle("8", "东风天龙圈", "INTREST", true) + "]}");
        standIn.answer(CIRCLE_API + "syncSubForum", "{\"status\":true,\"data\":\"\"}");
        PostSuccessActivity.start(host(), "321");
        Activity done = open(PostSuccessActivity.class, next());
        done.findViewById(R.id.sync_forum_layout).performClick();
        Activity sync = open(ForumSyncActivity.class, next());
        waitFor(() -> shows(sync.findViewById(R.id.forum_sync_rv), "东风天龙圈"));
        // Tapping the first row sends syncSubForum with the circle as sub_fid and the new post 321
        // as tid.
        findAll(sync.findViewById(R.id.forum_sync_rv), R.id.forum_sync_layout).get(0).performClick();
        waitFor(() -> standIn.request("m", "syncSubForum") != null);
        assertEquals("8", standIn.request("m", "syncSubForum").params.get("sub_fid"));
        assertEquals("321", standIn.request("m", "syncSubForum").params.get("tid"));
    }

    /** The floor page's reply call opens the reply box, which posts a reply in the floor. */
    @Test
    public void floorReplyIsPosted() throws Exception {
        logIn();
        // This answer is matched on its query params, so only a doubledeckreply of type terminal
        // gets pid 77 back.
        standIn.answer("https://bbs-api.forum.example/interface/app/index.php",
                Map.of("action", "post", "method", "doubledeckreply", "type", "terminal"), 200,
                "{\"status\":\"0\",\"data\":{\"pid\":\"77\",\"threadpid\":\"5\"}}");
        DoubleDeckActivity deck = openFloor();
        // The floor page loads the launch URL with the logged-in uid 42 added.
        assertEquals("https://bbs-api.forum.example/interface/doubledeck.php?tid=99&pid=5&uid=42",
                shadowOf((WebView) deck.findViewById(R.id.bridge_web_view)).getLastLoadedUrl());
        // onToForumReply starts the reply box for result, with the thread, floor and reply target.
        pageCalls(deck, "onToForumReply", "{\"tid\":\"99\",\"pid\":\"5\",\"replypid\":\"6\",\"author\":\"老张\"}");
        Intent reply = shadowOf(deck).getNextStartedActivityForResult().intent;
        ForumReplyActivity box = open(ForumReplyActivity.class, reply);
        ((EditText) box.findViewById(R.id.forum_reply_content_et)).setText("同意楼上");
        box.findViewById(R.id.forum_reply_publish_iv).performClick();
        // The box finishes once the reply is posted, and its result carries the new pid 77 back to
        // the floor page.
        waitFor(box::isFinishing);
        assertEquals("99", standIn.request("method", "doubledeckreply").params.get("tid"));
        assertEquals("6", standIn.request("method", "doubledeckreply").params.get("replypid"));
        assertEquals("77", shadowOf(box).getResultIntent().getStringExtra("bbs_double_deck_reply_get_pid"));
    }

    /** "report" in a floor's menu opens the report screen for that floor. */
    @Test
    public void floorReportOpensTheReportScreen() throws Exception {
        logIn();
        DoubleDeckActivity deck = openFloor();
        // The page asks for the floor menu for pid 55; its report item leads to
        // CircleReportActivity with that pid and the logged-in uid.
        pageCalls(deck, "onShowDeleteDialog", "{\"type\":\"2\",\"pid\":\"55\",\"gaAction\":\"\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Intent report = next();
        assertEquals(CircleReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("55", report.getStringExtra("pid"));
        assertEquals("42", report.getStringExtra("uid"));
        Activity screen = open(CircleReportActivity.class, report);
        ReportReasonView reason = screen.findViewById(R.id.v_repeat);
        // The repeat reason is a checkable view, and one click checks it.
        reason.performClick();
        assertTrue(reason.isViewChecked());
    }

    /** "find circles" at the end of my circles lists the recommended and featured circles. */
    @Test
    public void findCirclesListsRecommendedAndFeatured() throws Exception {
        logIn();
        // getRecommendSubs groups circles by type_name; circle 9 arrives as a recommended interest
        // circle.
        standIn.answer("https://circle-api.app.example/?c=subForum&m=getRecommendSubs", "{\"status\":\"0\",\"data\":[{\"type_name\":\"INTREST\","
                + "\"type_logs\":[" + circle("9", "冷链运输圈", "INTREST", false) + "]}]}");
        // The featured circle's object gains an is_join field of -1 ahead of its other fields.
        standIn.answer("https://circle-api.app.example/?c=subForum&m=getDigestSubs", "{\"status\":\"0\",\"data\":[" + circle("8", "东风天龙圈", "INTREST", false).replace("{", "{\"is_join\":\"-1\",") + "]}");
        // The recommend tab gets one horizontal list bound to the mine key, here empty, so the
        // last browse entry is the find-circles tile.
        TribuneHomeFragment home = openRecommendTab(standIn, "[{\"layoutType\":\"horList\",\"dataKey\":\"mine\"}]", "{\"mine\":[]}");
        waitFor(() -> !findAll(home.getView(), R.id.layout_circle_browse).isEmpty());
        List<View> circles = findAll(home.getView(), R.id.layout_circle_browse);
        // The last entry of the browse list is the one that opens find-circles.
        circles.get(circles.size() - 1).performClick();
        Activity find = open(ForumFindCircleActivity.class, next());
        waitFor(() -> shows(find.getWindow().getDecorView(), "东风天龙圈"));
        assertTrue(shows(find.getWindow().getDecorView(), "冷链运输圈"));
    }

    /** The circle categories open on the recommend list; choosing "兴趣" lists the interest circles. */
    @Test
    public void categoriesListInterestCircles() throws Exception {
        // The recommend list answers two titled groups, each with one circle.
        standIn.answer("https://circle-api.example/?c=subForum&m=getRecommend", "{\"status\":true,\"data\":["
                + "{\"title\":\"热门推荐\",\"forumList\":[" + circle("8", "东风天龙圈", "INTREST", false) + "]},"
                + "{\"title\":\"车型推荐\",\"forumList\":[" + circle("6", "牵引车圈", "CLUB", false) + "]}]}");
        // getList is answered only when type is INTREST, the type the 兴趣 entry asks for.
        standIn.answer("https://circle-api.example/?c=subForum&m=getList", Map.of("type", "INTREST"), 200,
                "{\"status\":true,\"data\":[" + circle("9", "冷链运输圈", "INTREST", false) + "]}");
        ForumLauncher.openCircleClass(host(), "");
        Activity classes = open(ForumCircleClassAty.class, next());
        View screen = classes.getWindow().getDecorView();
        waitFor(() -> shows(screen, "车型推荐") && shows(screen, "牵引车圈"));
        assertTrue(shows(screen, "热门推荐") && shows(screen, "东风天龙圈"));
        ListView nav = classes.findViewById(R.id.listView);
        // Item 1 of the side navigation is 兴趣, whose list then replaces the recommend groups.
        nav.performItemClick(nav.getChildAt(1), 1, 1);
        waitFor(() -> shows(classes.getWindow().getDecorView(), "冷链运输圈"));
    }

    /** A theme or truck-model group without circles shows its title, and the groups after it list theirs. */
    @Test
    public void themeAndClubListsTakeAGroupWithoutCircles() throws Exception {
        // The first theme group has no forumList key at all; the first club group below has
        // forumList null; both must still show their titles.
        standIn.answer("https://circle-api.example/?c=subForum&m=getThemeList", "{\"status\":true,\"data\":[{\"title\":\"新开的主题\"},"
                + "{\"title\":\"冷链主题\",\"forumList\":[" + circle("9", "冷链运输圈", "THEME", false) + "]}]}");
        standIn.answer("https://circle-api.example/?c=subForum&m=getClubList", "{\"status\":true,\"data\":[{\"title\":\"新开的车型\",\"forumList\":null},"
                + "{\"title\":\"解放车型\",\"forumList\":[" + circle("6", "解放J6车友会", "CLUB", false) + "]}]}");
        ForumLauncher.openCircleClass(host(), "THEME");
        Activity classes = open(ForumCircleClassAty.class, next());
        waitFor(() -> shows(classes.getWindow().getDecorView(), "冷链运输圈"));
        assertTrue(shows(classes.getWindow().getDecorView(), "新开的主题"));
        ListView nav = classes.findViewById(R.id.listView);
        // Item 4 of the navigation loads the club list, whose first, circle-less group title must
        // show.
        nav.performItemClick(nav.getChildAt(4), 4, 4);
        waitFor(() -> shows(classes.getWindow().getDecorView(), "新开的车型"));
    }

    /** A join answered after the theme list came back shorter takes the tapped circle (no crash). */
    @Test
    public void themeJoinAnsweredAfterTheListShrank() throws Exception {
        logIn();
        String themes = "https://circle-api.example/?c=subForum&m=getThemeList";
        standIn.answer(CIRCLE_API + "join", "{\"status\":true,\"data\":\"\"}");
        // The first theme list has two circles, ids 10 and 11, named 冷链圈0 and 冷链圈1.
        standIn.answer(themes, "{\"status\":true,\"data\":[{\"title\":\"冷链主题\",\"forumList\":[" + circles(2, "冷链圈") + "]}]}");
        ForumLauncher.openCircleClass(host(), "THEME");
        Activity classes = open(ForumCircleClassAty.class, next());
        waitFor(() -> shows(classes.getWindow().getDecorView(), "冷链圈1"));
        // The reload will return only circle 11, so the list shrinks from two circles to one.
        standIn.answer(themes, "{\"status\":true,\"data\":[{\"title\":\"冷链主题\",\"forumList\":[" + circle("11", "冷链圈1", "THEME", false) + "]}]}");
        EventDispatcher.dispatch(4131, 0, "5", true);   // a circle joined on another screen: the list reloads
        shadowOf(Looper.getMainLooper()).idle();
        // 3000 tries of 10 ms cap the wait for the second getThemeList request at about 30
        // seconds.
        for (int i = 0; i < 3000 && asked("getThemeList") < 2; i++) Thread.sleep(10);
        Thread.sleep(300);   // the shorter list reaches the screen first
        // A join is tapped on the screen as it stands after the shorter list arrived; the join
        // must name circle 11, the one still listed.
        findAll(classes.getWindow().getDecorView(), R.id.forum_interest_circle_join_layout).get(2).performClick();
        // The join's answer reloads the theme list, which makes the third getThemeList request.
        waitFor(() -> asked("getThemeList") == 3);
        // The join carries the circle id under the empty key, the same key circle() fills.
        assertEquals("11", standIn.request("m", "join").params.get(""));
    }

    /** The featured circles failing, find-circles still shows the recommended ones (not the loading view). */
    @Test
    public void findCirclesShowsRecommendedWhenFeaturedFail() throws Exception {
        // Only the recommended circles are answered; getDigestSubs gets no answer, so the featured
        // load fails.
        standIn.answer("https://circle-api.app.example/?c=subForum&m=getRecommendSubs", "{\"status\":\"0\",\"data\":[{\"type_name\":\"INTREST\","
                + "\"type_logs\":[" + circle("9", "冷链运输圈", "INTREST", false) + "," + circle("10", "危化运输圈", "INTREST", false) + "]}]}");
        ForumFindCircleActivity.start(host());
        Activity find = open(ForumFindCircleActivity.class, next());
        // Waits until the featured request has been made and the loading view has gone, then both
        // recommended circles must be listed.
        waitFor(() -> standIn.request("m", "getDigestSubs") != null && !find.findViewById(R.id.layout_loading).isShown());
        assertTrue(shows(find.findViewById(R.id.rv_forum_find_circle), "冷链运输圈"));
        assertTrue(shows(find.findViewById(R.id.rv_forum_find_circle), "危化运输圈"));
    }

    /** The circle square, scrolled along, shows all three circles of each category after one of fewer. */
    @Test
    public void circleSquareShowsThreeCirclesAfterScrolling() throws Exception {
        // One interest group with a single circle, then fifteen club groups of three, so the
        // square starts with a short group.
        StringBuilder types = new StringBuilder("{\"type_name\":\"INTREST\",\"type_logs\":[" + circles(1, "兴趣圈") + "]}");
        for (int i = 1; i < 16; i++) {
            types.append(",{\"type_name\":\"CLUB\",\"type_logs\":[" + circles(3, "车型" + i + "圈") + "]}");
        }
        standIn.answer("https://circle-api.app.example/?c=subForum&m=getRecommendSubs", "{\"status\":\"0\",\"data\":[" + types + "]}");
        ForumFindCircleActivity.start(host());
        Activity find = open(ForumFindCircleActivity.class, next());
        waitFor(() -> shows(find.findViewById(R.id.rv_forum_find_circle), "兴趣圈0"));
        RecyclerView square = find.findViewById(R.id.rv_find_circle);
        // A long horizontal scroll binds later groups into recycled holders; every bound
        // third-name view must then be shown, so no holder keeps the hidden slot of the one-circle
        // group.
        square.scrollBy(100_000, 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (View name : findAll(square, R.id.tv_circle_square_name_3)) {
            assertTrue(name.isShown());
        }
    }

    /** Featured circles answered without their list end the first load: the retry view shows, not the loading view. */
    @Test
    public void findCirclesFeaturedWithoutAListEndsLoading() throws Exception {
        // data is an empty string rather than a list.
        standIn.answer("https://circle-api.app.example/?c=subForum&m=getDigestSubs", "{\"status\":\"0\",\"data\":\"\"}");
        ForumFindCircleActivity.start(host());
        Activity find = open(ForumFindCircleActivity.class, next());
        waitFor(() -> find.findViewById(R.id.forum_no_net_layout).isShown());
        assertFalse(find.findViewById(R.id.layout_loading).isShown());
    }

    /** Search on the find-circles screen lists the circles matching the words. */
    @Test
    public void searchListsMatchingCircles() throws Exception {
        standIn.answer(CIRCLE_API + "searchForum", "{\"status\":true,\"data\":[" + circle("8", "东风天龙圈", "INTREST", false) + "]}");
        ForumFindCircleActivity.start(host());
        Activity find = open(ForumFindCircleActivity.class, next());
        find.findViewById(R.id.iv_forum_find_circle_search).performClick();
        Activity search = open(TribuneCircleSearchActivity.class, next());
        ((EditText) search.findViewById(R.id.et_tribune_circle_search)).setText("天龙");
        search.findViewById(R.id.tv_tribune_circle_search_btn).performClick();
        waitFor(() -> shows(search.findViewById(R.id.rv_tribune_circle_search), "东风天龙圈"));
        // The typed words go out as the search param.
        assertEquals("天龙", standIn.request("m", "searchForum").params.get("search"));
    }

    /** A circle shows its name and threads; joining it sends the join. */
    @Test
    public void circleShowsItsThreadsAndJoins() throws Exception {
        logIn();
        // The join is answered before the page opens, so the tap below gets an answer.
        standIn.answer(CIRCLE_API + "join", "{\"status\":true,\"data\":\"ok\"}");
        ForumCircleDetailsActivity details = openCircle("INTREST", false);
        assertTrue(shows(details.findViewById(R.id.tv_forum_circle_details_name), "东风天龙圈"));
        details.findViewById(R.id.iv_forum_circle_details_join).performClick();
        waitFor(() -> standIn.request("m", "join") != null);
        // The join names circle 8 under the empty key.
        assertEquals("8", standIn.request("m", "join").params.get(""));
    }

    /** A club (truck-model) circle shows its sections and the first section's threads. */
    @Test
    public void clubShowsSectionsAndThreads() throws Exception {
        // StandIn.literal reads the URL as ForumClubDetailAty spells it, so these answers match
        // the club page's own requests.
        standIn.answer(StandIn.literal(ForumClubDetailAty.class, "m=info"), "{\"status\":true,\"data\":" + circle("6", "解放J6车友会", "CLUB", false) + "}");
        // navigation is a list of one-entry maps from section id to name; 北京 (61) comes first and
        // its threads are the ones loaded.
        standIn.answer(StandIn.literal(ForumClubDetailAty.class, "m=getClubType"), "{\"status\":0,\"data\":{\"topList\":\"\",\"navigation\":[{\"61\":\"北京\"},{\"62\":\"上海\"}]}}");
        standIn.answer("https://circle-api.example/?c=subForum&m=newNewThreads", "{\"status\":true,\"data\":{\"threadslist\":[{\"tid\":\"41\","
                + "\"subject\":\"北京车友聚会\",\"userinfo\":{},\"video\":\"[]\",\"images\":\"[]\",\"link\":\"[]\",\"dateline\":0,\"views\":\"5\",\"replies\":\"1\"}],\"nextPageToken\":\"-1\"}}");
        // Type CLUB makes ForumLauncher start ForumClubDetailAty rather than the circle details
        // page.
        ForumLauncher.openDetails(host(), "6", "解放J6车友会", "CLUB", "0");
        Intent intent = next();
        assertEquals(ForumClubDetailAty.class.getName(), intent.getComponent().getClassName());
        Activity clubPage = open(ForumClubDetailAty.class, intent);
        waitFor(() -> shows(clubPage.getWindow().getDecorView(), "北京车友聚会"));
        assertTrue(shows(clubPage.findViewById(R.id.tab_forum_circle_details_club), "上海"));
    }

    /** A member leaves a circle from its info page (after confirming). */
    @Test
    public void memberLeavesFromCircleInfo() throws Exception {
        logIn();
        standIn.answer(CIRCLE_API + "leave", "{\"status\":true,\"data\":\"ok\"}");
        ForumCircleDetailsActivity details = openCircle("INTREST", true);
        details.findViewById(R.id.layout_circle_details_info).performClick();
        Activity info = open(ForumCircleInfoActivity.class, next());
        // For a joined circle the info page offers 删除并退出.
        waitFor(() -> shows(info.findViewById(R.id.forum_circle_info_apply_tv), "删除并退出"));
        assertTrue(shows(info.getWindow().getDecorView(), "圈主老周"));
        info.findViewById(R.id.forum_circle_info_apply_layout).performClick();
        // Leaving waits for the confirm dialog; confirming sends leave with sub_fid 8.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_tv).performClick();
        waitFor(() -> standIn.request("m", "leave") != null);
        assertEquals("8", standIn.request("m", "leave").params.get("sub_fid"));
    }

    /** An area circle's info page lets a visitor join. */
    @Test
    public void visitorJoinsFromAreaInfo() throws Exception {
        logIn();
        standIn.answer(CIRCLE_API + "join", "{\"status\":true,\"data\":\"ok\"}");
        // Type AREA makes the info entry open ForumAreaInfoActivity.
        ForumCircleDetailsActivity details = openCircle("AREA", false);
        details.findViewById(R.id.layout_circle_details_info).performClick();
        Activity info = open(ForumAreaInfoActivity.class, next());
        waitFor(() -> shows(info.getWindow().getDecorView(), "加入"));
        info.findViewById(R.id.forum_circle_info_apply_layout).performClick();
        waitFor(() -> standIn.request("m", "join") != null);
        assertEquals("8", standIn.request("m", "join").params.get("sub_fid"));
    }

    /** The circle's activity ranking lists its most active members. */
    @Test
    public void activityRankingListsMembers() throws Exception {
        standIn.answer(CIRCLE_API + "getActiveMembers", "{\"status\":\"0\",\"data\":[{\"uid\":\"12\",\"avatar\":\"\",\"username\":\"老王\","
                + "\"follower\":3,\"num\":4,\"total\":9}]}");
        ForumCircleDetailsActivity details = openCircle("INTREST", false);
        details.findViewById(R.id.layout_forum_circle_details_active_list).performClick();
        Activity ranking = open(ForumCircleActiveListActivity.class, next());
        waitFor(() -> shows(ranking.findViewById(R.id.rv_forum_circle_active_list), "老王"));
        // The ranking request carries the circle id as sid, so it is found by that param.
        assertEquals("8", standIn.request("sid", "8").params.get("sid"));
    }

    /** After a search with fewer than 20 results, a search with 20 loads its next page. */
    @Test
    public void secondSearchLoadsItsNextPage() throws Exception {
        // Twelve results, fewer than a page of 20, so this search has no further page to load.
        standIn.answer(CIRCLE_API + "searchForum", "{\"status\":true,\"data\":[" + circles(12, "天龙圈") + "]}");
        TribuneCircleSearchActivity.start(host());
        Activity search = open(TribuneCircleSearchActivity.class, next());
        RecyclerView list = search.findViewById(R.id.rv_tribune_circle_search);
        ((EditText) search.findViewById(R.id.et_tribune_circle_search)).setText("天龙");
        search.findViewById(R.id.tv_tribune_circle_search_btn).performClick();
        waitFor(() -> shows(list, "天龙圈0"));
        // Twenty results fill a page; scrolling to the end must then ask for page 2 with the new
        // words, not the earlier ones.
        standIn.answer(CIRCLE_API + "searchForum", "{\"status\":true,\"data\":[" + circles(20, "东风圈") + "]}");
        ((EditText) search.findViewById(R.id.et_tribune_circle_search)).setText("东风");
        search.findViewById(R.id.tv_tribune_circle_search_btn).performClick();
        waitFor(() -> shows(list, "东风圈0"));
        list.scrollBy(0, 100_000);
        waitFor(() -> standIn.request("page", "2") != null);
        assertEquals("东风", standIn.request("page", "2").params.get("search"));
    }

    /** The owner badge shows on the threads of the circle's owner (uid 7), not on others'. */
    @Test
    public void ownerBadgeShowsOnTheOwnersThreads() throws Exception {
        // Thread 31 is by uid 7, the owner in circle(); thread 32 is by uid 9.
        ForumCircleDetailsActivity details = openCircle("INTREST", circle("8", "东风天龙圈", "INTREST", false),
                "{\"threadslist\":[" + thread("31", "圈主的帖", "7") + "," + thread("32", "卡友的帖", "9") + "],\"nextPageToken\":\"-1\"}");
        RecyclerView threads = details.findViewById(R.id.rv_forum_circle_details);
        waitFor(() -> shows(threads, "圈主的帖"));
        // findViewHolderForAdapterPosition only returns laid-out rows, so the second is checked
        // after scrolling to it.
        assertTrue(threads.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_manager).isShown());
        threads.scrollToPosition(1);
        waitFor(() -> shows(threads, "卡友的帖"));
        assertFalse(threads.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_manager).isShown());
    }

    /** A club whose one section has two pinned threads and no others. */
    private Activity openClubWithPinnedThreads() throws Exception {
        standIn.answer(StandIn.literal(ForumClubDetailAty.class, "m=info"), "{\"status\":true,\"data\":" + circle("6", "解放J6车友会", "CLUB", false) + "}");
        // topList carries two pinned threads by the owner, and the section's own thread list is
        // empty.
        standIn.answer(StandIn.literal(ForumClubDetailAty.class, "m=getClubType"), "{\"status\":0,\"data\":{\"topList\":["
                + thread("51", "车友会公告", "7") + "," + thread("52", "聚会须知", "7") + "],\"navigation\":[{\"61\":\"北京\"}]}}");
        standIn.answer("https://circle-api.example/?c=subForum&m=newNewThreads", "{\"status\":true,\"data\":{\"threadslist\":[],\"nextPageToken\":\"-1\"}}");
        ForumLauncher.openDetails(host(), "6", "解放J6车友会", "CLUB", "0");
        Activity clubPage = open(ForumClubDetailAty.class, next());
        return clubPage;
    }

    /** A club section with pinned threads and no others shows the pinned ones, not "no posts". */
    @Test
    public void clubSectionShowsPinnedThreadsAlone() throws Exception {
        Activity clubPage = openClubWithPinnedThreads();
        // Waits for the section's thread request first, so its empty answer has been handled
        // before the pinned text is looked for.
        waitFor(() -> standIn.request("m", "newNewThreads") != null);
        waitFor(() -> shows(clubPage.getWindow().getDecorView(), "车友会公告"));
        assertFalse(clubPage.findViewById(R.id.forum_no_net_layout).isShown());
    }

    /** After a refresh the pinned strip holds one entry per pinned thread. */
    @Test
    public void clubPinnedStripKeepsOneEntryPerThreadAfterARefresh() throws Exception {
        Activity clubPage = openClubWithPinnedThreads();
        waitFor(() -> shows(clubPage.getWindow().getDecorView(), "车友会公告"));
        // The refresh brings one new ordinary thread; the pinned strip must still hold two
        // children, one per pinned thread, not four.
        standIn.answer("https://circle-api.example/?c=subForum&m=newNewThreads", "{\"status\":true,\"data\":{\"threadslist\":["
                + thread("53", "新来的帖", "8") + "],\"nextPageToken\":\"-1\"}}");
        RefreshLayout refresh = clubPage.findViewById(R.id.sl_refresh);
        // Waits for RESET so the refresh starts from an idle layout.
        waitFor(() -> refresh.getState() == State.RESET);
        refresh.startRefresh();
        waitFor(() -> shows(clubPage.getWindow().getDecorView(), "新来的帖"));
        assertEquals(2, ((android.view.ViewGroup) clubPage.findViewById(R.id.vf_forum_circle_top)).getChildCount());
    }

    /** A circle with no active members ends the loading and keeps the list empty. */
    @Test
    public void activityRankingWithNoMembersEndsLoading() throws Exception {
        standIn.answer(CIRCLE_API + "getActiveMembers", "{\"status\":\"0\",\"data\":[]}");
        // The ranking is opened directly with circleId 8 in its bundle.
        Bundle circle = new Bundle();
        circle.putString("circleId", "8");
        ForumCircleActiveListActivity.start(host(), circle);
        Activity ranking = open(ForumCircleActiveListActivity.class, next());
        RefreshLayout refresh = ranking.findViewById(R.id.layout_forum_circle_active_list_refresh);
        waitFor(() -> !ranking.findViewById(R.id.layout_loading).isShown() && refresh.getState() == State.RESET);
        assertEquals(0, ((RecyclerView) ranking.findViewById(R.id.rv_forum_circle_active_list)).getAdapter().getItemCount());
    }

    /** My circles' empty area, tapped, loads the joined circles again. */
    @Test
    @Config(shadows = BlankColorShadow.class)
    public void myCirclesRetryAreaReloads() throws Exception {
        logIn();
        // With no listJoined answer registered yet, the first load fails and the empty area shows.
        Activity mine = open(ForumMineCircleActivity.class, null);
        View retry = mine.findViewById(R.id.area_nodata);
        waitFor(retry::isShown);
        // The joined list is answered only now, so the retry tap is what loads it.
        standIn.answer(StandIn.literal(ForumMineCircleActivity.class, "m=listJoined"), "{\"status\":true,\"data\":[" + circles(2, "常用圈") + "]}");
        retry.performClick();
        waitFor(() -> shows(mine.findViewById(R.id.listView), "常用圈1"));
        assertFalse(retry.isShown());
    }

    // ---- the rules and error paths the jobs rest on ----

    /** The reply box sends no empty text; a refused reply shows the server's reason and stays open. */
    @Test
    public void replyBoxRefusesEmptyTextAndShowsTheServersRefusal() throws Exception {
        logIn();
        // The reply is refused with status 1 and a reason in msg.
        standIn.answer("https://bbs-api.forum.example/interface/app/index.php",
                Map.of("action", "post", "method", "doubledeckreply", "type", "terminal"), 200,
                "{\"status\":\"1\",\"msg\":\"回复太频繁\"}");
        DoubleDeckActivity deck = openFloor();
        pageCalls(deck, "onToForumReply", "{\"tid\":\"99\",\"pid\":\"5\",\"replypid\":\"6\",\"author\":\"老张\"}");
        ForumReplyActivity box = open(ForumReplyActivity.class, shadowOf(deck).getNextStartedActivityForResult().intent);
        View publish = box.findViewById(R.id.forum_reply_publish_iv);
        // Publishing with nothing typed shows a toast and sends no request.
        publish.performClick();
        assertEquals("内容不能为空", TextToastShadow.latest);
        assertNull(standIn.request("method", "doubledeckreply"));
        ((EditText) box.findViewById(R.id.forum_reply_content_et)).setText("同意楼上");
        publish.performClick();
        // The refused reply shows the server's msg, and the box stays open with publish enabled
        // for another try.
        waitFor(() -> "回复太频繁".equals(TextToastShadow.latest));
        assertFalse(box.isFinishing());
        assertTrue(publish.isEnabled());
    }

    /** The floor page's follow, answered after the page is closed, is still taken (no crash). */
    @Test
    public void floorFollowAnsweredAfterThePageClosed() throws Exception {
        logIn();
        // The follow is answered under action AddFriend.
        standIn.answer("https://bbs-api.example/interface/app/index.php", Map.of("action", "AddFriend"), 200, "{\"status\":\"0\"}");
        DoubleDeckActivity deck = openFloor();
        pageCalls(deck, "onFollow", "{\"type\":\"1\",\"his_uid\":\"12\"}");
        // Screens are closed before the follow is answered, so the answer arrives for a finished
        // page.
        TribuneJobsTest.closeAll();
        waitFor(() -> "已关注".equals(TextToastShadow.latest));
        // The followed uid goes out as newbuddyid.
        assertEquals("12", standIn.request("action", "AddFriend").params.get("newbuddyid"));
    }

    /** The reply box's emoji delete key takes the last typed character, and a whole emoji only where one ends the text. */
    @Test
    public void replyBoxEmojiDeleteTakesOneTypedCharacter() throws Exception {
        logIn();
        DoubleDeckActivity deck = openFloor();
        pageCalls(deck, "onToForumReply", "{\"tid\":\"99\",\"pid\":\"5\",\"replypid\":\"6\",\"author\":\"老张\"}");
        ForumReplyActivity box = open(ForumReplyActivity.class, shadowOf(deck).getNextStartedActivityForResult().intent);
        box.findViewById(R.id.forum_reply_emoji_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first grid inside the emoji pager is the first smiley page.
        GridView smileys = (GridView) findAll(box.findViewById(R.id.forum_reply_emoji_vp), R.id.gridview).get(0);
        EditText content = box.findViewById(R.id.forum_reply_content_et);
        smileys.performItemClick(null, 0, 0);
        // The text of the first smiley is kept to compare against.
        String emoji = content.getText().toString();
        content.append("好的");
        content.setSelection(content.length());
        // Position 20 is the delete key; with 好的 after the smiley, one press removes only 的.
        smileys.performItemClick(null, 20, 20);
        assertEquals(emoji + "好", content.getText().toString());
        smileys.performItemClick(null, 20, 20);
        // Two more presses remove 好 and then the whole smiley, which now ends the text.
        smileys.performItemClick(null, 20, 20);
        assertEquals("", content.getText().toString());
    }

    /** A circle whose info the server fails to give shows the no-network view; retry loads it and the view goes. */
    @Test
    public void circleErrorShowsTheRetryView() throws Exception {
        // No answers are registered yet, so the info request fails and the no-network view shows.
        ForumLauncher.openDetails(host(), "8", "东风天龙圈", "INTREST", "0");
        ForumCircleDetailsActivity details = open(ForumCircleDetailsActivity.class, next());
        View retry = details.findViewById(R.id.forum_no_net_layout);
        waitFor(retry::isShown);
        standIn.answer(CIRCLE_API + "info", "{\"status\":true,\"data\":" + circle("8", "东风天龙圈", "INTREST", false) + "}");
        standIn.answer(CIRCLE_API + "newNewThreads", "{\"status\":true,\"data\":{\"threadslist\":["
                + thread("31", "圈里的第一帖", "9") + "," + thread("32", "圈里的第二帖", "9") + "],\"nextPageToken\":\"-1\"}}");
        // Retry loads both the info and the threads, which are now answered.
        details.findViewById(R.id.again_refresh_tv).performClick();
        waitFor(() -> shows(details.findViewById(R.id.tv_forum_circle_details_name), "东风天龙圈"));
        waitFor(() -> shows(details.findViewById(R.id.rv_forum_circle_details), "圈里的第一帖"));
        assertFalse(retry.isShown());
    }

    /** A pull-down offline, once a page of threads is shown, ends the refresh. */
    @Test
    public void circleRefreshOfflineEnds() throws Exception {
        ForumCircleDetailsActivity details = openCircle("INTREST", false);
        RefreshLayout refresh = details.findViewById(R.id.layout_forum_circle_details_refresh);
        waitFor(() -> refresh.getState() == State.RESET);
        // A null active network makes the page see itself offline.
        shadowOf((ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.startRefresh();
        // The layout must pass through LOADING and come back to RESET rather than stay refreshing.
        waitFor(() -> refresh.getState() == State.LOADING);
        waitFor(() -> refresh.getState() == State.RESET);
    }

    /** Threads answered without their list end the circle's first load: the empty area shows, not the spinner. */
    @Test
    public void circleThreadsWithoutAListEndLoading() throws Exception {
        // The threads answer has a nextPageToken but no threadslist.
        ForumCircleDetailsActivity details = openCircle("INTREST", circle("8", "东风天龙圈", "INTREST", false), "{\"nextPageToken\":\"-1\"}");
        waitFor(() -> details.findViewById(R.id.sv_forum_circle_details).isShown());
    }

    /** The owner of a circle without threads (info without a type) is asked to post in it. */
    @Test
    public void ownersEmptyCircleWithoutATypeInvitesThemToPost() throws Exception {
        logIn();
        // The uid is set to 7 after logIn, making the user the circle's owner per circle().
        PreferenceUtils.setUid(RuntimeEnvironment.getApplication(), "7");
        // The type field is removed from the info, so the circle comes with no type at all.
        ForumCircleDetailsActivity details = openCircle("INTREST", circle("8", "东风天龙圈", "", false).replace("\"type\":\"\",", ""),
                "{\"threadslist\":[],\"nextPageToken\":\"-1\"}");
        waitFor(() -> shows(details.findViewById(R.id.sv_forum_circle_details), "您创建的兴趣圈还没有发帖\n快来发帖子邀请更多人参与吧！"));
    }

    /** The activity list answered without its list shows the retry view, not the spinner. */
    @Test
    public void specialListWithoutAListShowsRetry() throws Exception {
        // data is an empty string instead of a list.
        standIn.answer("https://api.trucksite.example/activity/list.aspx", "{\"status\":\"1\",\"data\":\"\"}");
        SpecialActivity.start(host());
        Activity special = open(SpecialActivity.class, next());
        waitFor(() -> special.findViewById(R.id.forum_no_net_layout).isShown());
    }

    /** The activity list answered after the screen closed is dropped (no crash). */
    @Test
    public void specialListAnsweredAfterTheScreenClosed() throws Exception {
        standIn.answer("https://api.trucksite.example/activity/list.aspx", "{\"status\":\"1\",\"data\":[]}");
        SpecialActivity.start(host());
        open(SpecialActivity.class, next());
        // The list request is found by its version param.
        waitFor(() -> standIn.request("version", "10004") != null);
        // The screen closes once the request is out; looper time on both sides of a short real
        // sleep lets the answer, which arrives off the main thread, be delivered to the closed
        // screen, and the test passes if that does not crash.
        TribuneJobsTest.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(300);   // the answer reaches the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** After leaving, the info page offers to join again; the circle's creator gets neither button. */
    @Test
    public void infoPageFollowsTheJoinState() throws Exception {
        logIn();
        standIn.answer(CIRCLE_API + "leave", "{\"status\":true,\"data\":\"ok\"}");
        // The circle starts out joined, so the button reads 删除并退出.
        standIn.answer(CIRCLE_API + "info", "{\"status\":true,\"data\":" + circle("8", "东风天龙圈", "INTREST", true) + "}");
        ForumCircleInfoActivity.start(host(), "8");
        Activity info = open(ForumCircleInfoActivity.class, next());
        TextView apply = info.findViewById(R.id.forum_circle_info_apply_tv);
        waitFor(() -> "删除并退出".contentEquals(apply.getText()));
        // The info answer turns to not joined for the reload that follows the leave.
        standIn.answer(CIRCLE_API + "info", "{\"status\":true,\"data\":" + circle("8", "东风天龙圈", "INTREST", false) + "}");
        info.findViewById(R.id.forum_circle_info_apply_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_tv).performClick();
        waitFor(() -> standIn.request("m", "leave") != null && "加入".contentEquals(apply.getText()));
        // Two more seconds of looper time check that no delayed update turns the label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("加入", apply.getText().toString());

        // Owner uid 42, the logged-in uid, makes the user the creator, whose info page hides the
        // apply area.
        standIn.answer(CIRCLE_API + "info", "{\"status\":true,\"data\":" + circle("8", "东风天龙圈", "INTREST", true).replace("\"uid\":\"7\"", "\"uid\":\"42\"") + "}");
        ForumCircleInfoActivity.start(host(), "8");
        Activity own = open(ForumCircleInfoActivity.class, next());
        waitFor(() -> shows(own.getWindow().getDecorView(), "圈主老周"));
        assertFalse(own.findViewById(R.id.forum_circle_info_apply_layout).isShown());
    }

    /** An info page that gets no circle (the request failing, or a reply lacking fields) ends its loading and says so. */
    @Test
    public void infoPagesWithoutACircleEndTheirLoading() throws Exception {
        // No info answer is registered, so this request fails.
        ForumCircleInfoActivity.start(host(), "8");
        open(ForumCircleInfoActivity.class, next());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        waitFor(() -> "获取数据失败！".equals(TextToastShadow.latest));
        assertFalse(loading.isShowing());

        // Cleared so the wait below sees the area page's toast, not the first page's.
        TextToastShadow.latest = null;
        // The second case: a reply with only id and name.
        standIn.answer(CIRCLE_API + "info", "{\"status\":true,\"data\":{\"id\":\"8\",\"name\":\"东风天龙圈\"}}");
        ForumAreaInfoActivity.start(host(), "8");
        open(ForumAreaInfoActivity.class, next());
        Dialog areaLoading = ShadowDialog.getLatestDialog();
        // A new loading dialog, not the first page's.
        assertTrue(areaLoading instanceof LoadingDialog && areaLoading != loading);
        waitFor(() -> "获取数据失败！".equals(TextToastShadow.latest));
        assertFalse(areaLoading.isShowing());
    }

    /** Reporting without a login opens the login first. */
    @Test
    public void reportWithoutLoginOpensTheLogin() throws Exception {
        // No logIn in this test, so submit must start the login before any report is sent.
        CircleReportActivity.start(host(), "2", "55");
        Activity screen = open(CircleReportActivity.class, next());
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(LoginMainActivity.class.getName(), next().getComponent().getClassName());
    }

    /** How many requests for m the stand-in has had. */
    private long asked(String m) {
        // Counts every recorded request whose m param equals m, whatever its answer.
        return standIn.requests().stream().filter(r -> m.equals(r.params.get("m"))).count();
    }

    /** A join answered after the interest list came back shorter takes the tapped circle (no crash). */
    @Test
    public void interestJoinAnsweredAfterTheListShrank() throws Exception {
        logIn();
        String interest = "https://circle-api.example/?c=subForum&m=getList";
        standIn.answer(CIRCLE_API + "join", "{\"status\":true,\"data\":\"\"}");
        // getList is answered only for type INTREST; the first list has circles 10 and 11.
        standIn.answer(interest, Map.of("type", "INTREST"), 200, "{\"status\":true,\"data\":[" + circles(2, "冷链圈") + "]}");
        ForumLauncher.openCircleClass(host(), "INTREST");
        Activity classes = open(ForumCircleClassAty.class, next());
        waitFor(() -> shows(classes.getWindow().getDecorView(), "冷链圈1"));
        // The reload will return only circle 11.
        standIn.answer(interest, Map.of("type", "INTREST"), 200, "{\"status\":true,\"data\":[" + circle("11", "冷链圈1", "INTREST", false) + "]}");
        EventDispatcher.dispatch(4128);   // the user's info came again: the list reloads
        // 3000 tries of 10 ms cap the wait for the second getList request at about 30 seconds.
        for (int i = 0; i < 3000 && asked("getList") < 2; i++) Thread.sleep(10);
        Thread.sleep(300);   // the shorter list reaches the screen first
        // Cleared so the wait below sees the join's toast.
        TextToastShadow.latest = null;
        findAll(classes.getWindow().getDecorView(), R.id.forum_interest_circle_join_layout).get(1).performClick();
        waitFor(() -> TextToastShadow.latest != null);   // the join's answer is shown
        assertEquals("11", standIn.request("m", "join").params.get(""));
    }

    /** A join answered after a pull-down brought fewer featured circles takes the tapped circle (no crash). */
    @Test
    public void findCirclesJoinAnsweredAfterTheListShrank() throws Exception {
        String featured = "https://circle-api.app.example/?c=subForum&m=getDigestSubs";
        standIn.answer("https://circle-api.example/?c=subForum&m=join", "{\"status\":true,\"data\":\"\"}");
        // Two featured circles, 10 and 11, each with an is_join field of -1.
        standIn.answer(featured, "{\"status\":\"0\",\"data\":[" + circles(2, "冷链圈").replace("{", "{\"is_join\":\"-1\",") + "]}");
        ForumFindCircleActivity.start(host());
        Activity find = open(ForumFindCircleActivity.class, next());
        RecyclerView list = find.findViewById(R.id.rv_forum_find_circle);
        RefreshLayout refresh = find.findViewById(R.id.layout_forum_find_circle_refresh);
        waitFor(() -> shows(list, "冷链圈1") && refresh.getState() == State.RESET);
        // After the pull-down only circle 11 remains.
        standIn.answer(featured, "{\"status\":\"0\",\"data\":[" + circle("11", "冷链圈1", "INTREST", false).replace("{", "{\"is_join\":\"-1\",") + "]}");
        refresh.startRefresh();
        // Idles the looper in 10 ms steps, for at most 30 real seconds, until the pull-down's
        // second getDigestSubs has been recorded.
        long end = System.currentTimeMillis() + 30_000;   // short steps, till the pull-down has asked again
        while (asked("getDigestSubs") < 2 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(300);   // the shorter list reaches the screen first
        TextToastShadow.latest = null;
        // The second join button is tapped; the join must name circle 11.
        findAll(list, R.id.iv_circle_selected_join).get(1).performClick();
        waitFor(() -> TextToastShadow.latest != null);   // the join's answer is shown
        assertEquals("11", standIn.request("m", "join").params.get(""));
    }

    /** A join on my circles answered after the list came back shorter takes the tapped circle (no crash). */
    @Test
    @Config(shadows = BlankColorShadow.class)
    public void myCirclesJoinAnsweredAfterTheListShrank() throws Exception {
        logIn();
        // The exact listJoined URL as ForumMineCircleActivity spells it.
        String joined = StandIn.literal(ForumMineCircleActivity.class, "m=listJoined");
        standIn.answer("https://circle-api.app.example/?c=subForum&m=join", "{\"status\":true,\"data\":\"\"}");
        // The first joined list holds circles 10 and 11.
        standIn.answer(joined, "{\"status\":true,\"data\":[" + circles(2, "常用圈") + "]}");
        Activity mine = open(ForumMineCircleActivity.class, null);
        waitFor(() -> shows(mine.findViewById(R.id.listView), "常用圈1"));
        // The reload will return only circle 11.
        standIn.answer(joined, "{\"status\":true,\"data\":[" + circle("11", "常用圈1", "INTREST", false) + "]}");
        EventDispatcher.dispatch(4131, 1, "5", true);   // a circle joined on another screen: the list reloads
        for (int i = 0; i < 3000 && asked("listJoined") < 2; i++) Thread.sleep(10);
        Thread.sleep(300);   // the shorter list reaches the screen first
        findAll(mine.findViewById(R.id.listView), R.id.forum_interest_circle_join_layout).get(1).performClick();
        waitFor(() -> asked("listJoined") == 3);   // the join's answer reloads the list
        assertEquals("11", standIn.request("m", "join").params.get(""));
    }

    /** A reply's photo that cannot be read, once the upload token is in, says the upload failed and leaves the reply box open to send again. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)   // the platform's decoder, which cannot read the photo
    public void replyBoxUnreadablePhotoLeavesPublishOpen() throws Exception {
        logIn();
        // The upload token is answered, so the failure that follows comes from reading the photo.
        standIn.answer(StandIn.literal(ForumReplyActivity.class, "qiNiuToken") + "&type=bbsimage",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("bbs") + "\",\"host\":\"https://img.example/\"}");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        DoubleDeckActivity deck = openFloor();
        pageCalls(deck, "onToForumReply", "{\"tid\":\"99\",\"pid\":\"5\",\"replypid\":\"6\",\"author\":\"老张\"}");
        ForumReplyActivity box = open(ForumReplyActivity.class, shadowOf(deck).getNextStartedActivityForResult().intent);
        box.findViewById(R.id.forum_reply_photo_iv).performClick();
        // The photo picker's own intent is fed back with RESULT_OK and one photo from SosJobsTest.
        shadowOf(box).receiveResult(shadowOf(box).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                com.dramevik.bbs.sos.SosJobsTest.onePhoto());
        View publish = box.findViewById(R.id.forum_reply_publish_iv);
        publish.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("上传图片失败！", TextToastShadow.latest);
        // Publish is enabled again, so the reply can be sent once more.
        assertTrue(publish.isEnabled());
    }
}
