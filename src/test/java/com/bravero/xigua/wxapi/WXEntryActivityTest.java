package com.bravero.xigua.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bravero.xigua.XGApplication;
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

/** Signing in with WeChat: the SDK's reply comes back to WXEntryActivity, which logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class)
public class WXEntryActivityTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void weChatSignInReplyLogsTheUserIn() throws Exception {
        // as LoginActivity asks WeChat
        XGApplication.getInstance().shareType = ShareType.login;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        assertTrue(XGApplication.getWxApi().sendReq(req));

        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(reply);
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, reply).create();

        long end = System.currentTimeMillis() + 15000;
        while (!signedInAsWeChatUser() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(signedInAsWeChatUser());
        assertEquals(1, server.state().commandCount("weixin_login"));
    }

    /** The server names the account it makes for a new WeChat user "user1". */
    private static boolean signedInAsWeChatUser() {
        return CurrentUserApis.getCurrentUser() != null && "user1".equals(CurrentUserApis.getCurrentUserName());
    }
}
