/*
 * ViewPager listener that, when a page is selected, runs the activity's search for that page with
 * the keyword the activity currently holds.
 */
package com.bravero.xigua.activity;

import android.support.v4.view.ViewPager;

/**
 * A page swipe runs the kept keyword on the page that comes into view.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final LabelAndUserSearchActivity activity;

    PageChangeListener(LabelAndUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // keyword is read when the page is selected, so the new page searches with the latest
        // text.
        activity.searchCurrentPage(position, activity.keyword);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
