/*
 * When the view gains focus, posts a SelectEndRunnable to the application handler. This puts the
 * caret at the end of descriptionEdit once the focus change has been handled. Losing focus does
 * nothing.
 */
package com.bravero.xigua.activity;

import android.view.View;

import com.bravero.xigua.XGApplication;

class EditUserInfoFocusListener implements View.OnFocusChangeListener {
    final EditUserInfoActivity activity;

    EditUserInfoFocusListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            XGApplication.getHandler().post(new SelectEndRunnable(this));
        }
    }
}
