/*
 * Checks that the recommend-me switch on SettingPrivacyActivity is saved to a local
 * ReplacementServer and reverted when the request fails. setUp starts the server, points
 * HttpRequestManager at it, creates an account, and logs in through the server state to get a
 * token. It installs that token and a matching XGUser as the current user. The tests click the
 * CheckBox, then poll with waitFor until the server-side settings map or the box itself changes,
 * because the request completes on another thread.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.bravero.xigua.util.IntentRouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The privacy settings: each switch is saved on the server at once; when the server can't be
 * reached the switch goes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PrivacySettingsTest {

    /**
     * A new server is started for every test in setUp and stopped in tearDown.
     */
    private ReplacementServer server;
    /**
     * The test keeps the account so it can read account.settings, which the server updates as
     * requests arrive.
     */
    private ServerState.User account;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // Points the app's HTTP root at the local server, so the screen's requests reach it.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        account = server.state().addUser("13800000030", "secret1", "melon");
        Map<String, String> login = new HashMap<String, String>();
        login.put("command", "log_in");
        login.put("account", "13800000030");
        login.put("password", "secret1");
        // Logs in by calling the server state directly, without HTTP, only to get a valid token.
        // The upload list is empty because log_in sends no file.
        JsonObject reply = server.state().handle(login, new ArrayList<ServerState.Upload>());
        XGUser me = new XGUser();
        me.id = account.id;
        me.nickname = "melon";
        // The current user and the token are both set, so the screen's requests run as this
        // account.
        CurrentUserApis.setCurrentUser(me);
        CurrentUserApis.setUserToken(reply.get("token").getAsString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CheckBox openAndFind() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openPrivacySettings(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SettingPrivacyActivity page = Robolectric.buildActivity(SettingPrivacyActivity.class, intent).setup().get();
        return (CheckBox) page.findViewById(R.id.setting_privacy_recommend_friends_me_row);
    }

    /**
     * Polls for at most 15 seconds. Each pass runs the main looper so callbacks posted from
     * network threads run, then sleeps 5 ms so background threads can move on. On timeout it
     * returns without failing, and the assertion that follows reports the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void switchIsSavedOnTheServer() throws Exception {
        CheckBox recommendMe = openAndFind();
        assertFalse(recommendMe.isChecked());
        recommendMe.performClick();
        // Checking the box sends "all". The wait is on the key appearing, since the account has no
        // value for it yet.
        waitFor(() -> account.settings.containsKey("recommend_friends_me"));
        assertEquals("all", account.settings.get("recommend_friends_me"));
        recommendMe.performClick();
        // Unchecking sends "none". The key already exists, so the wait has to be on the value.
        waitFor(() -> "none".equals(account.settings.get("recommend_friends_me")));
        assertEquals("none", account.settings.get("recommend_friends_me"));
    }

    @Test
    public void unreachableServerPutsTheSwitchBack() throws Exception {
        CheckBox recommendMe = openAndFind();
        // The server is stopped before the click, so the save request cannot reach it.
        server.stop();
        recommendMe.performClick();
        // The box flips as soon as it is clicked, before any reply arrives.
        assertTrue(recommendMe.isChecked());
        // Once the failure callback runs on the main looper, the box is unchecked again.
        waitFor(() -> !recommendMe.isChecked());
        assertFalse(recommendMe.isChecked());
    }
}
