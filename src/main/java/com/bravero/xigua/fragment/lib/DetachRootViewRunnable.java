/*
 * Runnable that holds a page and its root view; when it runs, it detaches that view from whatever
 * parent the view has at that moment.
 */
package com.bravero.xigua.fragment.lib;

import android.view.View;
import android.view.ViewGroup;

/**
 * Removes a page's root view from its parent, posted 300 ms after detachRootView.
 */
class DetachRootViewRunnable implements Runnable {
    final FragmentBase fragment;
    final View rootView;

    DetachRootViewRunnable(FragmentBase fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        // Nothing happens if the view was never attached or was already removed.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
