/*
 * Robolectric tests that drive the publish flow from end to end against a local AppServer, using
 * real activities and a blank JPEG written to the cache directory. setUp makes a fresh server,
 * creates and signs in the user "me", and reports Wi-Fi, so every test starts signed in and
 * connected. Each test builds one activity at a time and hands results between activities itself:
 * it takes the intent an activity started through its shadow, then passes result codes back with
 * receiveResult. It polls server.state or views with waitFor until the effect appears. offline()
 * and restart() change the network shadow and the static singletons, so the queue-while-offline
 * tests can mimic a new process.
 */
package com.bravero.xigua.fragment;

import static com.bravero.xigua.fragment.TabsTest.idle;
import static com.bravero.xigua.fragment.TabsTest.top;
import static com.bravero.xigua.fragment.TabsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.EditTagActivity;
import com.bravero.xigua.activity.LabelAndUserSearchActivity;
import com.bravero.xigua.activity.LabelInsertActivity;
import com.bravero.xigua.activity.LabelSearchActivity;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.PublishActivity;
import com.bravero.xigua.activity.PublishSource;
import com.bravero.xigua.activity.SelectFriendActivity;
import com.bravero.xigua.callbacks.PublishQueue;
import com.bravero.xigua.callbacks.RequestQueue;
import com.bravero.xigua.models.XGData;
import com.bravero.xigua.models.XGPoint;
import com.bravero.xigua.models.XGPostWrapper;
import com.bravero.xigua.models.XGTag;
import com.bravero.xigua.testserver.ServerState;
import com.google.gson.JsonObject;
import com.bravero.xigua.models.api.CacheApis;
import com.bravero.xigua.models.api.PublishCache;
import com.bravero.xigua.pool.EntityPool;
import com.bravero.xigua.uiwidget.EditorTagLayer;
import com.bravero.xigua.uiwidget.SearchView;
import com.bravero.xigua.util.PostPublishManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A signed-in person publishes what the photo editor hands on, from the publish screen: on Wi-Fi,
 * or queued without a network until the app is opened again; and tags the photo from a search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {
    /**
     * The test server for the current test, built in setUp and stopped in tearDown; tests seed it
     * with users and posts and read server.state to see what reached it.
     */
    AppServer server;
    /**
     * The value server.user returned for "me"; it signs that user in and is passed to server calls
     * that post or follow as them.
     */
    String token;

    @Before
    public void setUp() throws Exception {
        // Clears the request queue before the new server exists and the user signs in.
        RequestQueue.clearAll();
        server = new AppServer();
        token = server.user("me", "Me");
        server.signIn("me", token);
        // Called last, so every test begins on Wi-Fi; the offline tests switch the network off
        // themselves.
        wifi();
    }

    /** Wi-Fi reported connected, as the queue wants it before it uploads. */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the type, subtype 0, available true and state
        // CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Both the per-type entry and the active network are set, so code asking either way sees
        // the same Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** No network at all: Wi-Fi and mobile down, nothing active. */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are each marked disconnected and unavailable, so a lookup by type finds
        // no connection either.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        // With no active network, getActiveNetworkInfo returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * The app is closed and opened again: its process state (the request queue, the publish rows,
     * the pool of posts) is gone, its stored preferences stay; MainActivity starts on the feed.
     */
    static ActivityController<MainActivity> restart(ActivityController<MainActivity> main) {
        // The old activity finishes its lifecycle first, so anything it does on the way down still
        // runs against the old singletons.
        main.pause().stop().destroy();
        // Nulling these static fields drops the in-memory request queue, its factories, the
        // publish manager and the entity pool; stored preferences and files are left alone.
        ReflectionHelpers.setStaticField(RequestQueue.class, "instance", null);
        ReflectionHelpers.setStaticField(RequestQueue.class, "subjectFactory", null);
        ReflectionHelpers.setStaticField(RequestQueue.class, "directFactory", null);
        ReflectionHelpers.setStaticField(PostPublishManager.class, "instance", null);
        ReflectionHelpers.setStaticField(EntityPool.class, "instance", null);
        // setup() takes the new MainActivity through create, start and resume, as a fresh launch
        // would.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The photo editor's result, as PublishAsyncTask builds it, on the publish screen. */
    static PublishActivity openPublish() throws Exception {
        // Every call writes the same file name, so each open overwrites the previous picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edited.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 64 bitmap, saved as JPEG at quality 90, stands in for the edited
            // photo.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The intent carries the action "xigua.compose" and a file: URI for the picture.
        Intent intent = new Intent("xigua.compose", Uri.parse("file:" + picture.getAbsolutePath()));
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // Lets work posted during setup finish before the caller touches the screen's views.
        idle();
        return publish;
    }

    @Test
    public void photoIsStoredByTheServerAndHeadsTheFeed() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The feed is taken before publishing, so its data list can be polled later for the new
        // post.
        final Feed feed = (Feed) top(main.get());
        PublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.input_content)).setText("evening #sunset#");
        assertTrue(publish.findViewById(R.id.btn_submit).isShown());
        publish.findViewById(R.id.btn_submit).performClick();
        // The intent that publishing starts goes to the existing main activity through newIntent,
        // instead of building a second one.
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        // Upload happens asynchronously, so the test polls until the server holds exactly one
        // post.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.postCount() == 1;
            }
        });
        ServerState.Post post = server.state.latestPost();
        assertEquals("evening #sunset#", post.text);
        assertEquals(1, post.images.size());
        // The text "#sunset#" is expected to produce the tag "sunset" on the stored post.
        assertTrue(post.tags.contains("sunset"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The feed counts as updated only when its first entry carries the id the server
                // gave the new post.
                return !feed.dataList.getArray().isEmpty() && post.id.equals(
                        ((XGPostWrapper) feed.dataList.getArray().get(0)).post.subject.id);
            }
        });
    }

    /** Pictures shared from other apps, both named IMG.jpg, reach the publish screen in turn. */
    @Test
    public void eachPictureSharedFromAnotherAppIsTheOneToPublish() throws Exception {
        // The sizes differ (64, then 32) so the width check at the end can tell the two pictures
        // apart, even though both files are named IMG.jpg.
        for (int size : new int[]{64, 32}) {
            // This gives "64/IMG.jpg", then "32/IMG.jpg", under the cache directory; mkdirs
            // creates the size folder.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), size + "/IMG.jpg");
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent share = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                    .putExtra("fromWhere", PublishSource.fromOutShare).setData(Uri.fromFile(picture));
            // The activity's private "fragments" array is read through reflection; entry 0 is the
            // publish fragment whose image URI is checked.
            final PublishFragmentBase publish = ((PublishFragmentBase[]) ReflectionHelpers.getField(
                    Robolectric.buildActivity(PublishActivity.class, share).setup().get(), "fragments"))[0];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return publish.getImageUri() != null;
                }
            });
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the dimensions, so outWidth must be 64 on the first
            // pass and 32 on the second.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(publish.getImageUri().getPath(), bounds);
            assertEquals(size, bounds.outWidth);
        }
    }

    @Test
    public void tagTappedOnThePictureReachesTheServerWhereTapped() throws Exception {
        // Seeds a post tagged "sunset", so the tag search offers that tag.
        server.post(token, "#sunset#");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PublishActivity publish = openPublish();
        publish.findViewById(R.id.subject_row).performClick();
        Intent toEditor = shadowOf(publish).getNextStartedActivity();
        EditTagActivity editor = Robolectric.buildActivity(EditTagActivity.class, toEditor).setup().get();
        idle();
        View layer = editor.findViewById(R.id.tag_layer);
        int[] at = new int[2];
        layer.getLocationOnScreen(at);
        float x = 200, y = at[1] + 150;
        long t = SystemClock.uptimeMillis();
        View screen = editor.getWindow().getDecorView();
        // Touches go to the decor view, so they travel down the hierarchy to the tag layer as a
        // real tap would; the up event follows 80 ms after the down.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));

        // The tag search opens; the person picks the hot tag "sunset".
        Intent toSearch = shadowOf(editor).getNextStartedActivity();
        LabelAndUserSearchActivity search = Robolectric.buildActivity(LabelAndUserSearchActivity.class, toSearch)
                .setup().get();
        final LabelSearchFragment tags = (LabelSearchFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_interested_people);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // sunset() returns -1 until the adapter lists a plain (non-heading) "sunset"
                // entry.
                return sunset(tags) >= 0;
            }
        });
        ListView list = (ListView) tags.getView().findViewById(R.id.list_view);
        // Clicks the row at that position with no view and id 0.
        list.performItemClick(null, sunset(tags), 0);
        // The search's result code and intent are handed back to the editor as its activity result
        // for toSearch.
        shadowOf(editor).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        editor.findViewById(R.id.confirm_btn).performClick();
        // The editor's result goes back to the publish screen the same way, carrying the tagged
        // point.
        shadowOf(publish).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();
        assertTrue(publish.findViewById(R.id.btn_submit).isShown());
        publish.findViewById(R.id.btn_submit).performClick();
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two posts: the one seeded at the start of the test, plus the new one.
                return server.state.postCount() == 2;
            }
        });
        // The point is the arrow's tip: where the finger was, as parts of the picture's size.
        JsonObject point = server.state.latestPost().points.get(0).getAsJsonObject();
        assertEquals("sunset", point.getAsJsonObject("tag").get("title").getAsString());
        // The tolerance is 0.02 of the size; for example, a layer 720 px wide with at[0] = 0 gives
        // 200 / 720 ≈ 0.278.
        assertEquals((x - at[0]) / layer.getWidth(), point.get("x_axis").getAsFloat(), 0.02f);
        assertEquals(150f / layer.getHeight(), point.get("y_axis").getAsFloat(), 0.02f);
    }

    @Test
    public void tagChosenFromTheToolbarGoesIntoTheText() throws Exception {
        server.post(token, "evening #sunset#");
        PublishActivity publish = openPublish();
        // The label button on the toolbar starts LabelInsertActivity, whose started intent is
        // taken next.
        publish.findViewById(R.id.ib_put_label).performClick();
        Intent toLabels = shadowOf(publish).getNextStartedActivity();
        final LabelInsertActivity labels = Robolectric.buildActivity(LabelInsertActivity.class, toLabels).setup().get();
        final ArrayList<View> found = new ArrayList<View>();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // findViewsWithText matches any view whose text contains "sunset", ignoring case;
                // found keeps its matches across polls, and the first one is clicked.
                labels.getWindow().getDecorView().findViewsWithText(found, "sunset", View.FIND_VIEWS_WITH_TEXT);
                return !found.isEmpty();
            }
        });
        found.get(0).performClick();
        labels.findViewById(R.id.common_btn_right).performClick();
        assertEquals("#sunset ", shadowOf(labels).getResultIntent().getStringExtra("label"));
        shadowOf(publish).receiveResult(toLabels, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        assertEquals("#sunset ", ((EditText) publish.findViewById(R.id.input_content)).getText().toString());
    }

    @Test
    public void friendsPickedOneAfterTheOtherFromThePickersListAllGoIntoTheText() throws Exception {
        // Both friends share the prefix "Rosa", and "me" follows each so they appear in the
        // picker.
        for (String name : new String[]{"Rosalind", "Rosamund"}) {
            server.user(name, name);
            server.follow(token, name);
        }
        PublishActivity publish = openPublish();
        publish.findViewById(R.id.ib_mention_user).performClick();
        Intent toFriends = shadowOf(publish).getNextStartedActivity();
        SelectFriendActivity friends = Robolectric.buildActivity(SelectFriendActivity.class, toFriends).setup().get();
        final ListView list = (ListView) friends.findViewById(R.id.listView);
        for (final String name : new String[]{"Rosalind", "Rosamund"}) {
            // Each pick is a tap on the row the list shows, so the list must keep its room.
            final View[] row = new View[1];
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // Only rows the list has currently laid out are searched; if several match,
                    // the last one found is kept.
                    for (int i = 0; i < list.getChildCount(); i++) {
                        ArrayList<View> found = new ArrayList<View>();
                        list.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
                        if (!found.isEmpty()) {
                            row[0] = list.getChildAt(i);
                        }
                    }
                    return row[0] != null;
                }
            });
            row[0].performClick();
        }
        // The right-hand title button confirms the picks and finishes with the result.
        friends.findViewById(R.id.common_btn_right).performClick();
        shadowOf(publish).receiveResult(toFriends, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        // Each pick adds "@name " in the order tapped, so two picks give the two mentions back to
        // back.
        assertEquals("@Rosalind @Rosamund ", ((EditText) publish.findViewById(R.id.input_content)).getText().toString());
    }

    @Test
    public void aFingerOnTheFirstLetterOfThePickersIndexShowsThatLetter() throws Exception {
        server.user("Anna", "Anna");
        server.follow(token, "Anna");
        PublishActivity publish = openPublish();
        publish.findViewById(R.id.ib_mention_user).performClick();
        final SelectFriendActivity friends = Robolectric.buildActivity(SelectFriendActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        // Child 0 of this group is the letter bar itself, and child 1 is the text view that shows
        // the touched letter.
        final ViewGroup index = (ViewGroup) friends.findViewById(R.id.slideletterBar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return index.isShown();
            }
        });
        // The bar's rows split its height: A, B, ... Z, #. The finger rests on A and moves a little.
        View bar = index.getChildAt(0);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getWidth() / 2f;
        // The bar's height is split into 27 rows and y lands in the middle of the first; for a bar
        // 540 px high, a row is 20 px and y = top + 10.
        float y = at[1] + bar.getHeight() / 27f / 2;
        View screen = friends.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 1 px move keeps the finger inside A's row while producing a move event.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + 1, 0));
        TextView shown = (TextView) index.getChildAt(1);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals("A", shown.getText().toString());
    }

    @Test
    public void typedWordInTheTagPickersSearchListsServerTagsAndTheChosenOneGoesIntoTheText() throws Exception {
        server.post(token, "boat trip #Fjordland#");
        PublishActivity publish = openPublish();
        publish.findViewById(R.id.ib_put_label).performClick();
        Intent toLabels = shadowOf(publish).getNextStartedActivity();
        LabelInsertActivity labels = Robolectric.buildActivity(LabelInsertActivity.class, toLabels).setup().get();
        labels.findViewById(R.id.search_button).performClick();
        Intent toSearch = shadowOf(labels).getNextStartedActivity();
        LabelSearchActivity search = Robolectric.buildActivity(LabelSearchActivity.class, toSearch).setup().get();
        EditText field = ((SearchView) search.findViewById(R.id.search_view)).getSearchEditText();
        // The trailing "!" is expected to bring up a dialog and be stripped, leaving
        // "FjordFjordFjord".
        field.setText("FjordFjordFjord!");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals("FjordFjordFjord", field.getText().toString());
        field.setText("");
        // Appending one character at a time mimics typing, so each keystroke passes through the
        // field's text listeners.
        for (char c : "Fjord".toCharArray()) {
            field.append(String.valueOf(c));
        }
        final ListView list = (ListView) search.findViewById(R.id.search_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two entries: the typed word itself, then the server's "Fjordland" from the post
                // seeded above.
                return list.getAdapter().getCount() == 2;
            }
        });
        // The typed word heads the list, then the server's matching tag.
        assertEquals("Fjord", ((XGTag) list.getAdapter().getItem(0)).title);
        // Position 1 is the server tag, not the typed word.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        shadowOf(labels).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
        // The added tag lies above the list, and a long press on it shows its delete mark.
        View added = (View) labels.findViewById(R.id.item_balbe_tv).getParent();
        int[] tag = new int[2], hot = new int[2];
        added.getLocationInWindow(tag);
        labels.findViewById(R.id.user_insert_list).getLocationInWindow(hot);
        // The hot-tag list starts at or below the chip's bottom edge.
        assertTrue(hot[1] >= tag[1] + added.getHeight());
        added.performLongClick();
        assertTrue(added.findViewById(R.id.iv_del).isShown());
        labels.findViewById(R.id.common_btn_right).performClick(); // 完成 ends delete mode
        // The second press of the same button confirms the chosen labels and finishes with the
        // result.
        labels.findViewById(R.id.common_btn_right).performClick();
        shadowOf(publish).receiveResult(toLabels, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        // The server tag "Fjordland" is inserted, not the typed "Fjord".
        assertEquals("#Fjordland ", ((EditText) publish.findViewById(R.id.input_content)).getText().toString());
    }

    /**
     * Scans the tag adapter in order, skipping null entries and hot-tag headings (isHotTagTitle),
     * and returns the first index titled "sunset", or -1 if there is none.
     */
    private static int sunset(LabelSearchFragment tags) {
        for (int i = 0; i < tags.tagAdapter.getCount(); i++) {
            XGTag tag = tags.tagAdapter.getTagAt(i);
            if (tag != null && !tag.isHotTagTitle && "sunset".equals(tag.title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void mePageDrawsAVideoPostInGridAndList() throws Exception {
        // Three photo posts, plus the video subject below, make the four items the profile waits
        // for.
        for (int i = 0; i < 3; i++) {
            server.post(token, "photo " + i);
        }
        // A raw add_subject call with two uploads, an image cover and an mp4 clip, creates the
        // video post.
        server.call(Arrays.asList(new ServerState.Upload("image", "cover.jpg", "image/jpeg", new byte[]{1, 2, 3}),
                new ServerState.Upload("video", "clip.mp4", "video/mp4", new byte[]{1, 2, 3})),
                "add_subject", "token", token, "text", "my clip");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_me).performClick();
        final UserProfile profile = (UserProfile) top(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return profile.listAdapter.getDataManager().getArray().size() == 4;
            }
        });
        View screen = main.getWindow().getDecorView();
        // Draws the whole window under native graphics, so the grid is rendered before its cells
        // are measured.
        draw(screen);
        // Grid: the first row's three cells lie side by side, one beside the other.
        View first = profile.getView().findViewById(R.id.view_01);
        ViewGroup row = (ViewGroup) first.getParent();
        for (int id : new int[]{R.id.view_02, R.id.view_03}) {
            View cell = row.findViewById(id);
            // Each cell shares the first cell's top, and starts at or right of the previous cell's
            // right edge.
            assertEquals(first.getTop(), cell.getTop());
            assertTrue(cell.getWidth() > 0 && cell.getLeft() >= first.getRight() && cell.isShown());
            first = cell;
        }
        // Switches the profile to its list layout, then idles and redraws before checking the row
        // header.
        profile.getView().findViewById(R.id.tab_bigPic_id).performClick();
        idle();
        draw(screen);
        // The list row's header shows the author beside the avatar.
        assertTrue(profile.getView().findViewById(R.id.info_container).isShown());
    }

    /** The screen as the window would draw it. */
    static void draw(View screen) {
        // The bitmap matches the screen's size and is discarded; only the drawing pass matters.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void postQueuedOfflineShowsAfterARestartAndLeavesTheCacheOnceSent() throws Exception {
        // Offline before the main activity is built, so publishing can only queue the post.
        offline();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        top(main.get());
        PublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.input_content)).setText("lanterns by the river");
        assertTrue(publish.findViewById(R.id.btn_submit).isShown());
        publish.findViewById(R.id.btn_submit).performClick();
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        idle();
        // Nothing reached the server while offline.
        assertEquals(0, server.state.postCount());

        // Opened again, on Wi-Fi: the feed shows the waiting post with its retry button.
        wifi();
        // Wi-Fi is reported before the restart, so the new process starts connected.
        main = restart(main);
        final Feed feed = (Feed) top(main.get());
        // This container holds one row per waiting post.
        final ViewGroup rows = (ViewGroup) feed.getView().findViewById(R.id.publish_container);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 1;
            }
        });
        // Tapping retry on the waiting row sends the post.
        rows.getChildAt(0).findViewById(R.id.post_published_retry).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.postCount() == 1 && !feed.dataList.getArray().isEmpty();
            }
        });
        // The feed's first entry is the post the server just stored.
        assertEquals(server.state.latestPost().id,
                ((XGPostWrapper) feed.dataList.getArray().get(0)).post.subject.id);

        // Sent: the next start finds nothing pending in the cache.
        restart(main);
        final List<List<? extends XGData>> read = new ArrayList<List<? extends XGData>>();
        // loadAllPublish reads the stored publish rows asynchronously; the callback's result is
        // collected and awaited below.
        PublishCache.loadAllPublish(new CacheApis.LoadCallback() {
            public void onReadComplete(ArrayList<? extends XGData> result) {
                read.add(result);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !read.isEmpty();
            }
        });
        // An empty list means no publish row is left waiting after a successful send.
        assertEquals(Collections.emptyList(), read.get(0));
    }

    @Test
    public void postQueuedOfflineStillShowsAfterARestartWhenALaterOneWasSent() throws Exception {
        offline();
        // The app starts afresh: nothing of an earlier run is left in its memory.
        ReflectionHelpers.setStaticField(PublishQueue.class, "state",
                ReflectionHelpers.getStaticField(Class.forName("com.bravero.xigua.callbacks.TaskState"), "IDEL"));
        // The activity is built and then restarted straight away, so the test begins from cleared
        // singletons.
        ActivityController<MainActivity> main = restart(Robolectric.buildActivity(MainActivity.class).setup());
        final Feed before = (Feed) top(main.get());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the first feed load to finish (loading view gone) before publishing.
                return before.loadingView.getVisibility() == View.GONE;
            }
        });
        PublishActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.input_content)).setText("lanterns by the river");
        publish.findViewById(R.id.btn_submit).performClick();
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        idle();

        // Back on Wi-Fi, a second post goes out at once.
        wifi();
        publish = openPublish();
        ((EditText) publish.findViewById(R.id.input_content)).setText("evening #sunset#");
        publish.findViewById(R.id.btn_submit).performClick();
        main.newIntent(shadowOf(publish).getNextStartedActivity());
        // One post on the server: the second went out, while the first, queued offline, did not.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.state.postCount() == 1 && !before.dataList.getArray().isEmpty();
            }
        });

        // Opened again with no connection: the first post still waits in the feed with its retry
        // button.
        offline();
        // The inner server is stopped too, so the restarted app cannot reach it.
        server.server.stop();
        main = restart(main);
        final Feed feed = (Feed) top(main.get());
        final ViewGroup rows = (ViewGroup) feed.getView().findViewById(R.id.publish_container);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 1;
            }
        });
        // The first post is still listed as waiting, with its retry button visible.
        assertTrue(rows.getChildAt(0).findViewById(R.id.post_published_retry).isShown());
    }

    @Test
    public void labelSearchPutsAServerTagOnThePhoto() throws Exception {
        // Another user's posts seed the server with the tags "LanternFestival" and "sunset".
        String ann = server.user("ann", "Ann");
        server.post(ann, "night market #LanternFestival#");
        server.post(ann, "evening #sunset#");
        PublishActivity publish = openPublish();
        publish.findViewById(R.id.subject_row).performClick();
        EditTagActivity editor = Robolectric.buildActivity(EditTagActivity.class,
                shadowOf(publish).getNextStartedActivity()).setup().get();
        idle();
        View layer = editor.findViewById(R.id.tag_layer);
        long t = SystemClock.uptimeMillis();
        // The tap goes straight to the layer, at (100, 100) in the layer's own coordinates.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        Intent searchIntent = shadowOf(editor).getNextStartedActivity();
        LabelAndUserSearchActivity search = Robolectric.buildActivity(LabelAndUserSearchActivity.class,
                searchIntent).setup().get();
        idle();

        SearchView searchView = (SearchView) search.findViewById(R.id.searchview);
        searchView.getSearchEditText().setText("Lantern");
        // IME_ACTION_SEARCH submits the query as the keyboard's search key would.
        searchView.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) search.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_interested_people).getView().findViewById(R.id.list_view);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two entries: the typed word and "LanternFestival"; "sunset" does not match
                // "Lantern".
                return list.getAdapter().getCount() == 2;
            }
        });
        // The typed word heads the list, then the server's matching tag.
        XGTag found = (XGTag) list.getAdapter().getItem(1);
        assertEquals("LanternFestival", found.title);
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        // Picking a tag finishes the search activity, whose result is then passed back to the
        // editor.
        assertTrue(search.isFinishing());

        shadowOf(editor).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The layer is the editor's EditorTagLayer, and its first tag point should now carry the
        // chosen tag.
        XGPoint point = ((EditorTagLayer) layer).getTagPointList().get(0);
        assertEquals("LanternFestival", point.tag.title);
    }
}
