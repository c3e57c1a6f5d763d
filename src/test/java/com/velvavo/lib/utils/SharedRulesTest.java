/*
 * Checks the shared layer that the app's screens call into: request callbacks, form posts, MD5 and
 * request signing, the DES reminder token, the event dispatcher, tap throttles, text spans,
 * archive unpacking, the ad cache and shell command output. Network tests register a body for a
 * URL on the standIn rule, make the call, then idle the main looper until the recording callback
 * has seen its completion, and compare the whole ordered list of callbacks. The DES test swaps the
 * shipped key and IV for known ones and restores them in a finally block, so later tests see the
 * shipped values.
 */
package com.velvavo.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Base64;

import com.common.callbacks.EventReporter;
import com.common.callbacks.StatusListener;
import com.common.util.EventDispatcher;
import com.common.util.FileUtil;
import com.common.util.HttpHelper;
import com.dramevik.bbs.R;
import com.dramevik.bbs.analytics.AdManager;
import com.dramevik.bbs.entity.ADEntity;
import com.dramevik.bbs.net.AdRequester;
import com.dramevik.bbs.utils.ColoredLinkSpan;
import com.dramevik.bbs.utils.DesEncryptor;
import com.dramevik.bbs.utils.KeywordHighlighter;
import com.dramevik.bbs.utils.Md5Util;
import com.dramevik.bbs.utils.RichTextLinkifier;
import com.dramevik.bbs.utils.SmileyManager;
import com.dramevik.bbs.utils.ZipUtils;
import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.velvavo.lib.http.model.RequestParams2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the shared layer that the jobs rest on: answers, signing, the DES token, events, text. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /**
     * JUnit rule for registering server answers per URL and reading back the requests sent; it
     * must be a public field for JUnit to apply it.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    private final Context app = RuntimeEnvironment.getApplication();

    /** The base pages' requests (HttpHelper → EventReporter): JSON, a body that is no JSON, a 404. */
    @Test
    public void reporterGetsJsonTextOrErrorAndAlwaysCompletion() throws Exception {
        // Three calls share one recording reporter, and each call carries its own code (7, 8, 9),
        // so each callback line shows which call it came from.
        String url = "https://circle-api.forum.example/?c=subForum&m=getClub";
        standIn.answer(url, "{\"status\":0,\"msg\":\"ok\"}");
        List<String> got = new ArrayList<>();
        EventReporter reporter = reporter(got);

        HttpHelper.getWithActivity(7, reporter, url, "fid", "3");
        // Waits for the completion line, because the callbacks arrive on the main looper after the
        // request finishes.
        StandIn.idleMainUntil(() -> got.contains("completion 7"));
        // For a JSON body the order is fixed: completionWithJson carries msg "ok", then
        // eventWithJson carries status 0, then the plain completion.
        assertEquals(Arrays.asList("completionWithJson 7 ok", "eventWithJson 7 0", "completion 7"), got);

        got.clear();
        // The same URL now answers with HTML, which cannot be parsed as JSON.
        standIn.answer(url, "<html>busy</html>");
        HttpHelper.getWithActivity(8, reporter, url, "fid", "3");
        StandIn.idleMainUntil(() -> got.contains("completion 8"));
        // A body that is not JSON yields eventWithText with the data-error message and skips both
        // JSON callbacks, but completion still follows.
        assertEquals(Arrays.asList("eventWithText 8 数据异常", "completion 8"), got);

        got.clear();
        // No answer is registered for this URL, so the request fails.
        HttpHelper.postWithActivity(9, reporter, "https://circle-api.forum.example/?c=subForum&m=gone");
        StandIn.idleMainUntil(() -> got.contains("completion 9"));
        // A failed request gives errorEvent and then completion, so a page that hides its loader
        // on completion hides it on errors too.
        assertEquals(Arrays.asList("errorEvent 9", "completion 9"), got);
    }

    /** A map posted for a page of its own goes as a POST form, and the answer comes back as text. */
    @Test
    public void mapIsPostedAsAForm() throws Exception {
        String url = "https://circle-api.forum.example/?c=subForum&m=join";
        standIn.answer(url, "{\"status\":0}");
        List<String> got = new ArrayList<>();
        Map<String, String> form = new HashMap<>();
        form.put("fid", "3");
        // Every StatusListener callback records a line, so an unexpected extra callback would show
        // up in the list comparison.
        HttpHelper.postWithMap(5, url, new StatusListener() {
            public void onStatus(int c) { got.add("status " + c); }
            public void onStatusWithText(int c, String t) { got.add("text " + c + " " + t); }
            public void onErrorWithText(int c, String t) { got.add("error " + c + " " + t); }
        }, form);
        StandIn.idleMainUntil(() -> got.contains("status 5"));
        // The raw body arrives through onStatusWithText before onStatus, and no error callback
        // fires.
        assertEquals(Arrays.asList("text 5 {\"status\":0}", "status 5"), got);
        // The first recorded request is the form post, and it must use POST with the map's entries
        // as its parameters.
        StandInServer.Request sent = standIn.requests().get(0);
        assertEquals("POST", sent.method);
        assertEquals("3", sent.params.get("fid"));
    }

    /**
     * Records each EventReporter callback as one line, built from the callback's name, its code
     * and, for the JSON callbacks, the field that tells them apart (status or msg).
     */
    private static EventReporter reporter(final List<String> got) {
        return new EventReporter() {
            public void reportEvent(int c) { got.add("event " + c); }
            public void reportEventWithText(int c, String t) { got.add("eventWithText " + c + " " + t); }
            public void reportEventWithTexts(int c, String t, String... o) { got.add("eventWithTexts " + c); }
            public void reportEventWithJson(int c, JSONObject j) { got.add("eventWithJson " + c + " " + j.optInt("status", -1)); }
            public void reportErrorEvent(int c) { got.add("errorEvent " + c); }
            public void reportErrorEventWithTexts(int c, String d, String... o) { got.add("errorEventWithTexts " + c); }
            public void reportErrorEventWithJson(int c, JSONObject j) { got.add("errorEventWithJson " + c); }
            public void reportCompletion(int c) { got.add("completion " + c); }
            public void reportCompletionWithJson(int c, JSONObject j) { got.add("completionWithJson " + c + " " + j.optString("msg")); }
        };
    }

    /** MD5 signatures (RFC 1321 test values; "a" keeps its leading zero) and the Access-Token of signed requests. */
    @Test
    public void md5SignsAndSignedRequestsCarryTheSaltedDigestOfSortedParams() throws Exception {
        // The expected digest starts with a zero, so md5Sign must pad each byte to two hex digits
        // and keep leading zeros.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5Sign("a"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", com.common.util.Md5Utils.md5("abc"));

        Map<String, String> params = new HashMap<>();
        params.put("uid", "12");
        params.put("aid", "5");
        // signRequest adds a timestamp itself, so the caller's map holds only uid and aid.
        RequestParams2 signed = RequestSigner.signRequest(params);
        String ts = signed.getParams().get("timestamp");
        // The key order asserted is sorted order (aid, timestamp, uid), not insertion order.
        assertEquals(Arrays.asList("aid", "timestamp", "uid"), new ArrayList<>(signed.getParams().keySet()));
        // Worked example: with timestamp ts the signed string is "aid=5&timestamp=ts&uid=12&key="
        // plus the salt, and its MD5 must equal the Access-Token.
        assertEquals(Md5Utils.md5("aid=5&timestamp=" + ts + "&uid=12&key=" + CommonUtils.SIGN_SALT), signed.getAccessToken());
        // A null parameter map gives null back instead of an empty request.
        assertNull(RequestSigner.buildRequestParams(null));
    }

    /**
     * The DES token of the second-hand-car reminders: DES/CBC/PKCS5 in Base64 (the known value is
     * openssl's: enc -des-cbc -K 3132333435363738 -iv 0102030405060708 -base64 of "abc"), holding the
     * uid and an expiry 30 s after its creation; with the key the code ships blank it gives "".
     */
    @Test
    public void desTokenIsTheUidWithAThirtySecondExpiry() throws Exception {
        byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
        // The shipped key and IV are saved here so the finally block can put them back for the
        // other tests.
        String key = DesEncryptor.secretKey;
        byte[] shippedIv = DesEncryptor.iv;
        assertEquals("", DesEncryptor.buildEncryptedToken());
        try {
            DesEncryptor.secretKey = "12345678";
            DesEncryptor.iv = iv;
            // A known DES/CBC/PKCS5 ciphertext for "abc" under this key and IV checks the cipher
            // mode, padding and Base64 output together.
            assertEquals("U+H0s6Ybcig=", DesEncryptor.desEncrypt("12345678", "abc"));

            PreferenceUtils.setUid(app, "12");
            // The token is decrypted with the same key and IV, and its plain text must be a JSON
            // object.
            JSONObject token = new JSONObject(decrypt("12345678", iv, DesEncryptor.buildEncryptedToken()));
            assertEquals("12", token.getString("uid"));
            // expiry minus create_at must be exactly 30, so both stamps are in seconds and come
            // from a single clock reading.
            assertEquals(30, Long.parseLong(token.getString("expiry")) - Long.parseLong(token.getString("create_at")));
        } finally {
            DesEncryptor.secretKey = key;
            DesEncryptor.iv = shippedIv;
        }
    }

    /**
     * Reverses desEncrypt with the standard JCE DES/CBC/PKCS5Padding cipher and decodes the plain
     * text as UTF-8.
     */
    private static String decrypt(String key, byte[] iv, String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes())), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    /** Pages and adapters register themselves; an event from any thread reaches them on the main thread. */
    @Test
    public void eventsReachRegisteredListenersOnTheMainThreadOnly() throws Exception {
        List<String> got = new ArrayList<>();
        EventDispatcher.LifecycleListener page = new EventDispatcher.LifecycleListener() {
            @Override
            public void onEvent(int eventId, Object... data) {
                got.add(eventId + " " + data[0] + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        EventDispatcher.register(page);
        // post is called from a worker thread, and the listener records whether it ran on the main
        // looper.
        Thread worker = new Thread(() -> EventDispatcher.post(4129, "logout"));
        worker.start();
        worker.join();
        // Nothing arrives before the main looper runs, so post only queues delivery to the main
        // thread.
        assertTrue(got.isEmpty());
        StandIn.idleMainUntil(() -> !got.isEmpty());
        assertEquals(Arrays.asList("4129 logout true"), got);

        // After unregister, even a direct dispatch must not reach the page: the count stays at the
        // one earlier event.
        EventDispatcher.unregister(page);
        EventDispatcher.dispatch(4129, "again");
        assertEquals(1, got.size());

        // a page that is gone without unregistering is not kept alive by the dispatcher
        WeakReference<EventDispatcher.LifecycleListener> gone = registerAndDrop(got);
        // Collection is not guaranteed on a single System.gc(), so the loop tries up to 50 times,
        // 10 ms apart, before asserting.
        for (int i = 0; i < 50 && gone.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        // The listener is cleared while still registered, so the dispatcher holds its listeners
        // only weakly.
        assertNull(gone.get());
    }

    /**
     * Kept in its own method so no local variable in the test still refers to the listener once it
     * returns.
     */
    private static WeakReference<EventDispatcher.LifecycleListener> registerAndDrop(List<String> got) {
        EventDispatcher.LifecycleListener listener = new EventDispatcher.LifecycleListener() {
            @Override
            public void onEvent(int eventId, Object... data) {
                got.add("dropped " + eventId);
            }
        };
        EventDispatcher.register(listener);
        return new WeakReference<>(listener);
    }

    /**
     * The 1.5 s and 1 s tap throttles count only the taps they let through: a refused tap does not
     * restart the wait (the 2 s one, which does, is met in the login and ad jobs).
     */
    @Test
    public void throttledTapsCountFromTheLastTapLetThrough() throws Exception {
        // Worked timeline: both throttles pass at t=0; at 600 ms both refuse (600 < 1500 and 600 <
        // 1000); at 1050 ms the 1 s check passes (1050 ≥ 1000 since t=0); at 1600 ms the 1.5 s
        // check passes (1600 ≥ 1500 since t=0), though only 1000 ms have passed since the refused
        // tap at 600.
        com.dramevik.bbs.utils.ClickThrottle.checkIntervalA();   // its time is the one the 1.5 s check reads
        com.common.util.ClickThrottle.isFastClick();
        Thread.sleep(600);
        assertFalse(com.dramevik.bbs.utils.ClickThrottle.isClickAllowed());
        // isFastClick returns true for a tap it refuses, the opposite sense of isClickAllowed.
        assertTrue(com.common.util.ClickThrottle.isFastClick());
        Thread.sleep(450);
        assertFalse(com.common.util.ClickThrottle.isFastClick());
        Thread.sleep(550);
        assertTrue(com.dramevik.bbs.utils.ClickThrottle.isClickAllowed());
    }

    /** Search results colour every keyword, any case, read literally (a "." is a dot). */
    @Test
    public void keywordsAreHighlightedLiterallyInAnyCase() {
        // "a.b" must match only the literal text a.b, so aXb stays plain, while "truck" matches
        // both Truck and truck.
        SpannableString s = KeywordHighlighter.highlightAll(app, "Truck a.b truck aXb",
                Arrays.asList("truck", "a.b"), R.color.color_ff6600);
        List<String> marked = new ArrayList<>();
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            marked.add(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString());
            assertEquals(app.getResources().getColor(R.color.color_ff6600), span.getForegroundColor());
        }
        // Span order is not fixed, so the marked texts are sorted; uppercase "Truck" sorts before
        // "a.b" and "truck".
        marked.sort(null);
        assertEquals(Arrays.asList("Truck", "a.b", "truck"), marked);
    }

    /** A circle post's text: a smiley's code becomes its picture in place, a #topic# becomes a link. */
    @Test
    public void smileyCodesBecomeTheirImagesBesideTopics() {
        // Worked example: 好 is at index 0 and [smiley_3] is 10 characters long, so its image spans
        // 1 to 11, followed by 说 and the topic #重卡#.
        Spanned text = RichTextLinkifier.linkifyAll("好[smiley_3]说#重卡#", app);
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(1, text.getSpanStart(images[0]));
        assertEquals(11, text.getSpanEnd(images[0]));
        ColoredLinkSpan[] topics = text.getSpans(0, text.length(), ColoredLinkSpan.class);
        assertEquals("#重卡#", text.subSequence(text.getSpanStart(topics[0]), text.getSpanEnd(topics[0])).toString());
        // The smiley resource lookup is by the full bracketed code, and the second lookup reaches
        // code 89 as well.
        assertEquals(R.drawable.smiley_3, SmileyManager.getInstance().getResourceId("[smiley_3]"));
        assertEquals(R.drawable.smiley_89, SmileyManager.getInstance().getResourceId("[smiley_89]"));
    }

    /** An archive of several files and folders unpacks each file under its own name in the target folder. */
    @Test
    public void archiveUnpacksEachFileUnderItsOwnName() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "NewsResource.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "dist/" is a directory entry with no bytes, and each file's content is its own name,
            // so reading it back proves it landed under the right path.
            for (String name : new String[] {"dist/", "dist/index.html", "bbs/index.html"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.endsWith("/") ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        // The files are unpacked into the NewsUnZip folder beside the archive, and the paths read
        // back include their folders.
        ZipUtils.unzipWithName(zip.getPath(), dir + File.separator + "NewsUnZip", "NewsResource");
        for (String name : new String[] {"dist/index.html", "bbs/index.html"}) {
            assertEquals(name, new String(Files.readAllBytes(new File(dir, "NewsUnZip/" + name).toPath()), StandardCharsets.UTF_8));
        }
    }

    /** FileUtil.unzip tells a caller whether the archive unpacked: true for a whole one, false for one it cannot read. */
    @Test
    public void unreadableArchiveIsReportedAsNotUnpacked() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.closeEntry();
        }
        // An archive with one empty entry unpacks and reports true.
        assertTrue(FileUtil.unzip(zip.getPath(), dir + File.separator + "out"));
        // The same path now holds plain text, so opening it as an archive fails and unzip must
        // report false instead of throwing.
        Files.write(zip.toPath(), "no archive".getBytes(StandardCharsets.UTF_8));
        assertFalse(FileUtil.unzip(zip.getPath(), dir + File.separator + "out"));
    }

    /** The ad cache of the launch and home ads: the latest answer for a position replaces the old, and holds a day. */
    @Test
    public void adOfAPositionIsReplacedByTheNextAnswerAndHoldsADay() throws Exception {
        String url = "https://ggxt-api.adcdn.example/api/show";
        // The answer holds one h5 material, and its text "卡车节" must become the cached ad's title.
        standIn.answer(url, "{\"autoDisplay\":1,\"id\":\"900\",\"title\":\"首页弹层\",\"material\":{\"num\":[1],"
                + "\"oid\":[\"c1\"],\"list\":[{\"text\":\"卡车节\",\"url\":\"https://m.trucksite.example/fest\","
                + "\"pic_1\":\"https://img.example/1.png\",\"type\":\"h5\",\"id\":\"55\"}]}}");
        AdRequester.loadAd(app, "7", 0);
        // Waits until an ADEntity row for position "7" is in the LitePal store, because the save
        // happens after the answer arrives.
        StandIn.idleMainUntil(() -> LitePal.where("adId = ?", "7").findFirst(ADEntity.class) != null);
        ADEntity ad = AdManager.getInstance().findValidAd("7");
        assertNotNull(ad);
        assertEquals("卡车节", ad.getAdTitle());
        // The position is sent to the ad service as the id parameter.
        assertEquals("7", standIn.requests().get(0).params.get("id"));

        // Moving timeOver back 25 hours puts it past the one-day hold, so findValidAd must return
        // null.
        ad.setTimeOver(System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        ad.save();
        assertNull(AdManager.getInstance().findValidAd("7"));

        // An answer without material replaces the cached ad, and the wait ends only once the row
        // for position "7" is gone.
        standIn.answer(url, "{\"autoDisplay\":0}");
        AdRequester.loadAd(app, "7", 0);
        StandIn.idleMainUntil(() -> LitePal.where("adId = ?", "7").findFirst(ADEntity.class) == null);
    }

    /** A shell command (as the MAC lookup runs) whose output outgrows the pipe is read whole. */
    @Test
    public void longCommandOutputIsReadWhole() throws Exception {
        ShellUtils.CommandResult[] got = new ShellUtils.CommandResult[1];
        // Run on a daemon thread with a 30 s join, so a command that hangs fails the assertion
        // below instead of blocking the test run.
        Thread run = new Thread(() -> got[0] = ShellUtils.execCommand("seq 1 30000", false));
        run.setDaemon(true);
        run.start();
        run.join(30000);
        assertNotNull("the command hung", got[0]);
        assertEquals(0, got[0].exitCode);
        // The lines are joined without separators, so the output's tail is 29999 followed by
        // 30000; seeing it proves the whole output was read after exit.
        assertTrue(got[0].successMsg.endsWith("2999930000"));
    }
}
