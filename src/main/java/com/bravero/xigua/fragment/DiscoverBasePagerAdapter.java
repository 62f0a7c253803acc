/*
 * Base pager adapter for the two Discover pages. It keeps the fragments created for each page
 * position so subclasses can find them again with getFragment. Returning POSITION_NONE makes the
 * pager rebuild every page on each notifyDataSetChanged. Page titles are always null.
 */
package com.bravero.xigua.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

abstract class DiscoverBasePagerAdapter extends FragmentStatePagerAdapter {
    final Discover discover;
    /**
     * Filled by subclasses in getItem. Entries are removed in destroyItem, so getFragment returns
     * null for pages not currently created.
     */
    protected SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public DiscoverBasePagerAdapter(Discover discover, FragmentManager fm) {
        super(fm);
        this.discover = discover;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so existing fragments are destroyed and created again
        // whenever the data set changes.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    protected Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /**
     * Both destroyItem overloads remove the entry, because the pager may call either one.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }
}
