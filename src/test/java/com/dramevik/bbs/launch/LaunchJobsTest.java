/*
 * Drives the app's launch path under Robolectric: the splash (LaunchActivity) with its silent
 * re-login and location upload, the guide pager, app links through DeepLinkRouter, ad clicks
 * through AdRouter, the in-app browser ZhangHaoMiMaActivity with its page bridge, and the mall
 * page YouznWebviewActivity. A StandIn rule answers the HTTP calls each screen makes and records
 * them, so tests register answers before the screen starts and read the sent parameters back
 * afterwards. Static state survives between tests in one JVM, so it is reset around each test:
 * UserHelper's preferences, the recorded toast, the location property and UMShareAPI.answer.
 * Started screens are read one at a time from the application shadow's queue and then built from
 * that Intent.
 */
package com.dramevik.bbs.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.ui.BaseWebView;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.luntan.Showthread;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.dramevik.bbs.truckfriends.CircleTopicDeatialAty;
import com.dramevik.bbs.utils.AdRouter;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.umeng.socialize.UMShareAPI;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The splash, the guide, app links, the in-app browser and its bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, TextToastShadow.class})
public class LaunchJobsTest {

    // JUnit builds a new test instance per method, so each test gets its own StandIn: answers
    // registered with answer(url, body) and requests read with request(key, value) or requests()
    // belong to that test alone.
    @Rule
    public final StandIn standIn = new StandIn();

    // The Robolectric Application, used for preferences, the package manager and explicit Intents.
    private final Context app = RuntimeEnvironment.getApplication();

    /** An app link as DeepLinkRouter takes it: its scheme and the host it accepts (the one dotted name it holds). */
    static final String LINK = "dramevik://" + StandIn.literal(DeepLinkRouter.class, "^[a-z0-9-]+\\.[a-z]+$") + "?";

    @Before
    public void freshProcess() {
        // a process binds UserHelper's preferences to its Application once; Robolectric keeps the class
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Empties the toast record, so TextToastShadow.latest can only hold a toast raised in this
        // test.
        TextToastShadow.clear(app);
    }

    // Undoes the static hooks some tests set: the location fix read from the baidu.location
    // property, UMShareAPI.answer and the toast record; left set, they would carry into the next
    // test.
    @After
    public void noPlace() {
        System.clearProperty("baidu.location");
        UMShareAPI.answer = null;
        TextToastShadow.clear(app);
    }

    private Activity splash() {
        // Starts the splash as the launcher does, with the package's launch Intent; setup() runs
        // create, start and resume, so whatever those steps post waits on the main looper until a
        // test idles it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
    }

    /** A screen of the app's, as the callers of the routers and starters are. */
    private static Activity host() {
        // A bare Activity that only serves as the Context from which routers and starters launch,
        // so the started Intent lands in the application's queue.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Intent next() {
        // Pops one Intent from the queue of activities started anywhere in the app; it returns
        // null when nothing was started since the last pop, so each call consumes at most one
        // start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent waitNext() throws InterruptedException {
        // A one-element array lets the lambda hand the popped Intent out, since a lambda cannot
        // assign a local; idling stops at the first start, for starts that follow an asynchronous
        // answer.
        Intent[] next = new Intent[1];
        StandIn.idleMainUntil(() -> (next[0] = next()) != null);
        return next[0];
    }

    /** Bridge call as the page makes it (window.WebViewJavascriptBridge.callHandler). */
    private static void pageCalls(BaseWebView web, String handler, String json) throws Exception {
        // Fetches the object the web view registered under this JavaScript interface name and
        // calls its send(handler, json, callbackId) by reflection, with an empty callback id, just
        // as the page script would.
        Object page = shadowOf(web).getJavascriptInterface("__lzyzsdBridge__");
        Method send = page.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the method be invoked even when the interface's class is not public.
        send.setAccessible(true);
        send.invoke(page, handler, json, "");
        // The handler may post its work, such as starting a screen, so the main looper is idled
        // before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashSwallowsBackAndClosesWhenBroughtToFront() {
        Activity splash = splash();
        // Back on the splash returns true, meaning it was consumed, and does not finish the
        // screen.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        // A second launch carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes in onCreate already:
        // create() alone is enough for isFinishing() to be true.
        Intent again = new Intent(app, LaunchActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(LaunchActivity.class, again).create().get().isFinishing());
    }

    @Test
    public void silentReLoginWithTheStoredAccount() throws Exception {
        // Saves a stored login with a username and password, which the splash replays against the
        // login URL answered below.
        UserHelper.saveLoginWay("1", "driver", "secret", "", "");
        standIn.answer("https://sso.forum.example/index.php?c=login&m=login",
                "{\"status\":\"ok\",\"info\":{\"uid\":\"7\",\"auth\":\"a7\"}}");
        splash();
        // The uid and auth from the answer are written only after the request returns, so the test
        // idles until the uid reads "7" before it checks auth and the username that was sent.
        StandIn.idleMainUntil(() -> "7".equals(PreferenceUtils.getUidDefault()));
        assertEquals("a7", PreferenceUtils.getAuth(app));
        assertEquals("driver", standIn.request("m", "login").params.get("username"));
    }

    @Test
    public void reLoginRefusedLeavesTheUserLoggedOut() throws Exception {
        UserHelper.saveLoginWay("4", "openid1", "", "token1", "union1");
        // A stored third-party login makes the splash ask checkThirdBind first; here isbind is
        // false, so no account is bound.
        standIn.answer("https://sso.forum.example/index.php?c=user&m=checkThirdBind",
                "{\"status\":\"ok\",\"info\":{\"isbind\":false}}");
        splash();
        StandIn.idleMainUntil(() -> standIn.request("m", "checkThirdBind") != null);
        // One more second of main-looper time lets any step that could follow the refused bind run
        // before the uid is checked to be empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Way "4" is sent as bind_from weixin.
        assertEquals("weixin", standIn.request("m", "checkThirdBind").params.get("bind_from"));
        assertTrue(PreferenceUtils.getUidDefault().isEmpty());
    }

    @Test
    public void locationIsSavedAndSentForALoggedInUser() throws Exception {
        // A comma-separated fix whose first two fields are sent as lat and lng and whose city is
        // stored as the location city.
        System.setProperty("baidu.location", "39.9,116.4,北京市,北京市,长安街1号");
        // The upload is exercised for a user who has both a uid and an auth.
        PreferenceUtils.setUid(app, "7");
        PreferenceUtils.setAuth(app, "a7");
        splash();
        StandIn.idleMainUntil(() -> standIn.request("method", "saveLocation") != null);
        StandInServer.Request save = standIn.request("method", "saveLocation");
        assertEquals("39.9", save.params.get("lat"));
        assertEquals("116.4", save.params.get("lng"));
        assertEquals("北京市", PreferenceUtils.getLocationApiCity(app));
        // Once saveLocation is sent, a request to a path ending in get-region-id follows; the test
        // only waits for it to go out.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.path.endsWith("get-region-id")));
    }

    @Test
    public void guideShowsOncePerVersionThenLeadsHome() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // The pager holds five pages, so index 4 is the last.
        assertEquals(5, pages.getAdapter().getCount());
        // Jumps to the last page without animation, then idles so its fragment is created and its
        // view exists.
        pages.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Each page fragment carries its index in the "position" argument; a click on the
        // background of page 4 starts MainActivity and finishes the guide.
        for (android.support.v4.app.Fragment page : guide.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == 4) page.getView().findViewById(R.id.iv_guide_bg).performClick();
        }
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Once the guide has been shown, starting it again goes straight to MainActivity and
        // finishes before the pager is inflated, so vp_guide is absent.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.vp_guide));
    }

    @Test
    public void appLinkSkipsTheSplashAndOpensItsTarget() throws Exception {
        // The link is tested with the privacy policy already accepted.
        PreferenceUtils.setUserPrivacyPolicyState(app, true);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "type=news&id=41"));
        view.setPackage(app.getPackageName());
        // Resolving with only the package set shows that the manifest's intent filter sends this
        // scheme and host to LaunchActivity.
        assertEquals(LaunchActivity.class.getName(),
                app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        view.setClassName(app, LaunchActivity.class.getName());
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        // A second of idle time lets the splash move on: it starts MainActivity, passes the link
        // along in that Intent, and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent home = next();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building MainActivity from that Intent makes it open the linked news article with
        // ArticleId 41.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Intent article = next();
        assertEquals(WenZhangZuiZhongYeXinActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("41", article.getStringExtra("ArticleId"));
    }

    /** The routes of DeepLinkRouter by link type; block/medal/task/msg/shop wait for a login. */
    @Test
    public void appLinksRouteByTypeAndParkWhatNeedsALogin() {
        Activity main = host();
        // Each row is a query appended to LINK and the screen it should start, or null for none;
        // with no uid set, shop and medal open the login screen, and video without an id starts
        // nothing.
        Object[][] routes = {
                {"type=video&id=42", VideoDetailsActivity.class},
                {"type=atlas&id=43", AtlasDetailsActivity.class},
                {"type=card&id=44", Showthread.class},
                {"type=help&id=45", SosDetailsActivity.class},
                {"type=h5page&title=%E6%B4%BB%E5%8A%A8&link=https%3A%2F%2Fm.trucksite.example%2Fa", ZhangHaoMiMaActivity.class},
                {"type=shop&title=%E6%9C%BA%E6%B2%B9&link=https%3A%2F%2Fshop.example%2Fg%2F1", LoginMainActivity.class},
                {"type=medal", LoginMainActivity.class},
                {"type=video", null},
        };
        for (Object[] route : routes) {
            // Every link goes through handleIntent from the same host screen, and each row pops at
            // most one start.
            DeepLinkRouter.handleIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + route[0])));
            Intent started = next();
            assertEquals((String) route[0], route[1], started == null ? null : classOf(started));
        }
        // The parked shop link and title are kept decoded in static fields, so the mall can open
        // once the user has logged in.
        assertEquals("https://shop.example/g/1", DeepLinkRouter.pendingShopLink);
        assertEquals("机油", DeepLinkRouter.pendingShopTitle);
        // Same scheme but a host other than the one in LINK: the router starts nothing.
        DeepLinkRouter.handleIntent(main, new Intent(Intent.ACTION_VIEW, Uri.parse("dramevik://other.example?type=news&id=1")));
        assertNull("a link of another host", next());
    }

    /** The in-app browser, which carries the page bridge, opens app links only to the app's own site. */
    @Test
    public void appLinkToAnotherSitesPageOpensNoBrowser() {
        // An h5page link whose target lies outside the app's own site starts no browser at all.
        DeepLinkRouter.handleIntent(host(), new Intent(Intent.ACTION_VIEW,
                Uri.parse(LINK + "type=h5page&title=%E6%B4%BB%E5%8A%A8&link=https%3A%2F%2Fother.example%2Fa")));
        assertNull(next());
    }

    /** A title with a percent sign, which the link carries encoded once, as every value. */
    @Test
    public void appLinkTitleWithAPercentSignOpensThePage() {
        // The query is decoded exactly once, so %25 becomes a literal percent sign and the title
        // arrives as 满50%减.
        DeepLinkRouter.handleIntent(host(), new Intent(Intent.ACTION_VIEW,
                Uri.parse(LINK + "type=h5page&title=%E6%BB%A150%25%E5%87%8F&link=https%3A%2F%2Fm.trucksite.example%2Fa")));
        assertEquals("满50%减", next().getStringExtra("biaoti"));
    }

    // Resolves the component's class name to a Class so that rows can compare classes; an unknown
    // name fails the test as an AssertionError instead of a checked exception.
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launch ad and the targets of AdRouter by ad type; a click within 2 s of the last is dropped. */
    @Test
    public void launchAdOpensTheTargetOfItsTypeAndClosesTheSplash() throws Exception {
        Activity splash = splash();
        // An ad with only a click URL opens it in the in-app browser with type "2"; clicked from
        // "launcher", it also finishes the splash.
        ADEntity h5 = new ADEntity();
        h5.setAdClickUrl("https://m.trucksite.example/promo");
        AdRouter.handleAdClick(splash, h5, "launcher");
        Intent page = next();
        assertEquals(ZhangHaoMiMaActivity.class, classOf(page));
        assertEquals("https://m.trucksite.example/promo", page.getStringExtra("path"));
        assertEquals("2", page.getStringExtra("type"));
        assertTrue(splash.isFinishing());

        // The ad clicks that follow come from the main screen, which stays open.
        Activity main = host();
        ADEntity news = new ADEntity();
        news.setType("news");
        news.setAdId("51");
        // This click comes within 2 s of the splash's ad click above, so it is dropped and sends
        // no CompleteLink request; the sleep then moves past that window.
        AdRouter.handleAdClick(main, news, "main");
        Thread.sleep(2001);
        // A news ad asks CompleteLink.aspx with type news and opens the article with the returned
        // link as news_whole_url.
        standIn.answer("https://api.forum.example/Article/CompleteLink.aspx?type=news",
                "{\"status\":\"1\",\"link\":\"https://m.trucksite.example/n/51\"}");
        // Past the window, this second click is taken, and the article starts only after the
        // answer arrives, hence waitNext.
        AdRouter.handleAdClick(main, news, "main");
        Intent article = waitNext();
        assertEquals(WenZhangZuiZhongYeXinActivity.class, classOf(article));
        assertEquals("https://m.trucksite.example/n/51", article.getStringExtra("news_whole_url"));
        // Exactly one CompleteLink request shows that the first news click sent nothing.
        assertEquals("the click within 2 s sent nothing", 1,
                standIn.requests().stream().filter(r -> r.path.endsWith("CompleteLink.aspx")).count());

        // Waits out the window again so the circle click counts.
        Thread.sleep(2001);
        ADEntity circle = new ADEntity();
        circle.setType("circle");
        // next() rather than waitNext shows that a circle ad starts its topic screen at once.
        AdRouter.handleAdClick(main, circle, "main");
        assertEquals(CircleTopicDeatialAty.class, classOf(next()));
    }

    @Test
    public void inAppBrowserShowsThePageAndLeadsHomeFromAPush() {
        // Opens an agreement page titled 用户协议 with type "2"; the browser shows that title and
        // loads the URL into its bridge web view.
        ZhangHaoMiMaActivity.start3(host(), "用户协议", "https://api.forum.example/help/service/index.aspx", "2");
        ZhangHaoMiMaActivity web = Robolectric.buildActivity(ZhangHaoMiMaActivity.class, next()).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_main_title)).getText().toString());
        BaseWebView page = web.findViewById(R.id.bridge_web_view);
        assertEquals("https://api.forum.example/help/service/index.aspx", shadowOf(page).getLastLoadedUrl());
        // For a page opened with type "2", back starts MainActivity and finishes the browser.
        web.onBackPressed();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }

    @Test
    public void shopLinkOpensTheMallForALoggedInUser() {
        PreferenceUtils.setUid(app, "7");
        // routeLink takes the link still URL-encoded and decodes it before loading; with a uid
        // set, shop opens the mall instead of the login screen.
        DeepLinkRouter.routeLink(host(), "shop", null, null, "机油", "https%3A%2F%2Fshop.example%2Fg%2F1");
        YouznWebviewActivity shop = Robolectric.buildActivity(YouznWebviewActivity.class, next()).setup().get();
        assertEquals("机油", ((TextView) shop.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals("https://shop.example/g/1", shadowOf((android.webkit.WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Back on a video the mall page shows full screen leaves the full screen, not the mall. */
    @Test
    public void backLeavesTheMallsFullScreenVideoFirst() {
        YouznWebviewActivity.start(host(), "机油", "https://shop.example/g/1");
        YouznWebviewActivity shop = Robolectric.buildActivity(YouznWebviewActivity.class, next()).setup().get();
        android.webkit.WebView browser = shop.findViewById(R.id.webView);
        boolean[] hidden = {false};
        // Acts as the page entering full-screen video: the chrome client gets a custom view and a
        // callback that records that it was called.
        shadowOf(browser).getWebChromeClient().onShowCustomView(new View(shop), () -> hidden[0] = true);
        // Going full screen hides the web view.
        assertEquals(View.GONE, browser.getVisibility());
        // Back first leaves full screen: it calls the callback and shows the web view again,
        // leaving the mall open.
        shop.onBackPressed();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, browser.getVisibility());
        assertFalse(shop.isFinishing());
    }

    @Test
    public void pageOpensAnArticleThroughTheBridge() throws Exception {
        ZhangHaoMiMaActivity.start(host(), "", "https://m.trucksite.example/topic", "0");
        ZhangHaoMiMaActivity web = Robolectric.buildActivity(ZhangHaoMiMaActivity.class, next()).setup().get();
        // The onOpenNewsWeb handler reads articleId and link from the JSON and starts the article
        // screen with that ArticleId.
        pageCalls(web.findViewById(R.id.bridge_web_view), "onOpenNewsWeb",
                "{\"articleId\":\"61\",\"link\":\"https://m.trucksite.example/n/61\"}");
        Intent article = next();
        assertEquals(WenZhangZuiZhongYeXinActivity.class, classOf(article));
        assertEquals("61", article.getStringExtra("ArticleId"));
    }

    /** The page opens a mini-program, which needs WeChat. */
    @Test
    public void miniProgramNeedsWeChat() throws Exception {
        ZhangHaoMiMaActivity.start(host(), "", "https://m.trucksite.example/mini", "0");
        ZhangHaoMiMaActivity web = Robolectric.buildActivity(ZhangHaoMiMaActivity.class, next()).setup().get();
        BaseWebView page = web.findViewById(R.id.bridge_web_view);
        String open = "{\"appId\":\"wx1\",\"userName\":\"gh_1\",\"path\":\"pages/index\"}";
        // While UMShareAPI.answer is null, the handler refuses and toasts that WeChat is needed.
        pageCalls(page, "onOpenWXMiniProgram", open);
        assertEquals("此功能需应用微信，请先下载微信后重试~", TextToastShadow.latest);
        // With an empty map as the answer, the same call goes ahead and raises no toast.
        UMShareAPI.answer = Collections.emptyMap();
        TextToastShadow.latest = null;
        pageCalls(page, "onOpenWXMiniProgram", open);
        assertNull(TextToastShadow.latest);
    }

    @Test
    public void debugScreenOpensTheTypedUrl() {
        TestUrlActivity debug = Robolectric.buildActivity(TestUrlActivity.class).setup().get();
        ((TextView) debug.findViewById(R.id.et_test)).setText("https://m.trucksite.example/dev");
        // Clicking tv_test opens the URL typed into et_test in the in-app browser as its path
        // extra.
        debug.findViewById(R.id.tv_test).performClick();
        Intent page = next();
        assertEquals(ZhangHaoMiMaActivity.class, classOf(page));
        assertEquals("https://m.trucksite.example/dev", page.getStringExtra("path"));
    }
}
