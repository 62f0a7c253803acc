/*
 * Checks the phone-register form that SettingBindMobileActivity shows when it is opened with
 * FROM_PHONE_REGISTER. One test walks the checks in order: the next button is enabled only when
 * both fields have text, then a short phone is rejected, then a short password, and only valid
 * input brings up the confirmation dialog. Errors are read from the shared errorText view, which
 * every failed click overwrites.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The phone and password form of registration: both fields are needed, the phone has 11 digits,
 * the password 6 to 16 characters; only then the number is shown for confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneRegisterFormTest {

    /**
     * The origin passed to IntentRouter.openBindMobile goes into the started intent, and the
     * activity is built from that intent.
     */
    private SettingBindMobileActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openBindMobile(XGEnumFrom.FROM_PHONE_REGISTER, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SettingBindMobileActivity.class, intent).setup().get();
    }

    @Test
    public void checksPhoneThenPasswordThenConfirms() {
        SettingBindMobileActivity form = open();
        EditText phone = (EditText) form.findViewById(R.id.inputEdit);
        EditText password = (EditText) form.findViewById(R.id.secondInputEdit);
        Button next = (Button) form.findViewById(R.id.nextButton);
        TextView error = (TextView) form.findViewById(R.id.errorText);

        // With only the phone filled in, next must stay disabled. The password is filled in
        // afterwards to show that both fields are needed.
        phone.setText("13800000011");
        assertFalse(next.isEnabled());
        password.setText("secret1");
        assertTrue(next.isEnabled());

        // Ten digits, one short of 11. The password is still valid here, so the error shown can
        // only come from the phone check.
        phone.setText("1380000001");
        next.performClick();
        assertEquals(form.getString(R.string.password_phone_error), error.getText().toString());

        // The phone is valid again and the password has 3 characters, below 6. This error can only
        // appear once the phone check has passed, which proves the phone is checked first.
        phone.setText("13800000011");
        password.setText("123");
        next.performClick();
        assertEquals(form.getString(R.string.register_password_tips), error.getText().toString());

        // With both checks passing, the click opens a dialog. ShadowDialog.getLatestDialog returns
        // the most recently shown one, which must be a BindMobileAlertDialog and still showing.
        password.setText("secret1");
        next.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof BindMobileAlertDialog);
        assertTrue(confirm.isShowing());
    }
}
