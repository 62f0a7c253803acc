/*
 * Alert dialog for LabelSearchActivity that dismisses itself when the back key is pressed, so any
 * dismiss listener attached to it runs then as well.
 */
package com.bravero.xigua.activity;

import android.content.Context;

import com.bravero.xigua.uiwidget.XGAlertDialog;

class LabelSearchDialog extends XGAlertDialog {

    final LabelSearchActivity activity;

    LabelSearchDialog(LabelSearchActivity activity, final Context context, final int defStyle) {
        super(context, defStyle);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

}
