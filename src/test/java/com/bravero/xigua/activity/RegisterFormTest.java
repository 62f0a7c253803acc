/*
 * Checks FillRegisterInfoActivity: the phone handed over by IntentRouter is filled in, submit
 * checks the fields in order, and a cancelled crop leaves no avatar. openForm builds the screen
 * from the router's intent. submit fills the three fields, fires the keyboard's done action on the
 * password field and returns the latest toast. The avatar test answers the activities the form
 * starts through the shadow's receiveResult.
 */
package com.bravero.xigua.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The register form's checks run in order: nickname, then account, then password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XGApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterFormTest {

    private FillRegisterInfoActivity openForm(String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentRouter.openFillRegisterInfo(host, phone);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FillRegisterInfoActivity.class, intent).setup().get();
    }

    /**
     * The done action on the password field is the path to submit here. After the main looper is
     * idled, the latest toast text is returned. If a submit shows no toast, the previous toast's
     * text comes back instead.
     */
    private String submit(FillRegisterInfoActivity form, String nickname, String account, String password) {
        ((EditText) form.findViewById(R.id.edit_reg_name)).setText(nickname);
        ((EditText) form.findViewById(R.id.edit_account)).setText(account);
        EditText passwordEdit = (EditText) form.findViewById(R.id.edit_password);
        passwordEdit.setText(password);
        passwordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void phoneFromLoginIsFilledIn() {
        FillRegisterInfoActivity form = openForm("13800000002");
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.edit_account)).getText().toString());
    }

    @Test
    public void missingFieldsAreNamedInOrder() {
        // An empty phone leaves the account field blank until submit fills it.
        FillRegisterInfoActivity form = openForm("");
        // Each call leaves exactly one field empty, while the fields after it are valid. The three
        // prompts must therefore come from the nickname, account and password checks, in that
        // order.
        assertEquals("请输入昵称", submit(form, "", "13800000002", "secret1"));
        assertEquals("请输入邮箱或手机号", submit(form, "melon", "", "secret1"));
        assertEquals("请输入密码", submit(form, "melon", "13800000002", ""));
    }

    @Test
    public void cancelledCropLeavesNoAvatarToSend() throws Exception {
        // External storage is marked as mounted for the avatar flow in this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FillRegisterInfoActivity form = openForm("13800000002");
        form.findViewById(R.id.img_reg_avatar).performClick();
        ((XGAlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        File picture = new File(form.getCacheDir(), "picked.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The picture activity is answered with RESULT_OK and the URI of a real 400×400 JPEG.
        // getNextStartedActivity supplies the intent being answered, and handling that result
        // starts the next activity.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));

        // The second started activity is answered with RESULT_CANCELED and no data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // After the cancel, the form holds no avatar file.
        assertNull(form.avatarFile);
    }
}
