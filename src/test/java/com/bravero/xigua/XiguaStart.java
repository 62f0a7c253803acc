/*
 * Runs the app's whole first-use path under Robolectric with native drawing. It registers with the
 * SMS code read from the replacement server's state, skips the recommendations, logs out and back
 * in, and visits the four tabs and the Discover banner's people page. It ends with a relaunch that
 * finds the saved user. follow turns each intent the app started into a built activity, and top
 * waits for MainActivity's selected tab stack to show a given page. picture lets the looper and
 * servers settle before drawing a numbered PNG, and waitFor polls with a 20 s deadline while
 * server threads answer.
 */
package com.bravero.xigua;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bravero.xigua.activity.FillRegisterInfoActivity;
import com.bravero.xigua.activity.LaunchActivity;
import com.bravero.xigua.activity.LoginActivity;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.activity.SettingVerifyCodeActivity;
import com.bravero.xigua.fragment.Discover;
import com.bravero.xigua.fragment.DiscoverUserContent;
import com.bravero.xigua.fragment.Feed;
import com.bravero.xigua.fragment.Friend;
import com.bravero.xigua.fragment.Setting;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.fragment.lib.FragmentStackFragment;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.uiwidget.XGAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.cloudserver.VideoCloudServer;

/**
 * The app's start: Robolectric stands in for Android. It starts the replacement servers on
 * 127.0.0.1, launches LaunchActivity as the launcher does, follows every screen the app opens and
 * saves a picture of each under target/screens/. The person's part (typing, tapping, the code the
 * SMS would bring) is done through the app's own fields and buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XiguaStart {

    /**
     * Used for registering, for reading the server's verification code and for the later login, so
     * all three refer to the same account.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "melon123";

    /**
     * Emptied at the start of each run, so the folder holds only this run's pictures.
     */
    private final File screens = new File("target/screens");
    /**
     * Counts the pictures; picture pre-increments it, so the first file is 01-launch.png and file
     * names sort in the order the screens were seen.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Both servers start before any activity is built, so the app's first requests already
        // reach them.
        ReplacementServer server = ReplacementServer.start();
        VideoCloudServer cloud = new VideoCloudServer();
        cloud.start(0);
        // Set as system properties before the app runs, so the HTTP layer and the cloud client
        // read these addresses instead of their defaults.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        System.setProperty("videoeditor.cloud.url", cloud.getApiUrl());
        screens.mkdirs();
        for (File old : screens.listFiles()) {
            old.delete();
        }
        try {
            // The launcher's intent.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
            // setup carries the activity through create, start and resume, as Android would when
            // the launcher starts it.
            Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            picture(launch, "launch");
            // Advances the main looper's clock by 900 ms so the launch screen's delayed hand-over
            // has run before follow looks for it.
            idle(900);

            // No saved user: login, in its register mode.
            LoginActivity login = (LoginActivity) follow(launch);
            // Register mode shows the phone field, so the number goes into R.id.phone here and
            // into R.id.username on the later login.
            type(login, R.id.phone, PHONE);
            picture(login, "login-register");
            // Starts the register form; follow then builds FillRegisterInfoActivity from the
            // intent this queued.
            login.findViewById(R.id.register).performClick();

            FillRegisterInfoActivity fill = (FillRegisterInfoActivity) follow(login);
            type(fill, R.id.edit_reg_name, "Melon");
            type(fill, R.id.edit_password, PASSWORD);
            picture(fill, "register-info");
            ((EditText) fill.findViewById(R.id.edit_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

            // The Done action on the password field sends the form, which opens the code page and
            // makes the server keep a code for PHONE.
            SettingVerifyCodeActivity verify = (SettingVerifyCodeActivity) follow(fill);
            // The code the SMS would bring to the phone.
            String code = server.state().verificationCode(PHONE);
            // A null code means the server never got the send-code request, and the registration
            // cannot go on.
            assertNotNull("no verification code sent", code);
            type(verify, R.id.verifycode, code);
            picture(verify, "register-code");
            // Submits the code; the next screen started is the recommendations page, taken as a
            // plain Activity.
            verify.findViewById(R.id.next_button).performClick();

            // Registered and signed in: the people it recommends. Nobody is followed here: the
            // phone's Back key, and the app asks whether to go on without following anyone.
            Activity recommend = follow(verify);
            picture(recommend, "register-recommend");
            // Back without following anyone makes the page ask for confirmation rather than leave.
            recommend.onBackPressed();
            idle(100);
            // The dialog is taken as the newest one Robolectric saw, so no other dialog may open
            // between the Back press and this line.
            XGAlertDialog ask = (XGAlertDialog) ShadowDialog.getLatestDialog();
            picture(ask, "register-recommend-ask");
            // Confirming goes on to MainActivity, which follow builds from the recommendations
            // page's started intent.
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            MainActivity main = (MainActivity) follow(recommend);
            // Feed must be the selected tab's top page and laid out before the picture, or the
            // title would name a different page.
            top(main, Feed.class);
            picture(main, "main-feed-registered");

            // Out again (Me, settings, log out), so that the account signs in on the login page.
            main.findViewById(R.id.btn_me).performClick();
            UserProfile me = top(main, UserProfile.class);
            // The right-hand header button on the Me page opens Setting on the same tab stack.
            me.getView().findViewById(R.id.common_btn_right).performClick();
            Setting setting = top(main, Setting.class);
            picture(main, "settings");
            // Log out only asks first; the positive button below does the logging out and returns
            // to the login page.
            setting.getView().findViewById(R.id.logout_button).performClick();
            idle(100);
            XGAlertDialog confirm = (XGAlertDialog) ShadowDialog.getLatestDialog();
            picture(confirm, "settings-logout-ask");
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // After logout the app shows the login page in its sign-in mode, with account and
            // password fields.
            login = (LoginActivity) follow(main);
            type(login, R.id.username, PHONE);
            type(login, R.id.password, PASSWORD);
            picture(login, "login");
            login.findViewById(R.id.btn_login).performClick();

            // Signed in: MainActivity on the Feed tab, then the four tabs from the tab bar.
            main = (MainActivity) follow(login);
            top(main, Feed.class);
            picture(main, "tab-feed");
            // The server's Discover banner, and someone to discover on the people page it opens.
            server.state().addBanner("People to follow", "", 300);
            // Banner and user are added before Discover opens, so the page's first request already
            // gets them.
            server.state().addUser("ann", "secret", "Ann");
            main.findViewById(R.id.btn_discover).performClick();
            final View discover = top(main, Discover.class).getView();
            // The banner arrives from the server on another thread; clickable is taken as the sign
            // that it has loaded.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    View banner = discover.findViewById(R.id.tx_img_loop);
                    return banner != null && banner.isClickable();
                }
            }, "the Discover banner did not show");
            picture(main, "tab-discover");
            // The banner opens the people page on the Discover stack; Back then returns that stack
            // to Discover.
            discover.findViewById(R.id.tx_img_loop).performClick();
            top(main, DiscoverUserContent.class);
            picture(main, "discover-people");
            main.onBackPressed();
            top(main, Discover.class);
            main.findViewById(R.id.btn_friend).performClick();
            top(main, Friend.class);
            picture(main, "tab-friend");
            main.findViewById(R.id.btn_me).performClick();
            top(main, UserProfile.class);
            picture(main, "tab-me");

            // Opened again from the launcher with the user saved: straight to MainActivity.
            Activity again = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            // The same launcher intent, now with a saved user: after the delay the launch screen
            // starts MainActivity instead of the login page.
            idle(900);
            main = (MainActivity) follow(again);
            top(main, Feed.class);
            picture(main, "relaunch-feed");
        } finally {
            // Stops both servers even when an assertion failed, so their threads and ports do not
            // outlive the test.
            cloud.stop();
            server.stop();
        }
    }

    /** The next screen the app opened from this one, started as Android starts it. */
    private Activity follow(final Activity from) throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent back out.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity consumes the intent. The activity's own queue is read
                // first and the application's second, since a screen can also be started through
                // the application context.
                next[0] = shadowOf(from).getNextStartedActivity();
                if (next[0] == null) {
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return next[0] != null;
            }
        }, from.getClass().getSimpleName() + " opened nothing");
        // The class comes from the intent's component, and the activity is built with that same
        // intent, so its extras reach it.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        // Gives the new screen 300 ms of looper time for its posted start-up work.
        idle(300);
        return activity;
    }

    /** Waits for the tab's top page to be of this class and to have settled. */
    private static <T extends FragmentBase> T top(final MainActivity main, final Class<T> page) throws Exception {
        // Waits until the page is shown and laid out with a height, since the fragment transaction
        // and layout both run on the looper.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                FragmentBase top = currentPage(main);
                return page.isInstance(top) && top.getView() != null
                        && top.getView().isShown() && top.getView().getHeight() > 0;
            }
        }, page.getSimpleName() + " did not open on screen");
        // Read again after the wait; the condition proved it is an instance of page.
        return page.cast(currentPage(main));
    }

    /** The page on top of the selected tab's stack. */
    private static FragmentBase currentPage(MainActivity main) {
        // Each tab has its own FragmentStackFragment; only the selected one's top counts. With
        // none selected the answer is null, which top treats as not yet open.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentStackFragment && ((FragmentStackFragment) f).isTabSelected()) {
                return ((FragmentStackFragment) f).getTopFragment();
            }
        }
        return null;
    }

    /**
     * Focus, then text, then the cursor at the end, as a person's typing leaves it; e.g. "Melon"
     * puts the cursor at 5.
     */
    private static void type(Activity screen, int field, String text) {
        EditText edit = (EditText) screen.findViewById(field);
        edit.requestFocus();
        edit.setText(text);
        edit.setSelection(text.length());
    }

    private void picture(Activity screen, String name) throws Exception {
        // For MainActivity the title also names the page on top of the selected tab, since the
        // activity alone does not tell which screen is shown.
        String title = screen.getClass().getName();
        if (screen instanceof MainActivity) {
            title += " / " + currentPage((MainActivity) screen).getClass().getName();
        }
        picture(screen.getWindow().getDecorView(), title, name);
    }

    private void picture(Dialog dialog, String name) throws Exception {
        // A dialog has its own window, so its decor view is drawn rather than the activity's.
        picture(dialog.getWindow().getDecorView(), dialog.getClass().getName(), name);
    }

    /** Draws the window into a PNG under target/screens and names the screen and the file. */
    private void picture(View decor, String screen, String name) throws Exception {
        // Lets the screen settle: the looper runs while the servers answer what it asked for.
        for (int i = 0; i < 30; i++) {
            // 30 rounds give 1.5 s of looper time and at least 0.6 s of real time for server
            // replies to come in.
            idle(50);
            Thread.sleep(20);
        }
        int w = decor.getWidth();
        int h = decor.getHeight();
        // A window with no size means it was never laid out, and drawing would fail.
        assertTrue(screen + " has no size", w > 0 && h > 0);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // With shot 3 and "register-info" the file is 03-register-info.png.
        File file = new File(screens, String.format("%02d-%s.png", ++shot, name));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless; the quality argument does not change the picture.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screen " + screen + " -> " + file.getPath());
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric; this runs every task due within the next ms
        // of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper while the servers answer on their own threads (at most 20 s). */
    private static void waitFor(Callable<Boolean> done, String what) throws Exception {
        // 20 s of real time, since the servers answer on their own threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // Fails with the given message once the deadline has passed and the condition still
            // does not hold.
            assertTrue(what, System.currentTimeMillis() < end);
            // Moves the looper 50 ms, then sleeps 10 ms of real time, so both posted tasks and
            // server threads can progress.
            idle(50);
            Thread.sleep(10);
        }
    }
}
