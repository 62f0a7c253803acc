/*
 * Checks the new-password rules and the show/hide toggle of PasswordResetActivity. open() reaches
 * the screen the way the app does: it routes a BindMobileResult through IntentRouter from a bare
 * host activity, takes the intent that was started, and builds the reset screen from it. The
 * screen therefore reads the same extras the router writes. Each test then works the screen's
 * views directly and reads back the hint text, its visibility and the password field's input type.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A new password must have 6 to 16 characters; the show/hide toggle flips its own label.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordResetTest {

    /**
     * Robolectric records started activities instead of launching them, so getNextStartedActivity
     * returns the intent IntentRouter sent, and a fresh controller is built from it.
     */
    private PasswordResetActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BindMobileResult result = new BindMobileResult();
        result.mobile = "13800000003";
        result.verifyToken = "token";
        IntentRouter.openPasswordReset(host, result);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PasswordResetActivity.class, intent).setup().get();
    }

    @Test
    public void lengthOutsideSixToSixteenShowsTheError() {
        PasswordResetActivity reset = open();
        TextView error = (TextView) reset.findViewById(R.id.tv_hint);
        // The three inputs sit on both sides of the range: the empty string and "12345" (5
        // characters) are below 6, and the 17-character string is above 16.
        for (String bad : new String[] {"", "12345", "12345678901234567"}) {
            // The hint is cleared on every pass, so an error left over from the previous input
            // can't make this assertion pass.
            error.setText("");
            reset.passwordEditText.setText(bad);
            reset.submitButton.performClick();
            // The bad input is the assertion message, so a failure names the case that broke.
            assertEquals(bad, reset.getString(R.string.xigua_password_error), error.getText().toString());
            assertEquals(View.VISIBLE, error.getVisibility());
        }
    }

    @Test
    public void toggleSwitchesItsLabel() {
        PasswordResetActivity reset = open();
        TextView toggle = (TextView) reset.findViewById(R.id.cb_show_password);
        // The label is forced to the show text first, so the first click has to switch it to the
        // hide text whatever the layout starts with.
        toggle.setText(reset.getString(R.string.xigua_show_password));
        toggle.performClick();
        assertEquals(reset.getString(R.string.xigua_hide_password), toggle.getText().toString());
        // Once shown, the password field must be plain text with the visible-password variation,
        // not masked.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                reset.passwordEditText.getInputType());
        toggle.performClick();
        assertEquals(reset.getString(R.string.xigua_show_password), toggle.getText().toString());
    }
}
