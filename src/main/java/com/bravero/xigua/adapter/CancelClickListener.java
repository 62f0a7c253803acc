/*
 * Negative-button listener for SubjectAdapter's remove-favorite dialog; clicking it runs no action
 * of its own.
 */
package com.bravero.xigua.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SubjectAdapter owner;

    CancelClickListener(SubjectAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
