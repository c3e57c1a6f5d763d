/*
 * Robolectric tests for my page (MainActivity's fifth tab) and the screens reached from it, from
 * my profile and from another user's page. Before each test, logIn() signs in as uid 12 and pairs
 * the UserInfo address with ME, so every screen that loads my data sees the same user. Each test
 * pairs addresses with JSON bodies on the standIn rule before the screen that asks for them is
 * built. It then clicks views and follows each started intent with next(). Assertions read
 * on-screen text through find, waitShows and click, and read sent parameters through waitRequest.
 * Some tests pair an address with a new body midway, so a later request gets a different answer.
 */
package com.dramevik.bbs.personalcenter;

import static com.dramevik.bbs.tribune.TribuneJobsTest.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.EventDispatcher;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.launch.YouznWebviewActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.news.activity.VideoDetailsActivity;
import com.dramevik.bbs.personalcenter.activity.CircleUserInfoActivity;
import com.dramevik.bbs.personalcenter.activity.GeRenXinXiActivity;
import com.dramevik.bbs.personalcenter.activity.MineTaskActivity;
import com.dramevik.bbs.personalcenter.activity.ModifyNikeNameActivity;
import com.dramevik.bbs.personalcenter.activity.UserSignatureActivity;
import com.dramevik.bbs.personalcenter.fragment.UserThreadsFragment;
import com.dramevik.bbs.personalcenter.presenter.PersonArticleRequest;
import com.dramevik.bbs.personalcenter.presenter.PersonVideoPresenter;
import com.dramevik.bbs.personalcenter.presenter.PersonalCenterModel;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.utils.PreferenceUtils;

import java.time.Duration;
import java.util.function.LongSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * My page (the fifth tab) and the screens it and my profile open. The collected cars
 * (CollectCarFragment) are not here: nothing in the app shows that fragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class PersonalCenterJobsTest {

    static final String BBS = "https://bbs-api.forum.example/interface/app/index.php?";
    // Values later read back from this body: extcredits8 30 in tv_calorie, fans 3, joincount 5,
    // level 3, score 250 between downlimit 100 and uplimit 300, and the empty bio that the profile
    // shows as 暂未设置.
    static final String ME = "{\"status\":0,\"data\":{\"username\":\"wang12\",\"nikename\":\"老王\",\"extcredits8\":\"30\","
            + "\"fans\":\"3\",\"friends\":\"4\",\"joincount\":\"5\",\"bio\":\"\",\"mobile\":\"13800000000\","
            + "\"score\":{\"level\":3,\"title\":\"司机\",\"score\":\"250\",\"uplimit\":\"300\",\"downlimit\":\"100\"}}}";
    /** Another user's (uid 34) profile. */
    static final String OTHER = "{\"status\":\"ok\",\"info\":{\"uid\":\"34\",\"shenfen\":\"\","
            + "\"username\":\"li34\",\"nickname\":\"李哥\",\"avatar\":\"\",\"level\":2,\"score\":\"80\",\"calorie\":\"9\","
            + "\"title\":\"\",\"uplimit\":\"100\",\"progressbar\":\"0.8\",\"color\":\"\",\"verifyIconUrl\":\"\",\"medals\":\"\","
            + "\"brand\":\"\",\"bio\":\"专跑冷链\",\"userFansCount\":7,\"userConcernCount\":8,\"postsCount\":1,\"sumlog\":1,"
            + "\"askCount\":0,\"joincount\":2,\"role\":\"\",\"direction\":\"0\"}}";

    // One rule instance per test: its answers and its recorded requests() start empty for every
    // test method.
    @Rule
    public final StandIn standIn = new StandIn();

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Clearing toasts first keeps one test's toasts from leaking into the next test's checks.
        TextToastShadow.clear(app);
        // Uid 12 and auth a12 are what the screens send as the signed-in user;
        // myPublicationsShowTheServersTabs expects that uid back as 12.
        PreferenceUtils.setUid(app, "12");
        PreferenceUtils.setAuth(app, "a12");
        // Set here rather than per test, because myPage() waits for the nickname 老王 from this body
        // and would never return without it.
        standIn.answer(BBS + "type=user&action=UserInfo", ME);
    }

    /** MainActivity with its fifth tab (my page) chosen, once my name is shown. */
    MainActivity myPage() throws InterruptedException {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // first requests are already under way when this returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab views are counted from 0, so index 4 is the fifth tab.
        main.tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        // Waiting for the nickname means the UserInfo answer has been applied, so callers may read
        // the counts it fills in directly.
        waitShows(main, "老王");
        return main;
    }

    /** Builds the screen the given one started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns from the queue, so a second call
        // yields the screen started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            // Building the class from the intent's component, with the intent itself, gives the
            // new screen the extras its starter put in.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapped so a bad class name fails the test without every caller declaring
            // ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    // Depth-first search for the first shown TextView whose text equals the given string exactly.
    // isShown() is false when the view or any ancestor is hidden, so whole hidden branches are
    // skipped. Returns null when nothing matches. contentEquals compares the characters of any
    // CharSequence, so styled text still matches.
    static TextView find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Idles (letting time pass, so layout and delayed posts run) until the screen shows text. */
    static TextView waitShows(Activity a, String text) throws InterruptedException {
        // A one-element array, because the lambda below cannot assign a local variable.
        TextView[] found = new TextView[1];
        StandIn.idleMainUntil(() -> {
            // Each poll moves the main looper's clock on 50 ms before searching. Delayed posts and
            // layout only run as that clock moves, so text they produce can appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The match is kept as the condition is tested, so the view found on the last poll is
            // the one returned.
            return (found[0] = find(a.getWindow().getDecorView(), text)) != null;
        });
        return found[0];
    }

    /** Clicks the row (or button) that shows text. */
    static void click(Activity a, String text) throws InterruptedException {
        // The matched text is often a child inside the clickable row, so the loop climbs parents
        // to the first view that has a click listener.
        View v = waitShows(a, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    StandInServer.Request waitRequest(String param, String value) throws InterruptedException {
        // Same one-element array trick as waitShows.
        StandInServer.Request[] found = new StandInServer.Request[1];
        StandIn.idleMainUntil(() -> {
            // Every request is checked, and a later match overwrites an earlier one. The result is
            // the latest request whose param has the value. For example, a second call to
            // waitRequest("m", "getlistJoined") would return the newer list request.
            for (StandInServer.Request r : standIn.requests()) {
                if (value.equals(r.params.get(param))) found[0] = r;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void myPageShowsTheUserTheSignInTasksAndMedals() throws Exception {
        // unclaimedRewardNum 1 and an empty dailyTask list are what the test expects to make
        // iv_get_award and area_finished_task visible.
        standIn.answer(BBS + "action=AppTask", "{\"status\":0,\"data\":{\"unclaimedRewardNum\":1,\"dailyTask\":[]}}");
        // The first GetUser element carries the level, and the elements after it are medals. Here
        // there is one medal, 互助, with is_get 1.
        standIn.answer(BBS + "type=user&action=GetUser", "{\"status\":0,\"data\":[{\"level\":3,\"progressbar\":0.5},"
                + "{\"medalid\":\"30\",\"name\":\"互助\",\"is_get\":\"1\"}]}");
        // The signed flag "1" is expected to turn the sign icon into mine_qiandao_pre.
        standIn.answer(BBS + "action=member&method=sign", "{\"status\":\"0\",\"data\":{\"signed\":\"1\"}}");
        MainActivity main = myPage();
        // These three are read straight after myPage(), since they come from the UserInfo answer
        // that myPage() already waited for.
        assertEquals("30", ((TextView) main.findViewById(R.id.tv_calorie)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.user_fans_count_tv)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.user_add_circle)).getText().toString());
        // The level and medal come from the GetUser answer, which may arrive later, so they are
        // waited for.
        waitShows(main, "Lv.3");
        waitShows(main, "互助");
        View award = main.findViewById(R.id.iv_get_award);
        View allTasksDone = main.findViewById(R.id.area_finished_task);
        // Both views depend on the AppTask answer, so visibility is polled, not read once.
        StandIn.idleMainUntil(() -> award.getVisibility() == View.VISIBLE && allTasksDone.getVisibility() == View.VISIBLE);
        ImageView sign = main.findViewById(R.id.iv_sign);
        // getCreatedFromResId tells which resource the drawable was built from; polled until the
        // sign answer has switched it.
        StandIn.idleMainUntil(() -> shadowOf(sign.getDrawable()).getCreatedFromResId() == R.mipmap.mine_qiandao_pre);
    }

    @Test
    public void editMyProfileShowsMyData() throws Exception {
        MainActivity main = myPage();
        // The header image opens my profile, which fills its fields from the data my page already
        // loaded.
        main.findViewById(R.id.iv_header).performClick();
        Activity profile = next(main);
        assertEquals("wang12", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Lv.3", ((TextView) profile.findViewById(R.id.tv_grade)).getText().toString());
        // ME has an empty bio, and the profile shows 暂未设置 in its place.
        assertEquals("暂未设置", ((TextView) profile.findViewById(R.id.tv_bio)).getText().toString());
    }

    @Test
    public void newNicknameIsSentAndShownOnTheProfile() throws Exception {
        standIn.answer(StandIn.literal(ModifyNikeNameActivity.class, "m=modifyNickname"),
                "{\"status\":\"ok\",\"info\":{\"descalorie\":\"-10\"}}");
        GeRenXinXiActivity profile = profile();
        profile.findViewById(R.id.tv_nickname).performClick();
        // peek keeps the intent queued, so next() below still builds the editor. The intent is
        // kept to hand the result back later.
        Intent started = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ModifyNikeNameActivity edit = (ModifyNikeNameActivity) next(profile);
        ((EditText) edit.findViewById(R.id.modify_nike_name_et)).setText("王师傅");
        edit.findViewById(R.id.save_nike_name_tv).performClick();
        // Saving sends the request and finishes the editor; its result code and intent are only
        // read once it is finishing.
        StandIn.idleMainUntil(edit::isFinishing);
        // The saved name goes out as the nickname parameter of the m=modifyNickname request.
        assertEquals("王师傅", waitRequest("m", "modifyNickname").params.get("nickname"));
        // Activities built separately are not linked, so the editor's result is passed to the
        // profile's onActivityResult by hand.
        shadowOf(profile).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("王师傅", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());
    }

    @Test
    public void newSignatureIsSentAndShownOnTheProfile() throws Exception {
        // Same flow as the nickname test, but the request is picked out by operation=bio and the
        // field by bio.
        standIn.answer("https://bbs-api.forum-app.example/interface/app/index.php?type=user&action=ChangeUserInfo",
                "{\"status\":\"0\"}");
        GeRenXinXiActivity profile = profile();
        profile.findViewById(R.id.layout_bio).performClick();
        Intent started = shadowOf(profile).peekNextStartedActivityForResult().intent;
        UserSignatureActivity edit = (UserSignatureActivity) next(profile);
        ((EditText) edit.findViewById(R.id.et_signature)).setText("拉货跑长途");
        edit.findViewById(R.id.tv_save).performClick();
        StandIn.idleMainUntil(edit::isFinishing);
        assertEquals("拉货跑长途", waitRequest("operation", "bio").params.get("bio"));
        shadowOf(profile).receiveResult(started, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("拉货跑长途", ((TextView) profile.findViewById(R.id.tv_bio)).getText().toString());
    }

    @Test
    public void provinceCityAndCountyAreSavedAsMyHome() throws Exception {
        // Three bodies for action=province at three hosts, in turn a province, its city and its
        // county, one row each, so each picker has one row to tap.
        standIn.answer("https://bbs-api.app.example/interface/app/index.php?action=province",
                "{\"status\":\"0\",\"data\":[{\"provinceid\":\"13\",\"province\":\"河北\"}]}");
        standIn.answer("https://bbs-api.forum-service.example/interface/app/index.php?action=province",
                "{\"status\":\"0\",\"data\":[{\"cityid\":\"130100\",\"city\":\"石家庄\"}]}");
        standIn.answer("https://api.forum.example/interface/app/index.php?action=province",
                "{\"status\":\"0\",\"data\":[{\"areaid\":\"130102\",\"area\":\"长安区\"}]}");
        standIn.answer("https://api.forum.example/interface/app/index.php?type=user&action=ChangeUserInfo", "{\"status\":\"0\"}");
        // The controller is kept so the profile's lifecycle can be driven after the pickers close.
        ActivityController<GeRenXinXiActivity> controller = profileScreen();
        GeRenXinXiActivity profile = controller.setup().get();
        profile.findViewById(R.id.layout_home_location).performClick();
        Activity provinces = next(profile);
        // Each tap starts the next picker, so the three screens stack up before the county choice
        // ends them.
        click(provinces, "河北");
        Activity cities = next(provinces);
        click(cities, "石家庄");
        Activity counties = next(cities);
        click(counties, "长安区");
        // Choosing the county finishes all three pickers, not only the last one.
        assertTrue(provinces.isFinishing() && cities.isFinishing() && counties.isFinishing());
        // The county id 130102 goes out as area in the operation=location request.
        assertEquals("130102", waitRequest("operation", "location").params.get("area"));
        // The profile is sent to the back and brought to the front again. The location text is
        // then read after it is showing once more, as it would be when the pickers close over it.
        controller.pause().stop().restart().start().resume();
        // Province, city and county names are shown joined by single spaces.
        assertEquals("河北 石家庄 长安区", ((TextView) profile.findViewById(R.id.tv_home_location)).getText().toString());
    }

    @Test
    public void myLevelShowsTheExperienceStillNeeded() throws Exception {
        GeRenXinXiActivity profile = profile();
        // the level badge floats up and down for ever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        // The pause must already be on when the grade screen starts, so its endless badge
        // animation cannot keep the idling loops busy.
        profile.findViewById(R.id.layout_grade).performClick();
        Activity grade = next(profile);
        // With score 250 and uplimit 300 in ME, 50 points remain; level 3 plus one gives lv.4.
        waitShows(grade, "差50经验值升到lv.4，继续加油啊");
        // 75 matches 250 lying 150 of the 200 points from downlimit 100 to uplimit 300.
        assertEquals(75, ((ProgressBar) grade.findViewById(R.id.pb_grade)).getProgress());
    }

    @Test
    public void myMedalsAreListedObtainedOrNot() throws Exception {
        // Two medals follow the level element: 互助 with is_get 1 and 老司机 with is_get 0.
        standIn.answer("https://bbs-api.example/interface/app/index.php?type=user&action=GetUser",
                "{\"status\":0,\"data\":[{\"level\":3},{\"medalid\":\"30\",\"name\":\"互助\",\"is_get\":\"1\"},"
                        + "{\"medalid\":\"31\",\"name\":\"老司机\",\"is_get\":\"0\"}]}");
        MainActivity main = myPage();
        main.findViewById(R.id.medal_bottom).performClick();
        Activity medals = next(main);
        waitShows(medals, "互助");
        // is_get 1 shows 已获得 and is_get 0 shows 未获得; each name and label is waited for separately.
        waitShows(medals, "已获得");
        waitShows(medals, "老司机");
        waitShows(medals, "未获得");
    }

    @Test
    public void dailyTaskRewardIsClaimed() throws Exception {
        // my page asks for the same list first; its task strip cannot show tasks (blanked colours)
        MainActivity main = myPage();
        // Waiting until my page's own AppTask request has gone out, before pairing the address
        // with a body, keeps that first request from getting the task list. Only the task screen's
        // later request receives it.
        StandIn.idleMainUntil(() -> standIn.request("action", "AppTask") != null);   // and answered 404
        // Task 7 has status 1 and is the one tapped. Task 8 sits in the achievement list with
        // status 2, and its name shows the screen has drawn both lists.
        standIn.answer(BBS + "action=AppTask", "{\"status\":0,\"data\":{\"userActiveDegree\":20,\"totalReward\":\"今日奖励\","
                + "\"dailyTask\":[{\"id\":\"7\",\"name\":\"分享一篇文章\",\"status\":1,\"activeDegree\":10}],"
                + "\"achievementTask\":[{\"id\":\"8\",\"name\":\"绑定手机\",\"status\":2}],\"activeTask\":[]}}");
        standIn.answer(BBS + "action=AppTask&method=achieveReward",
                "{\"status\":0,\"data\":{\"activeDegree\":10,\"extcredits8\":5}}");
        // The task area on my page opens the task screen.
        main.findViewById(R.id.area_task).performClick();
        Activity tasks = next(main);
        waitShows(tasks, "绑定手机");
        click(tasks, "分享一篇文章");
        // Tapping the daily task sends achieveReward with that task's id 7.
        assertEquals("7", waitRequest("method", "achieveReward").params.get("taskid"));
        // The claim answer's extcredits8 of 5 is shown as +5.
        waitShows(tasks, "+5");
    }

    @Test
    public void dailyTasksAfterOneAchievementTaskHaveTheirHeader() throws Exception {
        // One achievement task, then two daily tasks: the test expects each group's header, 成就任务
        // and 每日任务.
        standIn.answer(BBS + "action=AppTask", "{\"status\":0,\"data\":{\"achievementTask\":[{\"id\":\"8\",\"name\":\"绑定手机\",\"status\":2}],"
                + "\"dailyTask\":[{\"id\":\"7\",\"name\":\"分享一篇文章\",\"status\":2},{\"id\":\"9\",\"name\":\"回复一个帖子\",\"status\":2}]}}");
        // Built directly, so only this screen asks for AppTask.
        Activity tasks = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
        waitShows(tasks, "成就任务");
        waitShows(tasks, "每日任务");
    }

    @Test
    public void allActiveRewardsClaimedShowsTheDayIsDone() throws Exception {
        // Both active tasks have status 2, with an active degree of 100 and both other lists
        // empty; the screen is expected to show that the day's active tasks are all done.
        standIn.answer(BBS + "action=AppTask", "{\"status\":0,\"data\":{\"userActiveDegree\":100,\"achievementTask\":[],\"dailyTask\":[],"
                + "\"activeTask\":[{\"id\":\"1\",\"status\":2},{\"id\":\"2\",\"status\":2}]}}");
        Activity tasks = Robolectric.buildActivity(MineTaskActivity.class).setup().get();
        waitShows(tasks, "今日活跃任务已全部完成");
    }

    @Test
    public void myPublicationsShowTheServersTabs() throws Exception {
        // Two tabs named 帖子 and 求助, with counts 12 and 2, come from userTab; the server's tab
        // names are what the screen shows.
        standIn.answer("https://bbs-api.app.example/interface/app/index.php?type=user&action=UserInfo&method=userTab",
                "{\"data\":[{\"\":\"1\",\"name\":\"帖子\",\"num\":12},{\"\":\"3\",\"name\":\"求助\",\"num\":2}]}");
        // The thread list's address is built from StandIn.literal on UserThreadsFragment plus the
        // c=thread&m=userThreads query.
        standIn.answer(StandIn.literal(UserThreadsFragment.class, "^https://") + "c=thread&m=userThreads",
                "{\"status\":\"ok\",\"info\":{\"threadslist\":[{\"tid\":\"5\",\"subject\":\"车坏在半路\",\"video\":\"[]\",\"images\":\"[]\",\"link\":\"[]\"}]}}");
        MainActivity main = myPage();
        main.findViewById(R.id.layout_publish).performClick();
        Activity publications = next(main);
        waitShows(publications, "帖子");
        waitShows(publications, "求助");
        waitShows(publications, "车坏在半路");
        // The userTab request carries my uid 12, set in logIn().
        assertEquals("12", waitRequest("method", "userTab").params.get("uid"));
    }

    @Test
    public void myThreadsEndingWithANullPageStayListed() throws Exception {
        // A single thread tab whose count, 20, equals the number of threads in the first page.
        standIn.answer("https://bbs-api.app.example/interface/app/index.php?type=user&action=UserInfo&method=userTab",
                "{\"data\":[{\"\":\"1\",\"name\":\"帖子\",\"num\":20}]}");
        StringBuilder threads = new StringBuilder();
        // Builds 20 thread objects, 第1帖 to 第20帖, with commas between them but not before the
        // first.
        for (int i = 1; i <= 20; i++) {
            threads.append(i > 1 ? "," : "").append("{\"tid\":\"" + i + "\",\"subject\":\"第" + i + "帖\",\"video\":\"[]\",\"images\":\"[]\",\"link\":\"[]\"}");
        }
        String userThreads = StandIn.literal(UserThreadsFragment.class, "^https://") + "c=thread&m=userThreads";
        standIn.answer(userThreads, "{\"status\":\"ok\",\"info\":{\"threadslist\":[" + threads + "]}}");
        MainActivity main = myPage();
        main.findViewById(R.id.layout_publish).performClick();
        Activity publications = next(main);
        // The first row's text view is found, then the loop below climbs to the RecyclerView
        // holding it.
        View list = waitShows(publications, "第1帖");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        // a full first page, then one with no threads: the end of the list
        standIn.answer(userThreads, "{\"status\":\"ok\",\"info\":{\"threadslist\":null}}");
        // Scrolling far past the end reaches the bottom of the list, which leads to the request
        // for page 2.
        list.scrollBy(0, 100000);
        // The page-2 request must be the userThreads one, which is answered with the null list set
        // just above.
        assertEquals("userThreads", waitRequest("page", "2").params.get("m"));
        // A real second passes on the main looper, so the page-2 answer arrives and is handled
        // before the list is checked.
        long answered = System.currentTimeMillis() + 1000;
        StandIn.idleMainUntil(() -> System.currentTimeMillis() > answered);
        // The 20 rows from page 1 stay listed after the null page.
        waitShows(publications, "第20帖");
    }

    @Test
    public void anotherUsersPageAndFollowingHim() throws Exception {
        // Another user's profile body; his bio 专跑冷链 and fans count 7 are read back below.
        standIn.answer("https://circle-api.example/index.php", OTHER);
        standIn.answer("https://bbs-api.example/interface/app/index.php?type=user&action=GetUser",
                "{\"status\":0,\"data\":[{\"level\":2}]}");
        standIn.answer(StandIn.literal(CircleUserInfoActivity.class, "m=addConcern"), "{\"info\":{\"direction\":\"1\"}}");
        MainActivity main = myPage();
        // Opened through TruckFriendUtils.openUserProfile, as the app opens a user by uid, here
        // 34.
        TruckFriendUtils.openUserProfile(main, "34");
        Activity other = next(main);
        waitShows(other, "专跑冷链");
        assertEquals("7", ((TextView) other.findViewById(R.id.user_fans_count_tv)).getText().toString());
        other.findViewById(R.id.tv_guanzhu).performClick();
        // The follow request names the followed user as fuid 34.
        assertEquals("34", waitRequest("m", "addConcern").params.get("fuid"));
    }

    /** Another user's page (uid 34), opened as his name opens it, once his profile is shown. */
    Activity otherUser(String levelAndMedals) throws InterruptedException {
        standIn.answer("https://circle-api.example/index.php", OTHER);
        standIn.answer("https://bbs-api.example/interface/app/index.php?type=user&action=GetUser", levelAndMedals);
        Activity other = Robolectric.buildActivity(CircleUserInfoActivity.class,
                new Intent(app, CircleUserInfoActivity.class).putExtra("uid", "34")).setup().get();
        waitShows(other, "专跑冷链");
        return other;
    }

    @Test
    public void anotherUsersArticlesAndVideosOpenOnATap() throws Exception {
        // Two tabs, 资讯 and 视频, each with two items.
        standIn.answer(StandIn.literal(PersonalCenterModel.class, "method=userTab"),
                "{\"status\":0,\"data\":[{\"id\":\"4\",\"name\":\"资讯\",\"num\":2},{\"id\":\"6\",\"name\":\"视频\",\"num\":2}]}");
        // %2$s reuses the second argument, so format(article, "901", "新车上市") gives title and
        // shortTitle both 新车上市. The first argument fills the field with the empty name.
        String article = "{\"\":\"%s\",\"title\":\"%s\",\"shortTitle\":\"%2$s\",\"publishDateTime\":\"2026-05-01 08:30:00\"}";
        standIn.answer(StandIn.literal(PersonArticleRequest.class, "^https://") + "?type=1", "{\"status\":\"0\",\"data\":{\"list\":["
                + String.format(article, "901", "新车上市") + "," + String.format(article, "902", "油价下调") + "]}}");
        String video = "{\"id\":\"%s\",\"title\":\"%s\",\"publishDateTime\":\"\",\"commentCount\":0,\"clickCount\":0,"
                + "\"image\":\"\",\"typeName\":\"\",\"pcUrl\":\"\",\"mUrl\":\"\",\"appUrl\":\"\"}";
        standIn.answer(StandIn.literal(PersonVideoPresenter.class, "^https://") + "?type=2", "{\"status\":\"0\",\"data\":{\"list\":["
                + String.format(video, "71", "冬季暖车") + "," + String.format(video, "72", "高速刹车") + "]}}");
        Activity other = otherUser("{\"status\":0,\"data\":[{\"level\":2}]}");
        click(other, "油价下调");
        // Tapping 油价下调 starts WenZhangZuiZhongYeXinActivity with ArticleId 902.
        Intent opened = shadowOf(other).getNextStartedActivity();
        assertEquals(WenZhangZuiZhongYeXinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("902", opened.getStringExtra("ArticleId"));
        // Switches to the video tab, whose list answers the ?type=2 address.
        click(other, "视频");
        Thread.sleep(1000);   // a tap within a second of the last one is dropped
        click(other, "高速刹车");
        // Tapping 高速刹车 starts VideoDetailsActivity with videoId 72.
        opened = shadowOf(other).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("72", opened.getStringExtra("videoId"));
    }

    @Test
    public void anotherUsersLevelAndMedalsOpenOnATap() throws Exception {
        // The level element is followed by two medals, 互助 (obtained) and 老司机 (not obtained).
        Activity other = otherUser("{\"status\":0,\"data\":[{\"level\":2},{\"medalid\":\"30\",\"name\":\"互助\",\"is_get\":\"1\"},"
                + "{\"medalid\":\"32\",\"name\":\"老司机\",\"is_get\":\"0\"}]}");
        waitShows(other, "老司机");
        // medal_iv_1 is expected to open a popup holding the large level icon.
        other.findViewById(R.id.medal_iv_1).performClick();
        assertNotNull(latestPopup().getContentView().findViewById(R.id.iv_large_level));
        other.findViewById(R.id.medal_iv_3).performClick();
        // medal_iv_3 is expected to open a popup titled 老司机, the second medal in the list.
        assertEquals("老司机", ((TextView) latestPopup().getContentView().findViewById(R.id.tv_notice_title)).getText().toString());
    }

    static PopupWindow latestPopup() {
        // The application's shadow keeps the most recently shown popup, whichever screen showed
        // it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        return popup;
    }

    @Test
    public void myFansAreListed() throws Exception {
        // Concern, fans and joined counts for my circle page, as strings.
        standIn.answer("https://circle-api.app.example/index.php?c=index",
                "{\"status\":\"ok\",\"info\":{\"userConcernCount\":\"4\",\"userFansCount\":\"1\",\"joincount\":\"5\"}}");
        // One fan, 赵六, expected in the fans list.
        standIn.answer("https://circle-api.autoportal.example/index.php?c=homeFriend&m=index",
                "{\"status\":\"ok\",\"info\":[{\"fuid\":\"56\",\"fusername\":\"赵六\",\"posts\":3,\"follower\":9}]}");
        // Two groups, each a title then its circles; both titles and both circles must be on
        // screen after the tab switch.
        standIn.answer("https://circle-api.forum.example/index.php?c=subForum&m=getlistJoined", "{\"status\":0,\"data\":["
                + "{\"title\":\"我创建的圈子\",\"forumList\":[{\"id\":\"8\",\"name\":\"东风天龙圈\"}]},"
                + "{\"title\":\"我加入的圈子\",\"forumList\":[{\"id\":\"9\",\"name\":\"冷链运输圈\"}]}]}");
        MainActivity main = myPage();
        main.findViewById(R.id.user_fans_count_layout).performClick();
        Activity circle = next(main);
        waitShows(circle, "赵六");
        // The fans list is asked for with operation=follower on an m=index request. waitRequest
        // returns the latest request matching m=index.
        assertEquals("follower", waitRequest("m", "index").params.get("operation"));
        // the circles tab: each group's title, then its circles, several rows on one screen
        click(circle, "加入圈子");
        waitShows(circle, "我加入的圈子");
        waitShows(circle, "冷链运输圈");
        waitShows(circle, "我创建的圈子");
        waitShows(circle, "东风天龙圈");
    }

    @Test
    public void myFavouriteArticlesAreListed() throws Exception {
        // One favourite article, 新车上市, from favList with type=0.
        standIn.answer("https://circle-api.forum.example/index.php?c=favorite&m=favList&type=0",
                "{\"status\":\"1\",\"data\":[{\"type\":\"1\",\"id\":\"901\",\"title\":\"新车上市\",\"author\":\"小编\"}]}");
        MainActivity main = myPage();
        main.findViewById(R.id.layout_collect).performClick();
        Activity favourites = next(main);
        waitShows(favourites, "新车上市");
    }

    @Test
    public void friendsThreadsAreListed() throws Exception {
        // Two friends' threads, both expected on screen.
        standIn.answer("https://circle-api.example/index.php?c=Thread&m=friendThread",
                "{\"status\":true,\"type\":\"thread\",\"data\":[{\"tid\":\"77\",\"subject\":\"今天装车\"},{\"tid\":\"78\",\"subject\":\"明天卸货\"}]}");
        MainActivity main = myPage();
        main.findViewById(R.id.layout_friends_forum).performClick();
        Activity threads = next(main);
        waitShows(threads, "今天装车");
        waitShows(threads, "明天卸货");
    }

    @Test
    public void myShopOrdersOpenTheShop() throws Exception {
        MainActivity main = myPage();
        main.findViewById(R.id.layout_order).performClick();
        Activity orders = next(main);
        // The shop-order row opens YouznWebviewActivity with a web_url that contains usercenter.
        click(orders, "配件商城订单");
        Intent shop = shadowOf(orders).getNextStartedActivity();
        assertEquals(YouznWebviewActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("web_url").contains("usercenter"));
    }

    GeRenXinXiActivity profile() throws InterruptedException {
        // Builds and sets up my profile in one step, for tests that do not drive its lifecycle.
        return profileScreen().setup().get();
    }

    /** My profile, opened from my page's header (it shows what my page loaded). */
    ActivityController<GeRenXinXiActivity> profileScreen() throws InterruptedException {
        MainActivity main = myPage();
        main.findViewById(R.id.iv_header).performClick();
        // Checks the header really starts GeRenXinXiActivity, then returns a controller built with
        // that intent but not yet set up. The caller chooses when to call setup().
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GeRenXinXiActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GeRenXinXiActivity.class, intent);
    }

    /** A join on another user's circles answered after the list came back shorter takes the tapped circle (no crash). */
    @Test
    public void anotherUsersCircleJoinAnsweredAfterTheListShrank() throws Exception {
        String joined = "https://circle-api.forum.example/index.php?c=subForum&m=getlistJoined";
        // A single group whose forumList is filled by format; circle fills each entry, with isJoin
        // false.
        String group = "{\"status\":0,\"data\":[{\"title\":\"他加入的圈子\",\"forumList\":[%s]}]}";
        String circle = "{\"id\":\"%s\",\"name\":\"%s\",\"isJoin\":false}";
        standIn.answer("https://circle-api.example/?c=subForum&m=join", "{\"status\":true,\"data\":\"\"}");
        // The first list has two circles, 冷链圈 (10) and 危化圈 (11).
        standIn.answer(joined, String.format(group, String.format(circle, "10", "冷链圈") + "," + String.format(circle, "11", "危化圈")));
        // Counts the list requests made for uid 34, so the test can tell the first load, the
        // reload and the reload after the join apart.
        LongSupplier asked = () -> standIn.requests().stream().filter(r -> "getlistJoined".equals(r.params.get("m")) && "34".equals(r.params.get("uid"))).count();
        Activity other = otherUser("{\"status\":0,\"data\":[{\"level\":2}]}");
        // user_circle_quanzi opens the other user's circle list.
        other.findViewById(R.id.user_circle_quanzi).performClick();
        Activity circles = next(other);
        waitShows(circles, "危化圈");
        // From now on the list holds only 危化圈, so the reload below brings back a shorter list.
        standIn.answer(joined, String.format(group, String.format(circle, "11", "危化圈")));
        EventDispatcher.dispatch(4131, 1, "5", true);   // a circle joined on another screen: the list reloads
        // Polls every 10 ms, up to 3000 times (about 30 seconds), until the reload has been
        // requested.
        for (int i = 0; i < 3000 && asked.getAsLong() < 2; i++) Thread.sleep(10);
        Thread.sleep(300);   // the shorter list reaches the screen first
        // findAll gathers the views with that id under the decor view, and the one at index 2 is
        // tapped.
        findAll(circles.getWindow().getDecorView(), R.id.forum_interest_circle_join_layout).get(2).performClick();
        // A third list request shows the join's answer was handled.
        StandIn.idleMainUntil(() -> asked.getAsLong() == 3);   // the join's answer reloads the list
        // The join request carries circle id 11, the one circle left in the shortened list, under
        // the parameter with the empty name.
        assertEquals("11", waitRequest("m", "join").params.get(""));
    }
}
