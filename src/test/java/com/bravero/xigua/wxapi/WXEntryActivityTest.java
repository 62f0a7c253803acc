/*
 * Drives the WeChat sign-in from start to end under Robolectric against a local ReplacementServer.
 * A fake WeChat install makes the login screen's WeChat button start WXEntryActivity, and the auth
 * code carried in that intent is bound to a server user. Replaying the intent into WXEntryActivity
 * must then finish the login screen and open MainActivity as that user. setUp starts a fresh
 * server for each test, and tearDown stops it.
 */
package com.bravero.xigua.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.activity.LoginActivity;
import com.bravero.xigua.activity.MainActivity;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Signing in with WeChat: the SDK's reply comes back to WXEntryActivity, whose weixin_callback
 * broadcast the login screen signs in with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class WXEntryActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // Points HttpRequestManager's root-address property at the local server, before any
        // activity is built.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weChatReplySignsInThroughTheLoginScreen() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm in the shadow package manager makes WeChat look installed
        // when the button is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat).performClick();

        // No real WeChat runs; the shadow application records the started intent, which must
        // target WXEntryActivity.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        SendAuth.Resp auth = new SendAuth.Resp();
        // Decoding the extras yields the SendAuth response whose code is bound to the server user
        // below.
        auth.fromBundle(reply.getExtras());
        // a person whose WeChat is already bound
        server.state().addUser(null, "secret1", "melon").bindings.put("tencent_weixin", auth.code);
        // Only the create step is driven; after it the test waits for the login screen to react.
        Robolectric.buildActivity(WXEntryActivity.class, reply).create();

        // The sign-in completes asynchronously, so the loop idles the main looper in 5 ms steps
        // until the login screen finishes. It gives up after 15 s, so a failed sign-in fails the
        // assertion instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        while (!login.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(login.isFinishing());
        // Success means MainActivity was started, and the current user is a WeChat login with the
        // bound user's nickname.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CurrentUserApis.UserLoginType.WEIXIN, CurrentUserApis.getUserLoginType());
        assertEquals("melon", CurrentUserApis.getCurrentUser().nickname);
    }
}
