/*
 * Tab enum whose ordinal picks the fragment class to build, so the constant order must match the
 * class array.
 */
package com.bravero.xigua.navigation;

import com.bravero.xigua.fragment.Discover;
import com.bravero.xigua.fragment.Feed;
import com.bravero.xigua.fragment.Friend;
import com.bravero.xigua.fragment.UserProfile;
import com.bravero.xigua.fragment.lib.FragmentBase;

public enum  FragmentTab {
    Feed, Discover, Friend, Me;

    /**
     * Index order matters: Me maps to UserProfile.
     */
    private static Class<?> [] fragmentClasses = new Class<?>[]{Feed.class, Discover.class, Friend.class, UserProfile.class};

    public FragmentBase createFragment() {
        try {
            // A new instance on every call; the class needs a no-argument constructor, and any
            // failure is rethrown as a RuntimeException.
            return (FragmentBase) fragmentClasses[this.ordinal()].newInstance();
        }catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public Class<?> getFragmentClass() {
        return fragmentClasses[this.ordinal()];
    }
}
