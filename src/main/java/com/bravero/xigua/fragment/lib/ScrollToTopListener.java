/*
 * Click handler that FragmentBase.onResume sets on a page's header; it jumps the page's list to
 * its first row and does nothing without one.
 */
package com.bravero.xigua.fragment.lib;

import android.view.View;
import android.widget.ListView;

/**
 * header上添加scroll-to-top用的地方
 */
class ScrollToTopListener implements android.view.View.OnClickListener {
    final FragmentBase fragment;

    ScrollToTopListener(FragmentBase fb) {
        this.fragment = fb;
    }

    @Override
    public void onClick(View v) {
        ListView listView = fragment.getListViewForHeader();
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
