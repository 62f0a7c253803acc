/*
 * Signs in through LoginActivity against the replacement server, which setUp seeds with one
 * account. submit opens the page through IntentRouter, fills account and password and clicks
 * login, and waitFor then polls the main looper until the reply's effect shows. A right password
 * finishes the page, opens MainActivity and stores the current user. A wrong one keeps the page
 * open and shows the forgot-password link. The Weibo button signs in a new third-party user and
 * goes on to XiGuaRecommendActivity.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.util.IntentRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in from the login page against the replacement server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginServerTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
        // The only account: 13800000010 with secret1, nickname melon.
        server.state().addUser("13800000010", "secret1", "melon");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LoginActivity openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openLoginWithDefault(host, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private LoginActivity submit(String account, String password) throws Exception {
        LoginActivity login = openLogin();
        login.accountInput.setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Unlike the other tests' helpers it does not fail at the deadline; the callers assert
     * afterwards.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle after the condition holds runs the tasks the reply posted last.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightPasswordOpensTheMainScreen() throws Exception {
        final LoginActivity login = submit("13800000010", "secret1");
        waitFor(() -> login.isFinishing());
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The current user comes from the server's reply, so its nickname is the seeded "melon".
        assertNotNull(CurrentUserApis.getCurrentUser());
        assertEquals("melon", CurrentUserApis.getCurrentUser().nickname);
    }

    @Test
    public void wrongPasswordStaysWithForgotPasswordShown() throws Exception {
        final LoginActivity login = submit("13800000010", "wrong99");
        final View forgot = login.findViewById(R.id.forget_password);
        // Hidden before the wait, so VISIBLE afterwards proves the failed reply showed it.
        forgot.setVisibility(View.GONE);
        waitFor(() -> forgot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        assertTrue(!login.isFinishing());
        // A wrong password starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void weiboSignInOfANewPersonGoesOnToRecommendations() throws Exception {
        final LoginActivity login = openLogin();
        // No account or password is needed; the server handles it as a user_from_other_platform
        // command.
        login.findViewById(R.id.login_weibo).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(XiGuaRecommendActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CurrentUserApis.UserLoginType.SINA_WEIBO, CurrentUserApis.getUserLoginType());
        // Exactly one such command: the click sent a single sign-in request.
        assertEquals(1, server.state().commandCount("user_from_other_platform"));
        // the new third-party user's reply is no error: nothing to show
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
