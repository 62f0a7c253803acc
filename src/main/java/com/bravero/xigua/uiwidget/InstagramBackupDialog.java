package com.bravero.xigua.uiwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bravero.xigua.R;

/**
 * Asks whether to back up the user's Instagram photos. Both buttons go to the one click listener
 * the settings screen sets; it tells them apart by id and dismisses the dialog.
 */
public class InstagramBackupDialog extends Dialog {
    private final View backupButton;
    private final View cancelButton;

    public InstagramBackupDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_instagram_backup);
        backupButton = findViewById(R.id.instagram_backup_button);
        cancelButton = findViewById(R.id.instagram_backup_cancel);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        backupButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }
}
