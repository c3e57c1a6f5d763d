/*
 * These Robolectric tests drive the news screens against scripted HTTP answers held by the StandIn
 * rule, then check views, toasts and the recorded requests. Helpers imported from NewsJobsTest
 * start MainActivity, open the news home with a given set of tabs and wait for text. Answers must
 * be registered before the screen that fetches them starts, because a URL with no answer gets a
 * 404. The static home and pager fields come from those helpers and are reassigned by one test
 * here.
 */
package com.dramevik.bbs.news;

import static com.dramevik.bbs.news.NewsJobsTest.FEED_TAB;
import static com.dramevik.bbs.news.NewsJobsTest.FEED_URL;
import static com.dramevik.bbs.news.NewsJobsTest.TABS_URL;
import static com.dramevik.bbs.news.NewsJobsTest.feed;
import static com.dramevik.bbs.news.NewsJobsTest.find;
import static com.dramevik.bbs.news.NewsJobsTest.home;
import static com.dramevik.bbs.news.NewsJobsTest.host;
import static com.dramevik.bbs.news.NewsJobsTest.launch;
import static com.dramevik.bbs.news.NewsJobsTest.next;
import static com.dramevik.bbs.news.NewsJobsTest.openNewsHome;
import static com.dramevik.bbs.news.NewsJobsTest.page;
import static com.dramevik.bbs.news.NewsJobsTest.pager;
import static com.dramevik.bbs.news.NewsJobsTest.startMain;
import static com.dramevik.bbs.news.NewsJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.utils.BrandDisplayUtil;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.CommentPreferences;
import com.velvavo.lib.utils.PreferenceUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The news area's cache, error and local-record rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class NewsRulesTest {

    // JUnit builds a new test instance for every test method, so each test gets a fresh StandIn
    // with its own answers and request log.
    @Rule
    public final StandIn standIn = new StandIn();

    // Resets toast tracking before each test, because the like and favorite tests assert on
    // TextToastShadow.latest afterward.
    @Before
    public void noToast() {
        TextToastShadow.clear(RuntimeEnvironment.getApplication());
    }

    // Only the path of this URL matters to requestsTo, which counts requests by exact path and
    // ignores the host and query.
    private static final String ARTICLE_URL = "https://api.trucksite.example/Article/app/ArticleDataSource.aspx";
    // This is a one-element data array. openArticle waits for its CommentCount of 12, and the like
    // test expects the PraiseCount of 5 to show as 6 after a tap.
    private static final String ARTICLE = "{\"data\":[{\"Allpagecount\":\"1\",\"ArticleCreate\":\"\",\"ArticleEditor\":\"\",\"ArticleID\":\"41\","
            + "\"ArticleSource\":\"\",\"ArticleTitleName\":\"国六新规\",\"PageUrl\":\"https://app.autonews.example/a/41\",\"shareImageUrl\":\"\","
            + "\"shareurlApp\":\"\",\"shareurlWx\":\"\",\"Tcount\":\"1\",\"PraiseCount\":5,\"NavigationTitleName\":\"新闻\",\"Tid\":\"1\","
            + "\"ShareCount\":\"7\",\"ShareContent\":\"\",\"Collection\":0,\"CommentCount\":\"12\",\"IsEableComment\":1}]}";

    // Called after a successful answer for the same URL, the cached-content test relies on this
    // 404 replacing that answer for later requests.
    private void fail404(String url) {
        standIn.answer(url, Map.of(), 404, null);
    }

    // launch stores the article id through host(), and the helper launch then builds the activity.
    // The wait on 12 only succeeds if ARTICLE_URL was answered first.
    private WenZhangZuiZhongYeXinActivity openArticle() throws Exception {
        WenZhangZuiZhongYeXinActivity.launch(host(), "41", "");
        WenZhangZuiZhongYeXinActivity article = launch(WenZhangZuiZhongYeXinActivity.class);
        waitFor(article, "12");
        return article;
    }

    private long requestsTo(String path) {
        return standIn.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    // With no tabs loaded and none cached, the home shows the global error view and its button has
    // to fetch the tabs again.
    @Test
    public void tabsThatFailWithNothingCachedShowTheErrorViewAndItsRetryLoadsThem() throws Exception {
        startMain();   // nothing answers the tabs yet: 404
        // The error view must become visible while the loading view is gone.
        View error = home.findViewById(R.id.layout_global_default);
        StandIn.idleMainUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.layout_loading).getVisibility());
        assertNotNull(find(error, BrandDisplayUtil.getDefaultText(2)));

        // The answer is registered before the click, so the retry succeeds and the pager gets its
        // adapter.
        standIn.answer(TABS_URL, "{\"status\":\"0\",\"data\":{\"dataSource\":[" + FEED_TAB + "]}}");
        home.findViewById(R.id.iv_global_default_button).performClick();
        ViewPager tabs = home.findViewById(R.id.vp_news_home);
        StandIn.idleMainUntil(() -> tabs.getAdapter() != null);
        assertEquals("推荐", tabs.getAdapter().getPageTitle(0));
        assertEquals(View.GONE, error.getVisibility());
    }

    // A first run with working answers fills the cache, and a second start with both URLs failing
    // must still show the cached content.
    @Test
    public void tabsAndFeedCachedFromTheLastAnswerShowWhenTheServerFails() throws Exception {
        standIn.answer(FEED_URL, feed("{\"type\":\"news\",\"itemType\":0,\"id\":\"41\",\"title\":\"国六新规\"}"));
        openNewsHome(standIn, FEED_TAB);
        waitFor(page(0), "国六新规");

        fail404(TABS_URL);
        fail404(FEED_URL);
        startMain();
        pager = home.findViewById(R.id.vp_news_home);
        // The title is read right after startMain with no wait, so it can only come from the
        // cache.
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        View feed = page(0);
        assertNotNull(find(feed, "国六新规"));
        // Waits until the feed has been requested at least twice, once in each run, so the failed
        // refresh has happened. The cached item must remain and no error view may appear.
        StandIn.idleMainUntil(() -> requestsTo("/IndexRecommend/app/IndexList.aspx") >= 2);
        assertNotNull(find(feed, "国六新规"));
        assertEquals(View.GONE, feed.findViewById(R.id.layout_global_default).getVisibility());
    }

    @Test
    public void feedThatFailsShowsTheErrorStateWhoseButtonRetries() throws Exception {
        openNewsHome(standIn, FEED_TAB);   // nothing answers the feed yet: 404
        View feed = page(0);
        View error = feed.findViewById(R.id.layout_global_default);
        StandIn.idleMainUntil(() -> error.getVisibility() == View.VISIBLE);
        assertNotNull(find(error, BrandDisplayUtil.getDefaultTip(2)));

        standIn.answer(FEED_URL, feed("{\"type\":\"news\",\"itemType\":0,\"id\":\"41\",\"title\":\"国六新规\"}"));
        feed.findViewById(R.id.iv_global_default_button).performClick();
        // This advances 500 ms of virtual time so that a delayed reload after the retry click can
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(feed, "国六新规");
        assertEquals(View.GONE, error.getVisibility());
    }

    // A like updates the label and count at once, sends one request, and is remembered when the
    // article is opened again.
    @Test
    public void articleLikeIsKeptLocallyAndSentOnce() throws Exception {
        standIn.answer(ARTICLE_URL, ARTICLE);
        WenZhangZuiZhongYeXinActivity article = openArticle();
        assertNotNull(find(article.getWindow().getDecorView(), "点赞"));
        article.findViewById(R.id.layout_like_area).performClick();
        assertNotNull(find(article.getWindow().getDecorView(), "已赞"));
        assertNotNull(find(article.getWindow().getDecorView(), "6"));
        // The like request carries TypeId 1.
        StandIn.idleMainUntil(() -> requestsTo("/Article/ArticleHandler.aspx") == 1);
        assertEquals("1", standIn.requests().stream().filter(r -> r.path.equals("/Article/ArticleHandler.aspx"))
                .findFirst().get().params.get("TypeId"));

        // Reopening shows the liked state from the local record. A second tap only raises a toast,
        // and the request count stays at 1.
        WenZhangZuiZhongYeXinActivity again = openArticle();
        assertNotNull(find(again.getWindow().getDecorView(), "已赞"));
        again.findViewById(R.id.layout_like_area).performClick();
        assertEquals("您已赞过", TextToastShadow.latest);
        assertEquals(1, requestsTo("/Article/ArticleHandler.aspx"));
    }

    @Test
    public void videoLikeIsKeptLocallyAndCountsOnceTheServerAgrees() throws Exception {
        standIn.answer("https://api.portal.example/videoChannel/app/Videoinfo.aspx",
                "{\"status\":\"0\",\"data\":{\"id\":\"42\",\"title\":\"试驾视频\",\"praisenum\":\"3\",\"sharenum\":\"0\",\"commentnum\":\"0\"}}");
        standIn.answer("https://api.portal.example/VideoChannel/app/VideoPraise.aspx", "{\"status\":\"1\"}");
        // start stores the video id through host(), and launch builds the activity from it.
        VideoDetailsActivity.start(host(), "42", "0", "");
        VideoDetailsActivity video = launch(VideoDetailsActivity.class);
        waitFor(video, "3");
        video.findViewById(R.id.layout_like_area).performClick();
        waitFor(video, "4");
        assertEquals("42", standIn.requests().stream().filter(r -> r.path.equals("/VideoChannel/app/VideoPraise.aspx"))
                .findFirst().get().params.get("Id"));

        VideoDetailsActivity.start(host(), "42", "0", "");
        VideoDetailsActivity again = launch(VideoDetailsActivity.class);
        waitFor(again, "已赞");
    }

    @Test
    public void favoriteAsksForLoginThenSyncsTheArticle() throws Exception {
        standIn.answer(ARTICLE_URL, ARTICLE);
        standIn.answer("https://circle-api.autonews.example/index.php?c=favorite&m=syncFavorite&action=add&type=0", "{\"status\":true}");
        WenZhangZuiZhongYeXinActivity article = openArticle();
        article.findViewById(R.id.iv_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.more_menu_favorite_tv).performClick();
        assertEquals(LoginMainActivity.class.getName(), next().getComponent().getClassName());

        // Setting the uid in preferences stands for a logged-in state, so the second tap goes
        // straight to the sync call.
        PreferenceUtils.setUid(RuntimeEnvironment.getApplication(), "9");
        article.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_menu_favorite_tv).performClick();
        StandIn.idleMainUntil(() -> "收藏成功".equals(TextToastShadow.latest));
        // The sync request's m parameter picks out the favorite call, and its action must be add.
        assertEquals("add", standIn.requests().stream().filter(r -> "syncFavorite".equals(r.params.get("m")))
                .findFirst().get().params.get("action"));
        article.findViewById(R.id.iv_more).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消收藏"));
    }

    @Test
    public void commentKeysPrefetchedByTheHomeSpareTheArticleItsOwnFetch() throws Exception {
        standIn.answer("https://api.newsportal.example/comment/getkey.aspx", "{\"status\":\"1\",\"key\":\"k3\"}");
        openNewsHome(standIn, FEED_TAB);
        StandIn.idleMainUntil(() -> "k3".equals(CommentPreferences.getPreference("key_news_comment"))
                && "k3".equals(CommentPreferences.getPreference("key_atlas_comment")));

        standIn.answer(ARTICLE_URL, ARTICLE);
        openArticle();
        assertEquals(0, standIn.requests().stream().filter(r -> r.host.equals("api.autonews.example")).count());
    }

    @Test
    public void tappingTheNewsTabAgainRefreshesTheShownFeed() throws Exception {
        standIn.answer(FEED_URL, feed("{\"type\":\"news\",\"itemType\":0,\"id\":\"41\",\"title\":\"国六新规\"}"));
        MainActivity main = openNewsHome(standIn, FEED_TAB);
        View feed = page(0);
        waitFor(feed, "国六新规");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the header settles
        // The new answer is registered before the touch, so the reload returns the second item.
        standIn.answer(FEED_URL, feed("{\"type\":\"news\",\"itemType\":0,\"id\":\"49\",\"title\":\"油价下调\"}"));
        // A single ACTION_DOWN on the current tab view is enough to start the refresh. No up event
        // or click is sent.
        main.tabHost.getCurrentTabView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(feed, "油价下调");
    }


    @Test
    public void pickingABrandReloadsTheDealsOfThatBrand() throws Exception {
        standIn.answer("https://dealer-api.vendor.example/Article/GetPushArticlePageList.aspx",
                "{\"status\":\"0\",\"articlelist\":[{\"infoid\":61,\"title\":\"解放J6降价\",\"articletype\":\"优惠促销\"}]}");
        standIn.answer("https://product.vendor.example/index.php?r=api/brand",
                "{\"info\":\"ok\",\"data\":{\"list\":{\"J\":[{\"F_BrandId\":\"5\",\"F_BrandName\":\"解放\",\"F_PYFirstLetter\":\"J\"}]}}}");
        openNewsHome(standIn, FEED_TAB, "{\"tabId\":\"3\",\"tabName\":\"导购\",\"pageType\":3}");
        View guide = page(1);
        waitFor(guide, "解放J6降价");
        guide.findViewById(R.id.tv_brand).performClick();
        // The brand list opens in a popup window, which may appear only after the brand request is
        // answered.
        StandIn.idleMainUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        brands.performItemClick(brands.getChildAt(1), 1, 1);   // 0 is 不限
        // The chosen brand name shows in the guide header at once, before any reload.
        assertNotNull(find(guide, "解放"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The reload is confirmed by a recorded request whose brandid is 5, the F_BrandId of the
        // chosen item.
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> "5".equals(r.params.get("brandid"))));
    }
}
