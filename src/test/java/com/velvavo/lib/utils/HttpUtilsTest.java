/*
 * Drives HttpUtils' loopj helpers against StandIn. Each test sends one request through a helper
 * and idles the main looper until the handler or callback holds a result. It then checks what
 * arrived and what StandInServer recorded. The rule starts a fresh server per test, so
 * requests().get(0) is always this test's own request.
 */
package com.velvavo.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dramevik.standin.StandIn;
import com.dramevik.standin.StandInServer;
import com.loopj.android.http.RequestParams;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's shared loopj requests against the stand-in for its servers. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private final Context context = RuntimeEnvironment.getApplication();

    /** The circle's active-members list (ForumCircleActiveListActivity): the answer reaches the handler. */
    @Test
    public void postHandsTheServersAnswerToTheHandler() throws Exception {
        String url = "https://circle-api.forum.example/?c=subForum&m=getActiveMembers";
        String members = "{\"status\":0,\"data\":[{\"uid\":\"12\",\"username\":\"老王\"}]}";
        // Registered without form parameters, yet the request below posts sid and is still
        // answered with this body.
        standIn.answer(url, members);

        AtomicReference<Message> got = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                got.set(Message.obtain(msg));
            }
        };
        RequestParams params = new RequestParams();
        params.put("sid", "7");
        HttpUtils.postWithContextHandler(context, url, params, handler);
        StandIn.idleMainUntil(() -> got.get() != null);

        // what 1 marks success, and obj is the body string exactly as served.
        assertEquals(1, got.get().what);
        assertEquals(members, got.get().obj);
        StandInServer.Request request = standIn.requests().get(0);
        assertEquals("POST", request.method);
        assertEquals("circle-api.forum.example", request.host);
        // sid comes from the posted form and m from the url's query; the recorded params hold
        // both.
        assertEquals("7", request.params.get("sid"));
        assertEquals("getActiveMembers", request.params.get("m"));
    }

    /** No answer in the folder: the stand-in's 404 takes the failure path, which hands on "-1". */
    @Test
    public void notFoundGivesTheFailureValue() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.put("uid", "12");
        // No answer was registered for this url.
        HttpUtils.postStringCallbackNoContext(context,
                "https://help-api.forum.example/v2/ForHelpList.ashx?action=getmess", params, got::set);
        StandIn.idleMainUntil(() -> got.get() != null);

        // The failure path passes "-1" to the callback instead of a body.
        assertEquals("-1", got.get());
        StandInServer.Request request = standIn.requests().get(0);
        assertEquals(404, request.status);
        // No answer file served this request.
        assertNull(request.file);
        assertEquals("getmess", request.params.get("action"));
    }

    /** A handler's failure: what 0, no body, and the caller's arg still there to match it to its request. */
    @Test
    public void failureReachesTheHandlerAsZeroWithItsArg() throws Exception {
        AtomicReference<Message> got = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.set(Message.obtain(msg));
            }
        };
        // No answer exists for action=gone, so the server replies 404.
        HttpUtils.getWithHandlerArg(context, "https://help-api.forum.example/v2/ForHelpList.ashx?action=gone", handler, 3);
        StandIn.idleMainUntil(() -> got.get() != null);

        assertEquals(0, got.get().what);
        // arg1 carries the 3 given to getWithHandlerArg, letting a caller with several requests
        // tell which one failed.
        assertEquals(3, got.get().arg1);
        assertNull(got.get().obj);
    }
}
