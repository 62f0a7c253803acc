package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.api.CurrentUserApis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * The launch screen as Android starts it: with nobody signed in it hands over to the login page and
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Before
    public void nobodySignedIn() {
        // a fresh start: no user left in the process-wide CurrentUserApis by an earlier test
        ReflectionHelpers.setStaticField(CurrentUserApis.class, "singleton", null);
    }

    @Test
    public void withoutUserOpensLoginAndCloses() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, main).setup().get();
        // The hand-over to login happens within the first 900 ms of looper time.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so a false result proves the extra is set to false.
        assertFalse(next.getBooleanExtra("login_default", true));
        // A further 1100 ms, 2000 in all, before the launch screen is finishing.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void webLinkOfUnknownPageStillGoesOn() {
        // A host the app does not know still leads on to the login page.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xigua://nowhere?id=1"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void webLinkToAUserAsksForLoginFirst() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("xigua://user?id=5"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is false, so true proves the link asks for the login mode.
        assertTrue(next.getBooleanExtra("login_default", false));
        // Here the page is already finishing at 900 ms, unlike the plain launch.
        assertTrue(launch.isFinishing());
    }
}
