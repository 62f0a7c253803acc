/*
 * Opens real MainActivity screens at 360x640dp xhdpi against a replacement server seeded in setUp.
 * Mia and Ann log in, Ann posts an image captioned "sunset #sky", and Mia likes it. Mia then
 * becomes the current user before MainActivity is created and resumed. Each test reaches the
 * screen in front through top(), which drains some pending main-looper tasks and returns the top
 * fragment of the selected tab's stack. waitFor then steps the looper until the screen shows what
 * the server sent. tearDown logs out, stops the server and clears the address property so it does
 * not carry into later tests.
 */
package com.bravero.xigua.uiwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.bravero.xigua.uiwidget.FriendMessageViewTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.LaunchActivity;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.fragment.DiscoverTag;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.bravero.xigua.uiwidget.FriendMessageViewTest.Check;
import com.bravero.xigua.util.IntentRouter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The widgets as the screens show them, against the replacement server on 127.0.0.1: the Discover tab's
 * header with its recommended tags, the rows of the people who liked a post, and the comment input of the
 * comment list opened with the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenWidgetsTest {

    private ReplacementServer server;
    private ServerState state;
    private String annToken;
    private String postId;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        RequestQueue.clearAll();
        server = ReplacementServer.start();
        state = server.state();
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        // Users are created only after the server and property exist, because call goes through
        // the state of this server.
        String meToken = user("me", "Mia");
        annToken = user("ann", "Ann");
        List<ServerState.Upload> image = Collections.singletonList(
                new ServerState.Upload("image", "photo.jpg", "image/jpeg", new byte[]{1, 2, 3}));
        postId = call(image, "add_subject", "token", annToken, "text", "sunset #sky")
                .getAsJsonObject("subject").get("id").getAsString();
        call(null, "like_subject", "token", meToken, "subject_id", postId);
        XGUser me = new XGUser();
        me.id = state.userByAccount("me").id;
        me.nickname = "Mia";
        // Set before the activity is built, so MainActivity starts with Mia logged in.
        CurrentUserApis.setCurrentUser(me);
        CurrentUserApis.setUserToken(meToken);
        // setup() runs create through resume, so the screens' first requests are already on their
        // way when a test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        CurrentUserApis.logout();
        server.stop();
        System.clearProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY);
    }

    @Test
    public void discoverHeaderShowsTheRecommendedTag() throws Exception {
        // After the tab click, top() returns the Discover tab's top fragment. "sky" can only come
        // from the tag in Ann's post.
        main.findViewById(R.id.btn_discover).performClick();
        final View page = top().getView();
        waitFor("the tag in the Discover header", new Check() {
            public boolean holds() {
                return texts(page).contains("sky");
            }
        });
    }

    @Test
    public void likeListRowsShowWhoLiked() throws Exception {
        // The page is read from top() after the call, so the like list has to end up at the top of
        // the selected tab. Mia's row exists because of the like in setUp.
        IntentRouter.openLikeList(top(), postId);
        final View page = top().getView();
        waitFor("the liker's row", new Check() {
            public boolean holds() {
                return texts(page).contains("Mia");
            }
        });
    }

    @Test
    public void commentInputWithTheKeyboardLetsTheScreenSettle() throws Exception {
        IntentRouter.openCommentListWithKeyboard(top(), postId);
        final View page = top().getView();
        // Found inside the comment list page returned by top().
        final CommentInputView input = (CommentInputView) page.findViewById(R.id.commentInputView);
        // The mask over the list being visible is the sign that the input opened in mask mode.
        waitFor("the input opened over the list", new Check() {
            public boolean holds() {
                return page.findViewById(R.id.mask_view).getVisibility() == View.VISIBLE;
            }
        });
        // In mask mode the dimmed area of the input itself is hidden; the mask over the list takes its place.
        assertEquals(View.GONE, ((ViewGroup) input).getChildAt(0).getVisibility());
        // The input waits for the keyboard to change the page's height, polling the layout; the main thread
        // still runs out of work for now (the keyboard never shows here).
        int ran = 0;
        // Counted, so a layout poll that keeps re-posting itself stops the loop at 1000 tasks and
        // fails the idle assertion instead of hanging the test.
        while (!shadowOf(Looper.getMainLooper()).isIdle() && ran < 1000) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ran++;
        }
        assertTrue("main thread kept busy", shadowOf(Looper.getMainLooper()).isIdle());

        // Back hides the mask and keeps the input.
        assertTrue(input.hide());
        assertEquals(View.GONE, page.findViewById(R.id.mask_view).getVisibility());
        assertTrue(input.isInputState());
    }

    @Test
    public void emptyFeedOffersFindFriendsOnScreen() throws Exception {
        // Mia follows nobody: her feed is empty.
        final View page = top().getView();
        // The feed is empty because Mia follows nobody. The wait needs the view shown, with a
        // height and no pending layout, so the positions measured below are final.
        final View empty = page.findViewById(R.id.empty_view);
        waitFor("the empty feed laid out", new Check() {
            public boolean holds() {
                return empty.isShown() && empty.getHeight() > 0 && !empty.isLayoutRequested();
            }
        });
        TextView hint = (TextView) empty.findViewById(R.id.text);
        assertTrue(hint.getText().length() > 0);
        View button = empty.findViewById(R.id.btn);
        // getLocationInWindow fills at[0] with x and at[1] with y. The button's bottom edge, y
        // plus height, must lie within the root view's height.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        assertTrue("button has no height", button.getHeight() > 0);
        assertTrue("button below the screen", at[1] + button.getHeight() <= page.getRootView().getHeight());

        // The button must push the find-friends screen onto the current tab; the check compares
        // only the class's simple name.
        button.performClick();
        assertEquals("FindFriendList", top().getClass().getSimpleName());
    }

    @Test
    public void tagLinkWithoutATypeOpensTheTagPage() throws Exception {
        // The link carries an id and a name but no type parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xigua://tag?id=1&name=sky"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        // Advances the main looper's clock by 900 ms, so any work the launch screen delayed up to
        // then has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(900, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Replaces the MainActivity built in setUp with one started from the forwarded intent, so
        // top() reads this activity's fragments.
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor("the tag page", new Check() {
            public boolean holds() {
                // holds() cannot throw checked exceptions, so any failure in top() is rethrown as
                // an AssertionError and fails the test.
                try {
                    return top() instanceof DiscoverTag;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        assertTrue(texts(top().getView()).contains("#sky"));
    }

    /**
     * First drains at most 50 pending main-looper tasks, so clicks and fragment transactions
     * already posted take effect. It then returns the top fragment of the one
     * FragmentStackFragment whose tab is selected. With no selected tab it fails the test.
     */
    private FragmentBase top() throws Exception {
        for (int i = 0; i < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStackFragment && ((FragmentStackFragment) f).isTabSelected()) {
                return ((FragmentStackFragment) f).getTopFragment();
            }
        }
        throw new AssertionError("no tab selected");
    }

    /**
     * Same as FriendMessageViewTest's helper: registers with "secret", logs in and returns the
     * token.
     */
    private String user(String account, String nickname) {
        state.addUser(account, "secret", nickname);
        return call(null, "log_in", "account", account, "password", "secret").get("token").getAsString();
    }

    /**
     * Calls the server state directly, with "command" first and keyValues in pairs. An odd
     * trailing key is ignored. Any non-zero error_code fails with the reply.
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
     * Runs the main looper's tasks one at a time (the clock moves on to each), while the server answers on
     * its threads; a bounded number, so a task that keeps re-posting itself fails the test instead of
     * hanging it.
     */
    private static void waitFor(String what, Check check) throws Exception {
        // When the next scheduled task time is zero, the round only sleeps 5 ms so that a reply
        // from a server thread can post work. The bound counts rounds, not time, so the wall time
        // depends on how many rounds are sleeps.
        for (int i = 0; i < 3000 && !check.holds(); i++) {
            if (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
                Thread.sleep(1);
            }
        }
        assertTrue("timed out: " + what, check.holds());
    }
}
