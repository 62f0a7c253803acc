/*
 * Navigation calls a FragmentBase makes on its parent fragment; FragmentStackFragment implements
 * them over its stack of pages.
 */
package com.bravero.xigua.fragment.lib;

import android.content.Intent;

public interface FragmentNavigator {
    public void startFragment(Intent intent);

    public void startFragmentForResult(Intent intent, int requestCode);

    public boolean popFragment();

    public boolean popFragment(boolean toHide);

    public FragmentBase getPreviousFragment();

    boolean popFragmentWithoutAnimation();
}
