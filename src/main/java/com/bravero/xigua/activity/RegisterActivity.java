/*
 * Hosts the registration steps as fragments and handles the avatar flow. showAvatarPicker stores
 * the camera output file in avatarFile. onActivityResult then sends the taken or picked photo to a
 * crop whose output also goes in avatarFile. At the end it passes that file to the current step,
 * but only if it is the nickname and password step.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravero.xigua.R;
import com.bravero.xigua.fragment.RegisterNicknamePasswordInput;
import com.bravero.xigua.fragment.RegisterPhoneInput;
import com.bravero.xigua.util.AvatarImageHelper;

import java.io.File;

/**
 * Registration in steps (phone, SMS code, nickname and password), one fragment each in
 * fragment_container, starting with the phone. The last step asks this screen for the avatar:
 * camera or gallery, then a square crop (request codes 2, 3 and 4 as in FillRegisterInfoActivity),
 * and the cropped file goes back to that fragment.
 */
public class RegisterActivity extends BaseLoginAndRegActivity {

    /**
     * Shared across results: it holds the camera target before result 2 and the crop output before
     * result 4. Null means no file can be used.
     */
    File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Without this check, a recreated activity would add a second phone step on top of the
        // fragments the system restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RegisterPhoneInput.newInstance(getIntent().getBooleanExtra("findPassword", false)))
                    .commit();
        }
    }

    public void showAvatarPicker() {
        AvatarImageHelper.showPhotoSourceDialog(this, getString(R.string.register_upload_avatar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choice 0 is the camera, which needs an output file first. If none can be
                        // made, the choice is dropped.
                        if (which == 0) {
                            avatarFile = AvatarImageHelper.getCameraOutputFile();
                            if (avatarFile == null) {
                                return;
                            }
                        }
                        AvatarImageHelper.handleSourceSelection(RegisterActivity.this, dialog, which, avatarFile);
                    }
                });
    }

    private void cropAvatar(Uri source) {
        // The crop writes into what getAppPhotoDir returns and replaces avatarFile, so result 4
        // finds the cropped image there.
        avatarFile = AvatarImageHelper.getAppPhotoDir();
        AvatarImageHelper.cropImage(this, source, 4, avatarFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, photo or crop leaves avatarFile and the current step as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result 3 carries the chosen image's Uri in data, and that Uri goes straight to the
            // crop.
            case 3:
                cropAvatar(data.getData());
                break;
            // Result 2 means the camera wrote to avatarFile. The file is scanned into the media
            // store and then cropped from its file Uri.
            case 2:
                if (avatarFile != null) {
                    AvatarImageHelper.scanMediaFile(avatarFile);
                    cropAvatar(Uri.fromFile(avatarFile));
                }
                break;
            case 4:
                // The step is looked up now, because it may have changed while the crop screen was
                // open.
                Fragment step = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // Only the nickname and password fragment takes the avatar; any other step ignores
                // the result.
                if (avatarFile != null && step instanceof RegisterNicknamePasswordInput) {
                    ((RegisterNicknamePasswordInput) step).setAvatar(avatarFile);
                }
                break;
        }
    }
}
