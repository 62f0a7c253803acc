/*
 * Base page that fixes view creation to createContentView and keeps a swipe-back flag, on by
 * default, which setSwipeBackEnabled writes and isSwipeBackEnabled reads; onSwipeBack is an empty
 * hook for subclasses.
 */
package com.bravero.xigua.fragment.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeBackFragment extends FragmentBase {

    public void onSwipeBack(boolean toHide) {
    }

    private boolean swipeBackEnabled = true;

    /**
     * Turns the swipe-back gesture off while a page needs horizontal touches for itself.
     */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState);

    /**
     * Final, so subclasses build their view only through createContentView.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return this.createContentView(inflater, container, savedInstanceState);
    }
}
