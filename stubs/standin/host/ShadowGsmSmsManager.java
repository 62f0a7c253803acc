/*
 * Every text reports itself sent with RESULT_OK at once, inside the send call. Its delivery intent
 * never fires, unlike on a phone.
 */
package standin.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The phone's SMS service, which the host lacks (SmsManager asks it for the SIM to send from and
 * whether SMS goes over IMS before it splits a text): a plain GSM phone with one SIM, the default
 * one, and without IMS. Robolectric's ShadowSmsManager, which this extends, records what is sent;
 * the radio then reports each text sent, as a phone does through the sent intent.
 */
@Implements(SmsManager.class)
public class ShadowGsmSmsManager extends ShadowSmsManager {

    @Implementation
    protected int getSubscriptionId() {
        return SmsManager.getDefaultSmsSubscriptionId();
    }

    @Implementation
    protected boolean isImsSmsSupported() {
        return false;
    }

    @Implementation
    @Override
    protected void sendTextMessage(String destination, String scAddress, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent) {
        super.sendTextMessage(destination, scAddress, text, sentIntent, deliveryIntent);
        if (sentIntent != null) {
            try {
                sentIntent.send(Activity.RESULT_OK);
            } catch (PendingIntent.CanceledException e) {
                // nobody waits for the report any more
            }
        }
    }
}
