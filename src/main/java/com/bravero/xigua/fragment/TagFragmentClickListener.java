/*
 * Opens the user profile for the stored text when clicked, routing through the parent fragment.
 * That fragment must be a FragmentBase, or the cast throws ClassCastException.
 */
package com.bravero.xigua.fragment;

import android.view.View;

import com.bravero.xigua.fragment.lib.FragmentBase;
import com.bravero.xigua.util.IntentRouter;

class TagFragmentClickListener implements View.OnClickListener {
    final String text;
    final DiscoverTagContent tagContent;

    TagFragmentClickListener(DiscoverTagContent tagContent, String text) {
        this.tagContent = tagContent;
        this.text = text;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IntentRouter.openUserProfile((FragmentBase) this.tagContent.getParentFragment(), this.text);
    }
}
