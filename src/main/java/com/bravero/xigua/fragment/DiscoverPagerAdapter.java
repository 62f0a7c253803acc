/*
 * Supplies the two Discover pages: user search at position 0 and tag search at position 1. Each
 * fragment it creates is recorded by position for the base adapter's getFragment.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bravero.xigua.fragment.lib.FragmentBase;

class DiscoverPagerAdapter extends DiscoverBasePagerAdapter {
    /**
     * Holds the same Discover as the base class field discover.
     */
    final Discover discover2;

    public DiscoverPagerAdapter(Discover discover, FragmentManager fm) {
        super(discover, fm);
        this.discover2 = discover;
    }

    @Override
    public Fragment getItem(int position) {
        FragmentBase currentFragment = null;
        switch (position) {
            case 0:
                currentFragment = DiscoverSearchUser.newInstance();
                break;
            case 1:
                currentFragment = DiscoverSearchTag.newInstance();
                break;
            // Any other position gives null; getCount returns 2, so the pager asks only for
            // positions 0 and 1.
            default:
                break;
        }

        // A new fragment is recorded every time the pager asks for this page, replacing any entry
        // for that position.
        fragments.put(position, currentFragment);
        return currentFragment;
    }
}
