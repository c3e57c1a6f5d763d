/*
 * Feeds push messages to the app's receivers and services directly, as each push channel would
 * deliver them, and checks the notification or screen that follows. Umeng pushes come as an intent
 * whose "body" extra holds the message JSON; notice pushes carry a second JSON in Base64 inside
 * it. MeiZuPushReceiver gets a flat string split on '#'. Most paths end either in a notification
 * whose PendingIntent is read back, or in an activity start caught by the application's shadow.
 * The last tests cover the WeChat refresh receiver, the network-change receiver with its static
 * listener list, and AudioService, driven by broadcasts.
 */
package com.dramevik.bbs.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.dramevik.bbs.SampleApplicationLike;
import com.dramevik.bbs.bbsche360.luntan.DoubleDeckActivity;
import com.dramevik.bbs.bbsche360.wenzhang.WenZhangZuiZhongYeXinActivity;
import com.dramevik.bbs.launch.ZhangHaoMiMaActivity;
import com.dramevik.bbs.service.AudioService;
import com.dramevik.bbs.service.UmengPushCustomService;
import com.dramevik.bbs.sos.activity.SosDetailsActivity;
import com.velvavo.lib.constants.AppConstants;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** Pushes of the three channels, their taps, WeChat registration, the network, background audio. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Activities started from any context in the app land on the application's shadow. The call
     * removes the intent it returns.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads every notification posted so far through the shadow of the notification service.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A Umeng push as the SDK hands it to the service (extra "body": the message JSON). */
    private static Intent umengPush(String title, String extra) {
        // The title is used as both title and ticker. extra is spliced in as raw JSON, so callers
        // must pass a valid JSON object.
        return new Intent().putExtra("body", "{\"msg_id\":\"m1\",\"display_type\":\"custom\",\"body\":{\"title\":\"" + title
                + "\",\"text\":\"点击查看\",\"ticker\":\"" + title + "\"},\"extra\":" + extra + "}");
    }

    @Test
    public void n1n2UmengPushShowsOnceAndItsTapOpensTheArticle() {
        UmengPushCustomService service = Robolectric.buildService(UmengPushCustomService.class).create().get();
        // The article link is URL-encoded in the push; the opened screen must receive it decoded.
        Intent push = umengPush("国六新规解读", "{\"pushType\":\"article\",\"newsId\":\"47\",\"link\":\"https%3A%2F%2Fm.trucksite.example%2Fn%2F47\"}");
        // The same push is handled twice; only one notification may result.
        service.onMessage(service, push);
        service.onMessage(service, push);
        assertEquals("the same article again is dropped", 1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("国六新规解读", shown.extras.getString(Notification.EXTRA_TITLE));

        // The notification's tap does not open the article directly. It sends a broadcast with
        // this action, and the article starts only once that broadcast is received and the looper
        // runs.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("action.dramevik.Umeng.Push", tap.getAction());
        app.sendBroadcast(tap);
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = next();
        assertEquals(WenZhangZuiZhongYeXinActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("47", article.getStringExtra("newsId"));
        assertEquals("https://m.trucksite.example/n/47", article.getStringExtra("news_whole_url"));
    }

    /** A notice push (its JSON in Base64) tapped through the vendor channel: the screen it starts. */
    private Intent tapVendorNotice(String title, String notice) {
        // The notice JSON is Base64 so that it can sit inside the push JSON as a plain string.
        Intent push = umengPush(title, "{\"pushType\":\"notice\",\"pushJson\":\"" + notice + "\"}");
        // Only create() is run. onMessage is then called by hand with the same intent, the way the
        // vendor channel hands it over.
        OtherPushActivity tap = Robolectric.buildActivity(OtherPushActivity.class, push).create().get();
        tap.onMessage(push);
        shadowOf(Looper.getMainLooper()).idle();
        return next();
    }

    @Test
    public void vendorChannelTapOpensTheNoticeTarget() {
        // NO_WRAP keeps the Base64 on one line, so no newline ends up inside the JSON string.
        String notice = Base64.encodeToString("{\"pushType\":\"sos_to_detail\",\"pushId\":\"45\"}".getBytes(), Base64.NO_WRAP);
        Intent sos = tapVendorNotice("有人回答了你的求助", notice);
        assertEquals(SosDetailsActivity.class.getName(), sos.getComponent().getClassName());
        // The notice's pushId reaches the help screen as sosId.
        assertEquals("45", sos.getStringExtra("sosId"));
    }

    @Test
    public void vendorChannelDoubleFloorTapKeepsTheThread() {
        String notice = Base64.encodeToString(("{\"pushType\":\"bbs_reply_double_floor\",\"floor\":\"2楼\","
                + "\"doubledeckurl\":\"https://m.forum.example/dd/5\",\"bbs_tid\":\"5\"}").getBytes(), Base64.NO_WRAP);
        Intent floor = tapVendorNotice("回复了你", notice);
        assertEquals(DoubleDeckActivity.class.getName(), floor.getComponent().getClassName());
        // The thread id in the notice, bbs_tid, has to survive to the floor screen.
        assertEquals("5", floor.getStringExtra("bbs_tid"));
    }

    @Test
    public void xiaomiRegistersAndItsTapOpensTheThread() {
        MiPushReceiver receiver = new MiPushReceiver();
        // A register command with result code 0 and one id; the receiver is expected to store that
        // id in the app preferences.
        receiver.onReceiveRegisterResult(app, new MiPushCommandMessage("register", Arrays.asList("reg-9"), 0L, ""));
        assertEquals("reg-9", app.getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE).getString("xiaomi_mRegId", ""));
        Map<String, String> extra = new HashMap<>();
        extra.put("pushType", "notice");
        extra.put("pushJson", Base64.encodeToString(("{\"pushType\":\"bbs_reply_double_floor\",\"floor\":\"2楼\","
                + "\"doubledeckurl\":\"https://m.forum.example/dd/5\",\"bbs_tid\":\"5\"}").getBytes(), Base64.NO_WRAP));
        // The click carries the same notice as the vendor channel, but here the test checks the
        // floor URL, passed on as web_url.
        receiver.onNotificationMessageClicked(app, new MiPushMessage("回复了你", extra));
        Intent floor = next();
        assertEquals(DoubleDeckActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("https://m.forum.example/dd/5", floor.getStringExtra("web_url"));
    }

    @Test
    public void meizuMessageBecomesANotificationOfItsOwn() {
        // The fields are title, text, kind, id and link. The query of the link comes in after a
        // second '#', with '-' between its pairs, and must reach the screen as ?id=41&from=mz.
        new MeiZuPushReceiver().onMessage(app, "新车上市#点击查看#article#41#https://m.trucksite.example/n#id=41-from=mz");
        Notification shown = notifications().get(0);
        assertEquals("新车上市", shown.extras.getString(Notification.EXTRA_TITLE));
        // A Meizu message is turned into a notification by the app; its tap intent opens the
        // article screen directly, with no broadcast in between.
        Intent article = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WenZhangZuiZhongYeXinActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://m.trucksite.example/n?id=41&from=mz", article.getStringExtra("news_whole_url"));
    }

    @Test
    public void meizuOtherPushBecomesANotificationShownOnce() {
        // Kind "other" with a URL-encoded link, which must open the web screen with the link
        // decoded, the title as biaoti and type "2".
        String push = "油价调整#点击查看#other#7#https%3A%2F%2Fpage.example%2Fh5%2F7";
        new MeiZuPushReceiver().onMessage(app, push);
        new MeiZuPushReceiver().onMessage(app, push);
        assertEquals("the same message again is dropped", 1, notifications().size());
        Intent page = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ZhangHaoMiMaActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("油价调整", page.getStringExtra("biaoti"));
        assertEquals("https://page.example/h5/7", page.getStringExtra("path"));
        assertEquals("2", page.getStringExtra("type"));
    }

    @Test
    public void weChatRefreshReachesTheRegistration() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Only checks that an AppRegister is registered for the refresh action; sending the
        // broadcast then just has to finish without throwing.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).stream()
                .anyMatch(r -> r instanceof AppRegister));
        app.sendBroadcast(refresh);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkChangeSetsTheTypeAndTellsTheListeners() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network, so the type the receiver computes is a real one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A one-element array lets the lambda count the calls.
        int[] heard = new int[1];
        NetBroadcastReceiver.NetworkChangeListener listener = () -> heard[0]++;
        // listeners is static, so the listener is removed in finally; otherwise it would still be
        // counting in later tests.
        NetBroadcastReceiver.listeners.add(listener);
        try {
            // Set to -1 first, so the last assertion proves that the receiver wrote the flag.
            SampleApplicationLike.deviceFlag = -1;
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, heard[0]);
            // The receiver must store the same value that NetworkUtil computes for the current
            // network.
            assertEquals(com.dramevik.bbs.utils.NetworkUtil.getNetworkType(app), SampleApplicationLike.deviceFlag);
            assertTrue(SampleApplicationLike.deviceFlag != -1);
        } finally {
            NetBroadcastReceiver.listeners.remove(listener);
        }
    }

    @Test
    public void audioPlaysInTheBackgroundAndStops() {
        String track = "https://media.sounds-app.example/71.mp3";
        // A 180-second track with no preparation delay, so preparing completes as soon as the
        // looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(180_000, 0));
        Intent start = new Intent(app, AudioService.class);
        // The service must be created and started before the broadcasts, since it listens for
        // them.
        AudioService service = Robolectric.buildService(AudioService.class, start).create().startCommand(0, 1).get();
        // Commands go to the service by broadcast: type "1" with a play state and the track path.
        app.sendBroadcast(new Intent(AudioService.actionService).putExtra("type", "1")
                .putExtra("playState", AudioService.actionPlay).putExtra("audioPath", track));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioService.actionPlay, AudioService.playState);
        // Besides changing the static play state, the service announces that preparing finished,
        // with flag audioPlay.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "audio_prepare_completed".equals(i.getAction()) && "audioPlay".equals(i.getStringExtra("flag"))));
        app.sendBroadcast(new Intent(AudioService.actionService).putExtra("type", "1").putExtra("playState", AudioService.actionStop));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioService.actionStop, AudioService.playState);
        // playState is static, and onDestroy is called so that the service shuts down before the
        // next test.
        service.onDestroy();
    }
}
