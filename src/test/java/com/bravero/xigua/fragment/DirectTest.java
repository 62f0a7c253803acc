/*
 * Seeds two accounts that follow each other, signs the app in as the sender on Wi-Fi, and clears
 * the request queue. The first test sends a direct from the publish screen's friends tab and waits
 * until both the server and the local DirectCache hold it. The second test seeds two directs on
 * the server instead. Both tests then switch to the receiver through annDirects, which signs in,
 * opens the direct list, refreshes it, and waits for one session. Unread counts are read from that
 * list's first session.
 */
package com.bravero.xigua.fragment;

import static com.bravero.xigua.fragment.TabsTest.texts;
import static com.bravero.xigua.fragment.TabsTest.top;
import static com.bravero.xigua.fragment.TabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.PublishActivity;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.models.XGDirectSession;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.DirectCache;
import com.bravero.xigua.util.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * A direct message sent from the publish screen's friends tab reaches the friend, unread; the
 * friend opens the session, reads the messages and the unread count goes to 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectTest {
    private AppServer server;
    private String meToken;
    private String annToken;

    @Before
    public void setUp() throws Exception {
        // Cleared before the new server starts, so no request left from an earlier test is still
        // queued.
        RequestQueue.clearAll();
        server = new AppServer();
        meToken = server.user("me", "Me");
        annToken = server.user("ann", "Ann");
        // Both accounts follow each other, which gives the sender's friends tab the receiver as a
        // row to pick.
        server.follow(meToken, "ann");
        server.follow(annToken, "me");
        server.signIn("me", meToken);
        PublishTest.wifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void friendsTabSendsADirectTheFriendSeesUnread() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        top(main.get());
        PublishActivity publish = PublishTest.openPublish();
        publish.findViewById(R.id.tab_1).performClick();
        final ForwardSubjectFragment forward = forward(publish);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the adapter has data and the list has laid out more than two child
                // views, so the friend's row is on screen.
                return forward.adapter.getCount() > 0 && forward.listView.getChildCount() > 2;
            }
        });
        int row = 0;
        // The adapter mixes other items with XGUser rows, and the first XGUser row is the friend.
        // There is no bound check, so if no such row exists, getItem fails the test.
        while (!(forward.adapter.getItem(row) instanceof XGUser)) {
            row++;
        }
        // Adapter positions leave out the list's headers, performItemClick wants list positions,
        // and getChildAt wants an index among visible children. So the header count is added and
        // the first visible position is subtracted. Example: row 1 with 2 headers and first
        // visible position 0 gives position 3 and child 3.
        int position = row + forward.listView.getHeaderViewsCount();
        forward.listView.performItemClick(forward.listView.getChildAt(position - forward.listView.getFirstVisiblePosition()), position, 0);
        ((EditText) forward.getView().findViewById(R.id.input_content)).setText("for you");
        TabsTest.idle();
        // the toolbar lies on its own band: a finger on the chosen friend's avatar sends nothing
        int[] at = new int[2];
        // Window coordinates are used because the touch is sent to the decor view; 10 px in from
        // the avatar's corner lands inside the avatar.
        forward.listView.findViewById(R.id.author_avatar_image).getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        publish.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
        publish.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
        TabsTest.idle();
        assertNull(shadowOf(publish).getNextStartedActivity());
        forward.getView().findViewById(R.id.submit).performClick();
        // The publish screen's started intent is delivered to the running MainActivity, as when
        // the app is brought forward.
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.directCount() == 1;
            }
        });
        // the sender's session takes the server's group once the queue hears back
        waitFor(new Callable<Boolean>() {
            // The wait ends only once the group id no longer starts with "-", which shows the
            // server's reply has reached the sender's session.
            public Boolean call() {
                List<XGDirectSession> mine = ((DirectCache) DirectCache.getDirectSessionCache()).readDirectSessions();
                return mine.size() == 1 && !mine.get(0).group.id.startsWith("-");
            }
        });
        // The sender is logged out before annDirects signs the receiver in.
        CurrentUserApis.logout();
        DirectList directs = annDirects();
        XGDirectSession session = (XGDirectSession) directs.listAdapter.getItem(0);
        assertEquals("for you", session.directs.get(0).subject.text);
        assertEquals(1, session.group.unreadCount);
    }

    @Test
    public void theFriendOpensTheSessionReadsBothAndUnreadClears() throws Exception {
        server.direct(meToken, "ann", "first");
        server.direct(meToken, "ann", "second");
        final DirectList directs = annDirects();
        final MainActivity annMain = (MainActivity) directs.getActivity();
        assertEquals(2, ((XGDirectSession) directs.listAdapter.getItem(0)).group.unreadCount);
        ListView list = directs.pullToRefreshList.getRefreshableView();
        // Position 1, not 0, is clicked; the same position is used for the list index and, after
        // subtracting the first visible position, for the child view.
        list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top(annMain) instanceof DirectDetail
                        && texts(top(annMain).getView()).toString().contains("second");
            }
        });
        final DirectDetail detail = (DirectDetail) top(annMain);
        // Scrolling to the last row brings the older message, "first", into view.
        detail.listView.setSelection(detail.listView.getCount() - 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(detail.getView()).toString().contains("first");
            }
        });
        // Reading the session must zero both the session's own count and the current user's total.
        assertEquals(0, ((XGDirectSession) directs.listAdapter.getItem(0)).group.unreadCount);
        assertEquals(0, CurrentUserApis.getCurrentUser().unReadDirectsCount);
    }

    /** Ann signed in, on her direct list, refreshed from the server. */
    private DirectList annDirects() throws Exception {
        server.signIn("ann", annToken);
        MainActivity annMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        annMain.findViewById(R.id.btn_friend).performClick();
        // Opened on top of the friend tab, so top returns the DirectList.
        IntentRouter.openDirectList(top(annMain));
        final DirectList directs = (DirectList) top(annMain);
        // The refresh listener is called directly instead of through a pull gesture.
        new DirectListRefreshListener(directs).onRefresh(directs.pullToRefreshList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return directs.listAdapter.getCount() == 1;
            }
        });
        return directs;
    }

    private static ForwardSubjectFragment forward(PublishActivity publish) {
        TabsTest.idle();
        // idle runs first so pending fragment transactions have committed; otherwise getFragments
        // would not yet list the tab.
        for (Fragment f : publish.getSupportFragmentManager().getFragments()) {
            if (f instanceof ForwardSubjectFragment) {
                return (ForwardSubjectFragment) f;
            }
        }
        throw new AssertionError("no friends tab");
    }
}
