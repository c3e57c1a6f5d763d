/*
 * Drives each login and registration screen through Robolectric, starting from the screen that
 * opens it. The StandIn rule answers HTTP requests by URL and records them, and UMShareAPI.answer
 * decides what third-party sign-in returns. A test registers answers, fills fields and taps a
 * view, then idles the main looper until the screen finishes, a dialog or toast appears, or an
 * activity is started. It then checks stored preferences, sent parameters and started intents.
 * next() passes an intent from one activity to the next as the system would, and request() finds a
 * sent request by its m or action parameter. Preferences and toast state are reset before each
 * test and the sign-in answer after it, because that static state outlives a test.
 */
package com.dramevik.bbs.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dramevik.bbs.MainActivity;
import com.dramevik.bbs.R;
import com.dramevik.bbs.login.contact.LoginNavigator;
import com.dramevik.bbs.personalcenter.RealTabHost;
import com.dramevik.bbs.utils.UserHelper;
import com.dramevik.bbs.view.LoadingDialog2;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.umeng.socialize.UMShareAPI;
import com.velvavo.lib.constants.AppConstants;
import com.velvavo.lib.utils.PreferenceUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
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

/** Login jobs: each started where the program starts it, the stand-in answering the SSO. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TextToastShadow.class, RealTabHost.class, RealTabHost.Spec.class})
public class LoginJobsTest {

    // Base of the SSO address that the main login screens call; tests append a query such as
    // c=user&m=checkThirdBind to register an answer. Other screens use other SSO hosts, which are
    // written out in full where they are needed.
    private static final String SSO = "https://sso.forum.example/index.php?";

    // Each test gets a fresh StandIn, so answers and recorded requests never carry over from one
    // test to the next.
    @Rule
    public final StandIn standIn = new StandIn();

    // The application of the current test run; Robolectric gives each test a new one, so this is
    // read per instance and not held in a static.
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshPreferences() {
        // Takes down any CustomToast left up by an earlier test, so TextToastShadow.latest only
        // reflects toasts shown by this test.
        TextToastShadow.clear(app);
        // UserHelper keeps the preferences of the process's first Application; each test has a new one
        UserHelper.prefs = UserHelper.userPreferences = app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
    }

    @After
    public void noSignIn() {
        // Without this reset a later test that never sets the answer would still sign in.
        // weixinNotInstalledSendsNothing relies on the null answer to make the WeChat sign-in
        // fail.
        UMShareAPI.answer = null;
        TextToastShadow.clear(app);
    }

    // The third-party profile that UMShareAPI returns. The tests trace each key: unionid reaches
    // checkThirdBind and the bind extras, openid becomes thirdId, access_token is sent as oauth,
    // and screen_name becomes the nickname.
    private static Map<String, String> weixin() {
        Map<String, String> m = new HashMap<>();
        m.put("openid", "wx-open");
        m.put("access_token", "wx-token");
        m.put("unionid", "wx-union");
        m.put("screen_name", "老王");
        m.put("profile_image_url", "https://img.example/a.png");
        return m;
    }

    /** Starts the activity the last one started, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // activity that this activity started, and null once there are none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen is laid out and ready to
        // be tapped.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The throttled login buttons take a tap only 2 s after the last one. */
    private static void waitForThrottle() {
        // Moves the main looper clock forward 2 s and runs the delayed tasks that fall due, so the
        // next tap is not swallowed by the throttle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private StandInServer.Request request(String m) {
        // SSO calls name their method in the m parameter and the bbs-api interface names it in
        // action, so both are matched. Only the first match is returned, and a missing request
        // fails the test with its name.
        return standIn.requests().stream().filter(r -> m.equals(r.params.get("m")) || m.equals(r.params.get("action")))
                .findFirst().orElseThrow(() -> new AssertionError("no request " + m));
    }

    // The ME tab without a uid opens the login choice; WeChat there signs in an account already bound
    @Test
    public void meTabOpensLoginMainWhereBoundWeixinSignsIn() throws Exception {
        PreferenceUtils.setUserPrivacyPolicyState(app, true);
        // MainActivity is built only after the privacy policy is stored as accepted. The tab at
        // index 4 is tapped next, and with no uid stored it starts LoginMainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(4).performClick();
        LoginMainActivity login = next(main, LoginMainActivity.class);

        // checkThirdBind reports the WeChat account as already bound to uid 12 with auth a12, so
        // login goes straight through without the bind screens.
        UMShareAPI.answer = weixin();
        standIn.answer(SSO + "c=user&m=checkThirdBind",
                "{\"status\":\"ok\",\"info\":{\"isbind\":true,\"uid\":\"12\",\"auth\":\"a12\"}}");
        // switchStatus answers mustBindWeixin false; the last assertion still waits for uid 12 to
        // be marked as bound to WeChat.
        standIn.answer("https://bbs-api.forum.example/interface/app/index.php?action=switchStatus",
                "{\"status\":0,\"data\":{\"mustBindWeixin\":false}}");
        // The WeChat button was laid out moments ago and its 2 s throttle counts from then, so the
        // clock is moved on first.
        waitForThrottle();
        login.findViewById(R.id.weixin_login_tv).performClick();
        // Login runs over the network off the main thread, so the looper is idled until the screen
        // calls finish() rather than for a fixed time.
        StandIn.idleMainUntil(login::isFinishing);

        assertEquals("12", PreferenceUtils.getUid(app));
        assertEquals("a12", PreferenceUtils.getAuth(app));
        // A WeChat login stores login_way_code 4, while an account and password login stores 1, as
        // the next test checks.
        assertEquals("4", UserHelper.prefs.getString("login_way_code", ""));
        assertEquals("wx-union", request("checkThirdBind").params.get("unionid"));
        // The WeChat bind flag for uid 12 is set by later work on the looper, so it is awaited
        // instead of read at once.
        StandIn.idleMainUntil(() -> PreferenceUtils.getBindWeixinBoolean("12"));
    }

    // Account and password from the login choice
    @Test
    public void accountPasswordLoginSavesTheSession() throws Exception {
        // Built directly, LoginMainActivity needs no tab tap; its account entry opens the password
        // screen when no account is remembered.
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        main.findViewById(R.id.account_login_tv).performClick();
        LoginAccountPwdActivity pwd = next(main, LoginAccountPwdActivity.class);

        // The password login calls a different SSO host from SSO. Only this exact URL is answered,
        // so a call to any other host would fail the wait.
        standIn.answer("https://sso.login.example/index.php?c=login&m=login",
                "{\"status\":\"ok\",\"info\":{\"uid\":\"7\",\"auth\":\"a7\"}}");
        ((EditText) pwd.findViewById(R.id.login_account_tel_et)).setText("laowang");
        ((EditText) pwd.findViewById(R.id.login_account_pwd_et)).setText("secret1");
        // The click validates the fields first: the account is not empty and the password, at 7
        // characters, passes the 6-character minimum that shortPasswordIsRefused tests.
        pwd.findViewById(R.id.login_account_pwd_tv).performClick();
        StandIn.idleMainUntil(pwd::isFinishing);

        // A successful login also finishes the login choice beneath the password screen, so the
        // user is not dropped back onto it.
        assertTrue(main.isFinishing());
        assertEquals("7", PreferenceUtils.getUid(app));
        assertEquals("1", UserHelper.prefs.getString("login_way_code", ""));
        // The typed account name is remembered under login_way_account beside the login way code.
        assertEquals("laowang", UserHelper.prefs.getString("login_way_account", ""));
        StandInServer.Request login = request("login");
        assertEquals("secret1", login.params.get("password"));
        // Every password login is sent with referer ANDROIDAPP beside the username and password.
        assertEquals("ANDROIDAPP", login.params.get("referer"));
    }

    // Error path: the server's refusal is shown in the "登录失败" dialog, and nothing is stored
    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginAccountPwdActivity pwd = Robolectric.buildActivity(LoginAccountPwdActivity.class).setup().get();
        // status err with a msg makes the screen show that msg; the message text is shown as the
        // server sent it.
        standIn.answer("https://sso.login.example/index.php?c=login&m=login",
                "{\"status\":\"err\",\"msg\":\"密码错误\"}");
        ((EditText) pwd.findViewById(R.id.login_account_tel_et)).setText("laowang");
        ((EditText) pwd.findViewById(R.id.login_account_pwd_et)).setText("wrong12");
        pwd.findViewById(R.id.login_account_pwd_tv).performClick();
        // The latest dialog alone is not enough, since another dialog may be showing first; the
        // wait also needs the tip content view.
        StandIn.idleMainUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.new_tip_content_tv) != null);

        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.new_tip_content_tv);
        assertEquals("密码错误", content.getText().toString());
        // An empty uid shows that the refused login stored no session.
        assertEquals("", PreferenceUtils.getUid(app));
        // The form stays open so the user can try again.
        assertFalse(pwd.isFinishing());
    }

    // Phone and code; the phone pattern of the tree is blank (a hidden string), so every number is refused
    @Test
    public void phoneCodeRequestStopsAtThePhonePattern() throws Exception {
        // Phone login is reached from the password screen's phone link, not from the login choice.
        LoginAccountPwdActivity pwd = Robolectric.buildActivity(LoginAccountPwdActivity.class).setup().get();
        pwd.findViewById(R.id.login_account_tel_login_tv).performClick();
        LoginTelSmsActivity sms = next(pwd, LoginTelSmsActivity.class);

        TextView getCode = sms.findViewById(R.id.login_tel_sms_get_code_tv);
        // The get-code button stays disabled until a phone number is typed, and enables on the
        // text change alone.
        assertFalse(getCode.isEnabled());
        ((EditText) sms.findViewById(R.id.login_tel_et)).setText("13800138000");
        assertTrue(getCode.isEnabled());
        // The tap is handled synchronously: the pattern check fails and the toast shows before
        // anything reaches the looper.
        getCode.performClick();

        assertEquals("请输入正确的手机号", TextToastShadow.latest);
        // No request of any kind was recorded, so the check runs before any network call.
        assertTrue(standIn.requests().isEmpty());
    }

    // The remembered account logs in with its stored user name and a new password
    @Test
    public void rememberedAccountLogsInWithItsUserName() throws Exception {
        // With a nickname and user name stored, the account entry of the login choice opens
        // LoginWithAccountActivity instead of the password screen.
        PreferenceUtils.setLoginNickName(app, "老王");
        PreferenceUtils.setLoginUserName(app, "laowang");
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        main.findViewById(R.id.account_login_tv).performClick();
        LoginWithAccountActivity with = next(main, LoginWithAccountActivity.class);
        // The screen greets the remembered account by its nickname, not its user name.
        assertEquals("老王", ((TextView) with.findViewById(R.id.login_with_account_tv)).getText().toString());

        // The remembered-account login uses the SSO host, unlike the password screen's host.
        standIn.answer(SSO + "c=login&m=login", "{\"status\":\"ok\",\"info\":{\"uid\":\"8\",\"auth\":\"a8\"}}");
        ((EditText) with.findViewById(R.id.login_with_account_pwd_et)).setText("secret1");
        with.findViewById(R.id.login_with_account_pwd_tv).performClick();
        StandIn.idleMainUntil(with::isFinishing);

        // The username sent is the stored user name, never the nickname shown on the screen.
        assertEquals("laowang", request("login").params.get("username"));
        assertEquals("8", PreferenceUtils.getUid(app));
    }

    // The remembered phone is shown; its code login stops at the blank phone pattern too
    @Test
    public void rememberedPhoneIsShownAndItsLoginStopsAtThePhonePattern() throws Exception {
        PreferenceUtils.setLoginNickName(app, "老王");
        // A remembered phone number replaces the user name here; the screen's phone entry opens
        // the code login for that number.
        PreferenceUtils.setLoginPhoneNumber(app, "13800138000");
        LoginWithAccountActivity with = Robolectric.buildActivity(LoginWithAccountActivity.class).setup().get();
        with.findViewById(R.id.login_with_account_tel_sms_tv).performClick();
        LoginWithTelSmsActivity tel = next(with, LoginWithTelSmsActivity.class);

        // The stored number is shown as it is and cannot be edited here, so only the code is
        // typed.
        assertEquals("13800138000", ((TextView) tel.findViewById(R.id.login_with_tel_tv)).getText().toString());
        ((EditText) tel.findViewById(R.id.login_with_tel_sms_code_et)).setText("1234");
        tel.findViewById(R.id.login_with_tel_sms_tv).performClick();
        // Even the remembered number fails the phone pattern, so the code login stops before
        // sending.
        assertEquals("请输入正确的手机号", TextToastShadow.latest);
        assertTrue(standIn.requests().isEmpty());
    }

    // One-tap WeChat with an unbound WeChat account leads to the bind choice
    @Test
    public void weixinRegisterWithUnboundAccountOpensBindChoice() throws Exception {
        // The register entry of the login choice opens WeiXinRegisterActivity for one-tap WeChat
        // registration.
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        main.findViewById(R.id.register_tv).performClick();
        WeiXinRegisterActivity reg = next(main, WeiXinRegisterActivity.class);

        UMShareAPI.answer = weixin();
        // isbind false, with no uid, sends the flow to the bind choice instead of logging in.
        standIn.answer(SSO + "c=user&m=checkThirdBind", "{\"status\":\"ok\",\"info\":{\"isbind\":false}}");
        waitForThrottle();
        reg.findViewById(R.id.layout_wechat).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below still returns it.
        StandIn.idleMainUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);

        Intent bind = shadowOf(reg).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("老王", bind.getStringExtra("nickName"));
        // The extra key is read as uniconId, the spelling BindAccountActivity is given.
        assertEquals("wx-union", bind.getStringExtra("uniconId"));
        assertEquals("weixin", bind.getStringExtra("type"));
        // The bind check also carries the openid from weixin().
        assertEquals("wx-open", request("checkThirdBind").params.get("openid"));
    }

    // From the login choice: back from the bind screen, the 登录中 dialog of the answered bind check stays hidden
    @Test
    public void backFromWeixinBindScreenShowsNoLoadingDialog() throws Exception {
        // The controller is kept so the lifecycle of returning from the bind screen can be driven
        // below.
        ActivityController<LoginMainActivity> controller = Robolectric.buildActivity(LoginMainActivity.class).setup();
        LoginMainActivity main = controller.get();
        UMShareAPI.answer = weixin();
        // Unbound, so the WeChat tap leads to BindAccountActivity while the login choice stays
        // underneath.
        standIn.answer(SSO + "c=user&m=checkThirdBind", "{\"status\":\"ok\",\"info\":{\"isbind\":false}}");
        waitForThrottle();
        main.findViewById(R.id.weixin_login_tv).performClick();
        StandIn.idleMainUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(BindAccountActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The calls replay the callbacks the login choice gets when the started screen is closed
        // and it comes back to the front.
        controller.pause().stop().restart().start().resume();
        // Every dialog shown during the test is checked, so a LoadingDialog2 still showing after
        // the return fails the test.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog2 && d.isShowing()));
    }

    // From the other login screens: back from the bind screen, none of them keeps its 登录中 dialog up
    @Test
    public void backFromWeixinBindScreenShowsNoLoadingDialogOnTheOtherLoginScreens() throws Exception {
        // UMShareAPI.answer is set once for the whole loop, since every screen signs in with the
        // same WeChat profile.
        UMShareAPI.answer = weixin();
        // These screens call different SSO hosts, so the unbound answer is registered on all three
        // and each screen gets it whichever host it uses.
        for (String sso : new String[] {"https://sso.login.example/index.php?", SSO, "https://sso.example/index.php?"}) {
            standIn.answer(sso + "c=user&m=checkThirdBind", "{\"status\":\"ok\",\"info\":{\"isbind\":false}}");
        }
        // LinkedHashMap keeps the screens in the order listed; each one is mapped to the id of its
        // own WeChat button.
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<>();
        screens.put(LoginAccountPwdActivity.class, R.id.login_account_pwd_weixin_layout);
        screens.put(LoginWithAccountActivity.class, R.id.login_with_account_weixin_layout);
        screens.put(LoginWithTelSmsActivity.class, R.id.login_with_tel_sms_weixin_layout);
        screens.put(WeiXinRegisterActivity.class, R.id.layout_wechat);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : screens.entrySet()) {
            // Each screen has its own controller, so its lifecycle can be replayed after its bind
            // screen starts.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.getKey()).setup();
            Activity login = controller.get();
            // waitForThrottle moves only the looper clock, while the sleep below covers the real
            // time that the throttle measures.
            waitForThrottle();
            Thread.sleep(2001);   // the buttons' throttle counts the last screen's tap in real time
            login.findViewById(screen.getValue()).performClick();
            StandIn.idleMainUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
            // Each screen's bind intent is taken here, so the next screen's peek starts empty.
            assertEquals(BindAccountActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

            controller.pause().stop().restart().start().resume();
            // The assertion message names the screen, so a failure shows which one kept its dialog
            // up.
            assertFalse(screen.getKey().getSimpleName(),
                    ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadingDialog2 && d.isShowing()));
        }
    }

    // QQ sign-in whose unionid reply comes without its callback( ... ) wrapper asks to retry
    @Test
    public void qqUnionidReplyWithoutItsWrapperAsksToRetry() throws Exception {
        // The QQ sign-in asks graph.qq.com for the unionid; the answer is registered before the
        // screen is built.
        standIn.answer("https://graph.qq.com/oauth2.0/me", "{\"error\":100016,\"error_description\":\"access token check failed\"}");
        // The same profile map serves the QQ sign-in as the WeChat one.
        UMShareAPI.answer = weixin();
        LoginWithAccountActivity with = Robolectric.buildActivity(LoginWithAccountActivity.class).setup().get();
        waitForThrottle();
        with.findViewById(R.id.login_with_account_qq_login_tv).performClick();
        // The bad reply ends in the network retry toast, and the screen stays open.
        StandIn.idleMainUntil(() -> "网络异常，请重试！".equals(TextToastShadow.latest));
        assertFalse(with.isFinishing());
        // No checkThirdBind was sent, because the flow stops once the unionid cannot be read.
        assertTrue(standIn.requests().stream().noneMatch(r -> "checkThirdBind".equals(r.params.get("m"))));
    }

    // WeChat sign-in that fails (app not installed) sends nothing and tells the user
    @Test
    public void weixinNotInstalledSendsNothing() throws Exception {
        // UMShareAPI.answer is left null here, which makes the WeChat sign-in fail.
        LoginMainActivity main = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        waitForThrottle();
        main.findViewById(R.id.weixin_login_tv).performClick();
        // A single idle is enough, because the failed sign-in sends nothing that needs to be
        // waited for.
        shadowOf(Looper.getMainLooper()).idle();

        // The failure is reported with the cancelled-authorisation toast.
        assertEquals("授权取消", TextToastShadow.latest);
        assertTrue(standIn.requests().isEmpty());
        // Neither a request nor a stored uid follows the failure.
        assertEquals("", PreferenceUtils.getUid(app));
    }

    // Opens BindAccountActivity from a WeiXinRegisterActivity through
    // LoginNavigator.openBindAccount, passing the weixin() values in the order nickname, avatar,
    // openid, unionid, token and type. The tests below check where each value ends up.
    private BindAccountActivity bindChoice() {
        Activity from = Robolectric.buildActivity(WeiXinRegisterActivity.class).setup().get();
        LoginNavigator.openBindAccount(from, "老王", "https://img.example/a.png", "wx-open", "wx-union", "wx-token", "weixin");
        return next(from, BindAccountActivity.class);
    }

    // The bind choice shows the WeChat nickname and hands the edited one on to phone registration
    @Test
    public void bindChoiceHandsTheEditedNicknameToPhoneRegistration() {
        // The bind choice fills its nickname field with the WeChat nickname passed to
        // openBindAccount.
        BindAccountActivity bind = bindChoice();
        EditText nick = bind.findViewById(R.id.bind_account_username_et);
        assertEquals("老王", nick.getText().toString());

        // The leading and trailing spaces are trimmed before the nickname is handed on.
        nick.setText(" 卡车老王 ");
        bind.findViewById(R.id.bind_account_tv).performClick();
        Intent tel = shadowOf(bind).getNextStartedActivity();
        assertEquals(BindTelActivity.class.getName(), tel.getComponent().getClassName());
        assertEquals("卡车老王", tel.getStringExtra("nickName"));
        // The openid passed to openBindAccount travels on to phone registration as thirdId.
        assertEquals("wx-open", tel.getStringExtra("thirdId"));
    }

    // Rule: a nickname longer than 10 characters is refused
    @Test
    public void longNicknameIsRefused() {
        // The nickname typed here has 11 characters, one over the 10-character limit.
        BindAccountActivity bind = bindChoice();
        ((EditText) bind.findViewById(R.id.bind_account_username_et)).setText("一二三四五六七八九十一");
        bind.findViewById(R.id.bind_account_tv).performClick();
        assertEquals("昵称长度限制在1-10个字符", TextToastShadow.latest);
        // null means no screen was started after the refusal.
        assertNull(shadowOf(bind).getNextStartedActivity());
    }

    // Link the WeChat account to an existing forum account
    @Test
    public void linkToExistingAccountSendsTheThirdPartyIds() throws Exception {
        BindAccountActivity bind = bindChoice();
        // The other button of the bind choice links the WeChat account to an existing forum
        // account through GoBindAccountActivity.
        bind.findViewById(R.id.bind_account_truck_home_tv).performClick();
        GoBindAccountActivity go = next(bind, GoBindAccountActivity.class);

        // Linking uses yet another SSO host; its login is sent with the third-party fields added.
        standIn.answer("https://sso.motorboard.example/index.php?c=login&m=login",
                "{\"status\":\"ok\",\"info\":{\"uid\":\"9\",\"auth\":\"a9\"}}");
        ((EditText) go.findViewById(R.id.go_bind_account_username_et)).setText("laowang");
        ((EditText) go.findViewById(R.id.go_bind_account_pwd_et)).setText("secret1");
        go.findViewById(R.id.go_bind_account_tv).performClick();
        StandIn.idleMainUntil(go::isFinishing);

        StandInServer.Request login = request("login");
        // bind_from carries the type passed to openBindAccount, unionid carries the unionid, and
        // oauth carries the access token.
        assertEquals("weixin", login.params.get("bind_from"));
        assertEquals("wx-union", login.params.get("unionid"));
        assertEquals("wx-token", login.params.get("oauth"));
        // Linking also logs the user in as the existing account.
        assertEquals("9", PreferenceUtils.getUid(app));
    }

    // Register by phone with the WeChat account
    @Test
    public void phoneRegistrationBindsTheWeixinAccount() throws Exception {
        BindAccountActivity bind = bindChoice();
        // The nickname is left as WeChat gave it, so that nickname is what the registration sends
        // as username.
        bind.findViewById(R.id.bind_account_tv).performClick();
        BindTelActivity tel = next(bind, BindTelActivity.class);

        // appOauthReg both registers the account and returns its session.
        standIn.answer("https://sso.example/index.php?c=reg&m=appOauthReg",
                "{\"status\":\"ok\",\"info\":{\"uid\":\"10\",\"auth\":\"a10\"}}");
        ((EditText) tel.findViewById(R.id.bind_tel_et)).setText("13800138000");
        ((EditText) tel.findViewById(R.id.bind_tel_code_et)).setText("1234");
        tel.findViewById(R.id.bind_tel_finish_tv).performClick();
        StandIn.idleMainUntil(tel::isFinishing);

        StandInServer.Request reg = request("appOauthReg");
        assertEquals("13800138000", reg.params.get("tel"));
        // The typed code is sent as phoneCode beside tel.
        assertEquals("1234", reg.params.get("phoneCode"));
        assertEquals("老王", reg.params.get("username"));
        assertEquals("10", PreferenceUtils.getUid(app));
        // The new account is stored as a WeChat login, with code 4.
        assertEquals("4", UserHelper.prefs.getString("login_way_code", ""));
    }

    // Password reset; its phone check refuses every number (blank pattern), so nothing is sent
    @Test
    public void passwordResetStopsAtThePhonePattern() {
        // The forget-password link on the password screen opens ForgetPwdActivity.
        LoginAccountPwdActivity pwd = Robolectric.buildActivity(LoginAccountPwdActivity.class).setup().get();
        pwd.findViewById(R.id.login_account_pwd_forget_pwd_tv).performClick();
        ForgetPwdActivity forget = next(pwd, ForgetPwdActivity.class);

        ((EditText) forget.findViewById(R.id.forget_pwd_tel_et)).setText("13800138000");
        ((EditText) forget.findViewById(R.id.forget_pwd_code_et)).setText("1234");
        ((EditText) forget.findViewById(R.id.forget_pwd_new_pwd_et)).setText("secret1");
        TextView finish = forget.findViewById(R.id.forget_pwd_finish_tv);
        // With phone, code and new password filled, the finish button is enabled, so the refusal
        // below comes from the pattern and not from the button.
        assertTrue(finish.isEnabled());
        finish.performClick();
        assertEquals("请输入正确的手机号", TextToastShadow.latest);
        // The reset sends no request, because the phone check fails first.
        assertTrue(standIn.requests().isEmpty());
    }

    // Contact customer service from a login screen: the dialog shows the number and dials it
    @Test
    public void contactDialogDialsTheServiceNumber() {
        // CALL_PHONE is granted first so the dial step is not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        LoginAccountPwdActivity pwd = Robolectric.buildActivity(LoginAccountPwdActivity.class).setup().get();
        pwd.findViewById(R.id.login_account_pwd_contact_tv).performClick();
        // The contact link shows its dialog at once, so no idling is needed before reading it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The number is shown with its area code in full-width parentheses.
        assertEquals("（010）12345678", ((TextView) dialog.findViewById(R.id.login_contact_tel_tv)).getText().toString());

        dialog.findViewById(R.id.login_contact_call_tv).performClick();
        Intent dial = shadowOf(pwd).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI holds the digits only, without the parentheses.
        assertEquals("tel:01012345678", dial.getDataString());
        // The dialog closes once the dial screen is started.
        assertFalse(dialog.isShowing());
    }

    // Rule: a password under 6 characters is refused before anything is sent
    @Test
    public void shortPasswordIsRefused() {
        // The account is valid, so only the password rule is tested here.
        LoginAccountPwdActivity pwd = Robolectric.buildActivity(LoginAccountPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.login_account_tel_et)).setText("laowang");
        ((EditText) pwd.findViewById(R.id.login_account_pwd_et)).setText("12345");
        // The password has 5 characters, one under the minimum the toast states.
        pwd.findViewById(R.id.login_account_pwd_tv).performClick();
        assertEquals("密码长度不能小于6位大于20位", TextToastShadow.latest);
        // Length is checked before any network call, so no request is recorded.
        assertTrue(standIn.requests().isEmpty());
    }

    // Error path: no answer from the SSO (404) keeps the user on the form with a retry message
    @Test
    public void loginServerErrorAsksToRetry() throws Exception {
        // No answer is registered, so the login request goes unanswered.
        LoginAccountPwdActivity pwd = Robolectric.buildActivity(LoginAccountPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.login_account_tel_et)).setText("laowang");
        ((EditText) pwd.findViewById(R.id.login_account_pwd_et)).setText("secret1");
        pwd.findViewById(R.id.login_account_pwd_tv).performClick();
        // The wait ends on the retry toast rather than on finish(), since the screen is expected
        // to stay open.
        StandIn.idleMainUntil(() -> "登录异常，请重试！".equals(TextToastShadow.latest));
        assertFalse(pwd.isFinishing());
        // The failed login leaves no uid behind.
        assertEquals("", PreferenceUtils.getUid(app));
    }
}
