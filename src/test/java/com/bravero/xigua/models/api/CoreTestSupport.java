/*
 * Shared helpers for the core tests. startServer empties the request queue and points the app at a
 * fresh server, and must run before any request. Capture records a delegate's callbacks, and
 * waitFor and await pump the main looper until a condition holds or 15 s pass. remote and
 * remotePost act as other users by calling the server state's handler directly, without HTTP or
 * the app's queue.
 */
package com.bravero.xigua.models.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.http.dto.BaseDTO;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Shared by the core tests: the replacement server on 127.0.0.1 and waiting for replies. */
final class CoreTestSupport {

    private CoreTestSupport() {
    }

    /**
     * Starts the replacement server and points the app's root address at it. The request queue,
     * which outlives a test, starts empty.
     */
    static ReplacementServer startServer() throws Exception {
        // The queue is cleared before the server starts, so no leftover request reaches it.
        RequestQueue.clearAll();
        ReplacementServer server = ReplacementServer.start();
        // The app's requests take their root address from this property, and CoreRulesTest
        // repoints it the same way to force a failure.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        return server;
    }

    /** Records what a request's delegate was told. */
    static class Capture extends HttpApiBase.ApiBaseDelegate {
        /**
         * The fields are volatile so that writes made on another thread are seen by the polling
         * loop.
         */
        volatile BaseDTO dto;
        volatile Throwable error;
        volatile boolean finished;

        @Override
        public void onRequestComplete(BaseDTO data) {
            dto = data;
        }

        @Override
        public void onRequestFailure(Throwable e) {
            error = e;
        }

        @Override
        public void onFinish() {
            // await waits on this flag alone. On failure dto stays null, so await then returns
            // null.
            finished = true;
        }

        @Override
        public boolean isShowError() {
            return false;
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            // Runs whatever is posted to the main looper so callbacks posted there can fire. The 5
            // ms sleep gives background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One last idle before the assert lets a condition that became true at the deadline still
        // pass. Otherwise the test fails with "timed out waiting".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.holds());
    }

    /** Waits for the delegate's onFinish and returns what it got. */
    static <T extends BaseDTO> T await(final Capture capture) throws InterruptedException {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return capture.finished;
            }
        });
        // The caller's assignment picks T, so a reply of another type fails with a
        // ClassCastException there, not here.
        @SuppressWarnings("unchecked")
        T dto = (T) capture.dto;
        return dto;
    }

    /** Another person using the service from their own phone: a direct request to the server. */
    static JsonObject remote(ReplacementServer server, String token, String command, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", command);
        if (token != null) {
            params.put("token", token);
        }
        // keyValues are read as key then value. An unpaired last entry is ignored because of i + 1
        // < length.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        // The call passes no uploads and returns the handler's JSON reply as is.
        return server.state().handle(params, new ArrayList<ServerState.Upload>());
    }

    /** Another person's post with one picture; returns its id. */
    static String remotePost(ReplacementServer server, String token, String text) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("command", "add_subject");
        params.put("token", token);
        params.put("text", text);
        ArrayList<ServerState.Upload> files = new ArrayList<ServerState.Upload>();
        files.add(new ServerState.Upload("images[]", "cover.jpg", "image/jpg", new byte[] {1, 2, 3}));
        // Returns the id under the reply's "subject" object, and throws if the reply has none.
        return server.state().handle(params, files).getAsJsonObject("subject").get("id").getAsString();
    }
}
