package com.dramevik.bbs.tribune;

import static com.dramevik.bbs.sos.SosJobsTest.bound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.common.callbacks.ResponseListener;
import com.common.endpoints.BbsApiUrls;
import com.common.view.RefreshLayout;
import com.common.view.State;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.forum.activity.SpecialActivity;
import com.dramevik.bbs.forum.nav.ForumLauncher;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.personalcenter.activity.CircleUserInfoActivity;
import com.dramevik.bbs.sos.SosJobsTest;
import com.dramevik.bbs.tribune.activity.TribunePostActivity;
import com.dramevik.bbs.tribune.activity.TribunePostEntryActivity;
import com.dramevik.bbs.tribune.bean.DraftBean;
import com.dramevik.bbs.tribune.bean.TribuneBean;
import com.dramevik.bbs.tribune.data.TribuneRecommendPresenter;
import com.dramevik.bbs.tribune.fragment.TribuneHomeFragment;
import com.dramevik.bbs.tribune.support.TribunePostLauncher;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.base.ApiResponse;
import com.velvavo.lib.utils.PreferenceUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The forum tab's jobs, each started where the app starts it (the forum home
 * through MainActivity's second tab), then the rules and error paths they rest on. Its helpers
 * serve ForumJobsTest too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class TribuneJobsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Context context = RuntimeEnvironment.getApplication();

    static final String TABS = "https://circle-api.forum.example/index.php?c=newThread&m=getTab";
    public static final String LIST = "https://bbs-api.forum.example/interface/app/index.php?action=thread&method=";
    static final String POST = "https://bbs-api.truckforum.example/interface/app/index.php";

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public static void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.setUid(context, "42");
        PreferenceUtils.setAuth(context, "auth42");
        PreferenceUtils.saveBindWeixinBoolean("42", true);
    }

    /** The screen the app started last. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a screen as the system does for its intent (null: the bare class). */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Closes the screens a test opened, so that their EventDispatcher listeners go with them (onDestroy). */
    @After
    public void closeScreens() {
        closeAll();
    }

    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself
            }
        }
        opened.clear();
    }

    /** The editor as TribunePostLauncher opens it. */
    private TribunePostActivity openEditor(String source) {
        TribunePostLauncher.openPostEditor(open(FragmentActivity.class, null), source, "", "");
        return open(TribunePostActivity.class, next());
    }

    /** The forum tab (MainTab.FORUM) as a tap on MainActivity's second tab opens it, with the server's tabs. */
    public static TribuneHomeFragment openForumTab(StandIn standIn, String tabs) throws Exception {
        if (tabs != null) standIn.answer(TABS, tabsAnswer(tabs));
        PreferenceUtils.setUserPrivacyPolicyState(RuntimeEnvironment.getApplication(), true);
        MainActivity main = open(MainActivity.class, null);
        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (TribuneHomeFragment) main.getSupportFragmentManager().findFragmentByTag(main.tabHost.getCurrentTabTag());
    }

    private TribuneHomeFragment openForumTab(String tabs) throws Exception {
        return openForumTab(standIn, tabs);
    }

    /** The recommend tab showing the server's layout and data. */
    public static TribuneHomeFragment openRecommendTab(StandIn standIn, String layout, String dataSource) throws Exception {
        standIn.answer(LIST + "recommend", "{\"status\":0,\"data\":{\"layout\":" + layout + ",\"dataSource\":" + dataSource + "}}");
        return openForumTab(standIn, tab("4", "推荐", "4", "recommend"));
    }

    /** The views of that id under root, in tree order. */
    public static List<View> findAll(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(findAll(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    static String tabsAnswer(String tabs) {
        return "{\"status\":0,\"data\":{\"type\":\"1\",\"dataSource\":[" + tabs + "]}}";
    }

    public static String tab(String id, String name, String pageType, String method) {
        return "{\"tabId\":\"" + id + "\",\"tabName\":\"" + name + "\",\"pageType\":\"" + pageType
                + "\",\"tabLink\":\"" + LIST + method + "\"}";
    }

    static String list(String dataSource) {
        return "{\"status\":0,\"data\":{\"layout\":[{\"layoutType\":\"verList\",\"dataKey\":\"list\"}],\"dataSource\":" + dataSource + "}}";
    }

    /** Idles the main looper, the clock going on, until done holds (30 s at most). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            assertTrue("not within 30 s", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The forum tab turned to its 关注 page (it opens on 推荐). */
    private TribuneHomeFragment openFollowTab() throws Exception {
        TribuneHomeFragment home = openForumTab(tab("3", "关注", "3", "follow") + "," + tab("4", "推荐", "4", "recommend"));
        ViewPager pager = home.getView().findViewById(R.id.view_pager_forum);
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        pager.setCurrentItem(0);
        return home;
    }

    /** The follow page's answer: rows of that type (thread or user). */
    private void answerFollow(String type, String rows) {
        standIn.answer(LIST + "follow", "{\"status\":0,\"data\":{\"layout\":[{\"layoutType\":\"verList\",\"dataKey\":\"list\"}],"
                + "\"dataSource\":{\"type\":\"" + type + "\",\"list\":[" + rows + "]}}}");
    }

    /** Whether a shown TextView under v holds text. */
    public static boolean shows(View v, String text) {
        if (v == null || !v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The forum tab asks for its tabs and shows them as pages. */
    @Test
    public void forumHomeShowsTheServersTabs() throws Exception {
        TribuneHomeFragment home = openForumTab(tab("1", "最新", "1", "newest") + "," + tab("5", "十大", "5", "tenHot"));
        ViewPager pager = home.getView().findViewById(R.id.view_pager_forum);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertTrue(shows(home.getView().findViewById(R.id.stl_top_navigation), "十大"));
    }

    /** The recommend tab lists the server's recommended threads. */
    @Test
    public void recommendTabListsRecommendedThreads() throws Exception {
        TribuneHomeFragment home = openRecommendTab(standIn, "[{\"layoutType\":\"verList\",\"dataKey\":\"list\"}]",
                "{\"list\":[{\"threadType\":\"threadInfo\",\"tid\":\"11\",\"title\":\"冬天跑车注意防滑\",\"userinfo\":{\"uid\":\"3\",\"nickname\":\"老张\"}}]}");
        waitFor(() -> shows(home.getView(), "冬天跑车注意防滑"));
    }

    /** A logged-in user swiping to the follow tab sees the followed users' threads. */
    @Test
    public void followTabListsFollowedThreads() throws Exception {
        logIn();
        answerFollow("thread", "{\"tid\":\"12\",\"subject\":\"关注的人发的帖\",\"nickname\":\"老李\"}");
        TribuneHomeFragment home = openFollowTab();
        waitFor(() -> shows(home.getView(), "关注的人发的帖"));
        assertEquals("42", standIn.requests().stream().filter(r -> "follow".equals(r.params.get("method")))
                .findFirst().get().params.get("uid"));
    }

    /** The ten-hottest tab lists the week's hot threads. */
    @Test
    public void tenHotTabListsHotThreads() throws Exception {
        standIn.answer(LIST + "tenHot", list("{\"list\":[{\"date\":\"2020-01-02\",\"data\":[{\"tid\":\"13\","
                + "\"subject\":\"本周最热的帖\",\"number\":\"1\",\"author\":\"老王\"}]}]}"));
        TribuneHomeFragment home = openForumTab(tab("5", "十大", "5", "tenHot"));
        waitFor(() -> shows(home.getView(), "本周最热的帖"));
    }

    /** Once the ten-hottest list has come to its end, a refresh lets it load older days again. */
    @Test
    public void tenHotLoadsOlderDaysAgainAfterARefresh() throws Exception {
        String week = list("{\"list\":[{\"date\":\"2020-01-02\",\"data\":[" + IntStream.range(0, 40)
                .mapToObj(i -> "{\"tid\":\"" + (100 + i) + "\",\"subject\":\"热帖" + i + "\",\"number\":\"" + (i % 10 + 1) + "\"}")
                .collect(Collectors.joining(",")) + "]}]}");
        standIn.answer(LIST + "tenHot", week);
        TribuneHomeFragment home = openForumTab(tab("5", "十大", "5", "tenHot"));
        waitFor(() -> shows(home.getView(), "热帖0"));
        RecyclerView hot = home.getView().findViewById(R.id.rv_tribune_list);
        standIn.answer(LIST + "tenHot", list("{\"list\":[]}"));
        waitFor(() -> { hot.scrollBy(0, 100_000); return shows(hot, "已经到底了"); }); // the footer, shown, is scrolled to
        standIn.answer(LIST + "tenHot", week);
        RefreshLayout refresh = home.getView().findViewById(R.id.layout_tribune_list_refresh);
        refresh.startRefresh();
        waitFor(() -> standIn.requests().stream().filter(r -> "7".equals(r.params.get("days"))).count() == 2 && refresh.getState() == State.RESET);
        hot.scrollBy(0, 100_000);
        waitFor(() -> standIn.requests().stream().filter(r -> "2".equals(r.params.get("days"))).count() == 2);
    }

    /** A general tab (newest) lists the threads of its link. */
    @Test
    public void generalTabListsNewestThreads() throws Exception {
        standIn.answer(LIST + "newest", list("{\"list\":[{\"threadType\":\"thread\",\"tid\":\"14\","
                + "\"subject\":\"刚发的新帖\",\"author\":\"老赵\"}]}"));
        TribuneHomeFragment home = openForumTab(tab("1", "最新", "1", "newest"));
        waitFor(() -> shows(home.getView(), "刚发的新帖"));
    }

    /** An H5 tab loads its link with the tab's params. */
    @Test
    public void webTabLoadsItsLink() throws Exception {
        TribuneHomeFragment home = openForumTab("{\"tabId\":\"6\",\"tabName\":\"活动\",\"pageType\":\"2\","
                + "\"tabLink\":\"https://app.forum.example/h5/activity\",\"params\":[{\"from\":\"app\"}]}");
        waitFor(() -> home.getView().findViewById(R.id.bridge_web_view) != null);
        WebView web = home.getView().findViewById(R.id.bridge_web_view);
        assertEquals("https://app.forum.example/h5/activity?from=app", shadowOf(web).getLastLoadedUrl());
    }

    /** A thread opens as the thread page of its tid in its circle. */
    @Test
    public void threadOpensItsPage() throws Exception {
        PreferenceUtils.setUid(context, "42");
        ForumLauncher.openThread(open(FragmentActivity.class, null), "99", "7");
        Intent started = next();
        Activity thread = open(Showthread.class, started);
        assertTrue(shows(thread.getWindow().getDecorView(), "帖子详情"));
        assertEquals(BbsApiUrls.viewThreadUrl + "?tid=99&uid=42&sub_fid=7",
                shadowOf((WebView) thread.findViewById(R.id.bridge_web_view)).getLastLoadedUrl());
    }

    /** A share the thread page asks for is answered to the page with its platform. */
    @Test
    public void threadPageShareAnswersThePageWithThePlatform() throws Exception {
        ForumLauncher.openThread(open(FragmentActivity.class, null), "99", "7");
        Activity thread = open(Showthread.class, next());
        WebView web = thread.findViewById(R.id.bridge_web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("__lzyzsdBridge__");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "onShareToWeChat", "{\"title\":\"提车作业\",\"link\":\"https://app.forum.example/t/99\"}", "");
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("onShareCallback"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("weixin"));
    }

    /** The post button of a logged-in, WeChat-bound user opens the chooser, whose "post" opens the editor. */
    @Test
    public void postButtonOpensTheChooserThenTheEditor() throws Exception {
        logIn();
        TribuneHomeFragment home = openForumTab(tab("1", "最新", "1", "newest"));
        home.getView().findViewById(R.id.iv_forum_post).performClick();
        Intent started = next();
        assertEquals(TribunePostEntryActivity.class.getName(), started.getComponent().getClassName());
        Activity chooser = open(TribunePostEntryActivity.class, started);
        chooser.findViewById(R.id.layout_forum_post).performClick();
        started = next();
        assertEquals(TribunePostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("post", started.getStringExtra("source"));
    }

    /** The editor sends the title and text as a new topic and opens the new thread. */
    @Test
    public void editorPostsATopic() throws Exception {
        logIn();
        standIn.answer(POST, Map.of("action", "post", "method", "topic", "type", "terminal"), 200,
                "{\"status\":\"0\",\"data\":\"321\"}");
        TribunePostActivity editor = openEditor("post");
        ((EditText) editor.findViewById(R.id.forum_post_title_et)).setText("新车提车作业");
        ((EditText) editor.findViewById(R.id.forum_post_content_et)).setText("今天提了新车");
        editor.findViewById(R.id.iv_global_publish).performClick();
        waitFor(editor::isFinishing);
        StandInServer.Request sent = standIn.request("method", "topic");
        assertEquals("42", sent.params.get("uid"));
        assertEquals(URLEncoder.encode("新车提车作业", "UTF-8"), sent.params.get("subject"));
        Intent started = next();
        assertEquals(Showthread.class.getName(), started.getComponent().getClassName());
        assertEquals("321", started.getStringExtra("bbs_tid"));
    }

    /** "more" on the recommend tab's hot activities opens the activity list. */
    @Test
    public void hotActivitiesOpenTheSpecialList() throws Exception {
        standIn.answer("https://api.trucksite.example/activity/list.aspx", "{\"status\":\"1\",\"data\":[{\"TypeId\":\"3\",\"RelationId\":\"0\","
                + "\"Img\":\"\",\"Title\":\"卡友摄影大赛\",\"Link\":\"\",\"CurrentDate\":100,\"StartDate\":50,\"EndDate\":200,\"Nums\":12,\"Category\":\"活动\"}]}");
        TribuneHomeFragment home = openRecommendTab(standIn, "[{\"layoutType\":\"scrollList\",\"dataKey\":\"hot\"}]",
                "{\"hot\":[{\"TypeId\":\"3\",\"Title\":\"卡友摄影大赛\"}]}");
        waitFor(() -> !findAll(home.getView(), R.id.tv_forum_recommend_activity_more).isEmpty());
        findAll(home.getView(), R.id.tv_forum_recommend_activity_more).get(0).performClick();
        Activity special = open(SpecialActivity.class, next());
        waitFor(() -> shows(special.findViewById(R.id.special_lv), "卡友摄影大赛"));
        assertTrue(shows(special.findViewById(R.id.special_lv), "进行中"));
    }

    /** A smiley picked in the editor's panel goes into the text, and the panel's delete key takes it out. */
    @Test
    public void smileysGoIntoTheText() throws Exception {
        logIn();
        TribunePostActivity editor = openEditor("post");
        EditText content = editor.findViewById(R.id.forum_post_content_et);
        content.requestFocus();
        editor.findViewById(R.id.forum_post_emoji_iv).performClick();
        waitFor(() -> editor.findViewById(R.id.forum_post_emoji_layout).isShown() && !findAll(editor.findViewById(R.id.forum_post_emoji_vp), R.id.gridview).isEmpty());
        GridView grid = (GridView) findAll(editor.findViewById(R.id.forum_post_emoji_vp), R.id.gridview).get(0);
        grid.performItemClick(null, 3, 3);
        assertEquals("[smiley_3]", content.getText().toString());
        grid.performItemClick(null, 20, 20);
        assertEquals("", content.getText().toString());
        editor.onBackPressed();
    }

    /** The recommend tab's essay-contest cards count the entrants (followNum), not the avatars shown. */
    @Test
    public void essayContestCardsShowTheEntrantCount() throws Exception {
        TribuneHomeFragment home = openRecommendTab(standIn, "[{\"layoutType\":\"verList\",\"dataKey\":\"list\"}]",
                "{\"list\":[{\"threadType\":\"zhengwen\",\"tid\":\"21\",\"subject\":\"我的跑车故事\",\"followNum\":12,\"avatarInfo\":[\"a\",\"b\"]},"
                + "{\"threadType\":\"zhengwen\",\"tid\":\"22\",\"subject\":\"我的第一辆车\",\"followNum\":30,\"avatarInfo\":[\"c\"]}]}");
        waitFor(() -> !findAll(home.getView(), R.id.rv_tribune_list).isEmpty());
        RecyclerView list = (RecyclerView) findAll(home.getView(), R.id.rv_tribune_list).get(0);
        waitFor(() -> list.getAdapter().getItemCount() > 2); // the two rows and the footer
        assertEquals("等12位卡友已参加", ((TextView) bound(list, 0).findViewById(R.id.tv_forum_recommend_article_join_count)).getText().toString());
        assertEquals("等30位卡友已参加", ((TextView) bound(list, 1).findViewById(R.id.tv_forum_recommend_article_join_count)).getText().toString());
    }

    /** A user who follows nobody sees every recommended user, and each opens his own profile. */
    @Test
    public void followTabShowsEveryRecommendedUser() throws Exception {
        logIn();
        answerFollow("user", "{\"uid\":\"31\",\"nickname\":\"老李\"},{\"uid\":\"32\",\"nickname\":\"老周\"}");
        TribuneHomeFragment home = openFollowTab();
        waitFor(() -> shows(home.getView(), "老李") && shows(home.getView(), "老周"));
        RecyclerView list = (RecyclerView) findAll(home.getView(), R.id.rv_tribune_list).get(0);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = next();
        assertEquals(CircleUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("32", profile.getStringExtra("uid"));
    }

    /** A recommended user tapped while logged out: after the login his profile opens. */
    @Test
    public void recommendedUserOpensAfterLogin() throws Exception {
        answerFollow("user", "{\"uid\":\"31\",\"nickname\":\"老李\"},{\"uid\":\"32\",\"nickname\":\"老周\"}");
        TribuneHomeFragment home = openFollowTab();
        waitFor(() -> !findAll(home.getView(), R.id.rv_tribune_list).isEmpty());
        RecyclerView list = (RecyclerView) findAll(home.getView(), R.id.rv_tribune_list).get(0);
        waitFor(() -> list.getAdapter().getItemCount() > 2); // the two rows and the footer
        bound(list, 1).performClick();
        Activity login = open(LoginMainActivity.class, next());
        UserHelper.onLoginSuccess(login, "42", "auth42", "账号");
        waitFor(login::isFinishing);
        Intent profile = next();
        assertEquals(CircleUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("32", profile.getStringExtra("uid"));
    }

    // ---- the rules and error paths the jobs rest on ----

    /** No tabs from the server and none kept: the error view; its retry button asks again and shows the tabs. */
    @Test
    public void tabsErrorShowsTheErrorViewAndRetryLoadsThem() throws Exception {
        standIn.answer(TABS, Map.of(), 404, null);
        TribuneHomeFragment home = openForumTab(standIn, null);
        View error = home.getView().findViewById(R.id.layout_global_default);
        waitFor(error::isShown);
        assertTrue(shows(error, BrandDisplayUtil.getDefaultTip(2)));
        new File(standIn.dataDir(), "circle-api.forum.example/index.php__c=newThread__m=getTab.status").delete();
        standIn.answer(TABS, tabsAnswer(tab("1", "最新", "1", "newest")));
        home.getView().findViewById(R.id.iv_global_default_button).performClick();
        ViewPager pager = home.getView().findViewById(R.id.view_pager_forum);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertFalse(error.isShown());
    }

    /** The tabs are kept: the next start shows them though the server then fails. */
    @Test
    public void keptTabsShowWhenTheServerFails() throws Exception {
        openForumTab(tab("1", "最新", "1", "newest") + "," + tab("5", "十大", "5", "tenHot"));
        waitFor(() -> LitePal.where("tribuneFlag = ?", "tribuneTab").findFirst(TribuneBean.class) != null);
        standIn.answer(TABS, Map.of(), 500, null);
        TribuneHomeFragment again = openForumTab(standIn, null);
        waitFor(() -> shows(again.getView().findViewById(R.id.stl_top_navigation), "十大"));
        List<View> errorViews = findAll(again.getView(), R.id.layout_global_default);
        assertFalse(errorViews.get(errorViews.size() - 1).isShown());
    }

    /** The server's tabs, more than the kept ones, replace them: every page shows. */
    @Test
    public void keptTabsGiveWayToTheServersLongerList() throws Exception {
        openForumTab(tab("1", "最新", "1", "newest"));
        waitFor(() -> LitePal.where("tribuneFlag = ?", "tribuneTab").findFirst(TribuneBean.class) != null);
        TribuneHomeFragment again = openForumTab(tab("1", "最新", "1", "newest") + "," + tab("5", "十大", "5", "tenHot"));
        ViewPager pager = again.getView().findViewById(R.id.view_pager_forum);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertTrue(shows(again.getView().findViewById(R.id.stl_top_navigation), "十大"));
        standIn.answer(LIST + "tenHot", list("{\"list\":[{\"date\":\"2020-01-02\",\"data\":[{\"tid\":\"13\","
                + "\"subject\":\"本周最热的帖\",\"number\":\"1\",\"author\":\"老王\"}]}]}"));
        pager.setCurrentItem(1);
        waitFor(() -> shows(again.getView(), "本周最热的帖"));
    }

    /** Ads among the posts do not break a feed: a big-picture ad on the recommend tab, an ad ending a page of questions. */
    @Test
    public void feedsWithAdsShowTheirPosts() throws Exception {
        String bigPictureAd = "{\"threadType\":\"ad\",\"data\":{\"autoDisplay\":1,\"material\":{\"num\":[1],"
                + "\"list\":[{\"text\":\"大图广告\",\"bigpic\":\"https://img.trucksite.example/big.jpg\"}]}}}";
        TribuneHomeFragment home = openRecommendTab(standIn, "[{\"layoutType\":\"verList\",\"dataKey\":\"list\"}]",
                "{\"list\":[" + bigPictureAd + ",{\"threadType\":\"threadInfo\",\"tid\":\"11\",\"title\":\"冬天跑车注意防滑\",\"userinfo\":{\"uid\":\"3\"}}]}");
        waitFor(() -> shows(home.getView(), "冬天跑车注意防滑"));
        closeAll();

        standIn.answer(LIST + "help", list("{\"list\":[{\"threadType\":\"help\",\"id\":\"5\",\"content\":\"刹车异响怎么办\",\"datetime\":\"1577900000\"},"
                + "{\"threadType\":\"ad\",\"data\":{\"autoDisplay\":1,\"material\":{\"num\":[1],"
                + "\"list\":[{\"text\":\"轮胎广告\",\"pic_1\":\"https://img.trucksite.example/1.jpg\"}]}}}]}"));
        TribuneHomeFragment help = openForumTab(tab("4", "求助", "1", "help"));
        waitFor(() -> shows(help.getView(), "刹车异响怎么办") && shows(help.getView(), "轮胎广告"));
    }

    /** A follow page with no posts ends its loading and says there is nothing. */
    @Test
    public void emptyFollowPageShowsNoData() throws Exception {
        logIn();
        answerFollow("thread", "");
        TribuneHomeFragment home = openFollowTab();
        waitFor(() -> shows(home.getView(), BrandDisplayUtil.getDefaultTip(1)));
    }

    /** The editor sends nothing without a title, with one under 4 characters or without a text. */
    @Test
    public void editorRefusesAMissingOrShortTitleAndAnEmptyText() throws Exception {
        logIn();
        TribunePostActivity editor = openEditor("post");
        EditText title = editor.findViewById(R.id.forum_post_title_et);
        EditText content = editor.findViewById(R.id.forum_post_content_et);
        View publish = editor.findViewById(R.id.iv_global_publish);
        content.setText("今天提了新车");
        publish.performClick();
        assertEquals("标题不能为空", TextToastShadow.latest);
        title.setText("提新车");
        publish.performClick();
        assertEquals("标题不能少于4个字", TextToastShadow.latest);
        title.setText("新车提车作业");
        content.setText("   ");
        publish.performClick();
        assertEquals("内容不能为空", TextToastShadow.latest);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(standIn.requests().stream().noneMatch(r -> "topic".equals(r.params.get("method"))));
        editor.onBackPressed();
    }

    /** A refused post shows the server's reason and keeps the editor open. */
    @Test
    public void refusedPostShowsTheServersReason() throws Exception {
        logIn();
        standIn.answer(POST, Map.of("action", "post", "method", "topic", "type", "terminal"), 200,
                "{\"status\":\"1\",\"msg\":\"今日发帖已达上限\"}");
        TribunePostActivity editor = openEditor("post");
        ((EditText) editor.findViewById(R.id.forum_post_title_et)).setText("新车提车作业");
        ((EditText) editor.findViewById(R.id.forum_post_content_et)).setText("今天提了新车");
        editor.findViewById(R.id.iv_global_publish).performClick();
        waitFor(() -> "今日发帖已达上限".equals(TextToastShadow.latest));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
    }

    /** A post left with "cancel" is kept as a draft: the chooser shows it and reopens it in the editor. */
    @Test
    public void cancelledPostIsKeptAsADraftAndReopened() throws Exception {
        logIn();
        TribunePostActivity editor = openEditor("post");
        ((EditText) editor.findViewById(R.id.forum_post_title_et)).setText("山路驾驶心得");
        ((EditText) editor.findViewById(R.id.forum_post_content_et)).setText("下坡别空挡");
        editor.findViewById(R.id.tv_global_publish_cancel).performClick();
        assertTrue(editor.isFinishing());
        Activity chooser = open(TribunePostEntryActivity.class, new Intent(context, TribunePostEntryActivity.class));
        assertTrue(shows(chooser.findViewById(R.id.layout_forum_draft), "山路驾驶心得"));
        chooser.findViewById(R.id.layout_forum_draft).performClick();
        Intent started = next();
        assertEquals("draftPost", started.getStringExtra("source"));
        Activity reopened = open(TribunePostActivity.class, started);
        assertEquals("山路驾驶心得", ((EditText) reopened.findViewById(R.id.forum_post_title_et)).getText().toString());
        assertEquals("下坡别空挡", ((EditText) reopened.findViewById(R.id.forum_post_content_et)).getText().toString());
    }

    /** An editor the system destroys (no cancel, back or publish) stops saving its text as a draft. */
    @Test
    public void destroyedEditorSavesNoMoreDrafts() throws Exception {
        logIn();
        TribunePostActivity editor = openEditor("post");
        ((EditText) editor.findViewById(R.id.forum_post_title_et)).setText("山路驾驶心得");
        closeAll();   // pause, stop, destroy
        Thread.sleep(6_000);   // past the save timer's first run (5 s, on a thread of its own)
        assertTrue(LitePal.findAll(DraftBean.class).isEmpty());
    }

    /** A photo that cannot be read, once the upload token is in, ends the editor's loading and says the upload failed. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // the platform's decoder, which cannot read the photo
    public void unreadablePhotoEndsTheLoading() throws Exception {
        logIn();
        standIn.answer(StandIn.literal(TribunePostActivity.class, "qiNiuToken") + "&type=bbsimage",
                "{\"status\":true,\"token\":\"" + StandIn.uploadToken("bbs") + "\",\"host\":\"https://img.example/\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        TribunePostActivity editor = openEditor("post");
        GridView media = editor.findViewById(R.id.forum_post_media_gv);
        waitFor(() -> media.getAdapter() != null);
        media.getAdapter().getView(0, null, media).findViewById(R.id.forum_post_media_iv).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                SosJobsTest.onePhoto());
        ((EditText) editor.findViewById(R.id.forum_post_title_et)).setText("新车提车作业");
        ((EditText) editor.findViewById(R.id.forum_post_content_et)).setText("今天提了新车");
        editor.findViewById(R.id.iv_global_publish).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("上传图片失败！", TextToastShadow.latest);
        editor.onBackPressed();
    }

    /** Kept tabs, then the server's: a turn to another page reports that page once, not once per setup of the pager. */
    @Test
    public void aPageTurnIsReportedOnceAfterTheKeptTabs() throws Exception {
        openForumTab(tab("1", "最新", "1", "newest") + "," + tab("4", "推荐", "4", "recommend"));
        waitFor(() -> LitePal.where("tribuneFlag = ?", "tribuneTab").findFirst(TribuneBean.class) != null);
        TribuneHomeFragment again = openForumTab(tab("1", "最新", "1", "newest") + "," + tab("4", "推荐", "4", "recommend")
                + "," + tab("5", "十大", "5", "tenHot"));
        ViewPager pager = again.getView().findViewById(R.id.view_pager_forum);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        ShadowLog.clear();
        pager.setCurrentItem(0);
        assertEquals(1, ShadowLog.getLogsForTag("Hadoop_aaa").stream().filter(l -> "开始添加pageview最新".equals(l.msg)).count());
    }

    /** A forum with one tab and no recommend tab: tapping the forum tab again refreshes that tab. */
    @Test
    public void aSingleTabIsRefreshedByTappingTheForumTabAgain() throws Exception {
        TribuneHomeFragment home = openForumTab(tab("1", "最新", "1", "newest"));
        waitFor(() -> standIn.request("method", "newest") != null);
        View forumTab = ((MainActivity) home.getActivity()).tabHost.getTabWidget().getChildTabViewAt(1);
        forumTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> standIn.requests().stream().filter(r -> "newest".equals(r.params.get("method"))).count() == 2);
    }

    /** Back on the forum from another tab of the home, its pages show again, and the server's tabs replace them. */
    @Test
    public void forumShowsItsPagesAgainAfterAnotherTab() throws Exception {
        TribuneHomeFragment home = openRecommendTab(standIn, "[{\"layoutType\":\"verList\",\"dataKey\":\"list\"}]",
                "{\"list\":[{\"threadType\":\"threadInfo\",\"tid\":\"11\",\"title\":\"冬天跑车注意防滑\",\"userinfo\":{\"uid\":\"3\"}}]}");
        waitFor(() -> shows(home.getView(), "冬天跑车注意防滑"));
        MainActivity main = (MainActivity) home.getActivity();
        main.tabHost.getTabWidget().getChildTabViewAt(0).performClick();
        standIn.answer(TABS, tabsAnswer(tab("4", "推荐", "4", "recommend") + "," + tab("5", "十大", "5", "tenHot")));
        main.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = home.getView().findViewById(R.id.view_pager_forum);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2 && shows(home.getView(), "冬天跑车注意防滑"));
        List<View> loading = findAll(home.getView(), R.id.layout_loading);
        assertFalse(loading.get(loading.size() - 1).isShown());
    }

    /** A new recommend list (each list screen has its own presenter) loads as more the threads an earlier list showed. */
    @Test
    public void aNewRecommendListLoadsThreadsAnEarlierListShowed() throws Exception {
        standIn.answer(LIST + "recommend", list("{\"list\":[{\"threadType\":\"threadInfo\",\"tid\":\"401\",\"title\":\"下一页的帖\",\"userinfo\":{\"uid\":\"3\"}}]}"));
        for (int screen = 0; screen < 2; screen++) {
            List<ApiResponse> got = new ArrayList<>();
            ResponseListener listener = (key, response) -> got.add(response);
            new TribuneRecommendPresenter(listener).requestRecommendList(LIST + "recommend", new HashMap<>(), 4098);
            waitFor(() -> !got.isEmpty());
            assertEquals(1, ((List<?>) got.get(0).data).size());
        }
    }
}
