/*
 * Runs StandInServer around each test or class and makes a fresh Robolectric Application look like
 * the app's only one. before() saves the JVM crash handler, points UserHelper's preferences at the
 * current Application and zeroes the throttles' static long fields. It then creates a temp data
 * folder and starts the server on it, retrying while the ports are held elsewhere. answer writes
 * answer files into that folder, and requests, request and log read back what the server saw.
 * after() stops the server, evicts OkGo's pooled connections, restores the crash handler and
 * deletes the folder.
 */
package com.dramevik.standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dramevik.bbs.utils.UserHelper;
import com.lzy.okgo.OkGo;
import com.velvavo.lib.constants.AppConstants;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.BindException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * JUnit rule that runs the stand-in for the app's servers ({@link StandInServer}) on 127.0.0.1:443 and :80
 * with a data folder of the test's own, for one test ({@code @Rule}) or one class ({@code @ClassRule}):
 * <pre>
 *   &#64;Rule public final StandIn standIn = new StandIn();
 *   standIn.answer("https://circle-api.forum.example/?c=subForum&amp;m=join", "{\"status\":0}");
 *   ... the app's code sends its request ...
 *   StandIn.idleMainUntil(() -&gt; result[0] != null);
 *   standIn.requests()  /  standIn.log()
 * </pre>
 * The surefire argLine points the app's hosts at it and trusts its certificate.
 * <p>Robolectric gives every test a new Application in the same JVM, which a device never does; so
 * the rule also rebinds what the app keeps in statics from its first Application (UserHelper's
 * preferences, the click throttles' last taps), drops the connections the app's HTTP client pooled to the last test's stand-in, and
 * puts back the JVM's crash handler (Bugly installs its own once the app starts its SDKs).
 */
public class StandIn extends ExternalResource {

    /**
     * The folder StandInServer is started on; answer() writes into it and after() deletes it.
     */
    private File dataDir;
    private StandInServer server;
    /**
     * Saved before anything else in before(), so after() can put it back whatever handler the app
     * installs meanwhile.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    @Override
    protected void before() throws Throwable {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Both static fields get the same preferences file, named by AppConstants.HOST, from this
        // test's Application.
        UserHelper.prefs = UserHelper.userPreferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppConstants.HOST, Context.MODE_PRIVATE);
        for (Class<?> throttle : new Class<?>[] {com.dramevik.bbs.utils.ClickThrottle.class, com.common.util.ClickThrottle.class}) {
            for (Field last : throttle.getDeclaredFields()) {
                // Only static, non-final long fields are reset, which leaves constants alone.
                // Setting them to 0 means no tap time carries over from an earlier test.
                if (Modifier.isStatic(last.getModifiers()) && !Modifier.isFinal(last.getModifiers()) && last.getType() == long.class) {
                    last.setAccessible(true);
                    last.setLong(null, 0);
                }
            }
        }
        dataDir = Files.createTempDirectory("standin-data").toFile();
        // ports 443 and 80 are the machine's: wait while another test JVM's stand-in holds them
        long deadline = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                server = StandInServer.start(dataDir);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) throw e;
                Thread.sleep(200);
            }
        }
    }

    @Override
    protected void after() {
        // The server is stopped first, so the pooled connections then point at a closed socket.
        // Evicting them makes the next test's requests open new connections to the next server.
        server.stop();
        OkGo.getInstance().getOkHttpClient().connectionPool().evictAll();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        try (Stream<java.nio.file.Path> files = Files.walk(dataDir.toPath())) {
            // Reverse order puts deeper paths before their parents, so each folder is already
            // empty when File.delete reaches it.
            files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
            // a temp folder left behind
        }
    }

    /** Answers status 200 with body for the url's host, path and picking parameters (from its query). */
    public StandIn answer(String url, String body) {
        // No form parameters and status 200.
        return answer(url, Map.of(), 200, body);
    }

    /**
     * Answers status with body (null: none) for the url's host and path, and the picking parameters
     * of its query and of form (the form body the code posts; only its picking parameters count).
     */
    public StandIn answer(String url, Map<String, String> form, int status, String body) {
        URI uri = URI.create(url);
        // Form parameters go in first and query parameters after, so a key present in both takes
        // the query's value.
        Map<String, String> params = new LinkedHashMap<>(form);
        String query = uri.getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                // Empty pieces from "&&" or a trailing "&" are skipped. A piece without "="
                // becomes a key with an empty value, so "a&b=2" gives a="" and b="2".
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(eq < 0 ? "" : kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        // A URI with no raw path, such as an opaque one, gives an empty path; otherwise the
        // decoded path is used.
        String path = uri.getRawPath() == null ? "" : uri.getPath();
        // The ".json" and ".status" files below share this name, which StandInServer derives from
        // host, path and parameters.
        String name = StandInServer.answerName(uri.getHost(), path, params, true);
        try {
            File json = new File(dataDir, name + ".json");
            json.getParentFile().mkdirs();
            // A null body writes nothing, so any .json already under this name stays as it was.
            if (body != null) Files.write(json.toPath(), body.getBytes(StandardCharsets.UTF_8));
            // A non-200 status is written beside the body. 200 deletes a leftover .status, so
            // re-answering the same url with 200 takes effect.
            if (status != 200) Files.write(new File(dataDir, name + ".status").toPath(),
                    String.valueOf(status).getBytes(StandardCharsets.UTF_8));
            else Files.deleteIfExists(new File(dataDir, name + ".status").toPath());
        } catch (IOException e) {
            // Wrapped as an unchecked exception, so tests can chain answer calls without declaring
            // IOException.
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** An upload token for qiniu's SDK, as the app's token API hands it out: access key, signature, put policy. */
    public static String uploadToken(String bucket) {
        // Three colon-separated parts: the third is URL-safe Base64 of a JSON put policy whose
        // scope is the bucket. For bucket "b" this is "ak:sign:" followed by the encoding of
        // {"scope":"b",...}.
        return "ak:sign:" + Base64.getUrlEncoder().encodeToString(("{\"scope\":\"" + bucket + "\",\"deadline\":2000000000}")
                .getBytes(StandardCharsets.UTF_8));
    }

    public File dataDir() {
        return dataDir;
    }

    /** The requests the stand-in has had, oldest first. */
    public List<StandInServer.Request> requests() {
        return server.requests();
    }

    /** The first request the stand-in has had whose parameter key is value, or null. */
    public StandInServer.Request request(String key, String value) {
        // Compares with value.equals, so requests lacking the key never match; value must not be
        // null.
        return requests().stream().filter(r -> value.equals(r.params.get(key))).findFirst().orElse(null);
    }

    /** The request log (one JSON object a line). */
    public String log() throws IOException {
        File f = server.logFile();
        // Gives "" while the server has written no log file yet.
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Runs Robolectric's paused main looper until done holds (or fails after 30 s): loopj and OkGo
     * hand their answers to the main thread's Handler, so they arrive only while it is idled here.
     */
    public static void idleMainUntil(BooleanSupplier done) throws InterruptedException {
        // Each turn checks done, runs what the main looper has queued, then sleeps 10 ms so the
        // HTTP threads can progress. fail throws once 30 s have passed.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("no answer within 30 s");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The first string of the class's code (its class file's constants) in which regex finds a match:
     * a URL or host the code writes in place, so that a test answers it without naming it.
     */
    public static String literal(Class<?> cls, String regex) {
        // Reads the class's own .class resource, looked up beside the class by its simple name.
        try (DataInputStream in = new DataInputStream(cls.getResourceAsStream(cls.getSimpleName() + ".class"))) {
            // Skips the 4-byte magic number and the two 2-byte version fields to reach the
            // constant pool count.
            in.skipBytes(8);
            int count = in.readUnsignedShort();
            // Constant pool indices run from 1 to count - 1.
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                // Tag 1 is a modified UTF-8 entry, which readUTF reads with its 2-byte length
                // prefix.
                if (tag == 1) {
                    String s = in.readUTF();
                    if (Pattern.compile(regex).matcher(s).find()) return s;
                } else if (tag == 5 || tag == 6) {
                    in.skipBytes(8);
                    i++;
                } else {
                    // The other entry kinds have fixed sizes: 2 bytes for the tags listed, 3 for
                    // tag 15 and 4 for the rest.
                    in.skipBytes(tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : tag == 15 ? 3 : 4);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no UTF-8 constant of the class matched.
        throw new IllegalArgumentException("no string of " + cls.getName() + " matches " + regex);
    }
}
