/*
 * Checks the SMS code step, SettingVerifyCodeActivity, opened through IntentRouter with a mobile
 * and password from phone registration. Right after setup both buttons must be disabled, and the
 * next button must follow whether the code field has text.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.dto.BindMobileResult;
import com.bravero.xigua.models.XGEnumFrom;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SMS code step of registration: resend waits for the countdown, next needs a code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VerifyCodeTest {

    @Test
    public void nextNeedsACodeAndResendWaits() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BindMobileResult result = new BindMobileResult();
        result.mobile = "13800000004";
        result.password = "secret1";
        // The BindMobileResult and the FROM_PHONE_REGISTER origin go into the started intent the
        // page is built from.
        IntentRouter.openVerifyCode(host, result, XGEnumFrom.FROM_PHONE_REGISTER);
        Intent intent = shadowOf(host).getNextStartedActivity();
        SettingVerifyCodeActivity page = Robolectric.buildActivity(SettingVerifyCodeActivity.class, intent).setup().get();

        Button next = (Button) page.findViewById(R.id.next_button);
        Button resend = (Button) page.findViewById(R.id.send_button);
        EditText code = (EditText) page.findViewById(R.id.verifycode);
        // At the start there is no code, so next is off, and resend is off while its countdown
        // runs.
        assertFalse(next.isEnabled());
        assertFalse(resend.isEnabled());
        // Any non-empty code enables next, and clearing the code disables it again.
        code.setText("1234");
        assertTrue(next.isEnabled());
        code.setText("");
        assertFalse(next.isEnabled());
    }
}
