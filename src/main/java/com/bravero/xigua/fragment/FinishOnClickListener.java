/*
 * Dialog button listener that finishes the DirectDetail screen when it was built with finish set
 * to true. With false, the click does nothing here.
 */
package com.bravero.xigua.fragment;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final DirectDetail detail;
    final boolean finish;

    FinishOnClickListener(DirectDetail detail, boolean finish) {
        this.detail = detail;
        this.finish = finish;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.finish) {
            this.detail.finish();
        }
    }
}
