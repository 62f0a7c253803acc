/*
 * Signs a user in by passing a log_in command straight to the server state's handle and putting
 * the reply's token into CurrentUserApis. It then opens EditUserInfoActivity through IntentRouter
 * and drives it. An empty nickname must be refused without any update_user command. Gender, region
 * and avatar are then chosen through the page's dialogs and the crop activity, and after Save the
 * server's account must hold every new value. waitFor polls the main looper while server threads
 * answer.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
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

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Editing one's profile as a person does: with the nickname emptied, Save only warns; then a new
 * nickname, name, signature, gender, province and city (the server's areas) and a picked and
 * cropped avatar reach the server in the form XGUser reads ("male").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileTest {

    /**
     * A new server per test, so accounts and counted commands never carry over.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start();
        // Set before the page is built, so its requests go to this server.
        System.setProperty(HttpRequestManager.ROOT_ADDRESS_PROPERTY, server.rootAddress());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void profileEditsAreSaved() throws Exception {
        // "11" sits under "0" as a province and "1101" under "11" as its city; the two region
        // pickers later choose row 1 of each.
        server.state().addArea("11", "北京市", "0");
        server.state().addArea("1101", "东城区", "11");
        ServerState.User account = server.state().addUser("13800000020", "secret1", "melon");
        Map<String, String> login = new HashMap<String, String>();
        login.put("command", "log_in");
        login.put("account", "13800000020");
        login.put("password", "secret1");
        // Handled in-process without HTTP; the reply's token and the account's id are given to
        // CurrentUserApis, so the page acts as this account.
        JsonObject reply = server.state().handle(login, new ArrayList<ServerState.Upload>());
        XGUser me = new XGUser();
        me.id = account.id;
        me.nickname = "melon";
        CurrentUserApis.setCurrentUser(me);
        CurrentUserApis.setUserToken(reply.get("token").getAsString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router only queues the intent on the host; the page is built from it below.
        IntentRouter.openEditUserInfo(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        final EditUserInfoActivity page = Robolectric.buildActivity(EditUserInfoActivity.class, intent).setup().get();
        // The region pickers need the areas the page loads from the server, so nothing is clicked
        // before they arrive.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.areas != null;
            }
        });

        type(page, R.id.edit_nickname, "");
        page.findViewById(R.id.common_btn_right).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // No update_user command proves the empty-nickname check stops Save before any request.
        assertEquals(0, server.state().commandCount("update_user"));

        page.findViewById(R.id.text_description).performClick();
        // Row 1 of the gender list is 男士, as the next assertion checks; row 0 would leave it
        // unset.
        pick(1);
        assertEquals("男士", ((TextView) page.findViewById(R.id.text_description)).getText().toString());
        page.findViewById(R.id.text_region1).performClick();
        // Row 1 of the province list is 北京市, and row 1 of the city list then is 东城区, which gives
        // areaId 1101.
        pick(1);
        page.findViewById(R.id.text_region2).performClick();
        pick(1);

        page.findViewById(R.id.imgAvatar).performClick();
        // Option 1 of the avatar dialog starts a picture pick, whose intent is answered below.
        page.onClick(ShadowDialog.getLatestDialog(), 1);
        File picture = new File(page.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 300×200 JPEG in the cache folder is the picture the pick returns.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Answering the pick with the file's Uri makes the page start the crop activity.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(page).getNextStartedActivity();
        // CropImage runs with the page's crop intent, and its result code is handed back as if it
        // had finished.
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        shadowOf(page).receiveResult(crop, shadowOf(cropper).getResultCode(), null);

        type(page, R.id.edit_name, "Mel Oon");
        type(page, R.id.edit_desc, "sweet");
        // The nickname is typed last, replacing the empty one that was refused earlier.
        type(page, R.id.edit_nickname, "melon2");
        page.findViewById(R.id.common_btn_right).performClick();
        // Save finishes the page once the update is through, so the assertions below see the
        // server's account after the reply.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
        assertEquals("melon2", account.nickname);
        assertEquals("Mel Oon", account.name);
        assertEquals("sweet", account.description);
        // The chosen 男士 reaches the server as "male".
        assertEquals("male", account.gender);
        assertEquals("1101", account.areaId);
        // Only presence is checked: the upload sets some avatar URL on the account.
        assertNotNull(account.avatarUrl);
    }

    /** Picks a row of the latest choice dialog (row 0 is "不填写"). */
    private static void pick(int row) {
        ((SelectCityDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }

    /** Taps the field and types into it. */
    private static void type(Activity page, int field, String text) {
        // No cursor placement here; the fields only need their text.
        EditText edit = (EditText) page.findViewById(field);
        edit.requestFocus();
        edit.setText(text);
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        // Stops at the deadline without failing; the assertion below then fails if the condition
        // still does not hold.
        while (!condition.call() && System.currentTimeMillis() < end) {
            // idle runs every task already due without moving the looper's clock.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(condition.call());
    }
}
