/*
 * Pager adapter whose pages are the views in the search activity's pageViews list; each page
 * object is the view itself, so isViewFromObject compares by identity.
 */
package com.bravero.xigua.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class LabelPagerAdapter extends PagerAdapter {
    final LabelAndUserSearchActivity activity;

    LabelPagerAdapter(LabelAndUserSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Looks the view up by position in the list as it is now, so pageViews must not be
        // reordered while its pages are shown.
        container.removeView(this.activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return this.activity.pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the view at container index 0 and returns that same view as the page key.
        container.addView(this.activity.pageViews.get(position), 0);
        return this.activity.pageViews.get(position);
    }
}
