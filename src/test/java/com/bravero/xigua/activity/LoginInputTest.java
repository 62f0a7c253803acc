/*
 * Opens LoginActivity through IntentRouter.openLoginWithDefault, taking the intent from a plain
 * host activity. It checks that the login button refuses an empty account or password with their
 * own toasts. It also checks that in register mode the phone field's Done action starts
 * FillRegisterInfoActivity with the phone as the account extra. No server runs here.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's input checks and its hand-over to the register form, opened by the Intent
 * IntentRouter builds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginInputTest {

    private LoginActivity openLogin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openLoginWithDefault(host, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Also proves the router aims at LoginActivity before the page is built from its intent.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void emptyAccountIsRefused() {
        LoginActivity login = openLogin();
        // The account field is reached through the activity's own accountInput member.
        login.accountInput.setText("");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Runs posted looper tasks, so a toast shown from one is in place before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordIsRefused() {
        LoginActivity login = openLogin();
        login.accountInput.setText("13800000000");
        ((EditText) login.findViewById(R.id.password)).setText("");
        login.findViewById(R.id.btn_login).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneActionOpensRegisterFormWithThePhone() {
        LoginActivity login = openLogin();
        // Register mode shows the phone field that phoneInput refers to.
        login.findViewById(R.id.register_mode).performClick();
        login.phoneInput.setText("13800000001");
        login.phoneInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FillRegisterInfoActivity.class.getName(), next.getComponent().getClassName());
        // The typed number travels to the register form under the extra "account".
        assertEquals("13800000001", next.getStringExtra("account"));
    }
}
