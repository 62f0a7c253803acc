/*
 * Forwards every click on the view it is attached to into the owning Event's back-press handling.
 */
package com.bravero.xigua.fragment;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final Event event;

    BackButtonClickListener(Event event) {
        this.event = event;
    }

    public void onClick(View v) {
        event.onBackPressed();
    }
}
