/*
 * Drives the tools, settings and H5 rows reached from my page with Robolectric and canned answers
 * on standIn. Each test logs in as uid 12 with auth and oauth tokens and points UserHelper at this
 * test's preferences. It then clicks through rows with open and next and checks one of three
 * things: the address the H5 page loads, the toast shown, or the parameters of a request read back
 * through sent. Rules such as minimum lengths, refusals, empty answers and toggles are checked
 * beside the job they guard.
 */
package com.dramevik.bbs.personalcenter;

import static com.dramevik.bbs.personalcenter.MessageCentreJobsTest.myPage;
import static com.dramevik.bbs.personalcenter.MessageCentreJobsTest.next;
import static com.dramevik.bbs.personalcenter.MessageCentreJobsTest.sent;
import static com.dramevik.bbs.personalcenter.PersonalCenterJobsTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.endpoints.ApiUrls;
import com.common.endpoints.TaoUrls;
import com.common.endpoints.ToolUrls;
import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.activity.CurrencySettingActivity;
import com.dramevik.bbs.personalcenter.activity.Feed_Activity;
import com.dramevik.bbs.personalcenter.activity.InterestCustomizedActivity;
import com.dramevik.bbs.personalcenter.activity.MineSecondAty;
import com.dramevik.bbs.personalcenter.activity.MineToolsAty;
import com.dramevik.bbs.personalcenter.activity.NoticeSettingActivity;
import com.dramevik.bbs.personalcenter.activity.OnSaleActivity;
import com.dramevik.bbs.personalcenter.activity.SetMediaActivity;
import com.dramevik.bbs.personalcenter.activity.ShakeNewActivity;
import com.dramevik.bbs.personalcenter.activity.XiTongSheZhiActivity;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Used cars, tools and H5 rows of my page, the settings and what they open, coupons, shake. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class ToolsSettingsJobsTest {

    // Base of the forum interface; feedback answers are registered on it together with an action
    // parameter.
    static final String BBS = "https://bbs-api.example/interface/app/index.php?";
    // Base of the label service whose List.aspx and Check.aspx answers feed the reading-interest
    // screen.
    static final String LABELS = "https://api.forum.example/Lable/app/";

    @Rule
    public final StandIn standIn = new StandIn();

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Cleared per test, so waits on TextToastShadow.latest can only be met by this test's
        // toasts.
        TextToastShadow.clear(app);
        // UserHelper keeps the preferences of the process's first Application; each test has a new one
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // Uid, auth and oauth are all set. The profit index address is built from uid and oauth,
        // and uid also reaches the feedback, coupon and shake requests.
        PreferenceUtils.setUid(app, "12");
        PreferenceUtils.setAuth(app, "a12");
        PreferenceUtils.setOauth(app, "o12");
    }

    /** The address the H5 browser the screen started last loads. */
    static String browsed(Activity from) {
        // The page is the ZhangHaoMiMaActivity that from started; the address is read from the
        // shadow of its bridge WebView, so it is the last URL that WebView was asked to load.
        ZhangHaoMiMaActivity page = next(from, ZhangHaoMiMaActivity.class);
        return shadowOf((WebView) page.findViewById(R.id.bridge_web_view)).getLastLoadedUrl();
    }

    // Clicks a row of main and returns the activity of class cls that the click started.
    static Activity open(MainActivity main, int row, Class<? extends Activity> cls) {
        main.findViewById(row).performClick();
        return next(main, cls);
    }

    private XiTongSheZhiActivity settings() {
        // Settings are always reached through my page's setting row, so every settings test also
        // proves that row opens them.
        return (XiTongSheZhiActivity) open(myPage(), R.id.layout_setting, XiTongSheZhiActivity.class);
    }

    // My used cars: "我卖的车" opens my sales page
    @Test
    public void myUsedCarsOpenMySalesPage() {
        Activity cars = open(myPage(), R.id.layout_friends_second_car, MineSecondAty.class);
        cars.findViewById(R.id.mine_second_usedcar_sale).performClick();
        // The sale row must load TaoUrls.personalIndexUrl exactly, with nothing appended.
        assertEquals(TaoUrls.personalIndexUrl, browsed(cars));
    }

    // Common tools: the profit index opens with my session
    @Test
    public void profitIndexOpensWithMySession() {
        Activity tools = open(myPage(), R.id.layout_tools, MineToolsAty.class);
        tools.findViewById(R.id.mine_aty_tool_money).performClick();
        // The session goes in the query as client, uid and oauth in that order. With uid 12 and
        // oauth o12 this is "?client=3&uid=12&oauth=o12"; any change of order or value fails the
        // exact match.
        assertEquals(ToolUrls.profitabilityUrl + "?client=3&uid=12&oauth=o12", browsed(tools));
    }

    // The calorie mall row opens the shop page under its title
    @Test
    public void calorieMallOpensTheShop() {
        MainActivity main = myPage();
        main.findViewById(R.id.layout_mall).performClick();
        ZhangHaoMiMaActivity page = next(main, ZhangHaoMiMaActivity.class);
        assertEquals("卡路里商城", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        assertEquals("https://bbs.forum.example/weixin/shop.php",
                shadowOf((WebView) page.findViewById(R.id.bridge_web_view)).getLastLoadedUrl());
    }

    // Settings: clearing the cache after confirming reports success
    @Test
    public void clearingTheCacheReportsSuccess() throws Exception {
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.qingchuhuancun).performClick();
        // Clearing only starts from the confirm button of the latest dialog; the success toast is
        // then awaited rather than read at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_tv).performClick();
        StandIn.idleMainUntil(() -> "清除成功".equals(TextToastShadow.latest));
    }

    // Reading interests: the chosen label is sent, and the settings close
    @Test
    public void chosenInterestIsSent() throws Exception {
        // Two labels, both unchecked, so nothing is chosen until the test picks one; Check.aspx
        // answers status "0".
        standIn.answer(LABELS + "List.aspx", "{\"status\":\"0\",\"data\":["
                + "{\"lableId\":\"3\",\"lableName\":\"重卡\",\"lableImg\":\"\",\"lableChecked\":\"0\"},"
                + "{\"lableId\":\"7\",\"lableName\":\"轻卡\",\"lableImg\":\"\",\"lableChecked\":\"0\"}]}");
        standIn.answer(LABELS + "Check.aspx", "{\"status\":\"0\"}");
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.read_interest_layout).performClick();
        InterestCustomizedActivity interests = next(settings, InterestCustomizedActivity.class);
        View start = interests.findViewById(R.id.start_experience_tv);

        // The grid fills only after List.aspx is answered, so the second label's text must show
        // before an item can be picked.
        waitShows(interests, "轻卡");
        // Position 1 is the second label, id 7, which is why LableIds must be "7".
        choose(interests, 1);
        assertTrue(start.isEnabled());
        start.performClick();
        StandIn.idleMainUntil(interests::isFinishing);
        assertEquals("7", sent(standIn, "Check.aspx").params.get("LableIds"));
        // Success closes both the interests screen and the settings screen that opened it.
        assertTrue(settings.isFinishing());
    }

    private static void choose(InterestCustomizedActivity interests, int position) {
        GridView grid = interests.findViewById(R.id.interest_customized_gv);
        // The cell's view is built from the grid's own adapter and passed to performItemClick, so
        // the screen's item-click listener runs as it would on a tap.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    // Rule: starting needs a chosen label; choosing it again takes it back
    @Test
    public void startNeedsAChosenLabel() throws Exception {
        standIn.answer(LABELS + "List.aspx", "{\"status\":\"0\",\"data\":["
                + "{\"lableId\":\"3\",\"lableName\":\"重卡\",\"lableImg\":\"\",\"lableChecked\":\"0\"}]}");
        // Opened directly with flag 2, without the settings screen, so only the selection rule is
        // under test.
        InterestCustomizedActivity interests = Robolectric.buildActivity(InterestCustomizedActivity.class,
                new Intent(app, InterestCustomizedActivity.class).putExtra("flag", 2)).setup().get();
        View start = interests.findViewById(R.id.start_experience_tv);
        waitShows(interests, "重卡");
        // Start is disabled while no label is chosen. The second click on position 0 unselects the
        // label, so start must be disabled again.
        assertFalse(start.isEnabled());
        choose(interests, 0);
        choose(interests, 0);
        assertFalse(start.isEnabled());
    }

    // General settings: picture auto-play on mobile data is saved and shown back on the settings
    @Test
    public void pictureAutoPlayIsSavedAndShown() {
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.currency_setting_layout).performClick();
        CurrencySettingActivity general = next(settings, CurrencySettingActivity.class);
        TextView picture = general.findViewById(R.id.setarea_picture_tv);
        // Before any choice is saved, the picture row shows the WiFi-only text.
        assertEquals("仅WiFi", picture.getText().toString());

        general.findViewById(R.id.setarea_picture).performClick();
        SetMediaActivity media = next(general, SetMediaActivity.class);
        media.findViewById(R.id.set_area_liuliang).performClick();
        // Choosing mobile data saves the flag in PreferenceUtils. The general settings label
        // changes while the media screen is still on top.
        assertTrue(PreferenceUtils.isCircleAutoPlayGifTraffic(app));
        assertEquals("使用移动流量和WiFi", picture.getText().toString());
    }

    // Rule: "关闭" wins over an earlier mobile-data choice, on both screens
    @Test
    public void closedPictureAutoPlayShowsClosed() {
        CurrencySettingActivity general = Robolectric.buildActivity(CurrencySettingActivity.class).setup().get();
        general.findViewById(R.id.setarea_picture).performClick();
        SetMediaActivity media = next(general, SetMediaActivity.class);
        media.findViewById(R.id.set_area_liuliang).performClick();
        // Close is pressed after mobile data, so the saved state must end as closed.
        media.findViewById(R.id.close).performClick();

        general.findViewById(R.id.setarea_picture).performClick();
        // Reopening the media screen shows the marks are read back from the saved choice: close is
        // visible and the mobile-data mark is gone.
        SetMediaActivity again = next(general, SetMediaActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.set_img_close).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.set_img_liuliangs).getVisibility());
        assertEquals("关闭", ((TextView) general.findViewById(R.id.setarea_picture_tv)).getText().toString());
    }

    // Notification settings: the notice row of the settings opens them, notifications shown on
    @Test
    public void noticeSettingsShowNotificationsOn() {
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.notice_setting_layout).performClick();
        NoticeSettingActivity notices = next(settings, NoticeSettingActivity.class);
        assertEquals("通知提醒", ((TextView) notices.findViewById(R.id.tv_main_title)).getText().toString());
        // Notifications are on by default: the open switch and the vibrate row are both visible.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.iv_switch_open_notification).getVisibility());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rl_switch_vibrate).getVisibility());
    }

    // The 新消息通知 row turns notifications off (saved where the push alias binding reads it) and on again
    @Test
    public void notificationRowTurnsNotificationsOffAndOn() {
        NoticeSettingActivity notices = Robolectric.buildActivity(NoticeSettingActivity.class).setup().get();
        View row = notices.findViewById(R.id.rl_switch_notification);
        // The first click turns notifications off. Reading with a default of true means the
        // assertion only passes if false was really written to app_notice_user_key.
        row.performClick();
        assertFalse(UserHelper.prefs.getBoolean("app_notice_user_key", true));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.iv_switch_close_notification).getVisibility());
        // The vibrate row hides while notifications are off.
        assertEquals(View.GONE, notices.findViewById(R.id.rl_switch_vibrate).getVisibility());
        // The second click writes true back. Here the default is false, so only a stored true
        // passes, and the sound row must be visible again.
        row.performClick();
        assertTrue(UserHelper.prefs.getBoolean("app_notice_user_key", false));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.rl_switch_sound).getVisibility());
    }

    // Feedback is sent with my uid, and the screen closes on success
    @Test
    public void feedbackIsSent() throws Exception {
        // Answers BBS requests whose action is FeedBack with HTTP 200 and status "0", the success
        // case.
        standIn.answer(BBS, Map.of("action", "FeedBack"), 200, "{\"status\":\"0\"}");
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.yijian).performClick();
        Feed_Activity feedback = next(settings, Feed_Activity.class);
        ((EditText) feedback.findViewById(R.id.message)).setText("刹车片哪里买比较好");
        feedback.findViewById(R.id.luntanfatietubiao).performClick();

        // Success closes the screen with a toast; sent then reads the recorded FeedBack request's
        // content and uid.
        StandIn.idleMainUntil(feedback::isFinishing);
        assertEquals("发送成功", TextToastShadow.latest);
        assertEquals("刹车片哪里买比较好", sent(standIn, "FeedBack").params.get("content"));
        assertEquals("12", sent(standIn, "FeedBack").params.get("uid"));
    }

    // Rules: fewer than five characters are refused unsent; a refusal shows the server's text
    @Test
    public void shortOrRefusedFeedback() throws Exception {
        standIn.answer(BBS, Map.of("action", "FeedBack"), 200, "{\"status\":\"1\",\"data\":\"请勿重复提交\"}");
        Feed_Activity feedback = Robolectric.buildActivity(Feed_Activity.class).setup().get();
        EditText message = feedback.findViewById(R.id.message);
        // Four characters with the spaces, one without, so the text is under five either way. The
        // toast must come at once and no request may be recorded.
        message.setText("  好 ");
        feedback.findViewById(R.id.luntanfatietubiao).performClick();
        assertEquals("请输入不少于5个字", TextToastShadow.latest);
        assertTrue(standIn.requests().isEmpty());

        message.setText("刹车片哪里买比较好");
        feedback.findViewById(R.id.luntanfatietubiao).performClick();
        // Status "1" is a refusal; the text in data is what must be toasted, and the screen stays
        // open for another try.
        StandIn.idleMainUntil(() -> "请勿重复提交".equals(TextToastShadow.latest));
        assertFalse(feedback.isFinishing());
    }

    private OnSaleActivity coupons() {
        // The uid extra of 12 is what the coupon request's uid parameter must carry.
        return Robolectric.buildActivity(OnSaleActivity.class,
                new Intent(app, OnSaleActivity.class).putExtra("uid", "12")).setup().get();
    }

    // My coupons (nothing in the app starts this screen): the server's coupon images are listed
    @Test
    public void couponsAreListed() throws Exception {
        standIn.answer(StandIn.literal(OnSaleActivity.class, "^https://"), Map.of("action", "coupon"), 200,
                "{\"status\":\"0\",\"data\":[{\"src\":\"https://img.forum.example/c1.png\"},{\"src\":\"https://img.forum.example/c2.png\"}]}");
        ListView list = coupons().findViewById(R.id.coupon_lv);
        // Waits until the adapter holds both entries. Its items are the src strings themselves, so
        // item 1 equals the second src.
        StandIn.idleMainUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("https://img.forum.example/c2.png", list.getAdapter().getItem(1));
        assertEquals("12", sent(standIn, "coupon").params.get("uid"));
    }

    // Rule: a refused answer shows "暂无优惠券"
    @Test
    public void refusedAnswerShowsNoCoupons() throws Exception {
        // A refused status with no data must show the no-coupons text.
        standIn.answer(StandIn.literal(OnSaleActivity.class, "^https://"), Map.of("action", "coupon"), 200,
                "{\"status\":\"1\"}");
        waitShows(coupons(), "暂无优惠券");
    }

    // Shake-to-win from the tools: a shake sends my uid and shows the server's message
    @Test
    public void shakeShowsTheServersMessage() throws Exception {
        // The inner result and message are what the screen reads; the test expects message to be
        // shown.
        standIn.answer(ApiUrls.shakeUrl, "{\"result\":{\"result\":\"0\",\"message\":\"恭喜获得10卡路里\"}}");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer has to be added to the sensor manager before the shake screen opens,
        // so the screen finds it when it registers.
        shadowOf(sensors).addSensor(accelerometer);
        Activity tools = open(myPage(), R.id.layout_tools, MineToolsAty.class);
        tools.findViewById(R.id.mine_aty_tool_yaoYiyao).performClick();
        ShakeNewActivity shake = next(tools, ShakeNewActivity.class);

        // A reading at rest comes first, then, after a real 120 ms sleep, a large x value; the
        // jump between them is the shake the screen must react to.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 0}).build());
        Thread.sleep(120);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {100, 0, 0}).build());
        waitShows(shake, "恭喜获得10卡路里");
        // The shake request carries uid 12 from the login in @Before.
        assertEquals("12", sent(standIn, "shake.aspx").params.get("uid"));
    }
}
