/*
 * Opens SettingFeedbackActivity and drives its Save button through send, which fills both fields,
 * clicks and returns the latest toast. Blank words, an empty contact and a malformed contact each
 * stop with their own toast and send nothing. A valid pair reaches the server as one
 * send_suggestion record and closes the page. A second test checks that the first row of the
 * contact options opens a mailto draft.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.uiwidget.XGAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The feedback page (opened from the settings as Setting.openActivity does): it needs the words and
 * a phone or mail contact, then sends both to the server and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackSendTest {

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // Set before the page is built, so its request goes to this server.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The refusing checks show their toast during the click, so the latest toast can be read
     * straight away.
     */
    private String send(SettingFeedbackActivity page, String words, String contact) {
        ((EditText) page.findViewById(R.id.setting_feedback_words)).setText(words);
        ((EditText) page.findViewById(R.id.setting_feedback_contact)).setText(contact);
        page.findViewById(R.id.common_btn_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksThenSends() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, SettingFeedbackActivity.class));
        Intent intent = shadowOf(host).getNextStartedActivity();
        SettingFeedbackActivity page = Robolectric.buildActivity(SettingFeedbackActivity.class, intent).setup().get();

        // Words of only spaces count as empty.
        assertEquals("请输入建议/反馈", send(page, "  ", "melon@example.com"));
        assertEquals("请留下邮箱或手机", send(page, "more filters", ""));
        assertEquals("请输入正确联系方式", send(page, "more filters", "melon"));
        // None of the three refused attempts reached the server.
        assertTrue(server.state().records().isEmpty());

        send(page, "more filters", "melon@example.com");
        // The send runs on a server thread; the looper is polled for up to 15 s until the reply
        // closes the page.
        long end = System.currentTimeMillis() + 15000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(page.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.state().records().get(0);
        assertEquals("send_suggestion", sent.get("command"));
        assertEquals("more filters", sent.get("content"));
        assertEquals("melon@example.com", sent.get("contact"));
        // Exactly one record: the valid send went out once.
        assertFalse(server.state().records().size() > 1);
    }

    @Test
    public void sendEmailOpensAMailtoDraft() throws Exception {
        // Built without an intent; the mail option does not need one.
        SettingFeedbackActivity page = Robolectric.buildActivity(SettingFeedbackActivity.class).setup().get();

        page.findViewById(R.id.setting_feedback_contact_options).performClick();
        ((XGAlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        // Row 0 of the contact options starts a SENDTO intent.
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The draft's address is the string resource, prefixed with mailto:.
        assertEquals("mailto:" + page.getString(R.string.feedback_copy_to_clipboard_hint), String.valueOf(mail.getData()));
    }
}
