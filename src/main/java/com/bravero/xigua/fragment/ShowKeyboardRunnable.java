/*
 * Opens the keyboard on whichever search box is on screen: the floating one when emptyPanel is
 * visible, otherwise the header one.
 */
package com.bravero.xigua.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bravero.xigua.util.KeyboardUtil;

class ShowKeyboardRunnable implements Runnable {
    final ForwardSubjectFragment owner;

    ShowKeyboardRunnable(ForwardSubjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = owner.getActivity();
        EditText editText = owner.emptyPanel.getVisibility() == View.VISIBLE ? owner.friendSearchEdit : owner.searchEdit;
        KeyboardUtil.showKeyboard(activity, editText);
    }
}
