/*
 * Drives the Friend tab's notification view from end to end against an in-process replacement
 * server. setUp starts the server and points the app's HTTP layer at it through a system property.
 * The test seeds users, a post and comments straight into ServerState before the view exists, then
 * lets the view fetch them over HTTP. waitFor pumps the Robolectric main looper until the
 * adapter's data manager settles. call and user read the shared state field, so they work only
 * after setUp; tearDown logs out and stops the server, and the next test starts a new one.
 */
package com.bravero.xigua.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Friend tab's notification list against the replacement server on 127.0.0.1: it starts empty, a pull
 * fetches the new notifications and the rows show who did what, and scrolling to the end loads the older page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class FriendMessageViewTest {

    private ReplacementServer server;
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        // Cleared before a server exists, so the test begins from an empty request queue.
        RequestQueue.clearAll();
        server = ReplacementServer.start();
        state = server.state();
        // Must be set before the view issues its first request, because that request is addressed
        // through this property.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
    }

    @After
    public void tearDown() {
        // Undoes the setCurrentUser and setUserToken calls made by the test body.
        CurrentUserApis.logout();
        server.stop();
    }

    /**
     * Goes straight to ServerState.handle, not over HTTP. The parameter map keeps insertion order
     * with "command" first, then takes keyValues in pairs. An odd trailing key is dropped because
     * the loop needs i + 1 < length: ("a", "1", "b") puts only a=1. A null files becomes an empty
     * list. Any reply whose error_code is not 0 fails the test, with the whole reply as the
     * message.
     */
    private JsonObject call(List<ServerState.Upload> files, String command, String... keyValues) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("command", command);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1]);
        }
        JsonObject reply = state.handle(p, files == null ? new ArrayList<ServerState.Upload>() : files);
        assertEquals(reply.toString(), 0, reply.get("error_code").getAsInt());
        return reply;
    }

    /**
     * Registers the account with the fixed password "secret", logs it in through call and returns
     * the token field of the reply.
     */
    private String user(String account, String nickname) {
        state.addUser(account, "secret", nickname);
        return call(null, "log_in", "account", account, "password", "secret").get("token").getAsString();
    }

    /**
     * Polls for up to 15 s of wall time. Each round idles the main looper so that work posted from
     * the server's replies runs, then sleeps 5 ms to give other threads time. The idle and check
     * after the loop let a condition that turned true in the last round still pass; otherwise the
     * assertion fails with "timed out: " and the label.
     */
    private void waitFor(String what, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out: " + what, check.holds());
    }

    /** The fragment the view belongs to (the Friend tab in the app). */
    public static class Host extends FragmentBase {
    }

    /**
     * Condition polled by both waitFor helpers; ScreenWidgetsTest imports it from here.
     */
    interface Check {
        boolean holds();
    }

    /**
     * Walks the tree depth first and appends each TextView's text followed by a space. Other
     * leaves add nothing. A row whose TextViews hold "Bob" and "commented" yields "Bob commented
     * ", so contains checks don't depend on row layout.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString() + " ";
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    @Test
    public void pullFetchesNewNotificationsAndTheEndLoadsOlderOnes() throws Exception {
        String me = user("me", "Mia");
        String bob = user("bob", "Bob");
        List<ServerState.Upload> image = Collections.singletonList(
                new ServerState.Upload("image", "photo.jpg", "image/jpeg", new byte[]{1, 2, 3}));
        String post = call(image, "add_subject", "token", me, "text", "sunset")
                .getAsJsonObject("subject").get("id").getAsString();
        // Bob comments on Mia's post, and the counts asserted later treat each comment as one
        // notification for Mia: these 25 are the old ones.
        for (int i = 0; i < 25; i++) {
            call(null, "add_comment", "token", bob, "subject_id", post, "text", "old " + i);
        }
        // Seen on another phone: these 25 are read.
        call(null, "notifications", "token", me);
        // Twelve more after the read marker, so there are 25 + 12 = 37 notifications in total, the
        // count the load-more wait expects.
        for (int i = 0; i < 12; i++) {
            call(null, "add_comment", "token", bob, "subject_id", post, "text", "new " + i);
        }
        // The view's current user gets the id the server gave the "me" account, so the
        // notifications fetched with this token are Mia's.
        XGUser current = new XGUser();
        current.id = state.userByAccount("me").id;
        current.nickname = "Mia";
        CurrentUserApis.setCurrentUser(current);
        CurrentUserApis.setUserToken(me);

        // Created, not resumed: the Friend tab's fragment is attached (its rows read resources through it).
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        FragmentBase host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "friend").commitNow();
        final FriendMessageView view = new FriendMessageView(activity);
        view.setFragment(host);
        // initData runs before the view is placed in the activity, and loadData only after it is
        // laid out in the 480x800 content area.
        view.initData();
        activity.setContentView(view, new ViewGroup.LayoutParams(480, 800));
        view.loadData();
        final NotificationHolder holder = view.mNotificationHolder;
        waitFor("first load", new Check() {
            @Override
            public boolean holds() {
                return !holder.mAdapter.getDataManager().isInProgress();
            }
        });
        // The first load finishes with no rows, so the rows that follow come only from the pull.
        assertEquals(0, holder.mAdapter.getCount());

        // Pull down: the latest page comes in and shows, the 12 new notifications and 8 older ones.
        holder.mListview.setRefreshing(false);
        waitFor("refresh", new Check() {
            @Override
            public boolean holds() {
                return holder.mAdapter.getCount() == 20 && !holder.mListview.isRefreshing();
            }
        });
        assertFalse(holder.mAdapter.getDataManager().isInProgress());
        ListView list = holder.mListview.getRefreshableView();
        // Measures and lays out the list at the content size, so the row built next by getView has
        // a laid-out parent.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = holder.mAdapter.getView(0, null, list);
        assertTrue(texts(row), texts(row).contains("Bob"));

        // The end of the list asks for the page before the oldest row.
        view.onScroll(list, 2, 10, holder.mAdapter.getCount());
        waitFor("load more", new Check() {
            @Override
            public boolean holds() {
                return holder.mAdapter.getCount() == 37 && !holder.mAdapter.getDataManager().isInProgress();
            }
        });
    }
}
