package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.http.HttpRequestManager;
import com.bravero.xigua.models.XGUser;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.testserver.ReplacementServer;
import com.bravero.xigua.testserver.ServerState;
import com.bravero.xigua.uiwidget.SelectCityDialog;
import com.bravero.xigua.util.IntentRouter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Editing one's profile: a new nickname and the gender picked from its dialog reach the server
 * in the form XGUser reads ("male").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileTest {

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
    public void nicknameAndGenderAreSaved() throws Exception {
        ServerState.User account = server.state().addUser("13800000020", "secret1", "melon");
        Map<String, String> login = new HashMap<String, String>();
        login.put("command", "log_in");
        login.put("account", "13800000020");
        login.put("password", "secret1");
        JsonObject reply = server.state().handle(login, new ArrayList<ServerState.Upload>());
        XGUser me = new XGUser();
        me.id = account.id;
        me.nickname = "melon";
        CurrentUserApis.setCurrentUser(me);
        CurrentUserApis.setUserToken(reply.get("token").getAsString());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openEditUserInfo(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        EditUserInfoActivity page = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();

        page.findViewById(R.id.text_description).performClick();
        SelectCityDialog genders = (SelectCityDialog) ShadowDialog.getLatestDialog();
        genders.getListView().performItemClick(null, 1, 1);
        assertEquals("男士", ((TextView) page.findViewById(R.id.text_description)).getText().toString());

        EditText nickname = (EditText) page.findViewById(R.id.edit_nickname);
        nickname.setText("melon2");
        shadowOf(Looper.getMainLooper()).idle();
        nickname.requestFocus();
        // Robolectric's ShadowActivity answers getCurrentFocus from its own field, not the window.
        shadowOf(page).setCurrentFocus(nickname);
        page.findViewById(R.id.common_btn_right).performClick();
        long end = System.currentTimeMillis() + 15000;
        while (!page.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(page.isFinishing());
        assertEquals("melon2", account.nickname);
        assertEquals("male", account.gender);
    }
}
