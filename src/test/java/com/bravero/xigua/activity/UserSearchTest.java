/*
 * Checks UserSearchActivity's people search against a local ReplacementServer filled with three
 * users. setUp points HttpRequestManager at the server, and each test builds the screen from
 * IntentRouter's intent. It feeds a query straight into onSearchContentChanged, then polls with
 * waitFor until the adapter or the empty view changes, because the request completes off the main
 * thread.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.util.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Searching people by nickname on the server; a query nobody matches shows the no-result text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class UserSearchTest {

    /**
     * A new server is started for every test in setUp and stopped in tearDown.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        // "melon" and "melody" both contain "mel", "apple" does not, and "pear" matches none of
        // the three.
        server.state().addUser("13800000040", "secret1", "melon");
        server.state().addUser("13800000041", "secret1", "melody");
        server.state().addUser("13800000042", "secret1", "apple");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserSearchActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openUserSearch(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserSearchActivity.class, intent).setup().get();
    }

    /**
     * Polls for at most 15 seconds, running the main looper and sleeping 5 ms per pass. On timeout
     * it returns without failing, so the assertion that follows reports the failure.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void findsPeopleByNickname() throws Exception {
        final UserSearchActivity page = open();
        // The query goes straight to the screen's search handler, without typing into a view.
        page.onSearchContentChanged("mel");
        // The wait is for at least two rows, and exactly two are asserted afterwards, so "apple"
        // must not be in the results.
        waitFor(() -> page.adapter.getCount() >= 2);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < page.adapter.getCount(); i++) {
            names.add(((XGUser) page.adapter.getItem(i)).nickname);
        }
        assertEquals(2, names.size());
        // Only membership is checked, not the order the server returns the users in.
        assertTrue(names.contains("melon") && names.contains("melody"));
    }

    @Test
    public void noMatchShowsTheEmptyText() throws Exception {
        final UserSearchActivity page = open();
        page.onSearchContentChanged("pear");
        // The wait is on the empty view becoming visible, which happens only after the reply has
        // been handled.
        waitFor(() -> page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, page.adapter.getCount());
    }
}
