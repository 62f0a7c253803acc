package com.bravero.xigua.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.models.XGPostWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The four tabs and the pages they open, as MainActivity and the fragment stack open them, against
 * the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class TabsTest {
    private AppServer server;
    private String meToken;
    private String annToken;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        meToken = server.user("me", "Me");
        annToken = server.user("ann", "Ann");
        server.follow(meToken, "ann");
        server.signIn("me", meToken);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedLoadsTheFirstPageAndPagesOn() throws Exception {
        for (int i = 1; i <= 12; i++) {
            server.post(annToken, "post " + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Feed feed = (Feed) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 10;
            }
        });
        assertEquals("post 12", firstPost(feed));
        assertEquals(View.VISIBLE, feed.pullToRefreshList.getVisibility());

        feed.adapter.loadMore();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return feed.dataList.getArray().size() == 12;
            }
        });
    }

    private static String firstPost(Feed feed) {
        return ((XGPostWrapper) feed.dataList.getArray().get(0)).post.subject.text;
    }

    static FragmentStackFragment stack(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStackFragment && ((FragmentStackFragment) f).isTabSelected()) {
                return (FragmentStackFragment) f;
            }
        }
        throw new AssertionError("no tab selected");
    }

    static FragmentBase top(MainActivity main) {
        ShadowLooper.idleMainLooper();
        return stack(main).getTopFragment();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }
}
