/*
 * Checks the input rules, server refusals and failure paths behind the personal-centre jobs, with
 * Robolectric and canned answers registered on standIn. Each test starts as uid 12 with the toast
 * record cleared. It opens a screen through open, or through MainActivity's tab, then waits on the
 * main looper for a toast or a text before asserting. Tests that register no answer for a screen
 * expect that screen's failure text or its closing. Static state that a screen reads, such as
 * GeRenXinXiActivity.userInfo and TruckFriendUtils.jiaoquanSource, is set by hand before the
 * screen opens.
 */
package com.dramevik.bbs.personalcenter;

import static com.dramevik.bbs.personalcenter.PersonalCenterJobsTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.LoginMainActivity;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.personalcenter.activity.CircleUserInfoActivity;
import com.dramevik.bbs.personalcenter.activity.GeRenXinXiActivity;
import com.dramevik.bbs.personalcenter.activity.HaoYouDeTieZiActivity;
import com.dramevik.bbs.personalcenter.activity.MineGradeActivity;
import com.dramevik.bbs.personalcenter.activity.MineMedalActivity;
import com.dramevik.bbs.personalcenter.activity.ModifyNikeNameActivity;
import com.dramevik.bbs.personalcenter.activity.PersonalCollectActivity;
import com.dramevik.bbs.personalcenter.activity.SheJiaoQuanActivity;
import com.dramevik.bbs.personalcenter.activity.ShengFenXuanZeActivity;
import com.dramevik.bbs.personalcenter.activity.UserSignatureActivity;
import com.dramevik.bbs.truckfriends.util.TruckFriendUtils;
import com.dramevik.standin.StandIn;
import com.velvavo.lib.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The checks, branches and error paths under the personal-centre jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, FrameClock.class, TextToastShadow.class})
public class PersonalCenterRulesTest {

    @Rule
    public final StandIn standIn = new StandIn();

    // Robolectric's application for this test; preferences and the toast record are both tied to
    // it.
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() {
        // Reset before each test, so TextToastShadow.latest can only hold a toast raised by this
        // test.
        TextToastShadow.clear(app);
        PreferenceUtils.setUid(app, "12");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the component on the caller's intent, so callers attach extras first.
        // setup takes the activity through create to resume and makes it visible before returning
        // it.
        return Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
    }

    void waitToast(String text) throws InterruptedException {
        // Runs the main looper until the latest toast equals text, so answers delivered later
        // still count; a different toast shown first does not end the wait.
        StandIn.idleMainUntil(() -> text.equals(TextToastShadow.latest));
    }

    @Test
    public void nicknameOfThreeToTenCharactersOnlyAndTheServersRefusal() throws Exception {
        // Every modifyNickname request gets a refusal with a message, so a request that passes the
        // length check can only end in that message.
        standIn.answer(StandIn.literal(ModifyNikeNameActivity.class, "m=modifyNickname"),
                "{\"status\":\"err\",\"msg\":\"昵称已被占用\"}");
        ModifyNikeNameActivity edit = open(ModifyNikeNameActivity.class, new Intent());
        EditText name = edit.findViewById(R.id.modify_nike_name_et);
        // One character is under the three-character minimum, so save must toast the length rule
        // at once and record no request.
        name.setText("王");
        edit.findViewById(R.id.save_nike_name_tv).performClick();
        assertEquals("用户名的长度为3-10个字符！", TextToastShadow.latest);
        assertTrue(standIn.requests().isEmpty());

        // Three characters is the lowest accepted length, so the request now goes out and the
        // server's msg is the toast awaited.
        name.setText("王师傅");
        edit.findViewById(R.id.save_nike_name_tv).performClick();
        waitToast("昵称已被占用");
        // A refusal leaves the screen open for another name.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void signatureRefusedByTheServerStaysForAnotherTry() throws Exception {
        // A status of "1" is the refusal case; its msg is the text the screen must toast.
        standIn.answer("https://bbs-api.forum-app.example/interface/app/index.php?type=user&action=ChangeUserInfo",
                "{\"status\":\"1\",\"msg\":\"含有敏感词\"}");
        // user_bio prefills the signature field, which is why save can be pressed without typing.
        UserSignatureActivity edit = open(UserSignatureActivity.class, new Intent().putExtra("user_bio", "跑长途"));
        assertEquals("跑长途", ((EditText) edit.findViewById(R.id.et_signature)).getText().toString());
        edit.findViewById(R.id.tv_save).performClick();
        waitToast("含有敏感词");
        assertFalse(edit.isFinishing());
        // Save is enabled again after the refusal, so the user can retry.
        assertTrue(edit.findViewById(R.id.tv_save).isEnabled());
    }

    @Test
    public void bindPhoneDialogRefusesANumberTheCheckRejects() throws Exception {
        // An empty mobile in the user info is what must bring up the bind-phone icon on my page.
        standIn.answer(PersonalCenterJobsTest.BBS + "type=user&action=UserInfo",
                "{\"status\":0,\"data\":{\"nikename\":\"老王\",\"mobile\":\"\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab at index 4 is the page that shows the nickname once UserInfo is answered.
        main.tabHost.getTabWidget().getChildTabViewAt(4).performClick();
        waitShows(main, "老王");
        View bind = main.findViewById(R.id.iv_bind_telephone_number);
        assertEquals(View.VISIBLE, bind.getVisibility());
        bind.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_tel_number_et)).setText("123");
        dialog.findViewById(R.id.get_verification_code_tv).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.input_tel_number_error_layout).getVisibility());
        assertTrue(standIn.requests().stream().noneMatch(r -> "sendCaptcha".equals(r.params.get("method"))));
    }

    @Test
    public void listsThatCannotLoadSayThatTheyFailed() throws Exception {
        // The diqurukou extra picks the personal-centre entry of the province picker. No answer is
        // registered for either screen, so each load fails, and each has its own failure wording.
        Activity provinces = open(ShengFenXuanZeActivity.class, new Intent().putExtra("diqurukou", "gerenzhongxindiqu"));
        waitShows(provinces, "获取数据失败");
        Activity medals = open(MineMedalActivity.class, new Intent());
        waitShows(medals, "数据获取失败");
    }

    @Test
    public void myLevelOpensFromMyMedalsBeforeMyPageLoaded() throws Exception {
        // a medal link opens my medals without my page, so my user info was never loaded
        GeRenXinXiActivity.userInfo = null;
        // Level 3 in this answer is what the medals screen must show as the Lv.3 link clicked
        // below.
        standIn.answer("https://bbs-api.example/interface/app/index.php?type=user&action=GetUser",
                "{\"status\":0,\"data\":[{\"level\":3},{\"medalid\":\"30\",\"name\":\"互助\",\"is_get\":\"1\"}]}");
        Activity medals = open(MineMedalActivity.class, new Intent());
        PersonalCenterJobsTest.click(medals, "Lv.3");
        Intent level = shadowOf(medals).getNextStartedActivity();
        assertEquals(MineGradeActivity.class.getName(), level.getComponent().getClassName());
        // The started intent is replayed into MineGradeActivity to show the grade screen opens
        // with GeRenXinXiActivity.userInfo still null.
        Activity grade = Robolectric.buildActivity(MineGradeActivity.class, level).setup().get();
        waitShows(grade, "我的等级");
    }

    @Test
    public void anotherUsersPageThatCannotLoadCloses() throws Exception {
        // No answer is registered for uid 34, so the load fails; the screen must toast the failure
        // and finish rather than stay empty.
        Activity other = open(CircleUserInfoActivity.class, new Intent().putExtra("uid", "34"));
        StandIn.idleMainUntil(other::isFinishing);
        assertEquals("数据获取失败", TextToastShadow.latest);
    }

    @Test
    public void withoutFriendsThreadsUsersToFollowAreShown() throws Exception {
        // An answer of type user with user rows is the no-threads case; both the user's nickname
        // and the help text must appear.
        standIn.answer("https://circle-api.example/index.php?c=Thread&m=friendThread",
                "{\"status\":true,\"type\":\"user\",\"data\":[{\"uid\":\"56\",\"nickname\":\"赵六\",\"postsCount\":3}]}");
        Activity threads = open(HaoYouDeTieZiActivity.class, new Intent().putExtra("uid", "12"));
        waitShows(threads, "赵六");
        waitShows(threads, "帮助：");
    }

    @Test
    public void loggedOutTapOnAUserToFollowOpensHimAfterTheLogin() throws Exception {
        // Logs out for this test only; the @Before method sets uid 12 again for the next one.
        PreferenceUtils.setUid(app, "");
        standIn.answer("https://circle-api.example/index.php?c=Thread&m=friendThread",
                "{\"status\":true,\"type\":\"user\",\"data\":[{\"uid\":\"56\",\"nickname\":\"赵六\"},{\"uid\":\"57\",\"nickname\":\"钱七\"}]}");
        Activity threads = open(HaoYouDeTieZiActivity.class, new Intent());
        // Tapping the second user while logged out must open the login screen and leave that
        // user's uid, 57, in TruckFriendUtils.currentUid.
        PersonalCenterJobsTest.click(threads, "钱七");
        assertEquals(LoginMainActivity.class.getName(), shadowOf(threads).getNextStartedActivity().getComponent().getClassName());
        assertEquals("57", TruckFriendUtils.currentUid);   // the login page reopens him
    }

    @Test
    public void noFavouriteArticlesSaysSo() throws Exception {
        // Status "1" with an empty data array must show the empty-favourites message, not a blank
        // list.
        standIn.answer("https://circle-api.forum.example/index.php?c=favorite&m=favList&type=0",
                "{\"status\":\"1\",\"data\":[]}");
        Activity favourites = open(PersonalCollectActivity.class, new Intent());
        waitShows(favourites, "您还没有收藏文章哦~");
    }

    @Test
    public void noFansSaysSo() throws Exception {
        standIn.answer("https://circle-api.autoportal.example/index.php?c=homeFriend&m=index", "{\"status\":\"ok\",\"info\":[]}");
        // Static state read by SheJiaoQuanActivity, so it has to be set before the screen is
        // opened.
        TruckFriendUtils.jiaoquanSource = 1;
        waitShows(open(SheJiaoQuanActivity.class, new Intent().putExtra("uid", "12")), "还没有人关注你");
    }
}
