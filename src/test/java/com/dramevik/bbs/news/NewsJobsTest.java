/*
 * Drives the news tab and the screens it opens under Robolectric, registering each server answer
 * on the StandIn rule before the screen that asks for it is built. Each test then checks three
 * things: what the views show, which intents the app started, and which requests the StandIn
 * server recorded. The static helpers share state: openNewsHome, through startMain, sets pager,
 * home and mainScreen, and page, openAudio and the pause-resume test read them. So openNewsHome
 * has to run before any of those in a test. Started intents are taken off the application's queue
 * one at a time by next and launch, so the order of those calls follows the order the app started
 * screens.
 */
package com.dramevik.bbs.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.news.activity.AtlasDetailsActivity;
import com.dramevik.bbs.news.activity.AtlasRecommendActivity;
import com.dramevik.bbs.news.activity.FuJinKaYouActivity;
import com.dramevik.bbs.news.activity.NewsCommentActivity;
import com.dramevik.bbs.news.activity.NewsMoreActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.service.AudioService;
import com.dramevik.bbs.view.MainTab;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.utils.PreferenceUtils;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The jobs of the news tab, each started where the app starts it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class NewsJobsTest {

    // One StandIn per test instance. Answers registered with answer and the request log read
    // through requests and request belong to the current test only.
    @Rule
    public final StandIn standIn = new StandIn();

    // Runs before every test so that toasts recorded by TextToastShadow for the application in an
    // earlier test do not show up in this one.
    @Before
    public void noToast() {
        // Passes the application from RuntimeEnvironment, the same context the app's own code is
        // run under here.
        TextToastShadow.clear(RuntimeEnvironment.getApplication());
    }

    // The URL the home fetches its channel tabs from; openNewsHome answers it before the home is
    // built.
    static final String TABS_URL = "https://api.truckforum.example/Tab/Index.aspx";
    // The recommended feed's URL. FEED_TAB carries it as its tabLink, and tests that show a feed
    // answer it before opening the home.
    static final String FEED_URL = "https://api.trucksite.example/IndexRecommend/app/IndexList.aspx";
    // Answered for page type 5 channels; channelListsItsArticles checks that the tab's id reaches
    // this URL as typeid.
    static final String CHANNEL_URL = "https://api.news-portal.example/Article/app/list.aspx";
    // A page type 1 tab with id 1 whose link is FEED_URL and whose params object is empty. Every
    // home in this class gets it as its first tab, so page(0) is always the feed and an added tab
    // is page(1).
    static final String FEED_TAB = "{\"tabId\":\"1\",\"tabName\":\"推荐\",\"pageType\":1,\"tabLink\":\"" + FEED_URL + "\",\"prarms\":{}}";

    // Set by openNewsHome once its adapter exists; page reads it, so it always refers to the most
    // recently opened home.
    static ViewPager pager;
    // The root view of the fragment on the current tab, set by startMain.
    static View home;
    // Kept so a test can drive the home's lifecycle later, as
    // audioListGoesOnToTheNextItemAfterTheScreenComesBack does with pause and resume.
    static ActivityController<MainActivity> mainScreen;

    /** The app's home (MainActivity) on its first tab, MainTab.NEWS, with the given channel tabs. */
    static MainActivity openNewsHome(StandIn standIn, String... tabs) throws Exception {
        // Wraps the tabs in the envelope the home reads: status "0", data.type "1" and the tabs
        // under dataSource in the given order. It is registered before startMain builds the
        // screen, so the home's tab request finds it.
        standIn.answer(TABS_URL, "{\"status\":\"0\",\"data\":{\"type\":\"1\",\"dataSource\":["
                + String.join(",", tabs) + "]}}");
        // startMain leaves the fragment's root view in home, which the next line searches.
        MainActivity main = startMain();
        pager = home.findViewById(R.id.vp_news_home);
        // The pager's adapter appears only after the tab answer has been handled, so the method
        // waits for it rather than returning a pager with no pages.
        StandIn.idleMainUntil(() -> pager.getAdapter() != null);
        return main;
    }

    // Builds MainActivity through the full setup lifecycle and checks that the tab shown first is
    // the one MainTab.NEWS names.
    static MainActivity startMain() {
        // Stores the user's privacy policy state as true before the activity is built, so the home
        // is created with that state already saved.
        PreferenceUtils.setUserPrivacyPolicyState(RuntimeEnvironment.getApplication(), true);
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // The current tab's fragment is found by the tab host's current tag, which is the tag the
        // fragment manager holds it under.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(main.tabHost.getCurrentTabTag());
        // Comparing classes confirms the home opened on the news tab before any test looks inside
        // it.
        assertEquals(MainTab.NEWS.getClz(), tab.getClass());
        home = tab.getView();
        return main;
    }

    static View page(int i) {
        // Passing false switches pages without a smooth scroll, so the switch happens at once
        // rather than over animated frames.
        pager.setCurrentItem(i, false);
        // Returns the view of the fragment the adapter gives for position i; the tests then search
        // that view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    // Wraps feed items in the layout the feed reads: a single "list" layout whose dataKey names
    // dataSource.list, which holds the items. Unlike the tab answer, status here is the number 0.
    static String feed(String list) {
        return "{\"status\":0,\"data\":{\"oauthKey\":\"k\",\"layout\":[{\"layoutType\":\"list\",\"dataKey\":\"list\",\"viewType\":1}],"
                + "\"dataSource\":{\"list\":[" + list + "]}}}";
    }

    // A depth-first search that returns the first TextView whose text equals text exactly and
    // which isShown reports visible; a hidden view with the same text is passed over.
    static TextView find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text counts as long as its
        // characters match.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // null means no shown TextView in the tree has that text; waitFor polls until this
        // changes.
        return null;
    }

    static void waitFor(View root, String text) throws Exception {
        // Polls the main looper until the text is on screen, so rows filled in after a server
        // answer arrives can be awaited.
        StandIn.idleMainUntil(() -> find(root, text) != null);
    }

    static void waitFor(Activity a, String text) throws Exception {
        // Searches the whole window, dialogs drawn into it aside, by starting at the decor view.
        waitFor(a.getWindow().getDecorView(), text);
    }

    /** Taps the view that shows text (or its nearest parent with a listener). */
    static void click(View root, String text) throws InterruptedException {
        // The assertion message is the text that was looked for, which shows in the failure when
        // nothing matches.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        Thread.sleep(1001); // the app's click throttle lets one tap a second through
        v.performClick();
    }

    // Robolectric removes the intent from the queue as it returns it, so each call yields the next
    // screen the app started, or null when there is none.
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen of the intent the app just sent, as the system would. */
    static <T extends Activity> T launch(Class<T> expected) {
        // Takes the next started intent and fails unless it targets expected. The activity is then
        // built from that same intent, so its extras reach onCreate.
        Intent intent = next();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    // A bare Activity that serves as the caller for the screens' static start and launch methods.
    // Those intents then land in the application's queue, where launch picks them up.
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Waits until a request for path has been recorded and returns the first such request. A test
    // that expects a path to be asked twice has to count the log itself, as the nearby retry test
    // does.
    static StandInServer.Request request(StandIn standIn, String path) throws Exception {
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.path.equals(path)));
        // Requests are matched by path alone, so the query string and host do not matter here.
        return standIn.requests().stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    @Test
    public void homeShowsTheServersChannelTabs() throws Exception {
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"9\",\"tabName\":\"视频\",\"pageType\":2}",
                "{\"tabId\":\"16\",\"tabName\":\"养车\",\"pageType\":5}");
        // page type 2 has no page here, so only two tabs remain
        assertEquals(2, pager.getAdapter().getCount());
        // The remaining tabs keep the server's order: the feed tab first, then the type 5 tab with
        // id 16.
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("养车", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void recommendedFeedOpensAnArticle() throws Exception {
        // The news item carries a link and a comment count; the video item, with itemType 1,
        // carries a view count of 8 and one image.
        standIn.answer(FEED_URL, feed("{\"type\":\"news\",\"itemType\":0,\"id\":\"41\",\"title\":\"国六新规\",\"link\":\"https://app.autonews.example/a/41\",\"commentCount\":3},"
                + "{\"type\":\"video\",\"itemType\":1,\"id\":\"42\",\"title\":\"试驾视频\",\"viewCount\":8,\"imgs\":[{\"url\":\"https://img.trucksite.example/2.jpg\"}]}"));
        openNewsHome(standIn, FEED_TAB);
        View feed = page(0);
        waitFor(feed, "试驾视频");
        // A view count of 8 is expected to show as the single text 8播放.
        assertNotNull(find(feed, "8播放"));
        // Tapping the news title starts the article screen with the item's id and link as extras,
        // which the next assertions check.
        click(feed, "国六新规");
        Intent article = next();
        assertEquals(WenZhangZuiZhongYeXinActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("41", article.getStringExtra("ArticleId"));
        assertEquals("https://app.autonews.example/a/41", article.getStringExtra("news_whole_url"));
    }

    @Test
    public void feedItemOfAnUnknownLayoutLeavesTheOthersShown() throws Exception {
        // Both items use itemType 0, although the second is a video with an image. The test checks
        // that the news item is still shown after that mix is laid out.
        standIn.answer(FEED_URL, feed("{\"type\":\"news\",\"itemType\":0,\"id\":\"41\",\"title\":\"国六新规\"},"
                + "{\"type\":\"video\",\"itemType\":0,\"id\":\"44\",\"title\":\"新车实拍\",\"imgs\":[{\"url\":\"https://img.trucksite.example/4.jpg\"}]}"));
        openNewsHome(standIn, FEED_TAB);
        View feed = page(0);
        waitFor(feed, "国六新规");
        // Lets a second of posted work run, so a later failure in laying out the second row would
        // have happened before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(find(feed, "国六新规"));
    }

    @Test
    public void channelListsItsArticles() throws Exception {
        // A single article in the channel's list, with comment count "3" and id "51".
        standIn.answer(CHANNEL_URL, "{\"status\":\"0\",\"data\":[{\"type\":\"0\",\"subtype\":\"0\",\"id\":\"51\",\"title\":\"保养指南\",\"lable\":\"养车\",\"commentnum\":\"3\"}]}");
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"16\",\"tabName\":\"养车\",\"pageType\":5}");
        View channel = page(1);
        waitFor(channel, "保养指南");
        // A comment count of "3" is expected to show as 3评论.
        assertNotNull(find(channel, "3评论"));
        // The channel's list request carries the tab's id 16 as typeid.
        assertEquals("16", request(standIn, "/Article/app/list.aspx").params.get("typeid"));
        click(channel, "保养指南");
        // The list row starts the article screen with the article's id as the ArticleId extra.
        assertEquals("51", next().getStringExtra("ArticleId"));
    }

    @Test
    public void shoppingGuideOpensTheDealArticleWithItsPhone() throws Exception {
        // A deal article with id 61 and a 400 phone number; its app link is the URL the article
        // screen is given.
        standIn.answer("https://dealer-api.vendor.example/Article/GetPushArticlePageList.aspx",
                "{\"status\":\"0\",\"articlelist\":[{\"infoid\":61,\"title\":\"解放J6降价\",\"articletype\":\"优惠促销\",\"callee400\":\"4008001234\",\"url_app\":\"https://dealer.example/a/61\"}]}");
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"3\",\"tabName\":\"导购\",\"pageType\":3}");
        View guide = page(1);
        waitFor(guide, "解放J6降价");
        // The guide's request carries citysn -1 in this run.
        assertEquals("-1", request(standIn, "/Article/GetPushArticlePageList.aspx").params.get("citysn"));
        click(guide, "解放J6降价");
        WenZhangZuiZhongYeXinActivity article = launch(WenZhangZuiZhongYeXinActivity.class);
        // The phone number is matched together with its two leading spaces, because find compares
        // the whole text.
        assertNotNull(find(article.getWindow().getDecorView(), "  4008001234"));
    }

    /** The audio channel listing the given items, with the AudioService the channel starts. */
    View openAudio(String items) throws Exception {
        // Collects each MediaUrl value in the items, so only items that have a track get media
        // info.
        Matcher track = Pattern.compile("\"MediaUrl\":\"([^\"]+)\"").matcher(items);
        while (track.find()) {   // the media server's tracks, as the player finds them
            // Registers each track with Robolectric's media player shadow at a duration of 180_000
            // ms, three minutes, and a prepare delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.group(1)), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        }
        // Every page of the list gets this one answer until a test registers another, as the
        // run-out test does.
        standIn.answer("https://api.sounds-app.example/SoundsChannel/app/SoundsList.aspx", "{\"data\":[" + items + "]}");
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"4\",\"tabName\":\"音频\",\"pageType\":4}");
        View audio = page(1);
        // The audio channel starts AudioService when its page is shown; the intent is taken from
        // the application's queue of started services.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service.getComponent() == null) {   // the run's first start of the app also asks Huawei's OAID service
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the service is built from the
        // app's own intent. It is created and given one start command with flags 0 and start id 1.
        Robolectric.buildService(AudioService.class, service).create().startCommand(0, 1);
        // Waits for the first item's title, which every audio test uses as its first item.
        waitFor(audio, "卡车之声");
        return audio;
    }

    @Test
    public void audioPlaysThroughTheServiceAndCountsDown() throws Exception {
        // One item with length "3:05" and play count "9"; its track was registered by openAudio.
        View audio = openAudio("{\"Id\":\"71\",\"Title\":\"卡车之声\",\"MediaUrl\":\"https://media.sounds-app.example/71.mp3\",\"MedieTime\":\"3:05\",\"PlayCount\":\"9\"}");
        click(audio, "卡车之声");
        shadowOf(Looper.getMainLooper()).idle();   // the service plays and answers "audioPlay"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The service's static play state is expected to be actionPlay once it has started the
        // track.
        assertEquals(AudioService.actionPlay, AudioService.playState);
        // One second after playback starts, the row shows the length "3:05" counted down to 03:04,
        // now in two-digit minutes.
        waitFor(audio, "03:04");
        // Playing an item reports it to SoundsPlay with the item's Id.
        assertEquals("71", request(standIn, "/SoundsChannel/app/SoundsPlay.aspx").params.get("Id"));
    }

    @Test
    public void audioListGoesOnToTheNextItemAfterTheScreenComesBack() throws Exception {
        // The first item lasts "0:01", so it ends within the first idled second; the second item
        // lasts "3:00".
        View audio = openAudio("{\"Id\":\"71\",\"Title\":\"卡车之声\",\"MediaUrl\":\"https://media.sounds-app.example/71.mp3\",\"MedieTime\":\"0:01\"},"
                + "{\"Id\":\"72\",\"Title\":\"路上故事\",\"MediaUrl\":\"https://media.sounds-app.example/72.mp3\",\"MedieTime\":\"3:00\"}");
        click(audio, "卡车之声");
        // Pauses and resumes the home between the tap and the end of the first item, to check that
        // playback goes on after the screen returns.
        mainScreen.pause().resume();
        StandIn.idleMainUntil(() -> {   // a second at a time: the first item ends, the second counts down
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Once the second item has played a second, its "3:00" shows as 02:59.
            return find(audio, "02:59") != null;
        });
    }

    @Test
    public void tappingAnotherItemGivesTheFirstItsLengthBack() throws Exception {
        View audio = openAudio("{\"Id\":\"71\",\"Title\":\"卡车之声\",\"MediaUrl\":\"https://media.sounds-app.example/71.mp3\",\"MedieTime\":\"3:05\"},"
                + "{\"Id\":\"72\",\"Title\":\"路上故事\",\"MediaUrl\":\"https://media.sounds-app.example/72.mp3\",\"MedieTime\":\"2:00\"}");
        click(audio, "卡车之声");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The first item is counting down, as in the play test, before the other row is tapped.
        waitFor(audio, "03:04");
        click(audio, "路上故事");
        waitFor(audio, "3:05");   // the first row shows its length again, not the frozen countdown
    }

    @Test
    public void audioListThatRunsOutKeepsItsItemsAndAsksForNoMore() throws Exception {
        // Builds twelve items: the first with a track, and eleven without MediaUrl, ids "712"
        // through "722" and titles ending 2 through 12. For i = 2 the id is "7" followed by 12.
        StringBuilder items = new StringBuilder("{\"Id\":\"71\",\"Title\":\"卡车之声\",\"MediaUrl\":\"https://media.sounds-app.example/71.mp3\",\"MedieTime\":\"3:05\"}");
        for (int i = 2; i <= 12; i++) {
            items.append(",{\"Id\":\"7").append(i + 10).append("\",\"Title\":\"路上故事").append(i).append("\",\"MedieTime\":\"2:00\"}");
        }
        View audio = openAudio(items.toString());
        // Replaces the list answer after the first page is shown, so every later page request gets
        // an empty list.
        standIn.answer("https://api.sounds-app.example/SoundsChannel/app/SoundsList.aspx", "{\"data\":[]}");
        RecyclerView list = audio.findViewById(R.id.rcv_news_channel);
        list.scrollBy(0, 5000);   // to the end: page 2 comes back empty
        // Waits for the request of page 2, which reaching the end of the twelve rows brings.
        StandIn.idleMainUntil(() -> standIn.request("PageIndex", "2") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolls up and then back to the end, so reaching the end again cannot be what keeps page
        // 3 from being asked for.
        list.scrollBy(0, -300);
        list.scrollBy(0, 5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last of the twelve rows is still shown after the empty page, and no request for page
        // 3 was made.
        assertNotNull(find(audio, "路上故事12"));
        assertNull(standIn.request("PageIndex", "3"));
    }

    @Test
    public void liveListOpensTheRunningLive() throws Exception {
        // One live with id "81", type "1" and status "3". The tab below points at this URL with
        // the limit param "10".
        standIn.answer("https://api.trucksite.example/live/list.aspx",
                "{\"status\":\"0\",\"data\":{\"live_list\":[{\"id\":\"81\",\"title\":\"新车发布直播\",\"type\":\"1\",\"status\":\"3\"}]}}");
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"7\",\"tabName\":\"直播\",\"pageType\":7,"
                + "\"tabLink\":\"https://api.trucksite.example/live/list.aspx\",\"prarms\":{\"limit\":\"10\"}}");
        View live = page(1);
        waitFor(live, "新车发布直播");
        // The tab's params are sent with the list request, so limit arrives as 10.
        assertEquals("10", request(standIn, "/live/list.aspx").params.get("limit"));
        click(live, "新车发布直播");
        Intent room = next();
        // The live room is checked by the end of its class name.
        assertTrue(room.getComponent().getClassName().endsWith(".live.LivePullActivity"));
    }

    @Test
    public void liveListShorterThanAPageAsksForNoMore() throws Exception {
        // Two lives against a limit of 10, fewer than a full page.
        standIn.answer("https://api.trucksite.example/live/list.aspx", "{\"status\":\"0\",\"data\":{\"live_list\":["
                + "{\"id\":\"81\",\"title\":\"新车发布直播\",\"type\":\"1\",\"status\":\"3\"},{\"id\":\"82\",\"title\":\"重卡评测直播\",\"type\":\"1\",\"status\":\"3\"}]}}");
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"7\",\"tabName\":\"直播\",\"pageType\":7,"
                + "\"tabLink\":\"https://api.trucksite.example/live/list.aspx\",\"prarms\":{\"limit\":\"10\"}}");
        View live = page(1);
        waitFor(live, "重卡评测直播");
        ((RecyclerView) live.findViewById(R.id.rcv_news_channel)).scrollBy(0, 5000);   // to the end of the two
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After scrolling to the end of the two rows and idling a second, the list has still asked
        // the server only once.
        assertEquals(1, standIn.requests().stream().filter(r -> r.path.equals("/live/list.aspx")).count());
    }

    @Test
    public void articleShowsItsCounters() throws Exception {
        // Article data with PraiseCount 5, CommentCount "12" and ShareCount "1200". A share count
        // of 1200 is expected to show as 999+.
        standIn.answer("https://api.trucksite.example/Article/app/ArticleDataSource.aspx",
                "{\"data\":[{\"Allpagecount\":\"1\",\"ArticleCreate\":\"\",\"ArticleEditor\":\"\",\"ArticleID\":\"41\",\"ArticleSource\":\"\","
                        + "\"ArticleTitleName\":\"国六新规\",\"PageUrl\":\"https://app.autonews.example/a/41\",\"shareImageUrl\":\"\",\"shareurlApp\":\"\","
                        + "\"shareurlWx\":\"\",\"Tcount\":\"1\",\"PraiseCount\":5,\"NavigationTitleName\":\"新闻\",\"Tid\":\"1\",\"ShareCount\":\"1200\","
                        + "\"ShareContent\":\"\",\"Collection\":0,\"CommentCount\":\"12\",\"IsEableComment\":1}]}");
        // Starts the article through its own static launch from a plain host, with article id "41"
        // and an empty second argument.
        WenZhangZuiZhongYeXinActivity.launch(host(), "41", "");
        WenZhangZuiZhongYeXinActivity article = launch(WenZhangZuiZhongYeXinActivity.class);
        waitFor(article, "999+");
        assertNotNull(find(article.getWindow().getDecorView(), "12"));
        assertNotNull(find(article.getWindow().getDecorView(), "5"));
        // The data request sends the article id as id.
        assertEquals("41", request(standIn, "/Article/app/ArticleDataSource.aspx").params.get("id"));
        WebView page = article.findViewById(R.id.webviewzuizhongye);
        // The page the test expects the WebView to load sits on PageUrl's host, with article id 41
        // and apptype 1 in its query.
        assertEquals("https://app.autonews.example/app/ArticleNew/Article.aspx?version=10002&articleid=41&apptype=1",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void articleWithoutItsDataCountsAShareToTheCircle() throws Exception {
        WenZhangZuiZhongYeXinActivity.launch(host(), "41", "");   // nothing answers the article's data: 404
        WenZhangZuiZhongYeXinActivity article = launch(WenZhangZuiZhongYeXinActivity.class);
        // Waits until the data request has been made, so the screen has handled its failed answer
        // before the event is sent.
        request(standIn, "/Article/app/ArticleDataSource.aspx");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        EventDispatcher.dispatch(8193, "");   // as CirclePostActivity does once an article shared to the circle is posted
        // With no data loaded, one share posted to the circle makes the share count show "1".
        assertEquals("1", ((TextView) article.findViewById(R.id.news_share_details_share_tv)).getText().toString());
    }

    static VideoDetailsActivity openVideo(StandIn standIn) throws Exception {
        // Video data whose share count "4" and comment count "5" each show as their own text.
        standIn.answer("https://api.portal.example/videoChannel/app/Videoinfo.aspx",
                "{\"status\":\"0\",\"data\":{\"id\":\"42\",\"title\":\"试驾视频\",\"praisenum\":\"3\",\"sharenum\":\"4\",\"commentnum\":\"5\",\"collection\":\"0\"}}");
        // Starts the video screen through its static start method with id "42", "0" and the
        // video's page URL.
        VideoDetailsActivity.start(host(), "42", "0", "https://app.portal.example/v/42");
        VideoDetailsActivity video = launch(VideoDetailsActivity.class);
        // Waits for the comment count 5, which shows once the data answer has been read.
        waitFor(video, "5");
        return video;
    }

    @Test
    public void videoLeftFullscreenByBackShowsThePageAgain() throws Exception {
        VideoDetailsActivity video = openVideo(standIn);
        WebView page = video.findViewById(R.id.video_detail_webview);
        View player = new View(video);
        boolean[] hidden = {false};
        // Calls the WebView's chrome client the way the page's player would when it goes
        // fullscreen, recording in hidden when the app calls the hide callback.
        shadowOf(page).getWebChromeClient().onShowCustomView(player, () -> hidden[0] = true);   // the page's player goes fullscreen
        // Back, while fullscreen, is expected to leave fullscreen rather than close the screen.
        video.onBackPressed();
        assertTrue(hidden[0]);
        // The player view has been taken out of the layout it was placed in.
        assertNull(player.getParent());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_content_layout).getVisibility());
        assertFalse(video.isFinishing());
    }

    @Test
    public void videoWithoutItsDataCountsAShareToTheCircle() throws Exception {
        // Answers the share report with status "1". The share count then changes only after this
        // report, as the polling on the last line shows.
        standIn.answer("https://api.portal.example/VideoChannel/app/VideoShare.aspx", "{\"status\":\"1\"}");
        VideoDetailsActivity.start(host(), "42", "0", "");   // nothing answers the video's data: 404
        VideoDetailsActivity video = launch(VideoDetailsActivity.class);
        // Waits for the failed data request before sending the event, so the missing data has been
        // handled first.
        request(standIn, "/videoChannel/app/Videoinfo.aspx");
        EventDispatcher.dispatch(8194, "3");   // as CirclePostActivity does once a video shared to the circle is posted
        // The event with "3" sends a share report to VideoShare, and the test waits for that
        // request.
        request(standIn, "/VideoChannel/app/VideoShare.aspx");
        StandIn.idleMainUntil(() -> "1".equals(((TextView) video.findViewById(R.id.news_share_details_share_tv)).getText().toString()));
    }

    @Test
    public void videoShowsItsCounters() throws Exception {
        VideoDetailsActivity video = openVideo(standIn);
        // The share count of 4 shows as its own text.
        assertNotNull(find(video.getWindow().getDecorView(), "4"));
        // Opening the screen asks for the video data and reports a click to VideoClick, each with
        // the video's Id.
        assertEquals("42", request(standIn, "/videoChannel/app/Videoinfo.aspx").params.get("Id"));
        assertEquals("42", request(standIn, "/VideoChannel/app/VideoClick.aspx").params.get("Id"));
    }

    // An album with id "43", comment count "5", a comment page link and two pictures, the first
    // captioned 封面. openAlbum waits for that caption.
    static final String ATLAS = "{\"status\":\"0\",\"data\":{\"id\":\"43\",\"title\":\"车展图集\",\"praisenum\":\"3\",\"sharenum\":\"4\",\"commentnum\":\"5\","
            + "\"commentlink\":\"https://comment.atlasapp.example/list?id=43\",\"list\":["
            + "{\"index\":\"1\",\"url\":\"https://img.trucksite.example/1.jpg\",\"desc\":\"封面\"},{\"index\":\"2\",\"url\":\"https://img.trucksite.example/2.jpg\"}]}}";

    static AtlasDetailsActivity openAlbum(StandIn standIn) throws Exception {
        standIn.answer("https://api.trucksite.example/ImgChannel/app/ImageInfo.aspx", ATLAS);
        // Starts the album screen through its static start method with id "43" and "0".
        AtlasDetailsActivity.start(host(), "43", "0");
        AtlasDetailsActivity album = launch(AtlasDetailsActivity.class);
        waitFor(album, "封面");
        return album;
    }

    @Test
    public void albumShowsItsPictures() throws Exception {
        AtlasDetailsActivity album = openAlbum(standIn);
        // One pager page for each of the two pictures in the list.
        assertEquals(2, ((ViewPager) album.findViewById(R.id.atlas_details_viewpager)).getAdapter().getCount());
        // The total shown is the number of pictures, 2.
        assertEquals("2", ((TextView) album.findViewById(R.id.tv_total_image)).getText().toString());
        assertNotNull(find(album.getWindow().getDecorView(), "5"));
    }

    @Test
    public void albumWithoutItsDataCountsAShareToTheCircle() throws Exception {
        // Answers the album's share report with status "1".
        standIn.answer("https://api.trucksite.example/ImgChannel/app/ImageShare.aspx", "{\"status\":\"1\"}");
        AtlasDetailsActivity.start(host(), "43", "0");   // nothing answers the album's data: 404
        AtlasDetailsActivity album = launch(AtlasDetailsActivity.class);
        request(standIn, "/ImgChannel/app/ImageInfo.aspx");
        // The event with "3" sends a share report to ImageShare, and the share count then shows
        // "1".
        EventDispatcher.dispatch(8195, "3");   // as CirclePostActivity does once an album shared to the circle is posted
        request(standIn, "/ImgChannel/app/ImageShare.aspx");
        StandIn.idleMainUntil(() -> "1".equals(((TextView) album.findViewById(R.id.atlas_details_share_tv)).getText().toString()));
    }

    @Test
    public void albumWithoutACommentCountCountsTheCommentPosted() throws Exception {
        // Stores user id 9 and marks that user as bound, so the app can send a comment from the
        // album screen.
        PreferenceUtils.setUid(RuntimeEnvironment.getApplication(), "9");
        PreferenceUtils.saveBindWeixinBoolean("9", true);
        // The same album without its comment count, so the count starts out empty.
        standIn.answer("https://api.trucksite.example/ImgChannel/app/ImageInfo.aspx", ATLAS.replace("\"commentnum\":\"5\",", ""));
        standIn.answer("https://api.atlasapp.example/comment/submit.aspx", "{\"status\":\"1\"}");
        AtlasDetailsActivity.start(host(), "43", "0");
        AtlasDetailsActivity album = launch(AtlasDetailsActivity.class);
        waitFor(album, "封面");
        // Tapping the comment field opens the input dialog, which ShadowDialog returns as the
        // latest dialog.
        album.findViewById(R.id.atlas_details_comment_et).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.comment_input_et)).setText("好图");
        box.findViewById(R.id.comment_input_send_tv).performClick();
        request(standIn, "/comment/submit.aspx");
        // After the comment is submitted and the server answers status "1", the comment count
        // shows "1".
        StandIn.idleMainUntil(() -> "1".equals(((TextView) album.findViewById(R.id.atlas_details_comment_tv)).getText().toString()));
    }

    @Test
    public void swipingPastTheLastPictureShowsRecommendedAlbums() throws Exception {
        AtlasDetailsActivity album = openAlbum(standIn);
        // Registered after the album is open and before the swipe, because the recommendation list
        // is only fetched once the swipe has opened the recommendation screen.
        standIn.answer("https://api.trucksite.example/ImgChannel/app/ImageRecommend.aspx",
                "{\"status\":\"0\",\"data\":[{\"id\":\"44\",\"title\":\"重卡图集\",\"img\":[{\"url\":\"https://img.trucksite.example/c.jpg\"}]}]}");
        ViewPager pictures = album.findViewById(R.id.atlas_details_viewpager);
        // Moves straight to the second and last picture.
        pictures.setCurrentItem(1, false);
        pictures.beginFakeDrag();
        // A fake drag of -5 pixels pulls the pager further left, past its last page, and this drag
        // is what starts the recommendation screen.
        pictures.fakeDragBy(-5);
        pictures.endFakeDrag();
        AtlasRecommendActivity more = launch(AtlasRecommendActivity.class);
        waitFor(more, "重卡图集");
        GridView grid = more.findViewById(R.id.atlas_recommend_gridview);
        // Clicking the first grid cell opens album 44, whose id the next screen gets as atlasId.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("44", next().getStringExtra("atlasId"));
    }

    @Test
    public void albumCommentsOpenTheCommentPage() throws Exception {
        AtlasDetailsActivity album = openAlbum(standIn);
        // The comment bar opens the comment page, and the album's commentlink is loaded into its
        // WebView.
        album.findViewById(R.id.atlas_details_comment_layout).performClick();
        NewsCommentActivity comments = launch(NewsCommentActivity.class);
        assertEquals("https://comment.atlasapp.example/list?id=43",
                shadowOf((WebView) comments.findViewById(R.id.bwv_comment)).getLastLoadedUrl());
    }

    /** A reply written on the comment page a video's reply link opens, the link giving no site id, is sent. */
    @Test
    public void replyFromAVideosCommentPageWithoutSiteIdIsSent() throws Exception {
        // Stores user id 9 as bound, so the dialog's send button submits the reply.
        PreferenceUtils.setUid(RuntimeEnvironment.getApplication(), "9");
        PreferenceUtils.saveBindWeixinBoolean("9", true);
        VideoDetailsActivity video = openVideo(standIn);
        // The video page asks to open a reply with typeid, relationid, topicid and link but no
        // site id, and the comment page starts.
        pageCalls(video.findViewById(R.id.video_detail_webview), "OpenReply",
                "{\"typeid\":\"2\",\"relationid\":\"42\",\"topicid\":\"8\",\"link\":\"https://app.portal.example/c/42\"}");
        NewsCommentActivity comments = launch(NewsCommentActivity.class);
        // The comment page asks to submit a comment, which opens the input dialog.
        pageCalls(comments.findViewById(R.id.bwv_comment), "SubmitComment", "{\"typeid\":\"2\",\"relationid\":\"42\",\"toUserName\":\"老张\"}");
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.comment_input_et)).setText("说得对");
        box.findViewById(R.id.comment_input_send_tv).performClick();
        // The text typed in the dialog reaches the comment submit request as content.
        assertEquals("说得对", request(standIn, "/comment/submit.aspx").params.get("content"));
    }

    /** The page calls the app through its bridge. */
    static void pageCalls(View web, String handler, String data) throws Exception {
        // Fetches the object the app added to the WebView under this bridge name, as Robolectric's
        // WebView shadow recorded it.
        Object bridge = shadowOf((WebView) web).getJavascriptInterface("__lzyzsdBridge__");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        // Lets the call go through even when the bridge's class is not public.
        send.setAccessible(true);
        // Sends the handler name and its JSON data with an empty third argument.
        send.invoke(bridge, handler, data, "");
    }

    @Test
    public void productCardOpensItsPage() throws Exception {
        // A product item holding one product with id "91", a price, a link and an image.
        standIn.answer(FEED_URL, feed("{\"type\":\"product\",\"productData\":[{\"productId\":\"91\",\"productName\":\"东风天龙\",\"price\":\"35.8\","
                + "\"link\":\"https://product.vendor.example/p/91\",\"imgs\":[{\"url\":\"https://img.trucksite.example/p.jpg\"}]}]}"));
        openNewsHome(standIn, FEED_TAB);
        View feed = page(0);
        waitFor(feed, "东风天龙");
        click(feed, "东风天龙");
        Intent web = next();
        // The product card starts ZhangHaoMiMaActivity, recognised by the end of its class name,
        // with the product link as path.
        assertTrue(web.getComponent().getClassName().endsWith(".launch.ZhangHaoMiMaActivity"));
        assertEquals("https://product.vendor.example/p/91", web.getStringExtra("path"));
    }

    // An ad item for the focus map whose material's text, link and picture are each built from id,
    // for example 广告1 and a link ending in /1. Its click_detection URL ends in /adclick/ followed
    // by the id.
    static String focusAd(String id) {
        return "{\"type\":\"ad\",\"adData\":{\"id\":\"" + id + "\",\"autoDisplay\":1,\"click_detection\":[\"https://api.trucksite.example/adclick/" + id + "\"],"
                + "\"material\":{\"num\":[1],\"list\":[{\"text\":\"广告" + id + "\",\"url\":\"https://ad.vendor.example/" + id + "\",\"pic_1\":\"https://img.trucksite.example/" + id + ".jpg\"}]}}}";
    }

    @Test
    public void focusMapAdPageOpensAndReportsItsOwnAd() throws Exception {
        // A feed with a single focusMap layout that holds ads 1 and 2.
        standIn.answer(FEED_URL, "{\"status\":0,\"data\":{\"oauthKey\":\"k\",\"layout\":[{\"layoutType\":\"focusMap\",\"dataKey\":\"focus\",\"viewType\":1}],"
                + "\"dataSource\":{\"focus\":[" + focusAd("1") + "," + focusAd("2") + "]}}}");
        openNewsHome(standIn, FEED_TAB);
        View feed = page(0);
        // Waits for the text /2, which the carousel shows once both ads are on it.
        waitFor(feed, "/2");
        ViewGroup carousel = feed.findViewById(R.id.vp_focus_graph);
        View first = null;
        // A ViewPager's children are not kept in page order, so the first ad's banner is found by
        // the position 0 stored in its tag under the adapter's layout id.
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View banner = carousel.getChildAt(i).findViewById(R.id.focus_map_ad_iv);
            if (Integer.valueOf(0).equals(banner.getTag(R.layout.adapter_news_recommend_focus_graph))) first = banner;
        }
        // The banner is sent a raw touch down and then a touch up at the same spot, rather than a
        // click.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("https://ad.vendor.example/1", next().getStringExtra("path"));
        // Waits for the request to the ad's click_detection URL, which ends in the ad's own id.
        request(standIn, "/adclick/1");
    }

    // Two menu groups: one item opened natively with NativeTag 11, and one opened by link with
    // OpenMode 3.
    static final String MENU = "{\"status\":1,\"data\":[{\"MenuList\":[{\"Name\":\"附近卡友\",\"OpenMode\":1,\"NativeTag\":11}]},"
            + "{\"MenuList\":[{\"Name\":\"卡车商城\",\"OpenMode\":3,\"Link\":\"https://shop.vendor.example/\"}]}]}";

    @Test
    public void moreMenuOpensTheServicesPage() throws Exception {
        // A feed with a single menu layout holding one item, titled 更多, with nativeTag "10000".
        standIn.answer(FEED_URL, "{\"status\":0,\"data\":{\"oauthKey\":\"k\",\"layout\":[{\"layoutType\":\"menu\",\"dataKey\":\"menu\",\"viewType\":1}],"
                + "\"dataSource\":{\"menu\":[{\"type\":\"menu\",\"title\":\"更多\",\"nativeTag\":\"10000\"}]}}}");
        standIn.answer("https://api.menuportal.example/menu/index.aspx", MENU);
        openNewsHome(standIn, FEED_TAB);
        View feed = page(0);
        waitFor(feed, "更多");
        click(feed, "更多");
        NewsMoreActivity more = launch(NewsMoreActivity.class);
        // The services page lists items from both menu groups, and the test waits for the first
        // one to appear.
        waitFor(more, "卡车商城");
        assertNotNull(find(more.getWindow().getDecorView(), "附近卡友"));
    }

    static final String NEARBY_URL = "https://bbs-api.forum.example/interface/app/index.php?action=baidu&method=nearby";

    /** The nearby-drivers screen as the more-services page opens it, for a logged-in user at a fix. */
    FuJinKaYouActivity openNearby(String contents, String shown) throws Exception {
        // Logs user 9 in with auth "a9" and grants both location permissions, so the nearby screen
        // can ask for drivers.
        PreferenceUtils.setUid(RuntimeEnvironment.getApplication(), "9");
        PreferenceUtils.setAuth(RuntimeEnvironment.getApplication(), "a9");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        // The location fix, as a comma-separated system property; the test expects the nearby
        // request's lat to be 39.9.
        System.setProperty("baidu.location", "39.9,116.4,北京,北京市,长安街");
        standIn.answer("https://api.menuportal.example/menu/index.aspx", MENU);
        // A nearby answer with size 1 that holds the given contents.
        standIn.answer(NEARBY_URL, "{\"status\":\"0\",\"data\":{\"size\":1,\"contents\":[" + contents + "]}}");
        NewsMoreActivity.start(host());
        NewsMoreActivity more = launch(NewsMoreActivity.class);
        waitFor(more, "附近卡友");
        click(more.getWindow().getDecorView(), "附近卡友");
        FuJinKaYouActivity nearby = launch(FuJinKaYouActivity.class);
        // The property is cleared in finally, so a later test does not start with this fix even
        // when the wait fails.
        try {
            waitFor(nearby, shown);
        } finally {
            System.clearProperty("baidu.location");
        }
        return nearby;
    }

    @Test
    public void nearbyDriversAreListedAroundTheFix() throws Exception {
        FuJinKaYouActivity nearby = openNearby("{\"bbsid\":5,\"distance\":800,\"name\":\"老张\",\"location\":[116.4,39.9],\"face\":\"\"}", "老张");
        // A driver 800 away is expected to show the text 800米以内.
        assertNotNull(find(nearby.getWindow().getDecorView(), "800米以内"));
        StandInServer.Request sent = request(standIn, "/interface/app/index.php");
        assertEquals("39.9", sent.params.get("lat"));
        // The request carries the fix's latitude and the logged-in user's id.
        assertEquals("9", sent.params.get("uid"));
    }

    @Test
    public void nearbyPageThatFailsCanBeAskedForAgain() throws Exception {
        FuJinKaYouActivity nearby = openNearby("{\"bbsid\":5,\"distance\":800,\"name\":\"老张\",\"location\":[116.4,39.9],\"face\":\"\"},"
                + "{\"bbsid\":6,\"distance\":1500,\"name\":\"老王\",\"location\":[116.4,39.9],\"face\":\"\"}", "老王");
        ListView list = nearby.findViewById(R.id.xListView);
        // Every nearby request from here on gets status 500 with no headers and no body.
        standIn.answer(NEARBY_URL, Map.of(), 500, null);
        // Calling the list's scroll listener with SCROLL_STATE_IDLE is how the screen is made to
        // load its next page, page 2.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> r.status == 500));
        Thread.sleep(300);   // the failed answer reaches the screen
        shadowOf(Looper.getMainLooper()).idle();
        // The answer is now a good empty page, and the same scroll is sent again.
        standIn.answer(NEARBY_URL, "{\"status\":\"0\",\"data\":{\"size\":0}}");
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Two requests for page 2 mean the failed page was asked for again rather than skipped for
        // page 3.
        StandIn.idleMainUntil(() -> standIn.requests().stream().filter(r -> "2".equals(r.params.get("page"))).count() == 2);
    }

    @Test
    public void headerSearchOpensSearch() throws Exception {
        MainActivity main = openNewsHome(standIn, FEED_TAB);
        // Waits past the click throttle again, because this test taps the search bar directly
        // instead of through click.
        Thread.sleep(1001);
        main.findViewById(R.id.ll_home_search).performClick();
        // The search screen is recognised by the end of its class name.
        assertTrue(next().getComponent().getClassName().endsWith(".search.activity.SearchMainActivity"));
    }
}
