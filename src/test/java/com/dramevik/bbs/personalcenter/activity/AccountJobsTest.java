/*
 * Drives a logged-in user's account screens end to end under Robolectric, with a StandIn rule that
 * answers the app's HTTP requests from canned JSON and records what was sent. Each test starts
 * from the same session, built in loggedIn(): uid 12, auth a12, phone 13800138000. It moves from
 * screen to screen by taking the activity each click started and building it from that very
 * intent, so extras carry over. The tests then check the recorded requests, the latest toast, the
 * stored preferences and which screens are finishing. A request has to be answered before the
 * click that triggers it, so the canned replies always come before the clicks.
 */
package com.dramevik.bbs.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.common.endpoints.MediaUrls;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.TextToastShadow;
import com.dramevik.bbs.tribune.activity.TribunePostEntryActivity;
import com.dramevik.bbs.utils.LogoutHelper;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.umeng.socialize.UMShareAPI;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;
import com.yalantis.ucrop.UCrop;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs (bind WeChat, bindings, change phone, log out) and my profile's new avatar, of a logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextToastShadow.class)
public class AccountJobsTest {

    private static final String BBS = "https://bbs-api.example/interface/app/index.php?";

    /**
     * The rule is public because JUnit needs that to apply it; each test registers its canned
     * replies on it and reads back the requests it recorded.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        // The toast shadow keeps the last text in a static field, so it is emptied before each
        // test and a leftover toast can't satisfy an assertion.
        TextToastShadow.clear(app);
        // UserHelper keeps the preferences of the process's first Application; each test has a new one
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        // These three values are the session every test relies on: uid 12 must come back in the
        // bind and change-phone requests, and the phone is what the bindings screen masks.
        PreferenceUtils.setUid(app, "12");
        PreferenceUtils.setAuth(app, "a12");
        // 13800138000 masks to 138****8000: the first three digits, four stars, then the last
        // four.
        PreferenceUtils.setLoginPhoneNumber(app, "13800138000");
    }

    @After
    public void noSignIn() {
        // UMShareAPI.answer is static, so the WeChat profile set by one test would otherwise be
        // handed to the next test's sign-in.
        UMShareAPI.answer = null;
        TextToastShadow.clear(app);
    }

    /**
     * Fails with a NullPointerException if the click started nothing, since the intent is then
     * null.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the new screen through create, start and resume, so its views exist and
        // its on-open requests have been made.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The settings screen as the ME tab opens it, for a user with a bound phone. */
    private XiTongSheZhiActivity settings() {
        Bundle extras = new Bundle();
        // This extra is how the screens are told the user already has a phone bound; both
        // settings() and the change-phone test pass it.
        extras.putBoolean("flag_has_mobile", true);
        return Robolectric.buildActivity(XiTongSheZhiActivity.class,
                new Intent(app, XiTongSheZhiActivity.class).putExtras(extras)).setup().get();
    }

    // Posting without a bound WeChat leads to the bind screen, which binds through the sign-in SDK
    @Test
    public void postingGateOpensBindWeixinWhichBindsTheAccount() throws Exception {
        // With mustBindWeixin true, the post entry has to send the user to the bind screen instead
        // of the post form.
        standIn.answer("https://forum-api.example/interface/app/index.php?action=switchStatus",
                "{\"status\":0,\"data\":{\"mustBindWeixin\":true}}");
        TribunePostEntryActivity entry = Robolectric.buildActivity(TribunePostEntryActivity.class).setup().get();
        entry.findViewById(R.id.layout_forum_post).performClick();
        // The switch check answers off the main thread, so the test waits until a started activity
        // shows up before taking it.
        StandIn.idleMainUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        BindWeixinActivity bind = next(entry, BindWeixinActivity.class);

        Map<String, String> weixin = new HashMap<>();
        weixin.put("openid", "wx-open");
        weixin.put("unionid", "wx-union");
        weixin.put("name", "老王");
        // The sign-in SDK double returns this map. Of its values, the test checks that the unionid
        // and the session uid reach the server.
        UMShareAPI.answer = weixin;
        standIn.answer("https://bbs-api.forum.example/interface/app/index.php?type=user&action=Userdel&method=thirdBind",
                "{\"status\":0,\"data\":\"success\",\"msg\":\"绑定成功\"}");
        bind.findViewById(R.id.bind_weixin).performClick();
        // The bind screen closes itself once the server reports success, so isFinishing marks the
        // end of the flow.
        StandIn.idleMainUntil(bind::isFinishing);

        // The local flag is stored per uid, so the check uses "12" from the session.
        assertTrue(PreferenceUtils.getBindWeixinBoolean("12"));
        StandInServer.Request sent = standIn.request("method", "thirdBind");
        assertEquals("weixin", sent.params.get("thirdType"));
        assertEquals("wx-union", sent.params.get("unionid"));
        assertEquals("12", sent.params.get("uid"));
        assertEquals("绑定成功", TextToastShadow.latest);
    }

    // The bindings screen from the settings shows the masked phone and the server's bindings; unbinding WeChat
    @Test
    public void bindingsScreenShowsAndUnbindsWeixin() throws Exception {
        // Status is a string "0" here, not the number 0 used in the switch reply; the bindings
        // reply is expected to carry this form. Only weixin is bound, so the QQ line must stay
        // empty.
        standIn.answer(BBS + "action=UserThirdAccount&type=user", "{\"status\":\"0\",\"data\":{\"weixin\":\"老王\"}}");
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.rl_change_phone_number).performClick();
        AccountBindActivity bind = next(settings, AccountBindActivity.class);
        TextView weixin = bind.findViewById(R.id.tv_bind_wechat_content);
        // The bindings arrive asynchronously; waiting for the WeChat line to fill means the reply
        // has been applied.
        StandIn.idleMainUntil(() -> weixin.getText().length() > 0);

        assertEquals("已绑定 老王", weixin.getText().toString());
        assertEquals("已绑定 138****8000", ((TextView) bind.findViewById(R.id.tv_bind_phone_content)).getText().toString());
        assertEquals("", ((TextView) bind.findViewById(R.id.tv_bind_qq_content)).getText().toString());

        standIn.answer(BBS + "type=user&action=Userdel&method=thirdUnbind",
                "{\"status\":\"0\",\"data\":\"success\",\"msg\":\"解绑成功\"}");
        bind.findViewById(R.id.iv_bind_wechat).performClick();
        // An emptied WeChat line is the sign that the unbind reply was handled.
        StandIn.idleMainUntil(() -> weixin.getText().length() == 0);
        assertEquals("weixin", standIn.request("method", "thirdUnbind").params.get("thirdType"));
        assertEquals("解绑成功", TextToastShadow.latest);
    }

    // Change the bound phone: the old number is shown, the new one and its code are sent, success closes the flow
    @Test
    public void changePhoneSendsTheNewNumberAndShowsSuccess() throws Exception {
        // The bindings screen asks for bindings as soon as it opens, so an empty answer is
        // registered even though this test doesn't look at bindings.
        standIn.answer(BBS + "action=UserThirdAccount&type=user", "{\"status\":\"0\",\"data\":{}}");
        Bundle extras = new Bundle();
        extras.putBoolean("flag_has_mobile", true);
        // Built directly rather than through the settings screen, with the same has-mobile extra.
        AccountBindActivity bind = Robolectric.buildActivity(AccountBindActivity.class,
                new Intent(app, AccountBindActivity.class).putExtras(extras)).setup().get();
        bind.findViewById(R.id.iv_change_phone).performClick();
        ChangePhoneNumberActivity current = next(bind, ChangePhoneNumberActivity.class);
        assertEquals("13800138000", ((TextView) current.findViewById(R.id.tv_phone_number)).getText().toString());

        current.findViewById(R.id.tv_change_phone_number).performClick();
        ChangeNewPhoneNumberActivity change = next(current, ChangeNewPhoneNumberActivity.class);
        // The second change screen still shows the old number; it is also what the same-number
        // rule compares against.
        assertEquals("13800138000", ((TextView) change.findViewById(R.id.tv_new_phone_number)).getText().toString());
        standIn.answer("https://sso.portal.example/?c=user&m=changeUserPhone", "{\"status\":\"ok\"}");
        ((EditText) change.findViewById(R.id.et_phone_number)).setText("13900139000");
        ((EditText) change.findViewById(R.id.et_auth_code)).setText("5678");
        change.findViewById(R.id.tv_commit).performClick();
        // The commit request runs in the background; a started success screen means its reply was
        // handled.
        StandIn.idleMainUntil(() -> shadowOf(change).peekNextStartedActivity() != null);

        StandInServer.Request sent = standIn.request("m", "changeUserPhone");
        assertEquals("13900139000", sent.params.get("tel"));
        assertEquals("5678", sent.params.get("code"));
        assertEquals("12", sent.params.get("uid"));
        ChangePhoneNumberSuccessActivity success = next(change, ChangePhoneNumberSuccessActivity.class);
        success.findViewById(R.id.tv_commit).performClick();
        // The success button's finish calls take effect only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // One tap on the success screen closes every screen of the flow, back to and including the
        // bindings screen.
        assertTrue(change.isFinishing());
        assertTrue(current.isFinishing());
        assertTrue(bind.isFinishing());
    }

    // Rule: the number already bound is refused before a code is asked for
    @Test
    public void samePhoneNumberIsRefused() {
        Bundle extras = new Bundle();
        // The old number comes in as an extra. Typing the same number must be refused locally, so
        // the code button sends nothing.
        extras.putString("old_phone_number", "13800138000");
        ChangeNewPhoneNumberActivity change = Robolectric.buildActivity(ChangeNewPhoneNumberActivity.class,
                new Intent(app, ChangeNewPhoneNumberActivity.class).putExtras(extras)).setup().get();
        ((EditText) change.findViewById(R.id.et_phone_number)).setText("13800138000");
        change.findViewById(R.id.tv_get_auth_code).performClick();
        assertEquals("新手机号与原绑定手机号一致", TextToastShadow.latest);
        assertTrue(standIn.requests().isEmpty());
    }

    // Log out from the settings after confirming: the session is gone and the screen closes
    @Test
    public void logoutClearsTheSession() {
        // Stores a password login so the test can check that logging out removes its login_way_psd
        // entry.
        UserHelper.saveLoginWay("1", "laowang", "secret1", "", "");
        XiTongSheZhiActivity settings = settings();
        settings.findViewById(R.id.tuichu).performClick();
        // Tapping log out only shows a confirmation dialog; nothing is cleared until its confirm
        // view is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_confirm_tv).performClick();

        // An empty uid and auth are how PreferenceUtils reports that no session is stored.
        assertEquals("", PreferenceUtils.getUid(app));
        assertEquals("", PreferenceUtils.getAuth(app));
        assertFalse(UserHelper.prefs.contains("login_way_psd"));
        assertEquals("已退出登录", TextToastShadow.latest);
        assertTrue(settings.isFinishing());
    }

    // A new avatar from the gallery, once cropped, is uploaded and saved on my profile
    @Test
    public void newAvatarIsUploadedAndSaved() throws Exception {
        // the token API, whatever site its type names (nothing else asks this host here)
        standIn.answer("https://circle-api.forum-app.example/", "{\"status\":true,\"token\":\"" + StandIn.uploadToken("face") + "\"}");
        // Returns the stored avatar path, and the test waits until that exact path lands in the
        // header-url preference.
        standIn.answer("https://bbs-api.forum-app.example/interface/app/index.php?type=user&action=ChangeUserInfo",
                "{\"status\":\"0\",\"data\":\"face/12_big.jpg\"}");
        // The permission is granted up front so that picking an image goes on without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GeRenXinXiActivity profile = Robolectric.buildActivity(GeRenXinXiActivity.class).setup().get();
        profile.findViewById(R.id.layout_header).performClick();
        // Item 1 of the header dialog is the gallery choice; tapping it starts a pick-for-result
        // intent.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // from the gallery
        File photo = new File(app.getCacheDir(), "face.jpg");
        // A real 8 by 8 JPEG is written so that the picked URI points to a file that can be
        // decoded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the crop screen writes its square where uCrop asked
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The output URI in the crop request is where the profile expects the cropped file. The
        // test writes a 6 by 6 JPEG there, because no crop screen really runs.
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        ImageIO.write(new BufferedImage(6, 6, BufferedImage.TYPE_INT_RGB), "jpg", new File(cropped.getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // The upload and the profile save both run asynchronously; the saved header path marks
        // that both have finished.
        StandIn.idleMainUntil(() -> "face/12_big.jpg".equals(PreferenceUtils.getUserHeaderUrl(app)));
        String key = standIn.request("token", StandIn.uploadToken("face")).params.get("key");
        assertEquals(MediaUrls.imgHostUrl + key, standIn.request("operation", "avatar").params.get("newavatar"));
    }

    // Start-up rule: a half-stored login (uid without auth) is cleared, a whole one is kept
    @Test
    public void halfStoredLoginIsCleared() {
        // Any started activity serves as the context for the check.
        Activity any = Robolectric.buildActivity(ChangePhoneNumberSuccessActivity.class).setup().get();
        LogoutHelper.checkCleanLogin(any);
        // With both uid 12 and auth a12 stored, the login counts as whole and stays.
        assertEquals("12", PreferenceUtils.getUid(app));

        // Emptying only the auth leaves a uid with no auth, which the second check must wipe.
        PreferenceUtils.setAuth(app, "");
        LogoutHelper.checkCleanLogin(any);
        assertEquals("", PreferenceUtils.getUid(app));
    }
}
