/*
 * Dialog button listener that only dismisses the dialog it was clicked in; the held
 * LabelSearchActivity is not touched.
 */
package com.bravero.xigua.activity;

import android.content.DialogInterface;

class LabelSearchDialogClickListener implements DialogInterface.OnClickListener {

    final LabelSearchActivity activity;

    LabelSearchDialogClickListener(LabelSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
