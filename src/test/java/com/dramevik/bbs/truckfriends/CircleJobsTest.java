/*
 * Robolectric tests that open MainActivity on its third tab, register JSON answers for forum
 * endpoints on the StandIn rule, and check what the feed pages and the screens they open show,
 * plus which requests they send. circleTab builds the activity and selects the tab. shown and
 * collect flatten every visible text, adapter rows included, into one '|'-joined string, so checks
 * are plain contains calls. pageFragment reaches pages nested inside tab fragments. next and open
 * follow started intents, sent counts recorded requests, and settled waits for a page's refresh
 * header to rest. Answers and login are set before circleTab, because pages load as soon as the
 * tab shows.
 */
package com.dramevik.bbs.truckfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.FrameClock;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The circle tab (MainActivity's third tab) and what it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class CircleJobsTest {

    // Prefix for the feed scripts: answers are registered under K plus a script name. Request
    // checks instead match the path suffix through sent or endsWith.
    static final String K = "https://k.forum.example/f/";

    // A JUnit rule must be a public field. Tests register answers on it and read back its recorded
    // requests, each carrying a path and a params map.
    @Rule
    public final StandIn standIn = new StandIn();

    // Robolectric's application context. Preferences for login, privacy and WeChat binding are
    // written through it before any activity is built.
    private final Context app = RuntimeEnvironment.getApplication();

    // Runs before each test and before it builds any activity, so the state set here is in place
    // when MainActivity starts.
    @Before
    public void setUp() {
        TextToastShadow.clear(app);
        PreferenceUtils.setUserPrivacyPolicyState(app, true);
    }

    // One dynamic as JSON, with a fixed uid, time and city and an empty image array. aid, name and
    // content are pasted in without escaping, so they must not contain quotes or backslashes.
    // blankImageUrlsLeaveNoCells rewrites the exact text "img":[] produced here.
    static String log(String aid, String name, String content) {
        return "{\"aid\":\"" + aid + "\",\"m_uid\":\"8\",\"uptime\":\"1700000000\",\"city\":\"济南\",\"address\":\"\","
                + "\"concern\":\"\",\"count_share\":\"0\",\"img\":[],\"username\":\"" + name + "\",\"content\":\"" + content + "\"}";
    }

    /** Every text a view tree shows, list rows included (drawn through their adapter). */
    static String shown(View v) {
        // Each text is followed by '|', so a row reads e.g. "老王|赞了你的动态|", and a test can match
        // neighbouring texts in their order.
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A GONE or INVISIBLE view ends the walk for its whole subtree, so hidden states and rows
        // add nothing.
        if (v.getVisibility() != View.VISIBLE) return;
        // Subclasses such as Button and EditText count as TextViews and are appended too.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        // A RecyclerView's laid-out children are not walked. Instead every adapter position is
        // created and bound afresh, so off-screen rows are included and shown rows are not counted
        // twice.
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) v).getAdapter();
            for (int i = 0; a != null && i < a.getItemCount(); i++) {
                try {
                    RecyclerView.ViewHolder holder = a.createViewHolder((RecyclerView) v, a.getItemViewType(i));
                    a.bindViewHolder(holder, i);
                    // The row's text is appended only after binding succeeds.
                    collect(holder.itemView, b);
                } catch (IllegalStateException footerAlreadyShown) {
                    // a list's own footer view, already in the tree
                }
            }
        } else if (v instanceof AdapterView) {
            // An AdapterView is handled the same way: getView with a null convertView inflates a
            // new row for each position, and its attached children are skipped.
            Adapter a = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) collect(a.getView(i, null, (ViewGroup) v), b);
        } else if (v instanceof ViewGroup) {
            // Plain groups are walked in child order, so texts appear in layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    private MainActivity circleTab() {
        // setup() runs create, start and resume in order.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the third tab.
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        // Runs the tasks posted to the main looper, so the tab's fragments and ViewPager pages are
        // attached before tests look them up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** The hot feed opens with the tab; the follow, newest, video and nearby feeds on their pages. */
    @Test
    public void feedsShowTheirDynamics() throws Exception {
        // Logged in, so the follow page requests concern.php instead of showing its login prompt.
        logIn();
        standIn.answer(K + "getHotindex.php", "{\"status\":0,\"data\":{\"nextpagetoken\":\"t2\","
                + "\"topic\":[{\"aid\":\"31\",\"title\":\"跑车日记\"}],\"log\":[" + log("101", "老李", "热门的车") + "]}}");
        standIn.answer(K + "concern.php", "{\"status\":0,\"data\":[" + log("102", "老王", "关注的车") + "]}");
        standIn.answer(K + "newindex.php", "{\"status\":0,\"data\":{\"startid\":\"9\",\"log\":[" + log("103", "老赵", "新鲜的车") + "]}}");
        standIn.answer(K + "videoindex.php", "{\"status\":0,\"data\":{\"log\":[" + log("104", "老钱", "视频的车") + "]}}");
        standIn.answer(K + "nearby.php", "{\"status\":0,\"data\":[" + log("105", "老孙", "附近的车") + "]}");
        MainActivity main = circleTab();
        ViewPager pager = main.findViewById(R.id.vp);
        // The hot feed is checked first, because it loads with the tab and no page switch is
        // needed.
        StandIn.idleMainUntil(() -> shown(pager).contains("热门的车"));
        // Indexed by pager page. Page 1 is the hot feed, already checked above, so its slot is
        // null and it is left out of the loop. Pages 0, 2, 3 and 4 are follow, newest, video and
        // nearby.
        String[] expected = {"关注的车", null, "新鲜的车", "视频的车", "附近的车"};
        for (int page : new int[] {0, 2, 3, 4}) {
            pager.setCurrentItem(page);
            // The enhanced-for variable is effectively final, so the lambda can capture it.
            StandIn.idleMainUntil(() -> shown(pager).contains(expected[page]));
        }
    }

    /** The circle tab's page of that type. */
    private static android.support.v4.app.Fragment pageFragment(MainActivity main, Class<?> type) {
        // ViewPager pages live in the child manager of each top-level tab fragment, so both levels
        // are searched. The first instance of the type wins.
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Only added tabs are searched, and a null child list is skipped rather than iterated.
            if (tab.isAdded() && tab.getChildFragmentManager().getFragments() != null) {
                for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) return f;
                }
            }
        }
        // Fails the test and names the type that no page matched.
        throw new AssertionError(type + " not shown");
    }

    private static View page(MainActivity main, Class<?> type) {
        // The root view of the found page. Callers look up that page's own ids in it, not in the
        // whole activity.
        return pageFragment(main, type).getView();
    }

    private void logIn() {
        // uid "7" is what later tests expect in sent params and in the WeChat binding key.
        PreferenceUtils.setUid(app, "7");
        PreferenceUtils.setAuth(app, "a7");
    }

    private static Intent next() {
        // Robolectric removes the intent it returns, so consecutive calls yield consecutive
        // starts. It returns null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        // Advances the paused main looper by one second, running delayed posts that idle() alone
        // would leave pending.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Builds the activity the intent starts. */
    static <T extends android.app.Activity> T open(Intent intent, Class<T> type) {
        // Checks the target class before building, so a wrong screen fails here rather than in a
        // cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the intent makes its extras visible to the activity's onCreate.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** "+" on the circle tab opens the recommended truck friends. */
    @Test
    public void plusOpensRecommendedTruckFriends() throws Exception {
        // This answer has no status field; only the "user" array is supplied.
        standIn.answer(K + "celebrity.php", "{\"user\":[{\"aid\":\"41\",\"username\":\"车队长老周\"}]}");
        MainActivity main = circleTab();
        main.findViewById(R.id.iv_recommend).performClick();
        CircleRecommendActivity friends = open(next(), CircleRecommendActivity.class);
        StandIn.idleMainUntil(() -> shown(friends.findViewById(R.id.lv_list)).contains("车队长老周"));
    }

    /** A logged-in user's new circle messages show over the hot feed and open their list. */
    @Test
    public void newMessagesOpenFromTheHotFeed() throws Exception {
        logIn();
        // num 3 must appear as the badge text "3" once the message bar shows.
        standIn.answer(K + "getHotindex.php", "{\"status\":0,\"data\":{\"myMessage\":{\"news\":\"yes\",\"num\":3},"
                + "\"log\":[" + log("101", "老李", "热门的车") + "]}}");
        // A different host from K, so the full URL is registered.
        standIn.answer("https://api.forum.example/interface/app/index.php?action=member&method=notifiesByType",
                "{\"status\":0,\"data\":[{\"author\":\"老王\",\"note\":\"赞了你的动态\",\"tid\":\"101\"}]}");
        MainActivity main = circleTab();
        View newMessage = main.findViewById(R.id.rl_new_message);
        StandIn.idleMainUntil(() -> newMessage.isShown());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_new_message)).getText().toString());
        newMessage.performClick();
        CircleNewsMessageActivity messages = open(next(), CircleNewsMessageActivity.class);
        StandIn.idleMainUntil(() -> shown(messages.findViewById(R.id.lv_list)).contains("老王|赞了你的动态"));
        // findFirst().get() throws if notifiesByType was never requested. The uid must be the
        // logged-in "7".
        assertEquals("7", standIn.requests().stream().filter(r -> "notifiesByType".equals(r.params.get("method")))
                .findFirst().get().params.get("uid"));
    }

    /** The post button (logged in, WeChat bound) opens the type sheet; "text" opens the post screen. */
    @Test
    public void postButtonOpensTheTypeSheet() {
        logIn();
        // The binding is keyed by the same uid "7" that logIn stores.
        PreferenceUtils.saveBindWeixinBoolean("7", true);
        MainActivity main = circleTab();
        main.findViewById(R.id.iv_ciriv_circle_postcle_post).performClick();
        CirclePostEntryActivity entry = open(next(), CirclePostEntryActivity.class);
        // Lets the entry screen's delayed work run before its areas are checked.
        idle();
        assertTrue(entry.findViewById(R.id.area_post_shiping).isShown());
        entry.findViewById(R.id.area_post_wenzi).performClick();
        Intent post = next();
        assertEquals(CirclePostActivity.class.getName(), post.getComponent().getClassName());
        // A new text post carries an empty post_id, not a missing one.
        assertEquals("", post.getStringExtra("post_id"));
    }

    /** "more topics" over the hot feed lists the topics; one opens its page. */
    @Test
    public void moreTopicsListsTheTopics() throws Exception {
        standIn.answer(K + "topiclist.php", "{\"topic\":[{\"aid\":\"31\",\"title\":\"跑车日记\",\"content\":\"说说路上的事\"}]}");
        MainActivity main = circleTab();
        main.findViewById(R.id.more_topic).performClick();
        CircleAllTopicListActivity topics = open(next(), CircleAllTopicListActivity.class);
        ListView list = topics.findViewById(R.id.lv_list);
        StandIn.idleMainUntil(() -> shown(list).contains("跑车日记|说说路上的事"));
        // getView inflates a fresh row with its listeners, so clicking its rl_topic_item starts
        // the topic screen as a shown row would.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_topic_item).performClick();
        Intent topic = next();
        assertEquals(CircleTopicDeatialAty.class.getName(), topic.getComponent().getClassName());
        // The topic's aid "31" from the list answer is passed on as the extra.
        assertEquals("31", topic.getStringExtra("aid"));
    }

    /** An empty follow feed offers the people search, which posts the name and lists who it finds. */
    @Test
    public void emptyFollowFeedOpensThePeopleSearch() throws Exception {
        logIn();
        // An empty data array is what makes the follow page show its default button.
        standIn.answer(K + "concern.php", "{\"status\":0,\"data\":[]}");
        // search.php's status here is the string "0", not a number.
        standIn.answer(K + "search.php", "{\"status\":\"0\",\"user\":[{\"username\":\"老王跑长途\"}]}");
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(0);
        View button = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment.class)
                .findViewById(R.id.iv_global_default_button);
        // The button shows only after the empty answer has been handled.
        StandIn.idleMainUntil(button::isShown);
        button.performClick();
        CircleSearchActivity search = open(next(), CircleSearchActivity.class);
        android.widget.EditText name = search.findViewById(R.id.et_user_name);
        name.setText("老王");
        // The activity needs the field as its current focus when the action arrives.
        shadowOf(search).setCurrentFocus(name);
        // Sends the search action straight to the field's editor-action handling, as the
        // keyboard's search key would.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        StandIn.idleMainUntil(() -> shown(search.findViewById(R.id.lv_list)).contains("老王跑长途"));
        // The typed text must be posted as the username param.
        assertEquals("老王", standIn.requests().stream().filter(r -> r.path.endsWith("search.php"))
                .findFirst().get().params.get("username"));
    }

    /** Following someone the people search found asks to follow that user's uid. */
    @Test
    public void followingAFoundUserSendsTheirUid() throws Exception {
        logIn();
        standIn.answer(K + "search.php", "{\"status\":\"0\",\"user\":[{\"uid\":\"9\",\"username\":\"老王跑长途\"}]}");
        // Built without an intent, since only the search flow is needed here.
        CircleSearchActivity search = Robolectric.buildActivity(CircleSearchActivity.class).setup().get();
        android.widget.EditText name = search.findViewById(R.id.et_user_name);
        name.setText("老王");
        shadowOf(search).setCurrentFocus(name);
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.lv_list);
        StandIn.idleMainUntil(() -> shown(list).contains("老王跑长途"));
        // Clicks the relation icon on a freshly bound first row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_user_relation).performClick();
        // The suffix "api/concern.php" excludes the follow feed's request, which ends in
        // "f/concern.php" under K.
        StandIn.idleMainUntil(() -> sent("api/concern.php") == 1);
        assertEquals("9", standIn.requests().stream().filter(r -> r.path.endsWith("api/concern.php"))
                .findFirst().get().params.get("uid"));
    }

    /** The follow feed needs a login: without one it offers the login screen instead. */
    @Test
    public void followFeedWithoutALoginOffersTheLogin() {
        // No logIn here, so no uid or auth is stored.
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(0);
        View follow = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment.class);
        assertEquals(View.VISIBLE, follow.findViewById(R.id.area_nologin).getVisibility());
        follow.findViewById(R.id.tv_no_login).performClick();
        assertEquals(com.dramevik.bbs.login.LoginMainActivity.class.getName(), next().getComponent().getClassName());
        // The follow feed must not be requested at all while logged out.
        assertTrue(standIn.requests().stream().noneMatch(r -> r.path.endsWith("concern.php")));
    }

    /** A hot feed the server does not answer shows the empty/error state. */
    @Test
    public void hotFeedWithoutAnAnswerShowsTheErrorState() throws Exception {
        // No answer is registered for getHotindex.php, so the first load has no usable reply.
        MainActivity main = circleTab();
        View hot = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment2.class);
        StandIn.idleMainUntil(() -> hot.findViewById(R.id.layout_global_empty_err).getVisibility() == View.VISIBLE);
        // Loading must also be hidden, not shown together with the error state.
        assertEquals(View.GONE, hot.findViewById(R.id.layout_loading).getVisibility());
    }

    /** The hot feed's next page carries the page number and the token of the last answer. */
    @Test
    public void hotFeedNextPageCarriesTheLastToken() throws Exception {
        // "t2" is the token that the next page request must echo.
        standIn.answer(K + "getHotindex.php", "{\"status\":0,\"data\":{\"nextpagetoken\":\"t2\",\"log\":["
                + log("101", "老李", "热门的车") + "]}}");
        MainActivity main = circleTab();
        View hot = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment2.class);
        StandIn.idleMainUntil(() -> shown(hot).contains("热门的车"));
        ((com.dramevik.bbs.view.LoadMoreListView.LoadListener) pageFragment(main,
                com.dramevik.bbs.truckfriends.circlelist.CircleListFragment2.class)).onLoadMore();
        StandIn.idleMainUntil(() -> standIn.requests().stream().anyMatch(r -> "load".equals(r.params.get("op"))));
        StandInServer.Request more = standIn.request("op", "load");
        // After the first page, load-more asks for page "2".
        assertEquals("2", more.params.get("page"));
        assertEquals("t2", more.params.get("nextpagetoken"));
    }

    /** A nearby next page that fails is asked for again on the next load-more, not skipped. */
    @Test
    public void nearbyFeedAsksAgainForAFailedPage() throws Exception {
        standIn.answer(K + "nearby.php", "{\"status\":0,\"data\":[" + log("105", "老孙", "附近的车") + "]}");
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(4);
        android.support.v4.app.Fragment nearby = pageFragment(main, com.dramevik.bbs.truckfriends.circlelist.NearbyCircleFragment.class);
        StandIn.idleMainUntil(() -> shown(nearby.getView()).contains("附近的车"));
        // From here on, nearby.php answers with status 1, a failure.
        standIn.answer(K + "nearby.php", "{\"status\":1}");
        ((com.dramevik.bbs.view.LoadMoreListView.LoadListener) nearby).onLoadMore();
        View netTip = nearby.getView().findViewById(R.id.area_net_tip);
        // The network tip shows once the failed page is handled.
        StandIn.idleMainUntil(netTip::isShown);
        standIn.answer(K + "nearby.php", "{\"status\":0,\"data\":[" + log("106", "老吴", "更远的车") + "]}");
        ((com.dramevik.bbs.view.LoadMoreListView.LoadListener) nearby).onLoadMore();
        StandIn.idleMainUntil(() -> shown(nearby.getView()).contains("更远的车"));
        // Pages 1, 2, 2: the failed page 2 is requested again instead of moving on to 3.
        assertEquals(java.util.Arrays.asList("1", "2", "2"), standIn.requests().stream().filter(r -> r.path.endsWith("nearby.php"))
                .map(r -> r.params.get("page")).collect(java.util.stream.Collectors.toList()));
    }

    /** The nearby truck friends shown among the hot feed give their distance in kilometres to one decimal. */
    @Test
    public void nearbyTruckFriendsShowTheirDistance() throws Exception {
        StringBuilder logs = new StringBuilder();
        // Fourteen hot rows, with aids "10" through "113", joined by commas.
        for (int i = 0; i < 14; i++) logs.append(i > 0 ? "," : "").append(log("1" + i, "老李", "热门的车"));
        standIn.answer(K + "getHotindex.php", "{\"status\":0,\"data\":{\"log\":[" + logs + "]}}");
        // Another host again, so the full URL is registered.
        standIn.answer("https://bbs-api.forum.example/interface/app/index.php?action=baidu&method=getNearby", "{\"status\":0,"
                + "\"data\":{\"contents\":[{\"bbsid\":9,\"name\":\"老孙\",\"distance\":1500},{\"bbsid\":10,\"name\":\"老周\",\"distance\":12050}]}}");
        MainActivity main = circleTab();
        View hot = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment2.class);
        StandIn.idleMainUntil(() -> shown(hot).contains("老孙|"));
        // Distance 1500 must read 1.5, and 12050 must read 12, with no decimal shown.
        assertTrue(shown(hot).contains("老孙|距您1.5公里|"));
        assertTrue(shown(hot).contains("老周|距您12公里|"));
    }

    /** The follow feed's retry button, the tab re-tap event (12358) and the posted event (8197) each ask for the list again. */
    @Test
    public void followFeedRetryAndRefreshEventsAskAgain() throws Exception {
        logIn();
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(0);
        android.support.v4.app.Fragment follow = pageFragment(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment.class);
        // No concern.php answer is registered, so the first load fails and the retry button shows.
        View button = follow.getView().findViewById(R.id.iv_global_default_button);
        StandIn.idleMainUntil(button::isShown);
        button.performClick();
        // Two requests: the first load plus the retry.
        StandIn.idleMainUntil(() -> sent("concern.php") == 2);
        // the events go to this page alone: listeners of earlier tests in this JVM would answer them too
        for (int event : new int[] {12358, 8197}) {
            long before = sent("concern.php");
            // Waits out the retry's refresh first, so the event is not absorbed by a refresh still
            // running.
            settled(follow);
            ((com.common.util.EventDispatcher.LifecycleListener) follow).notifyData(event);
            // Each event must add exactly one request to the count taken before it.
            StandIn.idleMainUntil(() -> sent("concern.php") == before + 1);
        }
    }

    /** The video feed's retry button asks for the list again. */
    @Test
    public void videoFeedRetryAsksAgain() throws Exception {
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3);
        View retry = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleVideoFragment.class)
                .findViewById(R.id.iv_empty_err_again_loading);
        StandIn.idleMainUntil(retry::isShown);
        retry.performClick();
        // Two requests: the first load plus the retry.
        StandIn.idleMainUntil(() -> sent("videoindex.php") == 2);
    }

    /** A video page without a next-page token is the last: load-more says so and asks nothing more. */
    @Test
    public void videoFeedWithoutATokenHasNoMore() throws Exception {
        // Two dynamics and no nextpagetoken in data.
        standIn.answer(K + "videoindex.php", "{\"status\":0,\"data\":{\"log\":[" + log("104", "老钱", "视频的车") + ","
                + log("107", "老周", "夜里的车") + "]}}");
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3);
        android.support.v4.app.Fragment video = pageFragment(main, com.dramevik.bbs.truckfriends.circlelist.CircleVideoFragment.class);
        StandIn.idleMainUntil(() -> shown(video.getView()).contains("夜里的车"));
        ((com.dramevik.bbs.view.LoadMoreListView.LoadListener) video).onLoadMore();
        StandIn.idleMainUntil(() -> shown(video.getView()).contains("没有更多了"));
        // Load-more must send no second request.
        assertEquals(1, sent("videoindex.php"));
    }

    /** After an empty follow feed, the retry offered for a failed reload asks for the feed again. */
    @Test
    public void followFeedRetryAfterAnEmptyFeedAsksAgain() throws Exception {
        logIn();
        // The first load is empty, so the default button shows.
        standIn.answer(K + "concern.php", "{\"status\":0,\"data\":[]}");
        MainActivity main = circleTab();
        ((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(0);
        com.dramevik.bbs.truckfriends.circlelist.CircleListFragment follow = (com.dramevik.bbs.truckfriends.circlelist.CircleListFragment)
                pageFragment(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment.class);
        android.widget.ImageView button = follow.getView().findViewById(R.id.iv_global_default_button);
        StandIn.idleMainUntil(button::isShown);
        // The refresh then fails with status 1.
        standIn.answer(K + "concern.php", "{\"status\":1}");
        // onRefresh is called directly, as a pull-to-refresh would call it.
        follow.onRefresh();
        // The failed reload is detected by the button's image switching to
        // global_button_default_push.
        StandIn.idleMainUntil(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.global_button_default_push);
        // The refresh must end before the retry click, or the click may find it still busy.
        settled(follow);
        button.performClick();
        // Three requests: the first load, the refresh and the retry.
        StandIn.idleMainUntil(() -> sent("concern.php") == 3);
    }

    /** Waits until the page's last refresh is answered and its header is back at rest. */
    private static void settled(android.support.v4.app.Fragment page) throws InterruptedException {
        // Looked up in the page's own view, because each page has its own sl_refresh.
        com.common.view.RefreshLayout refresh = page.getView().findViewById(R.id.sl_refresh);
        StandIn.idleMainUntil(() -> {
            // Each poll advances one second of looper time, so the header's delayed steps can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return refresh.getState() == com.common.view.State.RESET;
        });
    }

    // A suffix match, so "concern.php" also counts requests ending in "api/concern.php".
    private long sent(String pathEnd) {
        return standIn.requests().stream().filter(r -> r.path.endsWith(pathEnd)).count();
    }

    /** A hot feed answer without "log" still shows the rest of the answer (its topics). */
    @Test
    public void hotFeedAnswerWithoutLogShowsItsTopics() throws Exception {
        // The data object has a topic array but no log key.
        standIn.answer(K + "getHotindex.php", "{\"status\":0,\"data\":{\"topic\":[{\"aid\":\"31\",\"title\":\"跑车日记\"}]}}");
        MainActivity main = circleTab();
        View hot = page(main, com.dramevik.bbs.truckfriends.circlelist.CircleListFragment2.class);
        StandIn.idleMainUntil(() -> shown(hot).contains("跑车日记"));
    }

    /** A dynamic's blank image URLs, two in a row, leave no empty cells in its grid. */
    @Test
    public void blankImageUrlsLeaveNoCells() throws Exception {
        // Four image entries, where the two middle ones are blank strings.
        standIn.answer(K + "singlehot.php", "{\"status\":0,\"data\":{\"topic\":{\"aid\":\"31\",\"title\":\"跑车日记\"},\"log\":["
                + log("106", "老吴", "夜里的服务区").replace("\"img\":[]", "\"img\":[\"a.jpg\",\"\",\"\",\"b.jpg\"]") + "]}}");
        Intent intent = new Intent(app, CircleTopicDeatialAty.class).putExtra("", "31").putExtra("type", "1");
        // Built directly with its intent, without going through the circle tab.
        CircleTopicDeatialAty topic = Robolectric.buildActivity(CircleTopicDeatialAty.class, intent).setup().get();
        RecyclerView list = topic.findViewById(R.id.lv_list);
        // the row as the list bound it: binding drops blanks from the dynamic itself, so a second binding hides the fault
        StandIn.idleMainUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_2) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Two non-blank URLs: the bound row must show image_2 and hide image_3.
        assertEquals(View.VISIBLE, row.findViewById(R.id.image_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.image_3).getVisibility());
    }
}
