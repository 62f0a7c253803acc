/*
 * Handles the three buttons of the rating prompt built in AppraiseRequestDelegate. The positive
 * button opens the app market, and every press, whichever button it is, is then reported to the
 * server as a numeric choice through a silent request whose result is not shown.
 */
package com.bravero.xigua.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bravero.xigua.models.api.AppraiseApis;
import com.bravero.xigua.models.api.HttpApiBase;
import com.bravero.xigua.util.CommonUtils;

class AppraiseDialogClickListener implements DialogInterface.OnClickListener {
    final AppraiseRequestDelegate owner;

    AppraiseDialogClickListener(AppraiseRequestDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Reported choice: 1 = yes, 2 = later, 3 = no, 0 = other
        int action = 0;
        // Any which value other than the three buttons keeps action at 0; for example, the neutral
        // button reports "2".
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                CommonUtils.openAppMarket();
                action = 1;
                break;
            case AlertDialog.BUTTON_NEUTRAL:
                action = 2;
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                action = 3;
                break;
        }
        AppraiseApis.reportAppraise(new HttpApiBase.ApiSilentDelegate(), "" + action);
    }
}
